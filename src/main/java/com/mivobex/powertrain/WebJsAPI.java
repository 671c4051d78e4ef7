/*
 * Bridge object a WebView page calls from JavaScript to change the hosting ActivityWeb's title or
 * show its share guide.
 */
package com.mivobex.powertrain;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

class WebJsAPI {

    private WebView webView;

    private ActivityWeb act;

    public WebJsAPI(ActivityWeb act, WebView webView) {
        this.webView = webView;
        this.act = act;
    }

    @JavascriptInterface
    public void setTitle(String title) {
        // JavaScript calls arrive off the UI thread, so each call is posted to the UI thread
        // before it touches the activity.
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                act.setTitle(title);
            }
        });
    }

    @JavascriptInterface
    public void shareActivity(long id) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                act.showShareGuide(id);
            }
        });
    }
}
