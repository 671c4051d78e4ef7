/*
 * Hosts a WebView for the "url" and optional "title" extras. The URL is resolved before loading:
 * allowed hosts get session query parameters appended, and other dotted hosts only get a scheme if
 * they have none. The "androidApi" JavaScript bridge is attached only while the URL being loaded
 * has a host in StoragePaths.allowedHosts, re-checked on each in-view navigation, while links the
 * user taps open in a new instance of this activity. JavaScript alerts and confirms become native
 * dialogs, and the share menu item stays hidden until showShareGuide supplies an id.
 */
package com.mivobex.powertrain;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivobex.powertrain.actionui.GuideController;
import com.mivobex.powertrain.model.AppSettings;
import com.mivobex.powertrain.util.ShareHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ActivityWeb extends BaseActivity3 {
  private String title;
  private WebView webView;
  private MenuItem shareItem;
  private long shareId;
  private WebJsAPI jsApi;
  /**
   * Matches a dotted host-like run such as "a.example.com": labels of 1 to 63 letters, digits or
   * hyphens, not starting with a hyphen, at least two labels; resolveUrlWithOptions changes a URL
   * only when this finds a match.
   */
  private Pattern pattern = Pattern.compile("[a-zA-Z0-9][-a-zA-Z0-9]{0,62}(\\.[a-zA-Z0-9][-a-zA-Z0-9]{0,62})+", Pattern.CASE_INSENSITIVE);

  /**
   * Needs onCreateOptionsMenu to have run so shareItem exists. When the setting allows it, the
   * guide waits for the next layout pass so the item's view is on screen, removes its listener so
   * it runs once, then points at the view and turns the setting off for good.
   */
  protected void showShareGuide(final long id) {
    shareItem.setIcon(R.drawable.menu_icon_share);
    shareItem.setVisible(true);
    shareId = id;
    if (AppSettings.getCurrent().userGuideShareEnable) {
      findView(shareItem.getItemId()).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
          View view = findView(shareItem.getItemId());
          view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
          GuideController guideController = new GuideController(self, new GuideController.OnFinishListener() {
            @Override
            public void onFinish() {
            }
          });
          guideController.addSteps(new GuideController.GuideStep(view, getString(R.string.guide_share), 0).setShape(1));
          guideController.start();
          AppSettings as = AppSettings.getCurrent();
          as.userGuideShareEnable = false;
          as.save();
        }
      });
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_web;
  }

  @Override
  protected boolean isBackEnabled() {
    return true;
  }

  @Override
  public boolean onCreateOptionsMenu(final Menu menu) {
    getMenuInflater().inflate(R.menu.web, menu);

    // Hidden until showShareGuide sets an id; a shareId of 0 makes the share tap do nothing.
    shareItem = menu.findItem(R.id.menu_item_web);
    shareItem.setVisible(false);

    return true;
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Intent intent = getIntent();
    title = intent.getStringExtra("title");
    final String url = resolveUrl(intent.getStringExtra("url"));
    webView = (WebView) findViewById(R.id.wv_web);
    if (!TextUtils.isEmpty(title)) {
      setTitle(title);
    }
    WebSettings settings = webView.getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setJavaScriptCanOpenWindowsAutomatically(true);
    settings.setSupportZoom(false);
    settings.setUseWideViewPort(true);
    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    settings.setLoadWithOverviewMode(true);
    // One bridge object is made per screen and attached or removed by host as navigation goes on.
    jsApi = new WebJsAPI(this, webView);
    updateJsApi(url);

    webView.setWebChromeClient(new WebChromeClient() {
      @Override
      public boolean onJsAlert(final WebView view, final String url, String message, final JsResult result) {
        new android.support.v7.app.AlertDialog.Builder(self).setTitle(R.string.app_name).setMessage(message).setCancelable(false).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(final DialogInterface dialog, final int which) {
            result.confirm();
          }
        }).create().show();
        return true;
      }

      @Override
      public boolean onJsConfirm(final WebView view, final String url, String message, final JsResult result) {
        // OK confirms and Cancel cancels, giving the page's confirm() call true or false.
        new android.support.v7.app.AlertDialog.Builder(self).setTitle(R.string.app_name).setMessage(message).setCancelable(false).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(final DialogInterface dialog, final int which) {
            result.confirm();
          }
        }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(final DialogInterface dialog, final int which) {
            result.cancel();
          }
        }).create().show();
        return true;
      }
    });
    webView.setWebViewClient(new WebViewClient() {

      @Override
      public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Every new page hides the share item again, so it shows only after showShareGuide runs
        // for that page.
        if (shareItem != null) {
          shareItem.setVisible(false);
        }
      }

      @Override
      public void onPageFinished(final WebView view, final String url) {
        super.onPageFinished(view, url);
        // The page's own title is used only when no "title" extra was given.
        if (TextUtils.isEmpty(title)) {
          setTitle(view.getTitle());
        }
        // The empty page loaded after a main-frame error reports "about:blank", so the error
        // leaves the WebView hidden.
        if ("about:blank".equals(url)) {
          view.setVisibility(View.INVISIBLE);
        } else {
          view.setVisibility(View.VISIBLE);
        }
      }

      @Override
      public void onLoadResource(final WebView view, final String url) {
        super.onLoadResource(view, url);
      }

      @Override
      public void onReceivedError(final WebView view, final WebResourceRequest request,
              final WebResourceError error) {
        super.onReceivedError(view, request, error);
        logger.a("error...:" + error.toString());
        // Only main-frame failures blank the page; failed subresources are just logged.
        if (request.isForMainFrame()) {
          view.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        }
      }

      @Override
      public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        boolean ret;
        // An unknown hit type means the navigation did not come from a tapped link, for example a
        // script redirect, so it stays in this view with the bridge updated. Any other type opens
        // a new screen with the same title and the raw URL, and true cancels loading here.
        if (view.getHitTestResult().getType() == WebView.HitTestResult.UNKNOWN_TYPE) {
          updateJsApi(url);
          ret = super.shouldOverrideUrlLoading(view, url);
        } else {
          // Links the user taps open in a new web activity
          Intent intent = new Intent(self, self.getClass());
          intent.putExtra("title", title);
          intent.putExtra("url", url);
          self.startActivity(intent);
          ret = true;
        }

        return ret;
      }
    });

    logger.b("load url: " + intent.getStringExtra("url"));
    webView.loadUrl(url);
  }

  @Override
  public void onBackPressed() {
    // Back walks the WebView history first and leaves the screen only when none is left.
    if (webView.canGoBack()) {
      webView.goBack();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    int id = item.getItemId();

    if (id == R.id.menu_item_web) {
      if (shareId != 0L) {
        ShareHelper.share(self, shareId);
      }
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  private final String resolveUrl(final String url) {
    return resolveUrlWithOptions(url, false);
  }

  private boolean isAllowedHost(final String url) {
    if (url == null) {
      return false;
    }
    String host = Uri.parse(url.indexOf("://") == -1 ? "http://" + url : url).getHost();
    return host != null && StoragePaths.allowedHosts.contains(host);
  }

  private void updateJsApi(final String url) {
    if (isAllowedHost(url)) {
      webView.addJavascriptInterface(jsApi, "androidApi");
    } else {
      webView.removeJavascriptInterface("androidApi");
    }
  }

  // Known hosts get the session parameters appended; other hosts only get a scheme if missing.
  private final String resolveUrlWithOptions(final String url, boolean withTime) {
    // Starts as the input, so a URL with no host-like match is returned unchanged.
    String retUrl = url;
    Matcher m = pattern.matcher(url);
    if (m.find()) {
      logger.b("match host: " + m.group());
      if (!isAllowedHost(url)) {
        if (url.indexOf("://") == -1) {
          retUrl = "http://" + url;
        }
      } else {
        // Uses '?' when the URL has none and '&' otherwise, so "host/page" becomes
        // "host/page?token=..." and "host/page?a=1" becomes "host/page?a=1&token=..."; no scheme
        // is added in this branch.
        retUrl = url + (url.lastIndexOf("?") == -1 ? '?' : '&') + "token=" + DeviceInfo.remark + "&app_version=" + DeviceInfo.deviceToken + "&app_id=flash-android&hw_id=" + DeviceInfo.region;
        if (withTime) {
          // The millisecond timestamp makes each resolved URL differ from the last.
          retUrl += ("&t=" + System.currentTimeMillis());
        }
      }
    }

    return retUrl;
  }
}
