/*
 * Base activity that gives subclasses shared helpers for runtime permissions, Snackbar and Toast
 * messages, hiding the soft keyboard, and FlurryEvents calls. Permission requests go through
 * EasyPermissions, which reports back through onPermissionsGranted or onPermissionsDenied. A
 * permanently denied request opens the system settings dialog, and its outcome returns through
 * onActivityResult. Every permission path ends in showDeniedPermissions, which subclasses can
 * override to react once the outcome is known. The deniedPermissions list and pendingRequestCode
 * carry state from the denial to the later settings or cancel callback.
 */
package com.mivobex.powertrain;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.IBinder;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.mivobex.powertrain.util.FlurryEvents;
import com.mivobex.powertrain.util.FormatUtils;
import com.mivobex.powertrain.util.Logger2;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public abstract class BaseActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
    private Toast toast;
    /**
     * Tagged with the concrete subclass's simple name, so log lines show which screen wrote them.
     */
    protected Logger2 logger = new Logger2(this.getClass().getSimpleName());

    /**
     * These three fields all point at this activity, so anonymous listeners and callbacks can
     * reach it without writing an outer-class this.
     */
    protected BaseActivity self = this;
    protected Context context = this;
    protected BaseActivity activity = this;


    protected <T extends View> T findView(int viewId) {
        return (T) findViewById(viewId);
    }

    protected boolean hasPermissions(String... permissions) {
        return EasyPermissions.hasPermissions(this, permissions);
    }


    /**
     * The tips text is the rationale EasyPermissions may show, and requestCode comes back in the
     * granted or denied callback.
     */
    protected void requestPermissions(String tips, int requestCode, String... permissions) {
        EasyPermissions.requestPermissions(this, tips, requestCode, permissions);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the system result to EasyPermissions, which splits it into onPermissionsGranted
        // and onPermissionsDenied and also runs any @AfterPermissionGranted method matching the
        // request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // An empty list means nothing is left to report, so subclasses can treat this call as the
        // cue to go on.
        showDeniedPermissions(requestCode, new ArrayList<String>());
    }

    /**
     * Request code of the settings dialog, matched again in onActivityResult to recognise the
     * return from system settings.
     */
    protected final int settingsRequestCode = 9999;
    /**
     * Saved on a permanent denial so the later settings or cancel path can report under the
     * original request code.
     */
    private int pendingRequestCode;
    private List<String> deniedPermissions = new ArrayList<>();

    @Override
    public void onPermissionsDenied(final int requestCode, List<String> perms) {
        // The list is replaced, not appended, so only the latest denial is remembered.
        deniedPermissions.clear();
        deniedPermissions.addAll(perms);
        // Only a permanent denial opens the settings dialog, and with no permanent denial this
        // method shows nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            pendingRequestCode = requestCode;

            String[] permsStr = new String[perms.size()];

            // Turns each permission into a readable label for the dialog, one label per line with
            // a leading dash.
            for (int i = 0; i < permsStr.length; i++) {
                permsStr[i] = permissionLabel(perms.get(i));
            }

            new AppSettingsDialog.Builder(this,
                    getString(R.string.msg_rationale_some_permissions) + "\n\n-" + FormatUtils.join("\n-", permsStr))
                    .setTitle(getString(R.string.msg_auth_permissions_failed))
                    .setPositiveButton(getString(R.string.tip_me_setting))
                    .setNegativeButton(getString(R.string.tip_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The list is copied before it is cleared, because clearing the shared
                            // list would also empty what was passed to showDeniedPermissions.
                            List<String> copy = new ArrayList<>();
                            copy.addAll(deniedPermissions);
                            deniedPermissions.clear();
                            showDeniedPermissions(requestCode, copy);
                        }
                    }).setRequestCode(settingsRequestCode).build().show();


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == settingsRequestCode) {
            List<String> perms = new ArrayList<>();
            // Checks each remembered permission again after the user returns from settings, and
            // keeps only those still missing.
            for (String permission : deniedPermissions) {
                if (!EasyPermissions.hasPermissions(self, permission)) {
                    perms.add(permission);
                }
            }
            deniedPermissions.clear();
            showDeniedPermissions(pendingRequestCode, perms);
        }
    }

    /**
     * Shows one Toast naming the permissions in perms, joined by commas. An empty list shows
     * nothing.
     */
    protected void showDeniedPermissions(int requestCode, List<String> perms) {
        if (perms.size() > 0) {

            String[] permsStr = new String[perms.size()];

            for (int i = 0; i < permsStr.length; i++) {
                permsStr[i] = permissionLabel(perms.get(i));
            }

            this.showToast(FormatUtils.join(", ", permsStr) + " " + getString(R.string.msg_auth_permissions_failed));
        }

    }

    protected String permissionLabel(String permission) {
        // Looks the permission up in DeviceInfo.cache and falls back to the raw permission string
        // when there is no entry.
        String permissionLabel = DeviceInfo.cache.get(permission);
        return permissionLabel == null ? permission : permissionLabel;
    }

    /**
     * Snackbar action given either as a string resource or as plain text. The text constructor
     * leaves resId at 0, which showSnackbarCore reads as "use the text".
     */
    public static class SnackbarAction {
        int resId;
        String text;

        View.OnClickListener clickListener;

        public SnackbarAction(String text, View.OnClickListener clickListener) {
            this.text = text;
            this.clickListener = clickListener;
        }

        public SnackbarAction(int resId, View.OnClickListener clickListener) {
            this.resId = resId;
            this.clickListener = clickListener;
        }
    }

    /**
     * Each Snackbar overload passes down to showSnackbarCore, with LENGTH_LONG as the default
     * duration.
     */
    protected void showSnackbar(String tips) {
        showSnackbarAction(tips, null);
    }

    protected void showSnackbarRes(int resId) {
        showSnackbarResAction(resId, null);
    }

    protected void showSnackbarAction(String tips, SnackbarAction action) {
        showSnackbarLength(tips, Snackbar.LENGTH_LONG, action);
    }

    protected void showSnackbarResAction(int resId, SnackbarAction action) {
        showSnackbarResLength(resId, Snackbar.LENGTH_LONG, action);
    }

    protected void showSnackbarLength(String tips, int duration, SnackbarAction action) {
        showSnackbarCore(tips, duration, action);
    }

    protected void showSnackbarResLength(int resId, int duration, SnackbarAction action) {
        showSnackbarCore(resId, duration, action);
    }

    /**
     * obj is an Integer resource id or a String message. Any other value, including a null string,
     * throws a RuntimeException.
     */
    private void showSnackbarCore(Object obj, int duration, SnackbarAction action) {
        Snackbar snackbar;

        if (obj instanceof Integer) {
            snackbar = Snackbar.make(findViewById(android.R.id.content), (Integer) obj, duration);
        } else if (obj instanceof String) {
            snackbar = Snackbar.make(findViewById(android.R.id.content), (String) obj, duration);
        } else {
            throw new RuntimeException("not support resource type:" + obj);
        }

        View snackBarView = snackbar.getView();
        // Forces the message text to opaque white whatever the theme gives.
        TextView textView = (TextView) snackBarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(0xffffffff);

        if (action != null) {

            // A positive resId picks the resource label, and otherwise the plain text label is
            // used.
            if (action.resId > 0) {
                snackbar.setAction(action.resId, action.clickListener);
            } else {
                snackbar.setAction(action.text, action.clickListener);
            }
        }

        snackbar.show();
    }

    /**
     * One Toast is reused, so a new message replaces the text of the visible one instead of
     * queueing another Toast.
     */
    protected void showToast(String tips) {
        if (toast == null) {
            toast = Toast.makeText(this, tips, Toast.LENGTH_LONG);
        } else {
            toast.setText(tips);
        }
        toast.show();
    }

    protected void showToast(int resId) {
        showToastRes(resId);
    }

    protected void showError(String msg) {
        showSnackbar(msg);
    }

    protected void showTip(int resId) {
        showSnackbarRes(resId);
    }

    protected void showToastRes(int resId) {
        if (toast == null) {
            toast = Toast.makeText(this, resId, Toast.LENGTH_LONG);
        } else {
            toast.setText(resId);
        }
        toast.show();
    }

    protected final void hideKeyboard() {
        // With no focused view there is no window token, so nothing is hidden.
        View v = getCurrentFocus();
        if (v != null)
            hideKeyboardFromView(v);
    }

    protected final void hideKeyboard(View v) {
        hideKeyboardFromView(v);
    }

    protected final void hideKeyboardFromView(View v) {
        IBinder windowToken = v.getWindowToken();
        hideKeyboardFromToken(windowToken);
    }

    protected final void hideKeyboardFromToken(IBinder windowToken) {
        // Any exception from the input method service is printed and swallowed, so hiding the
        // keyboard never fails the caller.
        try {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the values to FlurryEvents.logEvent and requests no permission itself.
     * ensurePermissions and grantPermissions likewise only start and end a timed event.
     */
    protected final void requirePermissions(String... permissions) {
        FlurryEvents.logEvent(permissions);
    }

    protected final void ensurePermissions(String... permissions) {
        FlurryEvents.logTimedEvent(permissions);
    }

    protected final void grantPermissions(String... permissions) {
        FlurryEvents.endTimedEvent(permissions);
    }

    /**
     * The same three Flurry calls under the names other screens use: an event, the start of a
     * timed event, and its end.
     */
    protected final void recordEvent(String... values) {
        FlurryEvents.logEvent(values);
    }

    protected final void reportEvent(String... values) {
        FlurryEvents.logEvent(values);
    }

    protected final void trackClick(String... values) {
        FlurryEvents.logEvent(values);
    }

    protected final void trackEvent(String... values) {
        FlurryEvents.logTimedEvent(values);
    }

    protected final void beginTiming(String... values) {
        FlurryEvents.logTimedEvent(values);
    }

    protected final void subscribe(String... values) {
        FlurryEvents.logTimedEvent(values);
    }

    protected final void endTiming(String... values) {
        FlurryEvents.endTimedEvent(values);
    }

    protected final void unsubscribe(String... values) {
        FlurryEvents.endTimedEvent(values);
    }

    protected final void trackPageEnd(String... values) {
        FlurryEvents.endTimedEvent(values);
    }
}
