/*
 * Shows the about screen with a custom action bar title and a version line, and copies text to the
 * clipboard with a snackbar notice. The version label appends DeviceInfo.deviceToken and
 * DeviceInfo.appVersion to the text the layout already holds. Taps on that label are counted in
 * clickCount, and every eighth tap copies DeviceInfo.region. onClick copies the tapped TextView's
 * own text through the same copyToClipboard helper.
 */
package com.mivobex.powertrain;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

public class ActivityAbout extends BaseActivity implements View.OnClickListener {
    /**
     * Counts taps on the version label for the life of this activity instance and is never reset,
     * so copies happen on taps 8, 16, 24 and so on.
     */
    private int clickCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_about);

        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar!=null){
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.action_bar_lite);
            actionBar.setElevation(0);
            actionBar.setDisplayHomeAsUpEnabled(true);
            TextView actionBarTitleText = (TextView)actionBar.getCustomView().findViewById(R.id.tv_action_bar_title);
            actionBarTitleText.setText(R.string.tip_me_about);
        }

        TextView versionView = (TextView) this.findViewById(R.id.tv_app_version);
        // Appends to whatever text the layout gave the view; a label "Version " with token "ab"
        // and version "3" becomes "Version ab.3".
        versionView.setText(versionView.getText()+DeviceInfo.deviceToken+"."+DeviceInfo.appVersion);
        versionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // every eighth tap copies the region to the clipboard
                ++clickCount;
                if(clickCount%8==0)
                    copyToClipboard(DeviceInfo.region, "Copy: "+DeviceInfo.region);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Casts the clicked view to TextView, and formats the msg_copy_clip string with the copied
        // text for the snackbar.
        String text = ((TextView)v).getText().toString();
        copyToClipboard(text, getString(R.string.msg_copy_clip, text));
    }

    private void copyToClipboard(String copied, String snackText){
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is fixed to "text"; only copied goes onto the clipboard, while snackText
        // is just shown to the user.
        ClipData clip = ClipData.newPlainText("text", copied);
        clipboardManager.setPrimaryClip(clip);
        showSnackbar(snackText);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The Up arrow acts like Back, and the super call still runs afterwards and its result
            // is returned.
            self.onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
