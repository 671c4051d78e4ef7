/*
 * Draws a row of square dots, split into groups, inside a parent layout and moves a 1-based
 * (group, index) cursor through them. Each group starts with only its last dot visible. showGroup
 * reveals one group with a fade-in and collapses every other group back to its last dot. next and
 * previous restyle dots through applyBackground with a selected, pending or default background,
 * and cross into the neighbouring group at its edges. The cursor starts at group 1, index 0, so
 * the first next only marks dot (1, 1) as pending.
 */
package com.mivobex.powertrain.actionui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivobex.powertrain.R;
import com.mivobex.powertrain.util.DensityUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 步骤指示器
 */
public class StepIndicator {
    /**
     * One list per group, in display order. Every group holds at least one dot, because the last
     * dot is added even when its step count is 0 or less.
     */
    private List<List<View>> groups;
    private ViewGroup parent;
    private int selectedBackground,
            pendingBackground,
            defaultBackground;

    private int itemSize, spacing, groupSpacing;
    private int currentIndex, currentGroup;

    public StepIndicator(ViewGroup parent, int... groupSteps) {
        Context context = parent.getContext();
        this.parent = parent;

        selectedBackground = R.drawable.shape_rectangle_2;
        pendingBackground = R.drawable.shape_rectangle_1;
        defaultBackground = R.drawable.shape_rectangle_0;

        itemSize = DensityUtil.dpToPx(context, 16);
        spacing = DensityUtil.dpToPx(context, 2);
        groupSpacing = DensityUtil.dpToPx(context, 8);

        currentGroup = 1;
        currentIndex = 0;

        groups = new ArrayList<>();
        parent.removeAllViews();

        // For groupSteps (3, 2), group 1 gets two hidden dots and then a visible one, and group 2
        // gets one hidden dot and then a visible one: five dots in all, with two showing.
        int size = groupSteps.length;
        for (int i = 0; i < size; i++) {
            // 每个组的元素
            List<View> group = new ArrayList<>();
            groups.add(group);

            // 除最后一个外,组内元素先隐藏
            for (int j = 1; j < groupSteps[i]; j++) {
                View at = createDot(context, true, spacing);
                group.add(at);
                parent.addView(at);
            }

            View at;
            // Only the final dot of the whole row has no right margin; the last dot of every other
            // group gets the wider group spacing.
            if (i == size - 1) {
                at = createDot(context, false, 0);
            } else {
                at = createDot(context, false, groupSpacing);
            }

            group.add(at);
            parent.addView(at);
        }
    }

    public StepIndicator next() {
        int groupCount = groups.size();
        int groupLen = groups.get(currentGroup - 1).size();

        // Marks the current dot and everything before it as selected. With the initial index 0
        // this changes nothing, because applyBackground ignores an index below 1.
        markSelected(currentGroup, currentIndex);

        // Past the group's last dot, the cursor jumps to the first dot of the next group and
        // reveals that group. With groups (3, 2) and the cursor at (1, 3), next selects all of
        // group 1 and moves to (2, 1). On the last dot of the last group the cursor stays put.
        if (currentIndex >= groupLen) {
            if (currentGroup < groupCount) {
                showGroup(currentGroup + 1);

                setPosition(currentGroup + 1, 1);
            }
        } else {
            setPosition(currentGroup, currentIndex + 1);
        }

        return this;
    }

    public StepIndicator stepForward() {
        return next();
    }

    public StepIndicator increaseProgress() {
        return next();
    }

    /**
     * Appends count dots to the last group.
     */
    public StepIndicator addSteps(int count) {
        // New dots are created visible with no margin, whether or not the last group is currently
        // shown.
        List<View> group = groups.get(groups.size() - 1);
        for (int i = 0; i < count; i++) {
            View at = createDot(parent.getContext(), false, 0);
            group.add(at);
            parent.addView(at);
        }
        return this;
    }

    public StepIndicator setCurrentStage(int group) {
        return showGroup(group);
    }

    /**
     * Marks the first max dots of the group as selected.
     */
    public StepIndicator setStageMax(int group, int max) {
        return markSelected(group, max);
    }

    /**
     * Makes dot index of the group the current one without restyling it, so the next step
     * continues from there.
     */
    public StepIndicator setStageProgress(int group, int index) {
        currentGroup = group;
        currentIndex = index;
        return this;
    }

    public StepIndicator previous() {
        // Resets only the current dot to the default background; earlier selected dots keep their
        // style.
        markNormal(currentGroup, currentIndex);

        // At the first dot of a group, the cursor steps back to the last dot of the previous
        // group, whose list index is currentGroup - 2 because groups are 1-based. At (1, 1) the
        // dot is reset but the cursor does not move.
        if (currentIndex <= 1) {
            if (currentGroup > 1) {
                showGroup(currentGroup - 1);

                int size = groups.get(currentGroup - 2).size();
                setPosition(currentGroup - 1, size);
            }
        } else {
            setPosition(currentGroup, currentIndex - 1);
        }

        return this;
    }

