/*
 * Encodes a Bitmap as PNG into a byte array and returns null for a null bitmap. When recycle is
 * true the bitmap is recycled after encoding, so the caller must not draw or reuse it afterwards.
 */
package com.mivobex.powertrain.wechat;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {

    /**
     * 转换成字节数据
     * @param recycle 是否回收，true 回收，慎用
     */
    public static byte[] toPngBytes(Bitmap bitmap, boolean recycle) {
        if (bitmap == null) {
            return null;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The quality value 100 has no effect here, because PNG is lossless and ignores it.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

        if (recycle) {
            bitmap.recycle();
        }

        byte[] result = out.toByteArray();
        try {
            out.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }
}
