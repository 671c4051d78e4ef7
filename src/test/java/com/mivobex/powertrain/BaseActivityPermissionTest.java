/*
 * Puts a BaseActivity subclass into the state where two permissions were denied for good, which
 * shows the go-to-settings dialog. It then checks what is reported when the user comes back from
 * settings or cancels that dialog. The subclass records every report before the base class turns
 * it into a toast built from the labels in DeviceInfo.cache.
 */
package com.mivobex.powertrain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A permission denied for good sends the user to the settings screen; what is reported afterwards,
 * under the request that asked, is only what is still missing.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityPermissionTest {

    /**
     * Records each call so tests can check the request code and the list passed in. It then keeps
     * the base behaviour so the toast still appears.
     */
    public static class Screen extends BaseActivity {
        final List<Integer> codes = new ArrayList<>();
        final List<List<String>> reports = new ArrayList<>();

        @Override
        protected void showDeniedPermissions(int requestCode, List<String> perms) {
            codes.add(requestCode);
            reports.add(perms);
            super.showDeniedPermissions(requestCode, perms);
        }
    }

    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private Screen screen;

    @Before
    public void deniedForGood() {
        // These are the labels the toast names permissions by. They are cleared after each test so
        // they do not leak through the shared static cache.
        DeviceInfo.cache.put(CAMERA, "Camera");
        DeviceInfo.cache.put(STORAGE, "Storage");
        screen = Robolectric.buildActivity(Screen.class).setup().get();
        // Robolectric shows no rationale for a denied permission: the denial is permanent.
        screen.onPermissionsDenied(200, Arrays.asList(CAMERA, STORAGE));
        // Lets the dialog that the denial posts appear before the test inspects it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void clearLabels() {
        DeviceInfo.cache.clear();
    }

    @Test
    public void backFromSettingsReportsOnlyWhatIsStillMissingOnce() {
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Only the camera is granted while the user is in settings, so storage is the one still
        // missing.
        shadowOf(screen.getApplication()).grantPermissions(CAMERA);

        // Returning under settingsRequestCode triggers the report. The report still carries the
        // original code 200, not the settings code.
        screen.onActivityResult(screen.settingsRequestCode, Activity.RESULT_CANCELED, null);

        assertEquals(Arrays.asList(200), screen.codes);
        assertEquals(Arrays.asList(STORAGE), screen.reports.get(0));
        // The toast appends the failure message to the labels of what is missing; with only one
        // missing it names just "Storage".
        assertEquals("Storage " + screen.getString(R.string.msg_auth_permissions_failed),
                ShadowToast.getTextOfLatestToast());

        // The denial was used up: a second settings result reports nothing missing.
        screen.onActivityResult(screen.settingsRequestCode, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList(), screen.reports.get(1));
    }

    @Test
    public void cancellingTheSettingsDialogReportsTheDenialAtOnceAndNotAgain() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button declines the trip to settings.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList(200), screen.codes);
        // Cancelling reports both denied permissions at once, in the order they were requested, so
        // the toast reads "Camera, Storage".
        assertEquals(Arrays.asList(CAMERA, STORAGE), screen.reports.get(0));
        assertEquals("Camera, Storage " + screen.getString(R.string.msg_auth_permissions_failed),
                ShadowToast.getTextOfLatestToast());

        screen.onActivityResult(screen.settingsRequestCode, Activity.RESULT_CANCELED, null);
        // The cancelled denial is used up, so a later settings result reports an empty list.
        assertEquals(Arrays.asList(), screen.reports.get(1));
    }
}
