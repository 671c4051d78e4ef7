// Stand-in: org.photo.crop.helper.PhotoSource of the app's renamed copy of a photo pick/crop helper (not
// published): where a picked, captured or cropped image is written, and how it is cropped. The settings
// live in org.a.a.a.e, the same class under its obfuscated name, which the screens create.
package org.photo.crop.helper;

import android.app.Activity;
import android.net.Uri;

import java.io.File;

public abstract class PhotoSource {
    final Activity activity;
    Uri uri;

    public PhotoSource(Activity activity) {
        this.activity = activity;
        reset();
    }

    /** A fresh output file for the next pick or capture. */
    public void reset() {
        uri = Uri.fromFile(new File(activity.getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg"));
    }

    protected abstract boolean cropEnabled();

    protected abstract int outputWidth();

    protected abstract int outputHeight();
}
