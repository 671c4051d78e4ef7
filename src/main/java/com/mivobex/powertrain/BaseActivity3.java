/*
 * Base for screens that replace the action bar with a custom title view and use the home button as
 * back. onCreate inflates the subclass layout from getLayoutId. setTitle writes to the custom view
 * once onCreate has found it. Before that, or when there is no action bar, it falls back to the
 * platform title.
 */
package com.mivobex.powertrain;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.widget.TextView;

public abstract class BaseActivity3 extends BaseActivity {

    private TextView titleView;

    @Override
    public void setTitle(CharSequence title) {
        if (titleView == null) {
            super.setTitle(title);
        } else {
            titleView.setText(title);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.action_bar_lite);
            actionBar.setElevation(0f);
            actionBar.setDisplayHomeAsUpEnabled(isBackEnabled());
            titleView = (TextView) actionBar.getCustomView().findViewById(R.id.tv_action_bar_title);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean result;
        // The home (up) button goes through onBackPressed, so subclasses that override back
        // handling also see it.
        if (id == android.R.id.home) {
            onBackPressed();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    protected abstract int getLayoutId();

    protected boolean isBackEnabled() {
        return true;
    }
}
