/*
 * Syncs workout photos for the current user to file storage and to the fitness backend.
 * onHandleIntent loads the user's Workout rows with a nonzero remoteID, oldest first. A row with a
 * photoPath but no photoUrl is uploaded on a new thread. A row whose photoUrl does not start with
 * "http" gets only the backend update. uploadPhoto gets a token from ApiClient and puts the file
 * with QiniuUploader, then saves the returned key as photoUrl and calls updatePhotoUrl.
 * updatePhotoUrl sends a Record3 through FitnessClient and, on status 1, saves the URL the server
 * returns.
 */
package com.mivobex.powertrain;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.powertrain.model.orm.Workout;
import com.mivobex.powertrain.util.ApiClient;
import com.mivobex.powertrain.util.DatabaseHelper;
import com.mivobex.powertrain.util.FileNameUtils;
import com.mivobex.powertrain.util.FitnessClient;
import com.mivobex.powertrain.util.QiniuUploader;
import com.mivobex.powertrain.util.Logger2;
import com.mivobex.proto.Record3;
import com.mivobex.proto.Timestamp;
import com.mivobex.proto.UpdateActivityResponse;
import com.mivobex.proto.GetUploadTokenResponse;
import com.mivobex.proto.Mode;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import java.util.List;

import org.json.JSONObject;

public class IntentServiceUploadImage extends IntentService {

    private Logger2 logger;

    public IntentServiceUploadImage() {
        super("IntentServiceUploadImage");
        logger = new Logger2(getClass().getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        List<Workout> dailies;
        DatabaseHelper.WorkoutDAO dao = DatabaseHelper.WorkoutDAO.getInstance();
        try {
            // Rows with remoteID 0 are skipped, because updatePhotoUrl refers to the remote
            // activity by that id.
            dailies = dao.queryBuilder()
                    .orderBy("createTime", true)
                    .where().eq("user_id", UserProfile.getCurrent().userId)
                    .and().ne("remoteID", 0)
                    .query();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            // The DAO is closed in finally, so it is released even when the query fails and the
            // early return skips processing.
            dao.close();
        }
        if (dailies.size() < 1) {
            return;
        }
        for (final Workout daily : dailies) {
            // Workouts without a local photo have nothing to sync.
            if (TextUtils.isEmpty(daily.photoPath)) {
                continue;
            }
            // An empty photoUrl means the file was never uploaded. A non-empty value that does not
            // start with "http" is the storage key saved after an upload, so only the backend
            // update is retried, on this service thread.
            if (TextUtils.isEmpty(daily.photoUrl)) {
                logger.info("find unloaded daily:" + daily.remoteID);
                // Each upload gets its own thread, so several photos go up at once and
                // onHandleIntent can return before any of them finishes.
                new Thread() {
                    public void run() {
                        uploadPhoto(daily);
                    }
                }.start();
            } else if (!daily.photoUrl.startsWith("http")) {
                // 更新远程数据
                updatePhotoUrl(daily, daily.photoUrl);
            }
        }
    }

    private void uploadPhoto(final Workout daily) {
        String fileName = FileNameUtils.getBaseName(daily.photoPath);
        Mode request = new Mode();
        request.type = 1;
        GetUploadTokenResponse response;
        try {
            // Without a token there is no upload; the row stays unchanged and is retried on the
            // next run.
            response = ApiClient.openChannel().getUploadToken(request);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Any status other than 1 skips the upload silently.
        if (response.status == 1) {
            // The key is the lowercased base name with ".jpg" appended, whatever the file's real
            // extension.
            QiniuUploader.putFile(daily.photoPath, "workout/shot/" + fileName.toLowerCase() + ".jpg", response.token, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo status, JSONObject result) {
                    if (status.isOK()) {
                        // The key is stored locally before the backend call, so if that call fails
                        // the next run sees a non-http photoUrl and retries only updatePhotoUrl.
                        daily.photoUrl = key;
                        DatabaseHelper.WorkoutDAO dao = DatabaseHelper.WorkoutDAO.getInstance();
                        try {
                            dao.update(daily);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            dao.close();
                        }
                        updatePhotoUrl(daily, key);
                    } else {
                        logger.error("upload err:" + status.error);
                    }
                }
            }, null, null);
        }
    }

    private void updatePhotoUrl(final Workout daily, String photoUrl) {
        final Record3 uploadRequest = new Record3();
        Timestamp activityRef = new Timestamp();
        activityRef.id = daily.remoteID;
        activityRef.type = 2;
        uploadRequest.ref = activityRef;
        uploadRequest.photoUrl = photoUrl;
        uploadRequest.feeling = daily.feeling;
        uploadRequest.location = daily.location;
        // hasPhoto is always true here, since this path is reached only with a photo key or URL.
        uploadRequest.hasPhoto = true;
        UpdateActivityResponse response;
        try {
            response = FitnessClient.getStub2(10).updateActivity(uploadRequest);
        } catch (Exception e) {
            logger.error("update activity err:" + e.getMessage());
            return;
        }
        // On status 1 the server's photoUrl replaces the stored key; on any other status the key
        // stays, so the backend update is tried again on the next run.
        if (response.status == 1) {
            daily.photoUrl = response.photoUrl;
            DatabaseHelper.WorkoutDAO dao = DatabaseHelper.WorkoutDAO.getInstance();
            try {
                dao.update(daily);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                dao.close();
            }
        } else {
            logger.error("update activity err:" + response.status + "?" + response.message);
        }
    }
}
