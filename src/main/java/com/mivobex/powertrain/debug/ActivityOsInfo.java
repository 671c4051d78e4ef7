/*
 * Fills seven text views with device and OS details: the Android release, a ROM label, brand,
 * product, model, manufacturer and screen sizes. The ROM label comes from the first RomUtils check
 * that passes, tried in a fixed order, with "other" when none match. The last view gets two lines,
 * one for the usable display size and one for the real display size.
 */
package com.mivobex.powertrain.debug;

import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.widget.TextView;

import com.mivobex.powertrain.R;
import com.mivobex.powertrain.util.RomUtils;

public class ActivityOsInfo extends DebugBaseActivity {
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("OS info");
        TextView versionSdk = (TextView) findView(R.id.tv_os_release);
        TextView roomType = (TextView) findView(R.id.tv_os);
        TextView brandInfo = (TextView) findView(R.id.tv_device_brand);
        TextView productInfo = (TextView) findView(R.id.tv_device_product);
        TextView modelInfo = (TextView) findView(R.id.tv_device_model);
        TextView manufacturerInfo = (TextView) findView(R.id.tv_device_manufacturer);
        TextView otherInfo = (TextView) findView(R.id.tv_device_other);
        versionSdk.setText("Android Release: " + Build.VERSION.RELEASE);
        // The nested conditional stops at the first true check, so a device that passes two checks
        // shows only the earlier label.
        roomType.setText("OS: " + (RomUtils.isMiui() ? "MIUI" : RomUtils.isEmui() ? "EMUI" : RomUtils.hasSmartBar() ? "Flyme" : "other"));
        brandInfo.setText("Brand: " + Build.BRAND);
        productInfo.setText("Product: " + Build.PRODUCT);
        modelInfo.setText("Model: " + Build.MODEL);
        manufacturerInfo.setText("Manufacturer: " + Build.MANUFACTURER);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // getSize gives the usable area, which can leave out system decorations, while getRealSize
        // gives the full display. The same Point is reused, so the first line is written before
        // getRealSize overwrites it.
        display.getSize(size);
        otherInfo.setText("Screen Size: " + size.x + "x" + size.y);
        display.getRealSize(size);
        otherInfo.setText(otherInfo.getText() + "\nReal Screen Size: " + size.x + "x" + size.y);
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_debug_os_info;
    }
}
