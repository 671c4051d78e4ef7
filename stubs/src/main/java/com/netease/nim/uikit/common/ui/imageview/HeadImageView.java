// Stand-in for the NetEase IM SDK (NIM UIKit, avatar view), not served: the UIKit was a source module, never an artifact; the in-memory IM keeps no pictures, so a user or team shows as a disc in a colour taken from its id.
package com.netease.nim.uikit.common.ui.imageview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.widget.ImageView;

public class HeadImageView extends ImageView {

    public HeadImageView(Context context) {
        super(context);
    }

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadBuddyAvatar(String account) {
        showDisc(account);
    }

    public void loadTeamIcon(String teamId) {
        showDisc(teamId);
    }

    private void showDisc(String id) {
        ShapeDrawable disc = new ShapeDrawable(new OvalShape());
        // Hue from the id's hash, sign bit cleared, so each id keeps one colour; the UIKit loads
        // the stored avatar picture instead.
        float hue = (id.hashCode() & 0x7fffffff) % 360;
        disc.getPaint().setColor(Color.HSVToColor(new float[]{hue, 0.5f, 0.85f}));
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        disc.setIntrinsicWidth(size);
        disc.setIntrinsicHeight(size);
        setImageDrawable(disc);
    }
}
