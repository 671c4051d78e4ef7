/*
 * A paging RecyclerView that tracks how far it has scrolled, within the current gesture and in
 * total. It uses these counts to cap each swipe at one page, block backward swipes from chosen
 * pages, and turn a touch that scrolled nothing into a click. A scroll listener keeps the counters
 * and the busy flag, and a one-shot layout listener records the page size. onTouchEvent reads all
 * of these to decide whether to pass an event to the parent class. initLinearLayoutManager must be
 * called before touches arrive, since layoutManager is used there without a null check.
 */
package com.mivobex.powertrain.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class MyRecyclerViewPager extends RecyclerViewPager {

    private LinearLayoutManager layoutManager;
    private int orientation;

    private View.OnClickListener clickListener;
    //set to false to consume touch moves/ups instead of scrolling
    private boolean canScroll = true;
    //set to false to make the layout manager refuse to scroll at all
    private boolean canScrollMaster = true;
    /**
     * Page indices at which a swipe back toward lower positions is cancelled; duplicates collapse
     * in the set.
     */
    private Set<Integer> stopPositions = new HashSet<>();

    /**
     * -1 means the size has not been measured yet.
     */
    private int pageHeight = -1;
    /**
     * Distance scrolled since the last touch-down that found the view idle.
     */
    private int scrollDeltaY = 0;
    /**
     * Scroll offset from position 0, recomputed from the page size on scrollToPosition.
     */
    private int totalScrollHeight = 0;
    private int pageWidth = -1;
    private int scrollDeltaX = 0;
    private int totalScrollWidth = 0;
    /**
     * Position passed to scrollToPosition before the page size was known, or -1.
     */
    private int pendingScrollPosition = -1;

    private boolean moved = false;

    private boolean scrolling = false;

    public MyRecyclerViewPager(Context context) {
        super(context);
        initListeners();
    }

    public MyRecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners();
    }

    private void initListeners() {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(android.support.v7.widget.RecyclerView recyclerView, int newState) {
                // Cleared only when idle, so a fling that outlasts the finger still counts as
                // scrolling at the next touch-down.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scrolling = false;
                } else
                    scrolling = true;
            }

            @Override
            public void onScrolled(android.support.v7.widget.RecyclerView recyclerView, int dx, int dy) {
                if (orientation == OrientationHelper.VERTICAL) {
                    scrollDeltaY += dy;
                    totalScrollHeight += dy;
                }
                if (orientation == OrientationHelper.HORIZONTAL) {
                    scrollDeltaX += dx;
                    totalScrollWidth += dx;
                }
            }
        });

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on its first call, so the page size is captured once from the first
                // layout and later resizes are not seen.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                cacheViewSize();
                if (pendingScrollPosition != -1) {
                    // A position requested before layout becomes an offset now that the page size
                    // exists; for example, a page width of 1080 and position 3 give 3240.
                    totalScrollWidth = pageWidth * pendingScrollPosition;
                    totalScrollHeight = pageHeight * pendingScrollPosition;
                    pendingScrollPosition = -1;
                }
            }
        });
    }

    /**
     * Caches the page height / width as the view size minus the bottom / right padding.
     */
    private void cacheViewSize() {
        if (pageHeight == -1)
            pageHeight = getHeight() - getPaddingBottom();
        if (pageWidth == -1)
            pageWidth = getWidth() - getPaddingRight();
    }

    /**
     * Automatically sets an VERTICAL/HORIZONTAL LinearLayoutManager.
     *
     * @param orientation can be LinearLayoutManager.VERTICAL or HORIZONTAL
     */
    public void initLinearLayoutManager(int orientation) {
        this.orientation = orientation;
        layoutManager = new LinearLayoutManager(getContext(), orientation, false) {
            @Override
            public boolean canScrollVertically() {
                // Scrolling along the chosen axis follows canScrollMaster, and the other axis is
                // always refused.
                return MyRecyclerViewPager.this.orientation == OrientationHelper.VERTICAL ? canScrollMaster : false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return MyRecyclerViewPager.this.orientation == OrientationHelper.HORIZONTAL ? canScrollMaster : false;
            }
        };
        super.setLayoutManager(layoutManager);
    }

    public LinearLayoutManager getLinearLayoutManager() {
        return layoutManager;
    }

    @Override
    public void setLayoutManager(android.support.v7.widget.RecyclerView.LayoutManager layout) {
        // Only the built-in manager is accepted, since it carries the orientation and
        // canScrollMaster checks.
        throw new RuntimeException("use initLinearLayoutManager instead!");
    }

    public void smoothScrollToNext() {
        smoothScrollToPosition(getCurrentPosition() + 1);
    }

    @Override
    public void scrollToPosition(int position) {
        // Before the first layout the offset cannot be computed, so the position is kept for the
        // layout listener.
        if (pageWidth == -1 || pageHeight == -1) {
            pendingScrollPosition = position;
        } else {
            totalScrollWidth = pageWidth * position;
            totalScrollHeight = pageHeight * position;
        }
        super.scrollToPosition(position);
    }

    public int getTotalScrollHeight() {
        return totalScrollHeight;
    }

    public int getTotalScrollWidth() {
        return totalScrollWidth;
    }

    public void setCanScrollMaster(boolean canScrollMaster) {
        this.canScrollMaster = canScrollMaster;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void addStopPosition(int position) {
        stopPositions.add(position);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch during a running scroll keeps the counters, so a fling and a new drag
                // count as one swipe.
                moved = false;
                if (!scrolling) {
                    scrollDeltaY = 0;
                    scrollDeltaX = 0;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                moved = true;
                // Returning true consumes the move without passing it to the parent class. No
                // scroll happens once scrolling is disabled or once this gesture has already
                // covered a full page.
                if (!canScroll ||
                        (layoutManager.canScrollVertically() && Math.abs(scrollDeltaY) >= pageHeight) ||
                        (layoutManager.canScrollHorizontally() && Math.abs(scrollDeltaX) >= pageWidth))
                    return true;
                if (shouldStopScroll())
                    return true;
                break;
            case MotionEvent.ACTION_UP:
                // With no move at all the press is a tap: the listener fires, and the parent class
                // still sees the up event.
                if (!moved) {
                    if (clickListener != null)
                        clickListener.onClick(this);
                    return super.onTouchEvent(ev);
                }
                if (!canScroll || shouldStopScroll())
                    return true;
                // A drag that moved the finger but scrolled nothing still counts as a click.
                if (scrollDeltaY == 0 && scrollDeltaX == 0 && clickListener != null)
                    clickListener.onClick(this);
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // The listener is kept here instead of being passed to View, so clicks fire only through
        // the touch rules in onTouchEvent.
        clickListener = l;
    }

    private boolean shouldStopScroll() {
        if (stopPositions.size() < 1)
            return false;
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        int currentPosition = getCurrentPosition();
        // Applies only while moving back toward a lower position, shown by a negative delta and a
        // first visible item before the current one.
        if (orientation == OrientationHelper.HORIZONTAL && firstVisiblePosition < currentPosition && scrollDeltaX < 0) {
            // Subtracting the delta recovers the offset at which this swipe began. Example: page
            // width 1000, stop position 2, a start at 2000 and a drag back of 300 give total 1700
            // and delta -300. Then dest is 2000 = 2 * 1000, so the swipe is halted and the current
            // page is scrolled back into place.
            int dest = totalScrollWidth - scrollDeltaX;
            for (int pos : stopPositions) {
                if (dest == pos * pageWidth) {
                    stopScroll();
                    smoothScrollToPosition(currentPosition);
                    return true;
                }
            }
        }
        if (orientation == OrientationHelper.VERTICAL && firstVisiblePosition < currentPosition && scrollDeltaY < 0) {
            int dest = totalScrollHeight - scrollDeltaY;
            for (int pos : stopPositions) {
                if (dest == pos * pageHeight) {
                    stopScroll();
                    smoothScrollToPosition(currentPosition);
                    return true;
                }
            }
        }
        return false;
    }
}
