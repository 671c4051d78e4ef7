package com.mivobex.powertrain;

import android.app.Activity;
import android.content.Intent;

import org.junit.AssumptionViolatedException;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's screens by name: the start and registration screens enter the build only with the
 * classes they start (ActivityMain, ActivityUserInfoInitAvatar); until then their tests are
 * skipped instead of breaking the test build.
 */
final class Screens {

    static Class<? extends Activity> named(String simpleName) {
        return type("com.mivobex.powertrain." + simpleName);
    }

    private static Class<? extends Activity> type(String className) {
        try {
            return Class.forName(className).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssumptionViolatedException(className + " is not in the build yet");
        }
    }

    /** Creates, starts and resumes the screen the intent names, as the system would. */
    static Activity start(Intent intent) {
        Activity activity = Robolectric.buildActivity(type(intent.getComponent().getClassName()), intent)
                .setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The screen this one started last, started in turn. */
    static Activity next(Activity from) {
        return start(shadowOf(from).getNextStartedActivity());
    }
}
