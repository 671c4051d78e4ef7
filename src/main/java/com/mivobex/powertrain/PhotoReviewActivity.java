/*
 * Pages horizontally through photos. Each page shows a photo plus a review view made by the
 * subclass, which also supplies the count, the binding, the start position and deletion. A delete
 * through the menu makes leaving report RESULT_OK instead of RESULT_CANCELED, and deleting the
 * last photo leaves at once. The pager and adapter are built in onStart, so getCurrentPage and
 * refreshPhotos need onStart to have run.
 */
package com.mivobex.powertrain;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.mivobex.powertrain.view.MyRecyclerViewPager;

public abstract class PhotoReviewActivity extends BaseActivity3 {

    private MyRecyclerViewPager pager;
    private PhotoAdapter adapter;
    /**
     * Becomes true after any accepted delete and stays true; onBackPressed turns it into the
     * activity result.
     */
    private boolean deleted = false;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_review;
    }

    @Override
    protected boolean isBackEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives it.
        if (deleted) {
            setResult(Activity.RESULT_OK);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.del, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.menu_item_action_del) {
            // A delete counts only when canDelete returns true. After it, a photo count of zero
            // closes the screen through onBackPressed, so the result is still set.
            if (canDelete()) {
                deleted = true;
                if (getPhotoCount() == 0) {
                    onBackPressed();
                }
            }

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * This runs each time the activity starts, so every start sets up a new adapter, page listener
     * and layout listener.
     */
    @Override
    protected void onStart() {
        super.onStart();
        pager = (MyRecyclerViewPager) findView(R.id.rv_photos);
        pager.initLinearLayoutManager(LinearLayoutManager.HORIZONTAL);
        pager.setHasFixedSize(true);
        adapter = new PhotoAdapter();
        pager.setAdapter(adapter);
        pager.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                onPageChanged(oldPosition, newPosition);
            }
        });
        // The first scroll waits for layout. Position 0 is already shown, so only positive
        // positions scroll.
        pager.getViewTreeObserver().

                addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        pager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        if (getInitialPosition() > 0) {
                            pager.scrollToPosition(getInitialPosition());
                        }
                    }
                });

    }

    protected abstract void onPageChanged(int oldPosition, int newPosition);

    protected abstract void bindReview(View itemView, int position);

    protected abstract void bindPhoto(ImageView view, int position);

    protected int getCurrentPage() {
        return pager.getCurrentPosition();
    }

    private class PhotoAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((PhotoHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public PhotoHolder createHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent without attaching to it. The review view's width is set
            // to fill descView after it is added, once it has layout params.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_review,
                    parent, false);
            // Each holder gets its own review view from the subclass, filled later through
            // bindReview.
            PhotoHolder holder = new PhotoHolder(view);
            holder.reviewView = createReviewView();
            holder.descView.addView(holder.reviewView);
            ViewGroup.LayoutParams lp = holder.reviewView.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            holder.reviewView.setLayoutParams(lp);
            return holder;
        }

        /**
         * Binds the photo and then the review for the same position.
         */
        public void bindHolder(PhotoHolder holder, int position) {
            bindPhoto(holder.photoView, position);
            bindReview(holder.reviewView, position);
        }

        @Override
        public int getItemCount() {
            // The count comes from the subclass each time, so after a delete the pager drops the
            // page only once refreshPhotos is called.
            return getPhotoCount();
        }
    }

    protected void refreshPhotos() {
        adapter.notifyDataSetChanged();
    }

    private class PhotoHolder extends RecyclerView.ViewHolder {

        ImageView photoView;
        RelativeLayout descView;
        View reviewView;

        public PhotoHolder(View itemView) {
            super(itemView);
            photoView = (ImageView) itemView.findViewById(R.id.iv_photo);
            descView = (RelativeLayout) itemView.findViewById(R.id.rl_img_desc);
        }
    }

    protected abstract int getInitialPosition();

    protected abstract int getPhotoCount();

    protected abstract View createReviewView();

    protected abstract boolean canDelete();
}
