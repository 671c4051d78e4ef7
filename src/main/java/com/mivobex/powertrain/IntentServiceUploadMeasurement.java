/*
 * Runs on the IntentService worker thread and sends all body measurements without a server ID to
 * the server in a single batch. onHandleIntent loads the rows whose remoteID is null or 0.
 * uploadMeasurements turns each one into a Value at the same index and submits the array. On
 * success, the IDs that come back are written to the measurements by position. A failure logs the
 * error and leaves every row in the batch unsynced for the next run.
 */
package com.mivobex.powertrain;

import android.app.IntentService;
import android.content.Intent;

import com.mivobex.proto.Value;
import com.mivobex.powertrain.model.orm.BodyMeasurement;
import com.mivobex.powertrain.util.DatabaseHelper;
import com.mivobex.powertrain.util.FitnessClient;
import com.mivobex.powertrain.util.GrpcClient;
import com.mivobex.powertrain.util.Logger2;

import java.util.List;

public class IntentServiceUploadMeasurement extends IntentService {
    private Logger2 logger = new Logger2(getClass().getSimpleName());

    public IntentServiceUploadMeasurement() {
        super("IntentServiceUploadMeasurement");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        List<BodyMeasurement> measurements;
        DatabaseHelper.BodyMeasurementDAO dao = DatabaseHelper.BodyMeasurementDAO.getInstance();
        try {
            measurements = dao.queryBuilder().where().isNull("remoteID").or().eq("remoteID", 0).query();
            // The DAO is closed by the finally block even on this early return.
            if (measurements.size() == 0) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            dao.close();
        }
        uploadMeasurements(measurements);
    }

    private void uploadMeasurements(final List<BodyMeasurement> measurements) {
        // values[i] always describes measurements.get(i). The success callback relies on that
        // index pairing when it maps IDs back.
        Value[] values = new Value[measurements.size()];
        for (int i = 0; i < values.length; i++) {
            BodyMeasurement measurement = measurements.get(i);
            Value value = new Value();
            values[i] = value;
            value.createTime = new com.google.protobuf.nano.Timestamp();
            // Milliseconds are divided down to whole seconds, so 1,700,000,000,500 ms becomes
            // 1,700,000,000.
            value.createTime.seconds = measurement.createTime.getTime() / 1000L;
            value.type = measurement.type;
            // type 8 is sent as a message, type 9 as a float, the rest as ints
            if (measurement.type == BodyMeasurement.Type.Weight) {
                Value.Payload payload = new Value.Payload();
                // The value is cast to int, which drops the fraction: 72.6 becomes 72.
                payload.value = (int) measurement.value;
                value.setMessageValue(payload);
            } else if (measurement.type == BodyMeasurement.Type.BodyFatRatio) {
                value.setFloatValue(measurement.value);
            } else {
                value.setIntValue((int) measurement.value);
            }
        }

        new FitnessClient.UpdateMeasurementsTask(new GrpcClient.Callback<long[]>() {
            @Override
            public void onSuccess(long[] result) {
                DatabaseHelper.BodyMeasurementDAO dao = DatabaseHelper.BodyMeasurementDAO.getInstance();
                // The i-th returned ID goes to the i-th measurement, so the server's IDs must come
                // back in the order the values were sent. The loop runs over result.length, so
                // measurements past the end of a shorter result keep their old remoteID.
                for (int i = 0; i < result.length; i++) {
                    BodyMeasurement measurement = measurements.get(i);
                    measurement.remoteID = result[i];
                    try {
                        dao.update(measurement);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                // None of the batch gets an ID, so the same rows are selected and resent on the
                // next run.
                logger.error("upload measurement err:" + message);
            }

            @Override
            public void onStatusError(int errCode, String errMsg) {
                logger.error("update measurement status err:" + errCode + "-" + errMsg);
            }
        }).execute(values);
    }
}
