/*
 * Boots the app in Robolectric as if it were launched from the home screen. It follows at most one
 * immediate hand-off to a next activity, then dumps the visible texts and a rendered bitmap of
 * whatever screen ends up showing. The backend is started first so that calls made during launch
 * reach it.
 */
package com.mivobex.powertrain;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mivobex.standin.BackendStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's launcher (not a test of its own: Surefire runs it only when named, with
 * -Dtest=AppStart). Robolectric is the host: it creates the manifest's Application, then this
 * starts the backend stand-in, points the server setting at it, starts the manifest's
 * MAIN/LAUNCHER activity, prints the texts the screen shows and saves a PNG of it under
 * app/target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Must run before any activity starts, because the launcher may call the server at once.
        BackendStandIn standIn = BackendStandIn.startForApp();
        System.out.println("backend stand-in on 127.0.0.1:" + standIn.port());
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());

        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Loading the class up front turns a launcher that is missing from the build into a
        // ClassNotFoundException, instead of a failure somewhere inside the activity start.
        Class.forName(launch.getComponent().getClassName());  // fails here if it is not in the build
        Activity screen = Screens.start(launch);
        // a screen that goes straight on (the launcher with a saved profile) hands over to the next
        Intent next = shadowOf(screen).peekNextStartedActivity();
        // Only one hop is followed. If the second screen also finishes at once, it is still the
        // one that gets printed.
        if (screen.isFinishing() && next != null) {
            screen = Screens.start(next);
        }
        // Lets posted work, such as deferred layout or callbacks, run before the views are read.
        ShadowLooper.idleMainLooper();

        View decor = screen.getWindow().getDecorView();
        System.out.println("screen: " + screen.getClass().getSimpleName());
        printTexts(decor);

        // The bitmap takes the decor view's laid-out size, so the picture covers exactly what was
        // measured.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory the test runs in.
        File png = new File("target/screens/" + screen.getClass().getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // An invisible view hides its whole subtree, so returning here skips its children as well.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty EditText is shown as its hint in parentheses so that blank fields still
            // appear in the dump; an empty plain TextView prints nothing.
            String shown = text.getText().length() == 0 && view instanceof EditText
                    ? "(" + text.getHint() + ")" : text.getText().toString();
            if (!shown.isEmpty()) {
                System.out.println("  [" + view.getClass().getSimpleName() + "] " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Walks depth-first in child order, so texts print in the order the layout holds them.
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
