/*
 * Saves a full profile, reads it back through a second init as a fresh start would, then clears
 * it. At each step it checks the DeviceInfo fields that follow the session.
 */
package com.mivobex.powertrain.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mivobex.powertrain.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The login session kept in the "token" prefs: what a later start reads back, and logout. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {

    @Test
    public void savedProfileIsReadBackOnNextStartAndClearLogsOut() throws Exception {
        UserProfile.init(RuntimeEnvironment.getApplication());
        // With nothing saved in this test's prefs, init leaves no current profile.
        assertNull(UserProfile.getCurrent());

        UserProfile p = new UserProfile();
        p.accessToken = "13800000000";
        p.refreshToken = "secret";
        p.phone = "session-token";
        p.loggedIn = true;
        p.userId = 42L;
        p.birth = "1990-1-5";
        p.weight = 72500;
        p.save();
        // the gRPC "token" header and the tester flag follow the saved profile
        assertEquals("session-token", DeviceInfo.remark);
        assertTrue(DeviceInfo.isDebug);

        // a later start: init loads a new instance from the encrypted "info" and the plain keys
        UserProfile.init(RuntimeEnvironment.getApplication());
        UserProfile read = UserProfile.getCurrent();
        assertEquals("13800000000", read.accessToken);
        assertEquals("secret", read.refreshToken);
        assertEquals("session-token", read.phone);
        assertTrue(read.loggedIn);
        assertEquals(42L, read.userId);
        assertEquals("1990-1-5", read.birth);
        assertEquals(72500, read.weight);

        // clear drops the current profile and removes what was saved, since load then finds
        // nothing; remark and isDebug go back to "" and false.
        read.clear();
        assertNull(UserProfile.getCurrent());
        assertNull(UserProfile.load());
        assertEquals("", DeviceInfo.remark);
        assertFalse(DeviceInfo.isDebug);
    }
}
