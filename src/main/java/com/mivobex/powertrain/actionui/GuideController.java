/*
 * Drives a step-by-step guide overlay over an Activity. Callers queue GuideStep objects with
 * addSteps and then call start, which creates one CoverView, sets the step total on it and shows
 * the first step. Each press of the cover's next button calls showNext. showNext drops the
 * previous highlight, builds one around the current step's target view, re-attaches the cover and
 * fills in its button label, text, image and counter. When the iterator is exhausted, the cover is
 * removed, the finish listener is called and system UI visibility is reset. All steps must be
 * added before start, because start takes the iterator from the list at that point.
 */
package com.mivobex.powertrain.actionui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivobex.powertrain.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 新手指导覆盖层控制器
 */
public class GuideController {

    private Activity activity;
    private OnFinishListener finishListener;

    private List<GuideStep> steps = new ArrayList<>();
    /**
     * Created by start; showNext both advances it and asks hasNext, once to detect the end and
     * once to pick the button label.
     */
    private Iterator<GuideStep> stepIterator;
    private CoverView cover;
    /**
     * Set by showHighlight for the current step and cleared at the top of showNext before the next
     * step's one is built, so only one is held at a time.
     */
    private com.blog.www.guideview.e highlight;

    public GuideController(Activity activity, OnFinishListener finishListener) {
        this.activity = activity;
        this.finishListener = finishListener;
    }

    public void addSteps(GuideStep... steps) {
        for (GuideStep step : steps) {
            this.steps.add(step);
        }
    }

    /**
     * With no steps queued, the first showNext goes straight to the end branch: the cover was
     * never attached, so detach is skipped and onFinish fires at once.
     */
    public void start() {
        stepIterator = steps.iterator();
        // 初始化覆盖层
        cover = new CoverView(activity);
        cover.showProgress(steps.size());
        cover.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNext();
            }
        });
        // Shows the first step directly; every later step is reached through the next button.
        showNext();
    }

    private void showNext() {
        // 清理上一步
        if (highlight != null) {
            highlight.a();
            highlight = null;
        }

        if (!stepIterator.hasNext()) {
            // 没有下一步，移除覆盖层，结束指导
            if (cover != null) {
                // The attached check matters because detach calls removeView on the decor, and the
                // decor is only assigned by attach.
                if (cover.isAttached()) {
                    cover.detach();
                }
                cover = null;
            }
            finishListener.onFinish();
            // Resets the immersive, hidden-navigation flags that CoverView.attach put on the decor
            // view.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } else {
            // 显示下一步
            final GuideStep step = stepIterator.next();
            // 显示高光区
            showHighlight(step.target, step.shape, step.paddingTop, step.paddingLeft, step.paddingRight, step.paddingBottom);

            // 显示覆盖层
            if (cover.isAttached()) {
                // A view that still has a parent cannot be added again, so the cover is detached
                // first. Re-adding also places it as the newest child of the decor.
                cover.detach();
            }
            cover.attach(activity);
            // 设置按钮文本
            if (stepIterator.hasNext()) {
                // 还有下一步
                cover.nextButton.setText(R.string.tip_next);
            } else {
                // 没有下一步
                if (steps.size()>1) {
                    cover.nextButton.setText(R.string.tip_finish);
                } else {
                    cover.nextButton.setText(R.string.tip_ok);
                }
            }
            cover.text.setText(step.text);
            // imageRes 0 means the step has no picture, so the view is hidden rather than left
            // showing the previous step's image.
            if (step.imageRes == 0) {
                cover.image.setVisibility(View.GONE);
            } else {
                cover.image.setImageResource(step.imageRes);
                cover.image.setVisibility(View.VISIBLE);
            }

            // Runs after the content is set, so the counter shows 1 on the first step and the step
            // total on the last.
            cover.advance();
        }
    }

    /**
     * 显示高光区
     */
    private void showHighlight(View target, int shape, int paddingTop, int paddingLeft, int paddingRight, int paddingBottom) {
        com.blog.www.guideview.f builder = new com.blog.www.guideview.f();
        builder.a(target)
                .b(shape)
                .a(false)
                .a(150)
                .b(false)
                .c(false)
                .c(paddingTop)
                .d(paddingLeft)
                .e(paddingRight)
                .f(paddingBottom);
        // 创建高光view
        highlight = builder.a();
        highlight.a(true);
        // 显示到界面
        try {
            // A failure to show the highlight is only logged; showNext still attaches the cover
            // and shows the step's text.
            highlight.a(activity);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public interface OnFinishListener {

        void onFinish();
    }

    /**
     * 新手指导步骤
     */
    public static class GuideStep {

        /**
         * Shape and all paddings default to 0 until setShape or setPadding is called. Both setters
         * return this, so they can be chained onto the constructor.
         */
        public int shape = 0;
        public int paddingLeft = 0;
        public int paddingTop = 0;
        public int paddingRight = 0;
        public int paddingBottom = 0;

        public View target;
        public String text;
        /**
         * 0 means no image; showNext hides the image view for such a step.
         */
        public int imageRes;

        public GuideStep(View target, String text, int imageRes) {
            this.target = target;
            this.text = text;
            this.imageRes = imageRes;
        }

        public GuideStep setShape(int shape) {
            this.shape = shape;
            return this;
        }

        /**
         * The argument order is top, left, right, bottom, and it is passed on in that order by
         * showNext.
         */
        public GuideStep setPadding(int paddingTop, int paddingLeft, int paddingRight, int paddingBottom) {
            this.paddingTop = paddingTop;
            this.paddingLeft= paddingLeft;
            this.paddingRight = paddingRight;
            this.paddingBottom = paddingBottom;
            return this;
        }
    }


    /**
     * 新手指导覆盖层
     */
    private static class CoverView {

        private ViewGroup decor;
        private View root;
        private boolean attached = false;

        TextView text;
        TextView nextButton;
        ImageView image;
        private TextView indexCurrent;
        private TextView indexCount;
        /**
         * Counts the steps shown so far; advance increments it before writing it, so displayed
         * values run from 1 to the step total.
         */
        private int index;
        private View processBar;

        public CoverView(Context context) {
            // Inflated without a parent, so the view has no parent until attach adds it to the
            // decor.
            root = LayoutInflater.from(context).inflate(R.layout.layout_guide_cover, null);
            text = (TextView) root.findViewById(R.id.tv_guide_text);
            nextButton = (TextView) root.findViewById(R.id.tv_guide_next);
            image = (ImageView) root.findViewById(R.id.iv_guide_img);
            indexCurrent = (TextView) root.findViewById(R.id.tv_guide_index_curr);
            indexCount = (TextView) root.findViewById(R.id.tv_guide_count);
            processBar = root.findViewById(R.id.ll_process);

            index = 0;
        }

        public void attach(Activity activity) {
            // Uses the root of the window's hierarchy above the content frame, so the cover spans
            // the whole window rather than only the content area.
            decor = (ViewGroup) activity.findViewById(android.R.id.content).getRootView();
            decor.addView(root);
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            attached = true;
        }

        public boolean isAttached() {
            return attached;
        }

        public void detach() {
            decor.removeView(root);
            attached = false;
        }

        public void advance() {
            ++index;
            indexCurrent.setText(String.valueOf(index));
        }

        public void showProgress(int count) {
            // A guide of 1 step hides the progress bar; with 4 steps the bar shows and the total
            // reads 4.
            if (count < 2) {
                // 只有一条，不显示
                processBar.setVisibility(View.GONE);
            } else {
                // 多条，显示
                processBar.setVisibility(View.VISIBLE);
                indexCount.setText(String.valueOf(count));
            }
        }
    }
}
