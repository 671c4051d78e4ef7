/*
 * Walks the Me tab's record screens end to end: taking or picking a photo, filling the food and
 * measurement forms, and saving to the local ORM database. It runs the upload services by hand and
 * pages records back from the server through the photo gallery. Each test starts the local backend
 * with a fresh database and a saved profile. Work posted to the main looper is drained with
 * ShadowLooper, while uploads on their own threads are polled with await.
 */
package com.mivobex.powertrain;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.powertrain.model.orm.BodyMeasurement;
import com.mivobex.powertrain.model.orm.BodyPhotoRecord;
import com.mivobex.powertrain.model.orm.FoodPhotoRecord;
import com.mivobex.powertrain.util.DatabaseHelper;
import com.mivobex.powertrain.util.SyncUtils;
import com.mivobex.standin.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Me tab's records against the backend stand-in: a body photo and a food photo saved,
 * uploaded, listed and deleted; the fat and girth forms uploaded; a refused fat reading.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BodyFoodRecordsTest {

    /**
     * The media store: every image query answers the one picture the test put there, and a file
     * handed to a camera stays a file.
     */
    public static class Gallery extends ContentProvider {
        /**
         * Holds the path of the JPEG written in setUp. It is static because Robolectric creates
         * the provider instance itself.
         */
        static String picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The URI, projection and selection are ignored, so any image id resolves to this
            // single row with the DATA path and a JPEG mime type.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, "mime_type"});
            cursor.addRow(new Object[]{picture, "image/jpeg"});
            return cursor;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle scanned = new Bundle();
            // Wraps the path passed as arg in a file URI under EXTRA_STREAM.
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return scanned;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        BackendStandIn.startForApp();
        // AsyncTasks then run synchronously on the calling thread, so their results are in place
        // when execute returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Clearing the helper's static singleton forces initialize to open a database for this
        // test's new Application, instead of reusing the previous test's helper.
        Field instance = DatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        DatabaseHelper.initialize(RuntimeEnvironment.getApplication());
        // Granted up front so the screens need no runtime permission prompts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery.picture = picture("gallery.jpg").getPath();
        Robolectric.setupContentProvider(Gallery.class, "media");

        UserProfile profile = new UserProfile();
        profile.userId = 7;
        // the session token the calls send
        profile.phone = "token-" + System.nanoTime();
        profile.gender = 1;
        profile.birth = "1990-1-1";
        // 70000 g is 70 kg, which the photo screen later shows as 140.0 jin.
        profile.weight = 70000;
        profile.height = 1750;
        profile.nick = "me";
        profile.save();
    }

    @After
    public void tearDown() {
        // A test may have cleared the profile already and left no current user, hence the null
        // check.
        if (UserProfile.getCurrent() != null) {
            UserProfile.getCurrent().clear();
        }
    }

    private static File picture(String name) throws Exception {
        // A small solid red 60 by 80 image is enough for the screens to decode and crop.
        Bitmap bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static void click(View view) {
        // Asserting visibility first catches a hidden button, which performClick would otherwise
        // still run.
        assertEquals(View.VISIBLE, view.getVisibility());
        view.performClick();
        // Runs whatever the click posted before the test reads the results.
        ShadowLooper.idleMainLooper();
    }

    private static void menu(Activity screen, int id) {
        // Clicks the options item by id, then runs the main-looper work it caused.
        shadowOf(screen).clickMenuItem(id);
        ShadowLooper.idleMainLooper();
    }

    /** Runs the upload service the screen started, as the system would, to its end. */
    private static void runUpload(Class<? extends android.app.IntentService> type) {
        // Started services queue in start order. Ones of other types ahead of the requested type
        // are taken off and dropped until it is found.
        Intent started;
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!started.getComponent().getClassName().equals(type.getName()));
        // The service is created but not started. onHandleIntent is then called directly on this
        // thread, so its work is complete when the call returns.
        android.app.IntentService service = Robolectric.buildIntentService(type, started).create().get();
        if (service instanceof IntentServiceUploadBodyRecord) {
            ((IntentServiceUploadBodyRecord) service).onHandleIntent(started);
        } else if (service instanceof IntentServiceUploadFoodRecord) {
            ((IntentServiceUploadFoodRecord) service).onHandleIntent(started);
        } else {
            ((IntentServiceUploadMeasurement) service).onHandleIntent(started);
        }
        // Delivers the results the service posted back to the main looper.
        ShadowLooper.idleMainLooper();
    }

    /** Waits for the photo upload's own threads, which answer on the main looper. */
    private static void await(Callable<Boolean> done) throws Exception {
        // Checks at most 500 times, 20 ms apart, which is about 10 seconds. The main looper is
        // idled between checks so posted answers land, and the final assert fails the test on
        // timeout.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.call());
    }

    private static List<BodyPhotoRecord> bodyRecords() throws Exception {
        // The DAO is closed in finally, so a failed query still releases it.
        DatabaseHelper.BodyPhotoRecordDAO dao = DatabaseHelper.BodyPhotoRecordDAO.getInstance();
        try {
            return dao.queryForAll();
        } finally {
            dao.close();
        }
    }

    private static List<FoodPhotoRecord> foodRecords() throws Exception {
        DatabaseHelper.FoodPhotoRecordDAO dao = DatabaseHelper.FoodPhotoRecordDAO.getInstance();
        try {
            return dao.queryForAll();
        } finally {
            dao.close();
        }
    }

    private static List<BodyMeasurement> measurements() throws Exception {
        DatabaseHelper.BodyMeasurementDAO dao = DatabaseHelper.BodyMeasurementDAO.getInstance();
        try {
            // Sorted by type ascending, so index 0 holds the lowest type present.
            return dao.queryBuilder().orderBy("type", true).query();
        } finally {
            dao.close();
        }
    }

    /** The gallery scrolled to its end, which loads the next page from the server. */
    private static void scrollToEnd(GridView grid) {
        // a frame, so the grid is laid out with what it lists now
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The grid's scroll listener is a private field, so it is read by reflection and fired
        // with the idle state that loads the next page.
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(grid, "mOnScrollListener");
        listener.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        ShadowLooper.idleMainLooper();
    }

    private static String snackbar(Activity screen) {
        TextView text = find(screen.getWindow().getDecorView(), R.id.snackbar_text);
        // Returns an empty string when no snackbar is on screen.
        return text == null ? "" : text.getText().toString();
    }

    private static TextView find(View view, int id) {
        // Searches depth-first, so the first view with the id wins; it is cast to TextView without
        // a check.
        if (view.getId() == id) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void bodyPhotoFromTheGalleryIsSavedUploadedListedFromTheServerAndDeleted() throws Exception {
        // Declares a camera feature and a back-facing camera 0 so the camera screen finds a camera
        // to use.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Activity camera = Screens.start(new Intent(RuntimeEnvironment.getApplication(), ActivityBodyCamera.class));
        click(camera.findViewById(R.id.iv_photo_collection));
        ShadowActivity.IntentForResult pick = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Returns a picked image. The Gallery provider resolves its URI to the test picture, and
        // the camera screen forwards that path as the "path" extra.
        shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        ShadowActivity.IntentForResult frame = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(Gallery.picture, frame.intent.getStringExtra("path"));

        Activity photo = Screens.start(frame.intent);
        // Shows the profile's 70000 g in jin: 70 kg times 2 is 140.0.
        assertEquals("140.0斤", ((TextView) photo.findViewById(R.id.tv_weight)).getText().toString());
        click(photo.findViewById(R.id.btn_next));
        assertEquals(Activity.RESULT_OK, shadowOf(photo).getResultCode());
        // Hands the photo screen's OK result back to the camera screen, which then finishes with
        // OK as well.
        shadowOf(camera).receiveResult(frame.intent, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        assertTrue(camera.isFinishing());

        final BodyPhotoRecord saved = bodyRecords().get(0);
        assertEquals(70000, saved.weight);
        assertTrue(new File(saved.imgPath).isFile());
        List<BodyMeasurement> weights = measurements();
        // Saving the photo also records the profile weight as a type-8 measurement holding 70000.
        assertEquals(8, weights.get(0).type);
        assertEquals(70000f, weights.get(0).value, 0f);

        // Running the measurement upload sets remoteID once the server accepts the record.
        runUpload(IntentServiceUploadMeasurement.class);
        assertTrue(measurements().get(0).remoteID > 0);
        runUpload(IntentServiceUploadBodyRecord.class);
        // The photo upload finishes on its own thread, so it is polled instead of read at once.
        await(() -> bodyRecords().get(0).remoteID > 0);
        // After upload the stored URL is the server's relative path starting with "body/". After a
        // download from the gallery below, it is an absolute http address instead.
        assertEquals("body/", bodyRecords().get(0).imgUrl.substring(0, 5));

        // a new phone: the gallery's end loads the record from the server
        DatabaseHelper.BodyPhotoRecordDAO dao = DatabaseHelper.BodyPhotoRecordDAO.getInstance();
        // Emptying the local table imitates a new phone, so the gallery has to fetch the record
        // from the server.
        dao.delete(bodyRecords());
        dao.close();
        Intent galleryIntent = new Intent(RuntimeEnvironment.getApplication(), ActivityPhotos.class).putExtra("type", "body");
        Activity gallery = Screens.start(galleryIntent);
        GridView grid = (GridView) gallery.findViewById(R.id.gv_photos);
        assertEquals(0, grid.getAdapter().getCount());
        scrollToEnd(grid);
        assertEquals(1, grid.getAdapter().getCount());
        assertTrue(bodyRecords().get(0).imgUrl.startsWith("http://127.0.0.1:"));
        // The server copy keeps the original creation time, compared here to the whole second.
        assertEquals(saved.createTime.getTime() / 1000, bodyRecords().get(0).createTime.getTime() / 1000);

        // Opening the first item starts the review screen for a result.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        ShadowActivity.IntentForResult open = shadowOf(gallery).getNextStartedActivityForResult();
        Activity review = Screens.start(open.intent);
        // Deleting in review removes the local row, and the later scroll shows the server copy is
        // gone too.
        menu(review, R.id.menu_item_action_del);
        assertTrue(review.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(review).getResultCode());
        assertEquals(0, bodyRecords().size());

        // deleted on the server too: the gallery's end brings nothing back
        shadowOf(gallery).receiveResult(open.intent, Activity.RESULT_OK, null);
        scrollToEnd(grid);
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
        assertEquals(0, grid.getAdapter().getCount());
    }

    @Test
    public void foodPhotoTakenIsSavedWithTypeAndNoteUploadedListedAndDeleted() throws Exception {
        Activity record = Screens.start(new Intent(RuntimeEnvironment.getApplication(), ActivityFoodRecord.class));
        // the photo choice opens by itself; the camera, then the crop, write the picture
        Dialog choice = ShadowDialog.getLatestDialog();
        assertTrue(choice.isShowing());
        // The camera option starts a capture for a result and passes an output URI.
        click(choice.findViewById(R.id.tv_choice_photo_camera));
        ShadowActivity.IntentForResult capture = shadowOf(record).getNextStartedActivityForResult();
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Plays the camera by moving a test picture to the requested output path before returning
        // OK. The crop that follows also returns OK and changes nothing.
        picture("x.jpg").renameTo(new File(output.getPath()));
        shadowOf(record).receiveResult(capture.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(record).getNextStartedActivityForResult();
        shadowOf(record).receiveResult(crop.intent, Activity.RESULT_OK, null);

        click(record.findViewById(R.id.tv_type));
        // Picking dinner is stored below as food type 3.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_choice_food_type_dinner));
        assertEquals("晚餐", ((TextView) record.findViewById(R.id.tv_type)).getText().toString());
        ((TextView) record.findViewById(R.id.et_desc)).setText("salad");
        menu(record, R.id.menu_item_action_save);
        assertEquals(Activity.RESULT_OK, shadowOf(record).getResultCode());
        FoodPhotoRecord saved = foodRecords().get(0);
        assertEquals(3, saved.type);
        assertEquals("salad", saved.comment);
        assertTrue(saved.imgPath.startsWith(StoragePaths.foodPhotosDir));

        runUpload(IntentServiceUploadFoodRecord.class);
        await(() -> foodRecords().get(0).remoteID > 0);

        Intent galleryIntent = new Intent(RuntimeEnvironment.getApplication(), ActivityPhotos.class).putExtra("type", "food");
        Activity gallery = Screens.start(galleryIntent);
        GridView grid = (GridView) gallery.findViewById(R.id.gv_photos);
        View row = grid.getAdapter().getView(0, null, grid);
        // Each gallery cell shows the food type label of its record.
        assertEquals("晚餐", ((TextView) row.findViewById(R.id.tv_photo_desc)).getText().toString());
        grid.performItemClick(row, 0, 0);
        Activity review = Screens.start(shadowOf(gallery).getNextStartedActivityForResult().intent);
        menu(review, R.id.menu_item_action_del);
        assertEquals(Activity.RESULT_OK, shadowOf(review).getResultCode());
        assertEquals(0, foodRecords().size());

        // and on the server: the gallery's end brings nothing back
        shadowOf(gallery).receiveResult(review.getIntent(), Activity.RESULT_OK, null);
        scrollToEnd(grid);
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
    }

    private static void skinfold(Activity form, String mm) {
        ((TextView) form.findViewById(R.id.tv_size)).setText(mm);
        click(form.findViewById(R.id.btn_next));
    }

    @Test
    public void fatFormEstimatesFromThreeSkinfoldsAndSavesTheServersValue() throws Exception {
        Activity form = Screens.start(new Intent(RuntimeEnvironment.getApplication(), ActivityFatForm.class));
        skinfold(form, "20");
        skinfold(form, "25");
        skinfold(form, "15");
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_result).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.iv_fat_select_good).getVisibility());
        String shown = ((TextView) form.findViewById(R.id.tv_fat)).getText().toString();

        menu(form, R.id.menu_item_action_save);
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        BodyMeasurement fat = measurements().get(0);
        assertEquals(9, fat.type);
        assertTrue(fat.remoteID > 0);
        // Saving this form uploads at once, without a service run, which is why remoteID is
        // already set. The shown text is the saved fraction as a percentage to one decimal; for
        // example, 0.2 would read "20.0".
        assertEquals(shown, String.format("%.1f", fat.value * 100));
    }

    @Test
    public void girthFormSavesEachEnteredGirthInTenthsAndUploadsThem() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityBodyRoundForm.class);
        // Index 1 opens the pager on its second page.
        intent.putExtra("index", 1);
        Activity form = Screens.start(intent);
        ViewPager pager = (ViewPager) form.findViewById(R.id.vp_body_round);
        assertEquals(1, pager.getCurrentItem());
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // the page shown is the bust, the one beside it the waist or the hips (typed, then erased)
            ((TextView) page.findViewById(R.id.tv_size)).setText("55");
            ((TextView) page.findViewById(R.id.tv_size)).setText(page.getLeft() == pager.getScrollX() ? "92.5" : "");
        }
        menu(form, R.id.menu_item_action_save);
        assertTrue(form.isFinishing());
        List<BodyMeasurement> saved = measurements();
        assertEquals(1, saved.size());
        assertEquals(1, saved.get(0).type);
        // 92.5 is stored in tenths, as 925.
        assertEquals(925f, saved.get(0).value, 0f);

        runUpload(IntentServiceUploadMeasurement.class);
        long remoteID = measurements().get(0).remoteID;
        assertTrue(remoteID > 0);

        // a new phone reads it back from the server
        DatabaseHelper.BodyMeasurementDAO dao = DatabaseHelper.BodyMeasurementDAO.getInstance();
        dao.delete(measurements());
        dao.close();
        // Rebuilds the cleared table from the server, as a new phone would.
        SyncUtils.syncBodyMeasurements();
        ShadowLooper.idleMainLooper();
        BodyMeasurement back = measurements().get(0);
        assertEquals(remoteID, back.remoteID);
        assertEquals(1, back.type);
        assertEquals(925f, back.value, 0f);
        // The date must come back unchanged from the server.
        assertEquals(saved.get(0).date, back.date);
    }

    @Test
    public void emptyOrZeroSkinfoldIsNotTakenAndAnOutOfRangeOneIsRefusedWithTheAppsMessage() throws Exception {
        Activity form = Screens.start(new Intent(RuntimeEnvironment.getApplication(), ActivityFatForm.class));
        skinfold(form, "");
        // Neither an empty entry nor a zero moves the form on.
        skinfold(form, "0");
        // still at the first site
        assertEquals(0xff000000, ((TextView) form.findViewById(R.id.tv_part1)).getCurrentTextColor());
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_form).getVisibility());

        skinfold(form, "20");
        skinfold(form, "25");
        skinfold(form, "400");
        menu(form, R.id.menu_item_action_save);
        // The third value is judged at save time: the snackbar shows the app's range message, the
        // form stays open and nothing is stored.
        assertEquals("2-skinfolds out of range", snackbar(form));
        assertTrue(!form.isFinishing());
        assertEquals(0, measurements().size());
    }
}
