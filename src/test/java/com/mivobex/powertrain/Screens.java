/*
 * Starts the app's activities from the intents the app itself sends, so the tests follow the app's
 * own navigation instead of building screens directly. named and type turn class names into
 * activity classes. start runs an activity up to resumed and drains the main looper. The next
 * overloads take the last intent a screen started and start it, optionally reusing a singleTop
 * screen already on top.
 */
package com.mivobex.powertrain;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's screens as the system starts them, by the intent the app sends.
 */
final class Screens {

    /**
     * Simple names are looked up in the app's package only.
     */
    static Class<? extends Activity> named(String simpleName) {
        return type("com.mivobex.powertrain." + simpleName);
    }

    private static Class<? extends Activity> type(String className) {
        try {
            return Class.forName(className).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            // A missing class fails the test with its name instead of a checked exception.
            throw new AssertionError(className + " is not a class of the app", e);
        }
    }

    /** Creates, starts and resumes the screen the intent names, as the system would. */
    static Activity start(Intent intent) {
        // setup() runs create, start and resume, leaving the screen visible.
        Activity activity = Robolectric.buildActivity(type(intent.getComponent().getClassName()), intent)
                .setup().get();
        // Idles so that work the screen posted while starting has run before the caller asserts.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The screen this one started last, started in turn. */
    static Activity next(Activity from) {
        // Throws a NullPointerException if the screen started nothing.
        return start(shadowOf(from).getNextStartedActivity());
    }

    /**
     * The screen this one started last, started over the screen on top as the system would: a
     * singleTop screen already on top gets the intent in onNewIntent and no second copy opens.
     */
    static Activity next(Activity from, Activity top) throws PackageManager.NameNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The screen on top is reused only when it is the started class and its launch mode is
        // singleTop; any other mode opens a new copy.
        if (top.getClass().getName().equals(intent.getComponent().getClassName()) && top.getPackageManager()
                .getActivityInfo(intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TOP) {
            ShadowInstrumentation.getInstrumentation().callActivityOnNewIntent(top, intent);
            return top;
        }
        return start(intent);
    }
}
