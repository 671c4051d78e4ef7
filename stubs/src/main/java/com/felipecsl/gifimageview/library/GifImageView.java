// Stand-in for GifImageView (felipecsl, animated GIF view), not served by any registry: decodes the GIF bytes with BitmapFactory and shows their first frame once started.
package com.felipecsl.gifimageview.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    private Bitmap frame;

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Decodes the GIF; its first frame shows once the view is started. */
    public void setBytes(byte[] bytes) {
        frame = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** Starts showing the GIF (its first frame only). */
    public void startAnimation() {
        if (frame != null) {
            setImageBitmap(frame);
        }
    }
}
