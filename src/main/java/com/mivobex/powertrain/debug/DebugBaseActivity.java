/*
 * Base for the debug screens. After the parent's onCreate it finishes the activity whenever the
 * current UserProfile is not logged in.
 */
package com.mivobex.powertrain.debug;

import android.os.Bundle;

import com.mivobex.powertrain.BaseActivity3;
import com.mivobex.powertrain.model.UserProfile;

public abstract class DebugBaseActivity extends BaseActivity3 {

    protected boolean requiresLogin() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() does not return from onCreate, so subclass code after super.onCreate still runs
        // before the activity closes.
        if (!UserProfile.getCurrent().loggedIn) {
            finish();
        }
    }
}
