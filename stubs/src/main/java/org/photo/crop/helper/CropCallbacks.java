// Stand-in: org.photo.crop.helper.CropCallbacks of the app's renamed photo pick/crop helper: what
// PhotoPicker.handleResult reports to, and how it starts the crop step.
package org.photo.crop.helper;

import android.content.Intent;
import android.net.Uri;

public interface CropCallbacks {
    void onImageCaptured(Uri imageUri);

    void onImageChosen(Uri imageUri);

    void onCropCancelled();

    void onCropFailed(String message);

    void launchActivityForResult(Intent intent, int requestCode);

    PhotoSource getPhotoSource();
}
