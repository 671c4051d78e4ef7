/*
 * Runs on the IntentService worker thread and syncs food photo records that have not yet received
 * a server ID. Rows whose remoteID is null or 0 are loaded in onHandleIntent and passed to
 * uploadPhotos. There, rows without a local image get remoteID -1. Rows that already have an image
 * URL go straight to uploadRecord. The other rows upload the image first, store the URL, and then
 * go on to uploadRecord. uploadRecord submits the comment, type, time and URL, and saves the
 * returned server ID. A failure at any step is logged and the row stays eligible for the next run.
 */
package com.mivobex.powertrain;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.mivobex.proto.Label;
import com.mivobex.powertrain.model.orm.FoodPhotoRecord;
import com.mivobex.powertrain.util.DatabaseHelper;
import com.mivobex.powertrain.util.FitnessClient;
import com.mivobex.powertrain.util.GrpcClient;
import com.mivobex.powertrain.util.Logger2;
import com.mivobex.powertrain.util.QiniuUploader;

import java.util.List;

public class IntentServiceUploadFoodRecord extends IntentService {
    private Logger2 logger = new Logger2(getClass().getSimpleName());

    public IntentServiceUploadFoodRecord() {
        super("IntentServiceUploadFoodRecord");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        List<FoodPhotoRecord> records;
        DatabaseHelper.FoodPhotoRecordDAO dao = DatabaseHelper.FoodPhotoRecordDAO.getInstance();
        try {
            // Only rows with a null or 0 remoteID are fetched. Both successful uploads (a server
            // ID) and rows marked -1 drop out of later queries.
            records = dao.queryBuilder().where().isNull("remoteID").or().eq("remoteID", 0).query();
            // The finally block closes the DAO even when this early return is taken.
            if (records.size() == 0) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            dao.close();
        }
        uploadPhotos(records);
    }

    private void uploadPhotos(List<FoodPhotoRecord> records) {
        DatabaseHelper.FoodPhotoRecordDAO dao = DatabaseHelper.FoodPhotoRecordDAO.getInstance();

        for (final FoodPhotoRecord record : records) {
            if (TextUtils.isEmpty(record.imgPath)) {
                // nothing to upload, mark as handled
                record.remoteID = -1L;
                try {
                    dao.update(record);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (!TextUtils.isEmpty(record.imgUrl)) {
                uploadRecord(record);
            } else {
                QiniuUploader.uploadFood(record.imgPath, new QiniuUploader.UploadCallback() {
                    @Override
                    public void onSuccess(String url) {
                        // Persisting the URL first means a failed submission later does not cause
                        // the image to be uploaded again.
                        record.imgUrl = url;
                        DatabaseHelper.FoodPhotoRecordDAO dao = DatabaseHelper.FoodPhotoRecordDAO.getInstance();
                        try {
                            dao.update(record);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            dao.close();
                        }
                        uploadRecord(record);
                    }

                    @Override
                    public void onError(String message) {
                        // No URL is stored, so the image upload is retried when the service next
                        // handles an intent.
                        logger.error("upload food image err: " + message);
                    }
                });
            }
        }
    }

    private void uploadRecord(final FoodPhotoRecord record) {
        // The Label carries comment as text, type as kind and image URL as name. The creation time
        // is turned into whole seconds by integer division, so 1,700,000,000,999 ms gives
        // 1,700,000,000.
        Label label = new Label();
        label.text = record.comment;
        label.kind = record.type;
        label.detail = new com.google.protobuf.nano.Timestamp();
        label.detail.seconds = record.createTime.getTime() / 1000L;
        label.name = record.imgUrl;
        new FitnessClient.SubmitFoodTask(new GrpcClient.Callback<Long>() {
            @Override
            public void onSuccess(Long result) {
                // Saving the server ID ends syncing for this row, since the query no longer
                // matches it.
                record.remoteID = result;
                DatabaseHelper.FoodPhotoRecordDAO dao = DatabaseHelper.FoodPhotoRecordDAO.getInstance();
                try {
                    dao.update(record);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    dao.close();
                }
            }

            @Override
            public void onFailure(String message) {
                logger.error("upload food record err: " + message);
            }

            @Override
            public void onStatusError(int errCode, String errMsg) {
                logger.error("upload food record err: " + errCode + "-" + errMsg);
            }
        }).execute(label);
    }
}
