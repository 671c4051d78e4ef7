package com.mivobex.powertrain;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.proto.EditProfileRequest;
import com.mivobex.standin.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;


import static com.mivobex.powertrain.Accounts.click;
import static com.mivobex.powertrain.Accounts.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first-run profile steps and the profile page, against the stand-in and its upload endpoint. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private BackendStandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = BackendStandIn.startForApp();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // A test can end with no current profile, so the null check keeps tearDown from throwing.
        if (UserProfile.getCurrent() != null) {
            UserProfile.getCurrent().clear();
        }
    }

    private static Activity start(String screen) {
        // Screens.named resolves the activity class from its simple name.
        return Screens.start(new Intent(RuntimeEnvironment.getApplication(), Screens.named(screen)));
    }

    private static byte[] download(String url) throws Exception {
        // Reads the whole body in 4 KB chunks until read returns -1. Try-with-resources closes the
        // stream even when a read throws.
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    @Test
    public void firstRunStepsSetAvatarNickGenderAndBirthOnTheServer() throws Exception {
        Accounts.signIn(standIn, "13900000301", "secret1");
        Activity avatar = start("ActivityUserInfoInitAvatar");

        // the avatar: picked from the gallery, cropped (the crop writes the picture), uploaded
        click(avatar.findViewById(R.id.iv_user_avatar));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_choice_photo_lib));
        // The gallery pick is taken from the started-for-result queue and answered with a content
        // URI, after which the screen starts the crop.
        ShadowActivity.IntentForResult pick = shadowOf(avatar).getNextStartedActivityForResult();
        shadowOf(avatar).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        ShadowActivity.IntentForResult crop = shadowOf(avatar).getNextStartedActivityForResult();
        byte[] picture = "the cropped avatar 301".getBytes(StandardCharsets.UTF_8);
        // The crop's EXTRA_OUTPUT is a file URI. The test writes the picture to its path itself,
        // as the crop app would, before reporting success.
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            out.write(picture);
        }
        // The crop result carries no data, so the screen can only use the file written above;
        // uploading it sets avatarUrl.
        shadowOf(avatar).receiveResult(crop.intent, Activity.RESULT_OK, null);
        Accounts.await(() -> !TextUtils.isEmpty(UserProfile.getCurrent().avatarUrl));
        // Downloading from the stored URL must give back exactly the bytes written, so the upload
        // sent the file unchanged.
        assertArrayEquals(picture, download(UserProfile.getCurrent().avatarUrl));

        type(avatar, R.id.et_user_nick, "runner301");
        click(avatar.findViewById(R.id.btn_finish));
        Activity sex = Screens.next(avatar);
        // Female is stored as gender 2. Finish asks for confirmation, and the positive button
        // accepts it.
        click(sex.findViewById(R.id.iv_sex_female));
        click(sex.findViewById(R.id.btn_finish));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the confirmation posted, so the birth screen has started before Screens.next
        // reads it.
        ShadowLooper.idleMainLooper();
        Activity birth = Screens.next(sex);
        // index 0 of each wheel is the "0" placeholder; 1 is the latest year offered and January
        ((AbstractWheelPicker) birth.findViewById(R.id.wheel_picker_year)).selectItem(1);
        ((AbstractWheelPicker) birth.findViewById(R.id.wheel_picker_month)).selectItem(3);
        // Finish on the last step closes the screen after saving.
        click(birth.findViewById(R.id.btn_finish));
        assertTrue(birth.isFinishing());

        // If the current year is Y, index 1 on the year wheel is Y - 12, the latest year offered;
        // index 3 on the month wheel is March, month 3.
        int year = Calendar.getInstance().get(Calendar.YEAR) - 12;
        EditProfileRequest server = Accounts.serverProfile();
        assertEquals("runner301", server.nick);
        assertEquals(2, server.gender);
        assertEquals(year, server.birthday.year);
        assertEquals(3, server.birthday.month);
        assertEquals(UserProfile.getCurrent().avatarUrl, server.avatarUrl);
        assertEquals(2, UserProfile.getCurrent().gender);
        // The local birth string is unpadded year-month-day, and the day is 1 because no day wheel
        // was turned.
        assertEquals(year + "-3-1", UserProfile.getCurrent().birth);
    }

    @Test
    public void nickAnotherAccountHasShowsTheAppsMessage() throws Exception {
        Accounts.signIn(standIn, "13900000302", "secret1");
        Activity first = start("ActivityUserInfoInitAvatar");
        type(first, R.id.et_user_nick, "runner302");
        click(first.findViewById(R.id.btn_finish));
        // Signs the first account out, so the same nick is then tried from a second account.
        UserProfile.getCurrent().clear();

        Accounts.signIn(standIn, "13900000303", "secret1");
        Activity avatar = start("ActivityUserInfoInitAvatar");
        type(avatar, R.id.et_user_nick, "runner302");
        click(avatar.findViewById(R.id.btn_finish));
        // The taken nick is refused with the app's own message as a toast, and the screen stays
        // open for another try.
        assertEquals(avatar.getString(R.string.msg_user_info_nick_exists), ShadowToast.getTextOfLatestToast());
        assertFalse(avatar.isFinishing());
    }

    @Test
    public void profilePageSavesNickBirthdayAndHeightOnBackAndKeepsTheGender() throws Exception {
        Accounts.signIn(standIn, "13900000304", "secret1");
        // Gender 2 is saved locally before the page opens, so the test can check the page keeps
        // it.
        UserProfile.getCurrent().gender = 2;
        UserProfile.getCurrent().save();
        Activity my = start("ActivityMy");

        type(my, R.id.et_my_nick, "lifter304");
        // The tap goes to the parent row holding the birth text, which shows the birth picker.
        click((View) my.findViewById(R.id.tv_my_birth).getParent());
        assertEquals(View.VISIBLE, my.findViewById(R.id.v_choice_birth).getVisibility());
        // the year wheel starts at 1900
        ((AbstractWheelPicker) my.findViewById(R.id.wheel_picker_year)).selectItem(90);
        ((AbstractWheelPicker) my.findViewById(R.id.wheel_picker_month)).selectItem(4);
        ((AbstractWheelPicker) my.findViewById(R.id.wheel_picker_day)).selectItem(2);
        // The year wheel counts from 1900, and month and day from 1, so indexes 90, 4 and 2 give
        // 1990-5-3. This row's tap opens the height wheel.
        click((View) my.findViewById(R.id.tv_my_height).getParent());
        // the height wheel starts at tip_my_body_height_min (100)
        ((AbstractWheelPicker) my.findViewById(R.id.wheel_picker_height)).selectItem(80);
        // Counting from 100, index 80 is 180 cm, sent as 1800. Back saves the page, and idling
        // lets the save's posted work finish.
        my.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(my.isFinishing());

        EditProfileRequest server = Accounts.serverProfile();
        assertEquals("lifter304", server.nick);
        assertEquals(1800, server.height);
        assertEquals(1990, server.birthday.year);
        assertEquals(5, server.birthday.month);
        assertEquals(3, server.birthday.day);
        assertEquals("1990-5-3", UserProfile.getCurrent().birth);
        assertEquals(2, UserProfile.getCurrent().gender);
    }

    @Test
    public void profilePageWithOnlyTheYearTurnedSavesWithoutABirthday() throws Exception {
        Accounts.signIn(standIn, "13900000306", "secret1");
        Activity my = start("ActivityMy");
        type(my, R.id.et_my_nick, "lifter306");
        click((View) my.findViewById(R.id.tv_my_birth).getParent());
        ((AbstractWheelPicker) my.findViewById(R.id.wheel_picker_year)).selectItem(90);
        // Only the year wheel was turned, so the save sends the nick but no birthday, and the
        // local birth stays empty.
        my.onBackPressed();
        ShadowLooper.idleMainLooper();

        assertTrue(my.isFinishing());
        assertEquals("lifter306", Accounts.serverProfile().nick);
        assertTrue(TextUtils.isEmpty(UserProfile.getCurrent().birth));
    }

    @Test
    public void emptyNickFromTheUpArrowShowsTheAppsMessageAndStays() throws Exception {
        Accounts.signIn(standIn, "13900000305", "secret1");
        Activity my = start("ActivityMy");
        type(my, R.id.et_my_nick, "");
        // The up arrow is android.R.id.home, clicked as a menu item.
        shadowOf(my).clickMenuItem(android.R.id.home);
        ShadowLooper.idleMainLooper();

        // An empty nick is refused with the app's message in a snackbar, and the page stays open.
        assertEquals(my.getString(R.string.msg_please_type_nick), Accounts.snackbar(my));
        assertFalse(my.isFinishing());
    }
}
