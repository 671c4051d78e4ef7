/*
 * Shows the voice settings layout under a custom action bar titled with the voice setting string.
 */
package com.mivobex.powertrain;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.widget.TextView;

public class ActivityVoice extends BaseActivity {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.action_bar_lite);
            actionBar.setElevation(0);
            actionBar.setDisplayHomeAsUpEnabled(true);
            TextView title = (TextView) actionBar.getCustomView().findViewById(R.id.tv_action_bar_title);
            title.setText(R.string.tip_setting_voice);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The up arrow acts like the back key, and the item still falls through to the superclass
        // handler.
        if (item.getItemId() == android.R.id.home) {
            self.onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
