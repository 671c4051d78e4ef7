/*
 * Shows the locally stored actions that are not paused, ordered by sorting value, in a
 * RecyclerView with an attached header that holds a category chooser, and lets a popup menu narrow
 * the list to one category. A second copy of the chooser sits in a top bar that appears only once
 * the header's label scrolls out of view. The list height is recomputed each time that bar shows
 * or hides. Cards in the layout open the search, training and running screens. The first time the
 * fragment becomes visible with the running guide enabled, a one-step guide points at the running
 * card, and a timed analytics event spans from view creation to view destruction.
 */
package com.mivobex.powertrain;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bartoszlipinski.recyclerviewheader2.RecyclerViewHeader;
import com.j256.ormlite.stmt.Where;
import com.mivobex.powertrain.actionui.GuideController;
import com.mivobex.powertrain.model.AppSettings;
import com.mivobex.powertrain.model.orm.Action;
import com.mivobex.powertrain.util.ActionResourceImages;
import com.mivobex.powertrain.util.DatabaseHelper;
import com.mivobex.powertrain.util.DensityUtil;
import com.mivobex.powertrain.util.FlurryEvents;

import java.util.ArrayList;
import java.util.List;

public class ActionsFragment extends com.mivobex.powertrain.BaseFragment {

    /**
     * Shared with the adapter by reference: loadActions clears and refills this same list, so
     * assigning a new list here would leave the adapter showing the old one.
     */
    private List<Action> actions;
    private RecyclerView recyclerView;

    /**
     * Both labels are set to the same chosen category text; whether any part of typeLabel is
     * visible on screen decides whether the top bar is shown.
     */
    private TextView typeLabel;
    private TextView typeLabel2;
    private ImageView typeIcon;
    private ImageView typeIcon2;
    private ViewGroup typeMenuView;
    /**
     * One popup serves both chooser buttons; it is anchored to whichever button was tapped.
     */
    private PopupWindow typePopup;

    private ActionAdapter adapter;
    /**
     * Category filter used by loadActions; the default 0, or any negative value, means all
     * categories.
     */
    private int categoryId;
    private View topTypeContainer;
    private View runCard;

    /**
     * Used to run top-bar checks after a delay.
     */
    private Handler handler = new Handler();

    @Override
    public void onDestroyView() {
        // Ends the timed event started in onCreateView, so each view lifetime is measured as one
        // event.
        FlurryEvents.endTimedEvent("learn.enter");
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FlurryEvents.logTimedEvent("learn.enter");

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_actions, container, false);

