// Stand-in: org.a.a.a.e, the photo helper's crop settings under their obfuscated name (the app's
// org.photo.crop.helper.PhotoSource, which this extends): j crop, k compress (no caller turns it on, and
// this stand-in does not compress), r and s the crop output width and height in pixels.
package org.a.a.a;

import android.app.Activity;

import org.photo.crop.helper.PhotoSource;

public class e extends PhotoSource {
    public boolean j;
    public boolean k;
    public int r;
    public int s;

    public e(Activity activity) {
        super(activity);
    }

    @Override
    protected boolean cropEnabled() {
        return j;
    }

    @Override
    protected int outputWidth() {
        return r;
    }

    @Override
    protected int outputHeight() {
        return s;
    }
}
