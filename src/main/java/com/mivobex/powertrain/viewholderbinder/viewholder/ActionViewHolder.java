/*
 * Holds the views of an exercise item and reacts to scroll callbacks. When the item scrolls in,
 * its title sizes and cover tint are interpolated. Font ranges, suffix strings and RGB-only cover
 * colours are read once in the constructor. A count animation is prepared there for magicCount.
 * Video teardown is split: the player stops at once and is released shortly after.
 */
package com.mivobex.powertrain.viewholderbinder.viewholder;

import android.content.res.Resources;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivobex.powertrain.R;
import com.mivobex.powertrain.actionui.ActionVideoButton;
import com.mivobex.powertrain.actionui.ActionVideoPlayer;
import com.mivobex.powertrain.ijkplayer.IjkVideoView;
import com.mivobex.powertrain.model.orm.ActionResource;
import com.mivobex.powertrain.view.RoundProgressBar;

public class ActionViewHolder
        extends BaseCustomViewHolder {
    public ImageView bg, btn;
    public TextView tv1, tv2, tv3;
    public ViewGroup videoViewContainer;
    public IjkVideoView videoView;
    public ActionVideoPlayer videoPlayer;
    public ActionResource videoResource;
    public TextView cover;
    public LinearLayout ctrl;
    public TextView count;
    public ProgressBar progressBar;
    public RoundProgressBar downloadProgressBar;
    public final float BG_IMG_DEFAULT_SCALE = 1.5f;
    public final int BG_IMG_DEFAULT_PADDING = -800;
    /**
     * Pixel sizes taken from dimension resources, giving the ranges that the scroll callbacks
     * clamp title sizes to.
     */
    private float minFontSize1, minFontSize2, maxFontSize1, maxFontSize2, countMinFontSize, countMaxFontSize;
    /**
     * RGB parts only, with alpha masked off, so callers OR their own alpha into the top byte.
     */
    public int coverStartColor, coverOverColor;
    public String strRepeat, strSecond;
    public ActionVideoButton watcherDownloader;
    /**
     * Created on the thread that builds the holder, and used only to delay the player release.
     */
    private Handler handler;
    private AnimationSet countAnimationSet;

    public ActionViewHolder(View itemView) {
        super(itemView);
        // false lets each child animation keep its own interpolator.
        countAnimationSet = new AnimationSet(false);
        handler = new Handler();

        bg = itemView.findViewById(R.id.iv_item_challenge_img);
        btn = itemView.findViewById(R.id.iv_item_challenge_btn);
        tv1 = itemView.findViewById(R.id.tv_item_challenge_h1);
        tv2 = itemView.findViewById(R.id.tv_item_challenge_h2);
        tv3 = itemView.findViewById(R.id.tv_item_challenge_h3);
        videoViewContainer = itemView.findViewById(R.id.vv_item_challenge_video_container);
        cover = itemView.findViewById(R.id.tv_item_challenge_action_cover);
        ctrl = itemView.findViewById(R.id.ll_item_challenge_ctrl);
        count = itemView.findViewById(R.id.tv_item_challenge_action_count);
        progressBar = itemView.findViewById(R.id.progressbar_action);
        downloadProgressBar = itemView.findViewById(R.id.progressbar_download);

        Resources res = itemView.getResources();
        minFontSize1 = res.getDimension(R.dimen.challenge_item_title1_min_font_size);
        minFontSize2 = res.getDimension(R.dimen.challenge_item_title2_min_font_size);
        maxFontSize1 = res.getDimension(R.dimen.challenge_item_title1_max_font_size);
        maxFontSize2 = res.getDimension(R.dimen.challenge_item_title2_max_font_size);
        countMaxFontSize = res.getDimension(R.dimen.action_count_max_font_size);
        countMinFontSize = res.getDimension(R.dimen.action_count_min_font_size);
        strRepeat = res.getString(R.string.tip_repeat);
        strSecond = res.getString(R.string.tip_second);

        // The count starts at max/min times its size and shrinks to 1 while fading in over 500 ms,
        // scaled about its centre. For example, sizes of 60 and 30 give a start scale of 2.
        float scale = countMaxFontSize * 1.0f / countMinFontSize;
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(500);
        countAnimationSet.addAnimation(alphaAnimation);
        ScaleAnimation scaleAnimation = new ScaleAnimation(scale, 1, scale, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        countAnimationSet.addAnimation(scaleAnimation);
        coverStartColor = cover.getResources().getColor(R.color.black) & 0x00ffffff;
        coverOverColor = cover.getResources().getColor(R.color.green) & 0x00ffffff;
    }

    /**
     * Shows the background image, stops the player at once, and clears the field so a second call
     * does nothing. Release and removal of the video container follow 100 ms later on the handler.
     */
    public void removeVideoView() {
        bg.setVisibility(View.VISIBLE);
        if (videoPlayer != null) {
            videoPlayer.stop();
            final ActionVideoPlayer player = videoPlayer;
            videoPlayer = null;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    player.release();

                    if (videoView != null) {
                        videoView = null;
                        videoViewContainer.removeAllViews();
                    }
                }
            }, 100);
        }
    }

    public void magicCount(int count) {
        magicCount(count, "", "");
    }

    public void magicCount(int count, String prefix, String suffix) {
        this.count.setVisibility(View.VISIBLE);
        this.count.setText(prefix + count + suffix);
        // The same animation set is restarted on every call.
        this.count.startAnimation(countAnimationSet);
    }

    /**
     * Progress is shown against maxTime; the binder hides this bar again on each bind.
     */
    public void startProgressBar(int maxTime, int progress) {
        progressBar.setMax(maxTime);
        progressBar.setProgress(progress);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onScrollFadeIn(int scrollDirection, float scrollIndex, int adapterPos, float dis) {
        // Entering the fade-in phase snaps both titles to their minimum sizes.
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, minFontSize1);
        tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, minFontSize2);
    }

    @Override
    public void onScrollShow(int scrollDirection, float scrollIndex, int adapterPos, float dis) {
        // Sizes change step by step from the current text size. The step is scrollIndex times the
        // range, added when scrollDirection is positive and subtracted otherwise, then clamped.
        // With a range of 20 to 30 px and scrollIndex 0.1, a 25 px title grows to 26.
        float fontDelta1 = (maxFontSize1 - minFontSize1) * scrollIndex;
        float fontDelta2 = (maxFontSize2 - minFontSize2) * scrollIndex;
        float fontSize1 = scrollDirection > 0 ? tv1.getTextSize() + fontDelta1 : tv1.getTextSize() - fontDelta1;
        float fontSize2 = scrollDirection > 0 ? tv2.getTextSize() + fontDelta2 : tv2.getTextSize() - fontDelta2;

        if (fontSize1 > maxFontSize1)
            fontSize1 = maxFontSize1;
        else if (fontSize1 < minFontSize1)
            fontSize1 = minFontSize1;
        if (fontSize2 > maxFontSize2)
            fontSize2 = maxFontSize2;
        else if (fontSize2 < minFontSize2)
            fontSize2 = minFontSize2;
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize1);
        tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize2);
        // Cover alpha is 204×(1−dis) for a non-negative adapterPos and 204×dis otherwise, shifted
        // into the top byte. With dis 0.25 and a non-negative position, alpha is 153.
        cover.setBackgroundColor((int) (204 * (adapterPos >= 0 ? 1 - dis : dis)) << 24 | coverStartColor);
    }

    @Override
    public void onScrollFadeOut(int scrollDirection, float scrollIndex, int adapterPos, float dis) {
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxFontSize1);
        tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxFontSize2);
        // Fade-out fixes the titles at their maximum sizes and tints the cover with coverOverColor
        // up to alpha 180. For a negative adapterPos, alpha is 180×(1−dis), so dis 0.5 gives 90.
        cover.setBackgroundColor((int) (180 * (adapterPos < 0 ? 1 - dis : dis)) << 24 | coverOverColor);
    }
}
