// Stand-in: org.photo.crop.helper.PhotoPicker of the app's renamed photo pick/crop helper, written from the
// app's calls. Request codes: 129 pick from the gallery, 128 capture with the camera, 127 crop. Every image
// is handed on as a file Uri (the source's output file), optionally after the system crop step.
package org.photo.crop.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class PhotoPicker {
    static final int REQUEST_CROP = 127;
    static final int REQUEST_CAPTURE = 128;
    static final int REQUEST_PICK = 129;

    public static Intent buildPickIntent(PhotoSource source) {
        return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
    }

    public static Intent buildCaptureIntent(PhotoSource source) {
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, source.uri);
    }

    private static Intent buildCropIntent(Uri input, PhotoSource source) {
        return new Intent("com.android.camera.action.CROP")
                .setDataAndType(input, "image/*")
                .putExtra("crop", "true")
                .putExtra("aspectX", 1).putExtra("aspectY", 1)
                .putExtra("outputX", source.outputWidth()).putExtra("outputY", source.outputHeight())
                .putExtra("return-data", false)
                .putExtra(MediaStore.EXTRA_OUTPUT, source.uri);
    }

    public static void handleResult(CropCallbacks callbacks, int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_CANCELED) {
            callbacks.onCropCancelled();
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            callbacks.onCropFailed("result code " + resultCode);
            return;
        }
        PhotoSource source = callbacks.getPhotoSource();
        switch (requestCode) {
            case REQUEST_PICK:
                if (data == null || data.getData() == null) {
                    callbacks.onCropFailed("no image picked");
                } else if (source.cropEnabled()) {
                    callbacks.launchActivityForResult(buildCropIntent(data.getData(), source), REQUEST_CROP);
                } else {
                    copy(source, data.getData());
                    callbacks.onImageChosen(source.uri);
                }
                break;
            case REQUEST_CAPTURE:
                if (source.cropEnabled()) {
                    callbacks.launchActivityForResult(buildCropIntent(source.uri, source), REQUEST_CROP);
                } else {
                    callbacks.onImageCaptured(source.uri);
                }
                break;
            case REQUEST_CROP:
                callbacks.onImageCaptured(source.uri);
                break;
        }
    }

    /** Copies the picked image into the source's output file, so callers always get a file path. */
    private static void copy(PhotoSource source, Uri from) {
        try (InputStream in = source.activity.getContentResolver().openInputStream(from);
             OutputStream out = new FileOutputStream(new File(source.uri.getPath()))) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } catch (Exception e) {
            throw new RuntimeException("cannot copy " + from, e);
        }
    }

    /** Nothing is held between picks, so there is nothing to clear. */
    public static void clearCache() {
        // Output files are named per pick in the activity cache dir.
    }
}
