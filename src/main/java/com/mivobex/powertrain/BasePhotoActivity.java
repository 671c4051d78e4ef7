/*
 * Base activity for screens that let the user pick or take a photo. onCreate builds a PhotoDialog
 * with two choices, which start the gallery picker (request 129) or the camera (request 128)
 * through PhotoPicker. onActivityResult passes those results back to PhotoPicker.handleResult.
 * This activity is the CropCallbacks target, so captured or chosen images arrive in onImageReady,
 * which subclasses implement. The dialog is shown only once the camera and storage permissions are
 * held; otherwise they are requested with code 200, and the permission outcome reopens the dialog.
 */
package com.mivobex.powertrain;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.widget.dialog.DialogLayoutConfig;
import com.widget.dialog.DismissListener;
import com.widget.dialog.PhotoDialog;
import com.widget.dialog.PhotoDialogClickListener;
import com.widget.dialog.ShowListener;

import java.util.List;

import org.photo.crop.helper.CropCallbacks;
import org.photo.crop.helper.PhotoPicker;
import org.photo.crop.helper.PhotoSource;

import pub.devrel.easypermissions.AfterPermissionGranted;

public abstract class BasePhotoActivity extends BaseActivity implements ShowListener, DismissListener, CropCallbacks {

    /**
     * All three permissions must be held before the dialog is returned.
     */
    private static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private PhotoSource photoSource;
    private PhotoDialog photoDialog;

    private ShowListener showListener;
    private DismissListener dismissListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        photoDialog = PhotoDialog.newDialog(self).setOnClickListener(new PhotoDialogClickListener() {
            @Override
            public void onClick(PhotoDialog dialog, View view) {
                // The dialog closes before the chosen flow starts.
                photoDialog.dismiss();
                switch (view.getId()) {
                    case R.id.tv_choice_photo_lib:
                        // The source is reset before each pick or capture, so a new request does
                        // not reuse the previous one's state.
                        getPhotoSource().reset();
                        launchActivityForResult(PhotoPicker.buildPickIntent(getPhotoSource()), 129);
                        break;
                    case R.id.tv_choice_photo_camera:
                        getPhotoSource().reset();
                        launchActivityForResult(PhotoPicker.buildCaptureIntent(getPhotoSource()), 128);
                        break;
                }
            }
        })
                .setContentHolder(new DialogLayoutConfig(R.layout.layout_photo_choice))
                .setGravity(Gravity.CENTER).setOnDismissListener((DismissListener) this).setOnShowListener((ShowListener) this).create();
    }

    @Override
    public void onDialogShown(PhotoDialog dialog) {
        // Forwards the dialog event only when a subclass has registered a listener.
        if (showListener != null) {
            showListener.onDialogShown(dialog);
        }
    }

    @Override
    public void onDialogDismissed(PhotoDialog dialog) {
        if (dismissListener != null) {
            dismissListener.onDialogDismissed(dialog);
        }
    }

    protected void setShowListener(ShowListener showListener) {
        this.showListener = showListener;
    }

    /**
     * EasyPermissions calls this method again once every permission for request 200 is granted.
     */
    @AfterPermissionGranted(200)
    protected PhotoDialog getPhotoDialog() {
        if (hasPermissions(CAMERA_PERMISSIONS)) {
            return photoDialog;
        }
        requestPermissions(getString(R.string.msg_need_camera_permissions), 200, CAMERA_PERMISSIONS);
        return null;
    }

    @Override
    protected void showDeniedPermissions(int requestCode, List<String> perms) {
        super.showDeniedPermissions(requestCode, perms);
        // An empty list, as onPermissionsGranted passes, triggers another attempt to show the
        // dialog, and getPhotoDialog checks the permissions again.
        if (perms.size() == 0) {
            showPhotoDialog();
        }
    }

    protected void openPhotoPicker() {
        showPhotoDialog();
    }

    protected void showPhotoDialog() {
        PhotoDialog photoDialog = getPhotoDialog();
        if (photoDialog != null) {
            photoDialog.show();
        }
    }

    @Override
    public void onImageCaptured(Uri imageUri) {
        onImageReady(imageUri);
    }

    @Override
    public void onImageChosen(Uri imageUri) {
        onImageReady(imageUri);
    }

    protected abstract void onImageReady(Uri imageUri);

    @Override
    public void onCropCancelled() {
        //ignore
    }

    @Override
    public void onCropFailed(String message) {
        logger.error("crop image err:" + message);
        showSnackbarRes(R.string.msg_img_error);
    }

    protected abstract PhotoSource createPhotoSource();

    @Override
    public void launchActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public PhotoSource getPhotoSource() {
        if (photoSource == null) {
            photoSource = createPhotoSource();
        }
        return photoSource;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only PhotoPicker's request codes are handled here. Other codes, such as the settings
        // code, are handled by the superclass call above.
        if (requestCode == 128
                || requestCode == 127
                || requestCode == 129) {
            // A failure while handling the image is logged and shown as an error Snackbar instead
            // of crashing the activity.
            try {
                PhotoPicker.handleResult(this, requestCode, resultCode, data);
            } catch (Exception e) {
                logger.warn("crop image err: " + e.getMessage());
                e.printStackTrace();
                showSnackbarRes(R.string.msg_img_error);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The PhotoPicker cache is cleared before the superclass teardown.
        PhotoPicker.clearCache();
        super.onDestroy();
    }
}
