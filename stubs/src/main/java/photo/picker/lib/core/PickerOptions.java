// Stand-in for a photo picker helper (photo.picker.lib.core, unpublished), not served by any registry: the options of one pick: whether the photo is cropped and compressed.
package photo.picker.lib.core;

import android.content.Context;

public class PickerOptions {

    public final Context context;
    public boolean cropEnabled = true;
    public boolean compressEnabled = true;

    public PickerOptions(Context context) {
        this.context = context;
    }
}