    /**
     * 显示组,其它组只保留最后一个元素.
     *
     * @param group 序号从1开始
     * @return 返回当前对象
     */
    public StepIndicator showGroup(int group) {
        List<View> last = null;
        if (group >= 1) {
            // 其它组除最后一个元素外全部隐藏
            int i = 0;
            // With a group number above the group count no list matches, so every group collapses
            // and nothing is animated.
            for (int at = group - 1; i < groups.size(); i++) {
                List<View> sub = groups.get(i);

                if (at != i) {
                    int j = 0;
                    while (j < sub.size()) {
                        // last为最后一个元素,一直显示.
                        if (j == sub.size() - 1) {
                            break;
                        } else {
                            sub.get(j).setVisibility(View.GONE);
                        }
                        j++;
                    }
                } else {
                    last = sub;
                }
            }

            if (last != null) {
                // 倒序逐个显示目标组的元素
                List<View> shows = new ArrayList<>();
                // Reversed so the group's last dot is animated first and given the longest
                // duration.
                for (int j = last.size() - 1; j > -1; j--) {
                    shows.add(last.get(j));
                }

                animateItems(shows.iterator(), last.size(), last.size() - 1);
            }
        }

        return this;
    }

    private void animateItems(Iterator<View> shows, int count, int index) {
        if (shows.hasNext()) {
            View first = shows.next();
            // The view is hidden first and made visible again in onAnimationStart, which also
            // starts the next view's animation.
            first.setVisibility(View.GONE);

            AlphaAnimation animation = new AlphaAnimation(0, 1);
            // Durations step down by 300 ms per dot. For a group of three, the last dot fades in
            // over 600 ms, the middle one over 300 ms and the first appears at once, so the
            // stagger comes from durations, not from start times.
            animation.setDuration(index * 300);

            animation.setAnimationListener(new StepAnimationListener(first, shows, count, index - 1));

            first.startAnimation(animation);
        }
    }

    /**
     * 设置指定的项为当前位置,并显示为进行中的样式.
     *
     * @param group 组,开始从1
     * @param index 下标,开始从1
     * @return 返回当前对象
     */
    public StepIndicator setPosition(int group, int index) {
        currentIndex = index;
        currentGroup = group;

        // Only this dot is restyled as pending, and the cursor moves even when no dot exists at
        // that position.
        return applyBackground(group, index, pendingBackground, false);
    }

    /**
     * 将指定项及其之前的所有项设置为已选中的样式
     *
     * @param group
     * @param index
     * @return
     */
    public StepIndicator markSelected(int group, int index) {
        return applyBackground(group, index, selectedBackground, true);
    }

    public StepIndicator markNormal(int group, int index) {
        return applyBackground(group, index, defaultBackground, false);
    }

    /**
     * 设置项目为指定的背景。如果reset为true，则group:index之前的项目也设置为该背景，否则只会设置当前指定的项。
     *
     * @param group
     * @param index
     * @param background
     * @param reset
     * @return
     */
    private StepIndicator applyBackground(int group, int index, int background, boolean reset) {
        // Both arguments are 1-based, and either one below 1 makes this a no-op. An index past the
        // group's end restyles nothing in that group, though with reset the earlier groups still
        // change.
        if (group >= 1 && index >= 1) {
            index = index - 1;
            group = group - 1;

            for (int i = 0; i < groups.size(); i++) {
                // With reset, markSelected(2, 2) sets every dot of group 1 and dots 1 and 2 of
                // group 2.
                if (reset && i < group) {
                    for (int j = 0; j < groups.get(i).size(); j++) {
                        groups.get(i).get(j).setBackgroundResource(background);
                    }
                }

                if (i == group) {
                    for (int j = 0; j < groups.get(i).size(); j++) {
                        if (reset && j < index)
                            groups.get(i).get(j).setBackgroundResource(background);

                        if (j == index) {
                            groups.get(i).get(j).setBackgroundResource(background);
                            break;
                        }
                    }
                }
            }
        }

        return this;
    }

    private View createDot(Context context, boolean hidden, int rightMargin) {
        TextView at = new TextView(context);
        at.setBackgroundResource(defaultBackground);
        if (hidden) {
            at.setVisibility(View.GONE);
        }

        // A square of itemSize pixels, spaced from its neighbour only by its right margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemSize, itemSize);
        params.setMargins(0, 0, rightMargin, 0);
        at.setLayoutParams(params);

        return at;
    }

    class StepAnimationListener implements Animation.AnimationListener {
        private View view;
        private Iterator<View> shows;

        private int count;
        private int index;

        StepAnimationListener(View view, Iterator<View> shows, int count, int index) {
            this.view = view;
            this.shows = shows;
            this.index = index;
            this.count = count;
        }

        /**
         * The next view's animation is chained from here, so all views in the group start fading
         * in almost together.
         */
        public void onAnimationStart(Animation param) {
            view.setVisibility(View.VISIBLE);
            animateItems(shows, count, index);
        }

        public void onAnimationEnd(Animation param) {
        }

        public void onAnimationRepeat(Animation param) {
        }
    }
}
