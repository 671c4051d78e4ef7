package com.mivobex.powertrain;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.mivobex.powertrain.model.UserSession;
import com.mivobex.powertrain.model.orm.MyDaily;
import com.mivobex.powertrain.util.ActivityApiClient;
import com.mivobex.powertrain.util.DatabaseHelper;
import com.mivobex.powertrain.util.FileNameUtils;
import com.mivobex.powertrain.util.ImApiClient;
import com.mivobex.powertrain.util.QiniuUploader;
import com.mivobex.powertrain.util.TagLogger;
import com.mivobex.proto.api.model.ActivityRef;
import com.mivobex.proto.api.model.ActivityUpdateRequest;
import com.mivobex.proto.api.model.ActivityUpdateResponse;
import com.mivobex.proto.api.model.UploadTokenRequest;
import com.mivobex.proto.api.model.UploadTokenResponse;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import java.util.List;

import org.json.JSONObject;

public class IntentServiceUploadImage extends IntentService {

    private TagLogger logger;

    public IntentServiceUploadImage() {
        super("IntentServiceUploadImage");
        logger = new TagLogger(getClass().getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        List<MyDaily> dailies;
        DatabaseHelper.MyDailyDAO dao = DatabaseHelper.MyDailyDAO.getInstance();
        try {
            dailies = dao.queryBuilder()
                    .orderBy("createTime", true)
                    .where().eq("user_id", UserSession.getInstance().userId)
                    .and().ne("remoteID", 0)
                    .query();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            dao.close();
        }
        if (dailies.size() < 1) {
            return;
        }
        for (final MyDaily daily : dailies) {
            if (TextUtils.isEmpty(daily.photoPath)) {
                continue;
            }
            if (TextUtils.isEmpty(daily.photoUrl)) {
                logger.info("find unloaded daily:" + daily.remoteID);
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

    private void uploadPhoto(final MyDaily daily) {
        String fileName = FileNameUtils.getBaseName(daily.photoPath);
        UploadTokenRequest request = new UploadTokenRequest();
        request.type = 1;
        UploadTokenResponse response;
        try {
            response = ImApiClient.getInstance().request(request);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (response.code == 1) {
            QiniuUploader.upload(daily.photoPath, "workout/shot/" + fileName.toLowerCase() + ".jpg", response.token, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo status, JSONObject result) {
                    if (status.isOK()) {
                        daily.photoUrl = key;
                        DatabaseHelper.MyDailyDAO dao = DatabaseHelper.MyDailyDAO.getInstance();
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

    private void updatePhotoUrl(final MyDaily daily, String photoUrl) {
        final ActivityUpdateRequest uploadRequest = new ActivityUpdateRequest();
        ActivityRef activityRef = new ActivityRef();
        activityRef.id = daily.remoteID;
        activityRef.type = 2;
        uploadRequest.ref = activityRef;
        uploadRequest.photoUrl = photoUrl;
        uploadRequest.feeling = daily.feeling;
        uploadRequest.location = daily.location;
        uploadRequest.updatePhoto = true;
        ActivityUpdateResponse response;
        try {
            response = ActivityApiClient.getInstance().request(uploadRequest);
        } catch (Exception e) {
            logger.error("update activity err:" + e.getMessage());
            return;
        }
        if (response.code == 1) {
            daily.photoUrl = response.photoUrl;
            DatabaseHelper.MyDailyDAO dao = DatabaseHelper.MyDailyDAO.getInstance();
            try {
                dao.update(daily);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                dao.close();
            }
        } else {
            logger.error("update activity err:" + response.code + "?" + response.msg);
        }
    }
}