        View searchBtn = view.findViewById(R.id.btn_search);
        runCard = view.findViewById(R.id.ll_run);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_actions);
        RecyclerViewHeader header = (RecyclerViewHeader) view.findViewById(R.id.rvh_actions_header);

        View typeBtn = view.findViewById(R.id.ll_action_type_choice);
        View typeBtn2 = view.findViewById(R.id.ll_action_type_choice2);

        typeLabel = (TextView) view.findViewById(R.id.tv_action_type);
        typeLabel2 = (TextView) view.findViewById(R.id.tv_action_type2);
        typeIcon = (ImageView) view.findViewById(R.id.iv_action_type_choice_ico);
        typeIcon2 = (ImageView) view.findViewById(R.id.iv_action_type_choice_ico2);

        topTypeContainer = view.findViewById(R.id.ll_top_action_type_choice_container);
        // The top bar starts hidden, which matches the 100 dp list sizing applied below.
        topTypeContainer.setVisibility(View.GONE);

        typeMenuView = (ViewGroup) inflater.inflate(R.layout.layout_action_types, null, false);
        // The popup is 160 dp wide and as tall as its menu items.
        typePopup = new PopupWindow(typeMenuView, DensityUtil.dpToPx(getContext(), 160), ViewGroup.LayoutParams.WRAP_CONTENT);
        typePopup.setTouchable(true);
        typePopup.setOutsideTouchable(true);
        // Gives the popup an empty, non-null background, which PopupWindow needs before outside
        // touches can dismiss it.
        typePopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        typePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Both arrows are reset to collapsed when the popup closes, whether by a selection
                // or an outside touch, no matter which button opened it.
                typeIcon.setImageResource(R.mipmap.collapse);
                typeIcon2.setImageResource(R.mipmap.collapse);
            }
        });
        setListTopPadding(100);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), com.mivobex.powertrain.ActivityActionSearch.class);
                startActivity(intent);
            }
        });
        typeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops the popup below the tapped button, shifted right by the popup's own width,
                // and flips only that button's arrow to the folded state.
                typePopup.showAsDropDown(v, typePopup.getWidth(), 0);
                typeIcon.setImageResource(R.mipmap.fold);
            }
        });
        typeBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typePopup.showAsDropDown(v, typePopup.getWidth(), 0);
                typeIcon2.setImageResource(R.mipmap.fold);
            }
        });

        // Each child of the type menu must be a TextView whose tag is a category id stored as a
        // string; the TextView casts below fail otherwise.
        for (int i = 0; i < typeMenuView.getChildCount(); i++) {
            typeMenuView.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the highlight from every entry before the tapped one is marked in
                    // the primary color.
                    int unCheckColor = v.getResources().getColor(R.color.black);
                    for (int i = 0; i < typeMenuView.getChildCount(); i++) {
                        TextView textView = (TextView) typeMenuView.getChildAt(i);
                        textView.setTextColor(unCheckColor);
                    }
                    try {
                        // A tag of "3" sets categoryId to 3 and reloads only that category. A null
                        // or non-numeric tag throws, is printed, and leaves the previous category
                        // and list in place, although the label below still changes.
                        categoryId = Integer.valueOf((String) v.getTag());
                        loadActions();
                        recyclerView.scrollToPosition(1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    TextView view2 = (TextView) v;
                    int primaryColor = v.getResources().getColor(R.color.primary);
                    view2.setTextColor(primaryColor);
                    typeLabel.setText(view2.getText());
                    typeLabel2.setText(view2.getText());
                    typePopup.dismiss();
                }
            });
        }

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
        recyclerView.setLayoutManager(layoutManager);
        actions = new ArrayList<>();
        // The adapter wraps the same list instance that loadActions refills.
        adapter = new ActionAdapter(actions);
        recyclerView.setAdapter(adapter);
        header.attachTo(recyclerView);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                // Scroll events are ignored while the fragment is not the visible page.
                if (!getUserVisibleHint()) {
                    return;
                }

                // A zero vertical delta, which RecyclerView also reports after layout passes,
                // defers the check by 100 ms so the label's position is measured once the layout
                // has settled. Real scrolling checks at once.
                if (dy == 0) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateTopBarVisibility();
                        }
                    }, 100);
                } else {
                    updateTopBarVisibility();
                }
            }
        });

        // The first load uses categoryId 0, so it shows all non-paused actions.
        loadActions();

        View coachCard = view.findViewById(R.id.ll_trains);
        coachCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ActivityPartTrains.class);
                startActivity(intent);
            }
        });

        runCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ActivityRunning.class);
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Shows the top bar only when typeLabel has no visible part, and shortens the list by another
     * 40 dp while the bar is shown. The visibility checks mean layout is only touched when the
     * state actually changes, not on every scroll event.
     */
    private void updateTopBarVisibility() {

        Rect topBarFrame = new Rect();
        if (typeLabel.getLocalVisibleRect(topBarFrame)) {
            if (topTypeContainer.getVisibility() == View.VISIBLE) {
                topTypeContainer.setVisibility(View.GONE);
                setListTopPadding(100);
            }
        } else {
            if (topTypeContainer.getVisibility() != View.VISIBLE) {
                topTypeContainer.setVisibility(View.VISIBLE);
                setListTopPadding(100 + 40);
            }
        }
    }

    /**
     * Despite its name, this sets the list's height rather than its padding: display height, minus
     * dp converted to pixels, minus the status-bar height. For example, if dpToPx gives 300 px for
     * 100 dp on a 1920 px display with a 72 px status bar, the list becomes 1548 px tall.
     */
    private void setListTopPadding(int dp) {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        int stautsHeight = 0;
        // Looks up the platform's status_bar_height dimension; if no such resource exists, the id
        // is 0 and nothing is subtracted.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            stautsHeight = getResources().getDimensionPixelSize(resourceId);
        }

        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        layoutParams.height = windowManager.getDefaultDisplay().getHeight() - DensityUtil.dpToPx(getContext(), dp) - stautsHeight;
        recyclerView.setLayoutParams(layoutParams);
    }

    /**
     * Rebuilds the list from the database: non-paused actions sorted by sorting_value ascending,
     * plus a category match when categoryId is positive. The shared list is updated in place and
     * the adapter is notified. A query failure is only printed, and the DAO is closed in every
     * case.
     */
    private void loadActions() {

        DatabaseHelper.ActionDAO dao = DatabaseHelper.ActionDAO.getInstance();

        try {
            Where<Action, Integer> where = dao.queryBuilder().orderBy("sorting_value", true).where().eq("isPause", false);
            if (categoryId > 0) {
                where.and().eq("category", categoryId);
            }

            actions.clear();
            actions.addAll(where.query());
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dao.close();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            AppCompatActivity activity = (AppCompatActivity) getActivity();
            if (activity == null) {
                return;
            }

            ActionBar ab = activity.getSupportActionBar();
            if (ab != null) {
                ab.show();
            }

            AppSettings settings = AppSettings.getCurrent();
            if (settings.userGuideRunEnable && runCard != null) {
                // Waits for the next layout pass so the run card has its final size and position
                // before the guide points at it. The listener removes itself, so it fires once.
                runCard.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        runCard.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // Checked again because the user may have left this page before layout
                        // finished.
                        if (getUserVisibleHint()) {
                            GuideController guideController = new GuideController(getActivity(), new GuideController.OnFinishListener() {
                                @Override
                                public void onFinish() {

                                }
                            });
                            try {
                                guideController.addSteps(new GuideController.GuideStep(runCard, getString(R.string.guide_running), R.drawable.pic_run));
                                guideController.start();
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                            // The flag is cleared and saved even if the guide threw, so the guide
                            // is not offered again.
                            AppSettings current = AppSettings.getCurrent();
                            current.userGuideRunEnable = false;
                            current.save();
                        }
                    }
                });
            }
        }
    }

    /**
     * Fills each row with the action's alias, its id prefixed by "#", its level name, the quiet
     * icon and its title image.
     */
    private class ActionAdapter extends RecyclerView.Adapter {

        private List<Action> actions;
        /**
         * Read when the adapter is built, so the fragment must already have resources by then;
         * levels 1 to 3 map to entries 0 to 2.
         */
        private String[] levelNames = getResources().getStringArray(R.array.action_level);

        ActionAdapter(List<Action> actions) {
            this.actions = actions;
            this.setHasStableIds(true);
        }

        @Override
        public ActionViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_action, parent, false);
            return new ActionViewHolder2(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            ActionViewHolder2 viewHolder = (ActionViewHolder2) holder;
            Action action = actions.get(position);
            viewHolder.titleView.setText(action.alias);
            viewHolder.idView.setText("#" + action.id);

            // Any level outside 1 to 3 shows an empty string.
            String level = "";
            switch (action.level) {
                case 1:
                    level = levelNames[0];
                    break;
                case 2:
                    level = levelNames[1];
                    break;
                case 3:
                    level = levelNames[2];
                    break;
            }
            viewHolder.levelView.setText(level);

            // The friendlessIcon view is shown only for actions whose isQuiet flag is set.
            if (action.isQuiet) {
                viewHolder.friendlessIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.friendlessIcon.setVisibility(View.GONE);
            }

            ActionResourceImages.loadImage(action.getTitleImage(), viewHolder.thumbnail, R.mipmap.learn_placeholder_action);

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured when the row is bound. The bounds check stops a tap
                    // after the list has shrunk from indexing past its end, though such a tap may
                    // open a different action than the row showed.
                    if (position < actions.size()) {
                        Action action = actions.get(position);
                        Intent intent = new Intent(getContext(), ActivityAction.class);
                        intent.putExtra("id", action.id);
                        startActivity(intent);
                    }
                }
            });
        }

        /**
         * Ids come from the row position offset by 10000, not from the action, so position 0
         * always has id 10000 even after a reload changes which action sits there.
         */
        public long getItemId(int position) {
            return position + 10000;
        }

        @Override
        public int getItemCount() {

            return actions.size();
        }
    }

    /**
     * Caches the item_action subviews so each bind needs no view lookups.
     */
    class ActionViewHolder2 extends RecyclerView.ViewHolder {

        public ImageView thumbnail;
        public TextView titleView;
        public TextView idView;
        public TextView levelView;
        public ImageView friendlessIcon;

        public ActionViewHolder2(View v) {
            super(v);
            thumbnail = (ImageView) v.findViewById(R.id.iv_action_item_img);
            titleView = (TextView) v.findViewById(R.id.tv_action_item_title);
            idView = (TextView) v.findViewById(R.id.tv_action_item_id);
            levelView = (TextView) v.findViewById(R.id.tv_action_item_level);
            friendlessIcon = (ImageView) v.findViewById(R.id.iv_action_friendless);
        }
    }
}
