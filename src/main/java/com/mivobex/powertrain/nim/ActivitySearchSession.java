/*
 * Searches for teams and users with a query typed into an action bar search view that expands on
 * its own, lists the hits, and opens a join-team or profile screen on click. The "searchType"
 * intent extra fixes the scope in onCreate. Each submit then runs a team search, a user lookup or
 * both, and each successful callback appends a SearchResult to the list shared with the adapter
 * and refreshes it. Typing in the box clears the list, and collapsing the search view finishes the
 * activity.
 */
package com.mivobex.powertrain.nim;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivobex.powertrain.ActivityJoinTeam;
import com.mivobex.powertrain.R;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;

public class ActivitySearchSession extends com.mivobex.powertrain.BaseActivity {

    /**
     * This is set once in onCreate and read on each submit to decide which lookups run.
     */
    private SearchType searchScope;

    private RecyclerView resultList;
    /**
     * The same list instance is handed to the adapter, so the callbacks change it directly and
     * must call notifyDataSetChanged for the rows to update.
     */
    private List<SearchResult> results;

    private SearchResultAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.n_activity_search_session);

        String searchStr = this.getIntent().getStringExtra("searchType");
        // Null, "" or "all" searches both kinds; "onlyUser" searches users only; any other string,
        // for example "team", falls through to teams only.
        if (TextUtils.isEmpty(searchStr) || "all".equals(searchStr)) {
            searchScope = SearchType.searchAll;
        } else if ("onlyUser".equals(searchStr)) {
            searchScope = SearchType.searchUser;
        } else {
            searchScope = SearchType.searchTeam;
        }

        resultList = (RecyclerView) this.findView(R.id.rv_search_result);

        results = new ArrayList<>();
        adapter = new SearchResultAdapter(results);
        resultList.setLayoutManager(new LinearLayoutManager(self));
        resultList.setHasFixedSize(true);
        resultList.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.global_search_menu, menu);

        final MenuItem item = menu.findItem(R.id.action_search);
        // Expands the search view as soon as the menu exists, so the screen opens with the query
        // field ready.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MenuItemCompat.expandActionView(item);
            }
        });
        MenuItemCompat.setOnActionExpandListener(item, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Collapsing the search view closes the whole screen. Returning false suppresses
                // the collapse itself, since the activity is finishing anyway.
                finish();
                return false;
            }
        });

        SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The dialog cannot be cancelled by the user. Every success, failure and exception
                // path below dismisses it, and with searchAll both requests do so, whichever
                // returns first.
                DialogMaker.showProgressDialog(self, null, false);

                if (searchScope == SearchType.searchAll || searchScope == SearchType.searchTeam) {
                    // The query is passed unchanged to the team search.
                    NIMClient.getService(TeamService.class).searchTeam(query).setCallback(new RequestCallback<Team>() {
                        @Override
                        public void onSuccess(Team t) {
                            addTeam(t);
                        }

                        @Override
                        public void onFailed(int code) {
                            DialogMaker.dismissProgressDialog();
                            System.err.println("search team fail:" + code);
                        }

                        @Override
                        public void onException(Throwable exception) {
                            DialogMaker.dismissProgressDialog();
                            exception.printStackTrace();
                        }

                        // This helper is not an SDK override; it appends exactly one Team entry
                        // for the returned team.
                        public void addTeam(Team t) {
                            DialogMaker.dismissProgressDialog();
                            SearchResult r = new SearchResult();
                            r.type = ResultType.Team;
                            r.targetId = t.getId();
                            r.displayName = t.getName();
                            results.add(r);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }

                if (searchScope == SearchType.searchAll || searchScope == SearchType.searchUser) {
                    // The query gets a "pu" prefix before the account lookup, so input "123"
                    // requests account "pu123".
                    NimUserInfoCache.getInstance().getUserInfoFromRemote("pu" + query, new RequestCallback<NimUserInfo>() {
                        @Override
                        public void onSuccess(NimUserInfo uInfo) {
                            addUser(uInfo);
                        }

                        @Override
                        public void onFailed(int code) {
                            DialogMaker.dismissProgressDialog();
                            System.err.println("get user info from remote fail:" + code);
                        }

                        @Override
                        public void onException(Throwable exception) {
                            DialogMaker.dismissProgressDialog();
                            exception.printStackTrace();
                        }


                        public void addUser(NimUserInfo uInfo) {
                            DialogMaker.dismissProgressDialog();
                            // A success that carries null user info adds nothing and leaves the
                            // list as it was.
                            if (uInfo != null) {
                                SearchResult r = new SearchResult();
                                r.type = ResultType.User;
                                r.targetId = uInfo.getAccount();

                                r.displayName = uInfo.getName();
                                results.add(r);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                }

                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Any edit to the text, including clearing it, empties the list; results appear
                // again only after the next submit.
                results.clear();
                adapter.notifyDataSetChanged();
                return true;
            }
        });

        // Returning true makes the inflated menu show.
        return true;
    }

    private enum ResultType {
        Team, User
    }

    private enum SearchType {
        searchAll, searchTeam, searchUser
    }

    /**
     * Represents one row: type chooses the avatar loader and the click target, and targetId holds
     * the team id or the user account.
     */
    private class SearchResult {
        ResultType type;
        String targetId;
        String displayName;
    }

    /**
     * Looks up the name and avatar views once per inflated row so binds can reuse them.
     */
    private class ResultViewHolder extends RecyclerView.ViewHolder {
        public ResultViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.session_name);
            avatarView = (HeadImageView) itemView.findViewById(R.id.user_head_image);
        }

        TextView nameView;
        HeadImageView avatarView;
    }

    /**
     * The adapter is a raw RecyclerView.Adapter, so the two overrides at the end delegate to typed
     * helpers and cast the holder to ResultViewHolder.
     */
    private class SearchResultAdapter extends RecyclerView.Adapter {
        private List<SearchResult> results;

        public SearchResultAdapter(List<SearchResult> list) {
            results = list;
        }

        public ResultViewHolder createResultViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_search_new_item, parent, false);
            return new ResultViewHolder(v);
        }

        public void bindResult(ResultViewHolder holder, int position) {
            final SearchResult result = results.get(position);
            holder.nameView.setText(result.displayName);
            // The click listener is set again on every bind because rows are recycled; otherwise a
            // reused row could open the previous result's target. The default branch clears any
            // old listener.
            switch (result.type) {
                case Team:
                    holder.avatarView.loadTeamIcon(result.targetId);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityJoinTeam.start(self, result.targetId);
                        }
                    });
                    break;
                case User:
                    holder.avatarView.loadBuddyAvatar(result.targetId);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityUserProfile.start(self, result.targetId);
                        }
                    });
                    break;
                default:
                    holder.itemView.setOnClickListener(null);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // The count comes from the shared list, so it reflects additions and clears made by
            // the activity.
            return results.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindResult((ResultViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createResultViewHolder(parent, viewType);
        }
    }
}
