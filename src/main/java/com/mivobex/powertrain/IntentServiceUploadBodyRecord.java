/*
 * Runs on the IntentService worker thread and pushes body photo records that have no server ID yet
 * to the server. onHandleIntent reads the rows whose remoteID is null or 0 and hands them to
 * uploadPhotos, which routes each row on its image path and URL. Rows with an image URL go to
 * uploadRecord. Rows without one first upload the image and save the returned URL, then call
 * uploadRecord. uploadRecord sends the record and stores the server's ID back in remoteID. Errors
 * are only logged and leave remoteID unchanged, so the row is read again the next time the service
 * runs.
 */
package com.mivobex.powertrain;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.mivobex.proto.Item;
import com.mivobex.powertrain.model.orm.BodyPhotoRecord;
import com.mivobex.powertrain.util.DatabaseHelper;
import com.mivobex.powertrain.util.FitnessClient;
import com.mivobex.powertrain.util.GrpcClient;
import com.mivobex.powertrain.util.Logger2;
import com.mivobex.powertrain.util.QiniuUploader;

import java.util.List;

public class IntentServiceUploadBodyRecord extends IntentService {
    private Logger2 logger = new Logger2(getClass().getSimpleName());

    public IntentServiceUploadBodyRecord() {
        super("IntentServiceUploadBodyRecord");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        List<BodyPhotoRecord> records;
        DatabaseHelper.BodyPhotoRecordDAO dao = DatabaseHelper.BodyPhotoRecordDAO.getInstance();
        try {
            // Null and 0 both mean "not yet synced". The -1 written for rows without an image
            // falls outside this filter, so those rows are not read again.
            records = dao.queryBuilder().where().isNull("remoteID").or().eq("remoteID", 0).query();
            // Returning inside the try still runs the finally block, so the DAO is closed on every
            // path out.
            if (records.size() == 0) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            dao.close();
        }
        // records is always assigned by this point, because the catch block returns.
        uploadPhotos(records);
    }

    private void uploadPhotos(List<BodyPhotoRecord> records) {
        DatabaseHelper.BodyPhotoRecordDAO dao = DatabaseHelper.BodyPhotoRecordDAO.getInstance();

        for (final BodyPhotoRecord record : records) {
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
                QiniuUploader.uploadBody(record.imgPath, new QiniuUploader.UploadCallback() {
                    @Override
                    public void onSuccess(String url) {
                        // The URL is written to the database before the record upload. If that
                        // later step fails, the next run takes the branch above and skips the
                        // image.
                        record.imgUrl = url;
                        DatabaseHelper.BodyPhotoRecordDAO dao = DatabaseHelper.BodyPhotoRecordDAO.getInstance();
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
                        // The row keeps no URL and a remoteID of 0, so the next run tries the
                        // image upload again.
                        logger.error("upload body image err: " + message);
                    }
                });
            }
        }
    }

    private void uploadRecord(final BodyPhotoRecord record) {
        // Builds the Item message with the weight in count and the image URL in name. The creation
        // time goes from milliseconds to whole seconds, so 1,700,000,123,456 ms becomes
        // 1,700,000,123 s.
        Item item = new Item();
        item.count = record.weight;
        item.details = new com.google.protobuf.nano.Timestamp();
        item.details.seconds = record.createTime.getTime() / 1000L;
        item.name = record.imgUrl;
        new FitnessClient.UploadBodyDataTask(new GrpcClient.Callback<Long>() {
            @Override
            public void onSuccess(Long result) {
                // A non-zero server ID takes this row out of the query in onHandleIntent, which
                // ends its syncing.
                record.remoteID = result;
                DatabaseHelper.BodyPhotoRecordDAO dao = DatabaseHelper.BodyPhotoRecordDAO.getInstance();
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
                logger.error("upload body record err: " + message);
            }

            @Override
            public void onStatusError(int errCode, String errMsg) {
                logger.error("upload body record err: " + errCode + "-" + errMsg);
            }
        }).execute(item);
    }
}
