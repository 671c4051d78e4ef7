/*
 * Runs a live search over local actions. Each text change builds an ORMLite query that matches the
 * text in name, alias or aliases, plus an exact id when the text parses as an integer, and hands
 * the results to ActionAdapter for the RecyclerView. The search view is expanded when the menu is
 * created, and the activity finishes once the search field's frame turns invisible or gone.
 * Tapping a row opens ActivityAction with that action's id. The DAO is obtained in onCreate and
 * closed in onDestroy.
 */
package com.mivobex.powertrain;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.j256.ormlite.stmt.Where;
import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.powertrain.model.orm.Action;
import com.mivobex.powertrain.util.ActionResourceImages;
import com.mivobex.powertrain.util.DatabaseHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ActivityActionSearch extends  BaseActivity implements SearchView.OnQueryTextListener {
    private ActivityActionSearch.ActionAdapter adapter;
    private DatabaseHelper.ActionDAO actionDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_search);
        getSupportActionBar().setElevation(0);

        actionDao = DatabaseHelper.ActionDAO.getInstance();

        RecyclerView actionsRecycler = (RecyclerView)findViewById(R.id.rv_actions);
        actionsRecycler.setHasFixedSize(true);
        actionsRecycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ActivityActionSearch.ActionAdapter();
        actionsRecycler.setAdapter(adapter);

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.just_search, menu);

        MenuItem mi = menu.findItem(R.id.menu_item_action_search);
        // Expanded at once so the screen opens in search mode.
        mi.expandActionView();

        SearchView actionSearchView = (SearchView)mi.getActionView();

        final View searchFrame = actionSearchView.findViewById(R.id.search_edit_frame);
        // Stays registered and runs on every layout pass; collapsing the search view hides the
        // edit frame, which ends the activity.
        searchFrame.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int visibility = searchFrame.getVisibility();
                if (visibility == View.INVISIBLE || visibility == View.GONE)
                    self.finish();
            }
        });
        actionSearchView.setOnQueryTextListener(this);


        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView; results already update on each change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Empty text is ignored, so the previous results stay on screen.
        if(newText.length()>=1){
            List<Action> actions;
            try {
                Where<Action,Integer> wr = actionDao.queryBuilder().where();
                try {
                    // Non-numeric text makes Integer.valueOf throw, which drops back to the
                    // text-only conditions; "12" also matches id 12, while "squat" matches text
                    // only.
                    int id = Integer.valueOf(newText);
                    wr.or(wr.like("name", "%%"+ newText+"%%"), wr.like("alias", "%%"+ newText+"%%"), wr.like("aliases", "%%"+ newText+"%%"), wr.eq("id", id));
                }catch (Exception e){
                    wr.or(wr.like("name", "%%"+ newText+"%%"), wr.like("alias", "%%"+ newText+"%%"), wr.like("aliases", "%%"+ newText+"%%"));
                }
                actions = wr.query();
            } catch (SQLException e) {
                e.printStackTrace();
                // A query failure shows an empty list.
                actions = new ArrayList<>();
            }

            adapter.setActions(actions);
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (actionDao != null)
            actionDao.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    class ActionViewHolder2 extends RecyclerView.ViewHolder {
        public ImageView thumbnail, friendlessIcon;
        public TextView titleText, idText, levelText;

        public ActionViewHolder2(View view) {
            super(view);
            thumbnail= (ImageView)view.findViewById(R.id.iv_action_item_img);
            titleText = (TextView)view.findViewById(R.id.tv_action_item_title);
            idText = (TextView)view.findViewById(R.id.tv_action_item_id);
            levelText= (TextView)view.findViewById(R.id.tv_action_item_level);
            friendlessIcon = (ImageView)view.findViewById(R.id.iv_action_friendless);
            // The control layout is hidden with INVISIBLE, so it keeps its space in the row.
            view.findViewById(R.id.rl_action_control_layout).setVisibility(View.INVISIBLE);

        }
    }

    private class ActionAdapter extends RecyclerView.Adapter<ActivityActionSearch.ActionViewHolder2> {
        /**
         * The adapter keeps its own list; setActions clears it and copies the given collection in.
         */
        private List<Action> actions = new ArrayList<Action>();
        private String[] levelNames;

        public ActionAdapter() {
            levelNames = getResources().getStringArray(R.array.action_level);
        }

        public void setActions(Collection<Action> actions){
            this.actions.clear();
            this.actions.addAll(actions);
            notifyDataSetChanged();
        }

        @Override
        public ActivityActionSearch.ActionViewHolder2 onCreateViewHolder(ViewGroup viewGroup, int type) {
            return inflateViewHolder(viewGroup, type);
        }
        @Override
        public void onBindViewHolder(ActivityActionSearch.ActionViewHolder2 viewHolder, final int position) {
            bindActionViewHolder(viewHolder, position);
        }


        public ActivityActionSearch.ActionViewHolder2 inflateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View v = inflater.inflate(R.layout.item_action, parent, false);
            ActivityActionSearch.ActionViewHolder2 viewHolder = new ActivityActionSearch.ActionViewHolder2(v);
            return viewHolder;
        }

        public void bindActionViewHolder(ActivityActionSearch.ActionViewHolder2 viewHolder, final int position) {
            Action action = actions.get(position);
            viewHolder.titleText.setText(action.alias);
            String idString = "#" + action.id;
            // The id line is "#" plus the id, and "@" plus the aliases for logged-in users; id 12
            // with aliases "x" gives "#12@x".
            if(UserProfile.getCurrent().loggedIn)
                idString += "@" + action.aliases;
            viewHolder.idText.setText(idString);

            String actionLevel = "";
            // Uses the same level mapping as ActivityAction; other levels show blank.
            switch (action.level) {
                case 1:
                    actionLevel = levelNames[0];
                    break;
                case 2:
                    actionLevel = levelNames[1];
                    break;
                case 3:
                    actionLevel = levelNames[2];
                    break;
            }

            viewHolder.levelText.setText(actionLevel);
            // VISIBLE and GONE are both set explicitly because recycled holders keep the state of
            // their last bind.
            if(action.isQuiet){
                viewHolder.friendlessIcon.setVisibility(View.VISIBLE);
            }else{
                viewHolder.friendlessIcon.setVisibility(View.GONE);
            }

            ActionResourceImages.loadImageWithSize(action.getTitleImage(), viewHolder.thumbnail, R.color.grey4, R.mipmap.learn_placeholder_action);


            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Uses the position captured when this row was bound.
                    Action a = actions.get(position);
                    Intent intent = new Intent(self, ActivityAction.class);
                    intent.putExtra("id", a.id);
                    startActivity(intent);

                }
            });
        }

        @Override
        public int getItemCount() {
            return actions.size();
        }
    }
}
