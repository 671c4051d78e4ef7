/*
 * Hosts a subclass's view inside the shared question layout and wires the back button to finish
 * the activity. It also offers helpers for window opacity and for a progress bar. setProgress
 * works only after onCreate, because onCreate is what finds progressView.
 */
package com.mivobex.powertrain;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

public abstract class BaseActivity2 extends BaseActivity {
    private View progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        FrameLayout content = (FrameLayout) findView(R.id.fl_question_content);
        View close = findView(R.id.btn_back);
        progressView = findView(R.id.v_process);
        // createContentView is called after setContentView, so the container already exists when
        // the subclass view is added to it.
        content.addView(createContentView());
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected abstract View createContentView();

    /**
     * Sets the whole window's opacity, from 0 (transparent) to 1 (opaque).
     */
    protected void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    /**
     * The width is applied on the next global layout, because the parent's width is not known
     * until it has been measured. The listener removes itself, so it runs once per call.
     * progressRatio is a fraction of the parent's width: 0.25 on a 400-pixel parent gives 100
     * pixels, and the cast truncates any remainder.
     */
    protected void setProgress(final float progressRatio) {
        progressView.getViewTreeObserver()

                .

                        addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                progressView.getViewTreeObserver().

                                        removeOnGlobalLayoutListener(this);

                                int width = ((View) progressView.getParent()).getWidth();
                                ViewGroup.LayoutParams lp = progressView.getLayoutParams();
                                lp.width = (int) (width * progressRatio);
                                progressView.setLayoutParams(lp);
                            }
                        });
    }
}
