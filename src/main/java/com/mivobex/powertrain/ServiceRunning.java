/*
 * Records a run from GPS fixes in a foreground Android service and uploads stored runs afterwards.
 * Commands arrive as the "cmd" extra of start intents. "start" loads a NEW run from the database,
 * starts a ScheduledCounter and a wake lock, and begins tracking. From then on each accepted fix
 * passes through handleLocation into the pendingPoints buffer, the distance totals and a "gps"
 * broadcast. saveStage groups points into RunningStage rows once a stage passes 1000 m, on a pause
 * after at least 1000 m, and on stop. Upload is a chain of steps: run data first, to obtain a
 * serverID, then the image, then the image URL; each step re-reads the run from the database and
 * the chain ends with status FINISH.
 */
package com.mivobex.powertrain;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.mivobex.proto.Box3D;
import com.mivobex.proto.CompositeMessage2;
import com.mivobex.proto.Record3;
import com.mivobex.proto.RunningUploadResponse;
import com.mivobex.proto.TimestampedText;
import com.mivobex.powertrain.location.LocationHelper;
import com.mivobex.powertrain.model.orm.Running;
import com.mivobex.powertrain.model.orm.RunningStage;
import com.mivobex.powertrain.util.DatabaseHelper;
import com.mivobex.powertrain.util.FitnessClient;
import com.mivobex.powertrain.util.GrpcClient;
import com.mivobex.powertrain.util.Logger2;
import com.mivobex.powertrain.util.QiniuUploader;
import com.mivobex.powertrain.util.ScheduledCounter;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * One instance tracks at most one run: "start" is ignored while isTracking is true, and "stop"
 * ends the service, whose onDestroy clears the point buffers and releases the wake lock.
 */
public class ServiceRunning extends Service {
    private Logger2 logger = new Logger2(getClass().getSimpleName());
    /**
     * locate() asks for fixes every locateIntervalMs * 2 = 2000 ms, while tracking asks every
     * trackIntervalMs = 3000 ms.
     */
    private final int locateIntervalMs = 1000;
    private final int trackIntervalMs = 3000;
    private final int minAccuracyLevel = 2;
    /**
     * Limit for slowPointCount in checkAutoPause; reaching it pauses the run automatically.
     */
    private final int pauseDistanceCount = 4;
    /**
     * Limit for overSpeedCount: with 2, a second too-fast reading with no accepted point in
     * between pauses the run automatically.
     */
    private final int pauseTimeCount = 2;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private LocationHelper locationClient;
    private PowerManager powerManager;
    /**
     * Acquired only by a successful "start" and released in onDestroy, so the CPU keeps running
     * with the screen off for the whole run.
     */
    private PowerManager.WakeLock wakeLock;
    private ScheduledCounter timer;
    private int slowPointCount = 0;
    private int overSpeedCount = 0;
    /**
     * True from startTracking until finishRunning; "pause" and "stop" act only while it is set.
     */
    private boolean isTracking = false;
    /**
     * Set by both manual and automatic pauses; cleared by startTracking or by the next accepted
     * fix in handleLocation.
     */
    private boolean isPaused = false;
    /**
     * Holds a fix rejected as too fast; the next fix is measured from it instead of from the last
     * accepted point.
     */
    private Location lastLocation;
    /**
     * Meters since the last saved stage; saveStage resets it to 0, while totalDistance keeps
     * growing from the run's stored distance.
     */
    private float stageDistance = 0f;
    private float totalDistance = 0f;
    /**
     * Counter seconds at the moment the previous stage was saved, used to compute each stage's own
     * duration.
     */
    private int lastStageDuration = 0;
    private Running running;
    /**
     * Whole kilograms derived from the "weight" extra; feeds calcCalories.
     */
    private float weight;
    /**
     * Accepted points not yet written to a stage; pauseTracking moves them into savedPoints, and
     * saveStage empties both lists.
     */
    private List<GpsPoint> pendingPoints = new ArrayList<>();
    private List<GpsPoint> savedPoints = new ArrayList<>();
    /**
     * Created on the thread that builds the service; it runs the delayed upload steps there.
     */
    private Handler handler = new Handler();

    public ServiceRunning() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // Only system services are fetched here; the location client is built lazily by
        // ensureLocationClient, so upload-only commands never create one.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
    }

    /**
     * Reuses one client across "locate" and "start"; onDestroy destroys it and sets the field back
     * to null.
     */
    private void ensureLocationClient() {
        if(locationClient == null) {
            locationClient = new LocationHelper(this, AMapLocationClientOption.AMapLocationMode.Device_Sensors, true);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With no intent there is no command to read, so only the default result is returned.
        if(intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        // A missing or unknown cmd matches no branch and falls through to the default return.
        String cmd = intent.getStringExtra("cmd");
        // A screen opened anew during a run asks to locate too; the run's tracking is kept.
        if("locate".equals(cmd) && !isTracking) {
            ensureLocationClient();
            locate();
        } else if("start".equals(cmd)) {
            // An id of 0, the default when the extra is absent, or a start while tracking, is
            // ignored without a log.
            int id = intent.getIntExtra("id", 0);
            if(!isTracking && id > 0) {
                DatabaseHelper.RunningDAO runningDAO = DatabaseHelper.RunningDAO.getInstance();
                try {
                    running = runningDAO.queryForId(id);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    runningDAO.close();
                }
                if(running == null) {
                    logger.warn("running not found: " + id);
                } else {
                    // Only a run still in status NEW is started; finishRunning later moves it to
                    // STOP, so the same run cannot be started twice.
                    if(running.status != Running.Status.NEW) {
                        logger.warn(id + "] running status not new!");
                    } else {
                        // Integer division to whole kilograms: the default 60000 gives 60, and
                        // 72500 gives 72.
                        weight = intent.getIntExtra("weight", 60000) / 1000;
                        // The distance and the counter (set further down from running.duration)
                        // resume from the stored run, so a run reopened while still NEW continues
                        // its totals.
                        totalDistance = running.distance;
                        ensureLocationClient();
                        // Each counter tick is broadcast as "time" with the elapsed seconds, so
                        // the screen's clock follows the counter.
                        timer = new ScheduledCounter() {
                            @Override
                            public void onIndexSelected(int second) {
                                Intent res = new Intent();
                                res.putExtra("cmd", "time");
                                res.putExtra("second", second);
                                broadcastState(res);
                            }

                            @Override
                            public void onIndexChanged(int second) {

                            }
                        };
                        timer.setElapsed(running.duration * 1000);
                        timer.start();

                        // The wake lock is taken before tracking starts and is held until
                        // onDestroy.
                        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, this.getClass().getSimpleName());
                        wakeLock.acquire();
                        startTracking();
                    }
                }
            }
        }else if("resume".equals(cmd)) {
            if(isPaused) {
                startTracking();
            }
        } else if("pause".equals(cmd)) {
            // A manual pause also stops the location client, so only a "resume" command restarts
            // fixes; an automatic pause from checkAutoPause keeps fixes coming, and the next
            // accepted one resumes the run.
            if(isTracking) {
                locationClient.stopLocation();
                pauseTracking();
            }
        } else if("stop".equals(cmd)) {
            // A stop while not tracking saves nothing but still ends the service below.
            if(isTracking) {
                timer.stop();
                String imgPath = intent.getStringExtra("img");
                if(!TextUtils.isEmpty(imgPath)) {
                    File thumbFile = new File(imgPath);
                    // imgPath is switched to a path under StoragePaths.photosDir with the same file
                    // name. finishRunning stores that path, and the file at the original path is
                    // then deleted.
                    String toFile = new File(StoragePaths.photosDir + "/" + thumbFile.getName()).getAbsolutePath();
                    imgPath = toFile;
                    org.a.a.a.b.a(thumbFile.getAbsolutePath(), toFile);
                    try {
                        thumbFile.delete();
                    } catch (Exception ignored) {
                    }
                }
                // The run is written as STOP before "saved" is broadcast, so a receiver that reads
                // the database sees the final state.
                finishRunning(imgPath);
                Intent res = new Intent();
                res.putExtra("cmd", "saved");
                broadcastState(res);
            }

            // Ending the service runs onDestroy, which releases the wake lock and the location
            // client.
            stopSelf();
        } else if("upload".equals(cmd)) {
            int id = intent.getIntExtra("id", 0);
            // Upload needs a run id; 0 means the extra was absent.
            if(id != 0) {
                uploadRunning(id);
            }
        } else if("retry".equals(cmd)) {
            // Resumes the image part of the chain for every run that already has a serverID but
            // has not reached FINISH.
            retryUploads();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Each resource is checked for null because the service may be destroyed after only
        // "locate" or "upload" commands, which never create the counter or the wake lock.
        if(timer != null) {
            timer.stop();
        }
        if(locationClient != null) {
            locationClient.destroy();
            locationClient = null;
        }
        savedPoints.clear();
        pendingPoints.clear();
        if(wakeLock != null) {
            wakeLock.release();
        }
    }

    private void showNotification(String notice) {
        // The builder and its tap intent, which opens ActivityRunning, are made once and reused;
        // later calls only change the text.
        if(notificationBuilder == null) {
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, ActivityRunning.class), PendingIntent.FLAG_UPDATE_CURRENT);

            //创建 Notification.Builder 对象
            notificationBuilder = new NotificationCompat.Builder(this);
            notificationBuilder.setContentIntent(pendingIntent)
                    .setAutoCancel(false)
                    .setDefaults(Notification.DEFAULT_LIGHTS)
                    .setSmallIcon(R.drawable.logo)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),R.mipmap.logo))
                    .setContentTitle(getString(R.string.msg_running_notification_title))
                    .setDeleteIntent(null);
        }

        notificationBuilder.setTicker(notice);
        notificationBuilder.setContentText(notice);
        notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(notice));

        Notification n = notificationBuilder.build();
        // The notification is marked ongoing, and startForeground with the fixed id 1000 reposts
        // it each time, keeping the service in the foreground while it shows.
        n.flags = Notification.FLAG_ONGOING_EVENT;
        startForeground(1000, n);
    }

    private void cancelNotification() {
        // Uses the same id 1000 as showNotification so the posted notice is removed together with
        // the foreground state.
        notificationManager.cancel(1000);
        stopForeground(true);
    }

    private void broadcastState(Intent intent) {
        // All state leaves the service as broadcasts with this one action; receivers tell messages
        // apart by the "cmd" extra.
        intent.setAction("com.mivobex.powertrain.RUNNING");
        sendBroadcast(intent);
    }

    private void locate() {
        showNotification(getString(R.string.msg_gps_searching));
        // Listens until the first successful fix, then stops, broadcasts the position and drops
        // the notification.
        locationClient.startLocation(locateIntervalMs * 2, new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation loc) {
                if(loc != null) {
                    if(loc.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                        locationClient.stopLocation();
                        Intent i = new Intent();
                        i.putExtra("cmd", "locate");
                        i.putExtra("lat", loc.getLatitude());
                        i.putExtra("lng", loc.getLongitude());
                        i.putExtra("accuracy", loc.getAccuracy());
                        i.putExtra("satellite", loc.getSatellites());
                        broadcastState(i);
                        cancelNotification();
                    } else {
                        logger.error("location err:" + loc.getErrorCode() + (loc == null ? "" : "-" + loc.getErrorInfo()));
                        // Error codes 12 to 15 keep the searching notice; any other code is shown
                        // with its error text. Both cases broadcast "errGPS".
                        if(11 < loc.getErrorCode() && loc.getErrorCode() < 16) {
                            showNotification(getString(R.string.msg_gps_searching));
                        } else {
                            showNotification("GPS Error:" + loc.getErrorCode() + (loc == null ? "" : "-" + loc.getErrorInfo()));
                        }
                        Intent i = new Intent();
                        i.putExtra("cmd", "errGPS");
                        broadcastState(i);
                    }
                }
            }
        });
    }

    /**
     * The counter pauses, but the location client keeps running unless the caller stops it, as the
     * "pause" command does.
     */
    private void pauseTracking() {
        isPaused = true;
        timer.pause();
        // Moving the buffer into savedPoints leaves pendingPoints empty, so handleLocation
        // measures the next fix from the last saved point.
        savedPoints.addAll(pendingPoints);
        pendingPoints.clear();
        // A stage shorter than 1000 m is not saved on pause; its points stay in savedPoints and
        // join the next stage.
        if(stageDistance < 1000) {
            // 暂停前的距离小于1公里，并不保存阶段
        } else {
            saveStage();
        }
    }

    private void finishRunning(String img) {
        isTracking = false;
        // The run is marked STOP and written before saveStage, which then stores any remaining
        // stage of at least 1 m and writes the run again with the final duration.
        locationClient.stopLocation();
        running.status = Running.Status.STOP;
        if(!TextUtils.isEmpty(img)) {
            running.imgPath = img;
        }
        DatabaseHelper.RunningDAO runningDAO = DatabaseHelper.RunningDAO.getInstance();
        try {
            runningDAO.update(running);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            runningDAO.close();
        }
        saveStage();
    }

    private void startTracking() {
        isTracking = true;
        isPaused = false;
        // The counter resumes before fixes arrive, so time counts while GPS is still searching.
        timer.resume();
        showNotification(getString(R.string.msg_gps_searching));
        // Every successful fix goes to handleLocation; every failure updates the notification and
        // broadcasts "errGPS".
        locationClient.startLocation(trackIntervalMs, new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation loc) {
                if(loc != null) {
                    if(loc.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                        handleLocation(loc);
                    } else {
                        logger.error("location err:" + loc.getErrorCode() + "-" + loc.getErrorInfo());
                        if(11 < loc.getErrorCode() && loc.getErrorCode() < 16) {
                            showNotification(getString(R.string.msg_gps_searching));
                        } else {
                            showNotification("GPS Error:" + loc.getErrorCode() + "-" + loc.getErrorInfo());
                        }
                        showNotification(getString(R.string.msg_gps_searching));
                        Intent err = new Intent();
                        err.putExtra("cmd", "errGPS");
                        broadcastState(err);
                    }
                }
            }
        });
    }

    /**
     * Only one auto-pause can fire per pause: once isPaused is set, further triggers are ignored
     * until an accepted fix resumes the run.
     */
    private void checkAutoPause() {
        if(!isPaused) {
            if(slowPointCount >= pauseDistanceCount) {
                showNotification(getString(R.string.msg_running_pause));
                slowPointCount = 0;
                pauseTracking();
                Intent err = new Intent();
                err.putExtra("cmd", "pause");
                broadcastState(err);
            } else if(overSpeedCount >= pauseTimeCount) {
                showNotification(getString(R.string.msg_running_pause));
                overSpeedCount = 0;
                pauseTracking();
                Intent err = new Intent();
                err.putExtra("cmd", "pause");
                broadcastState(err);
            }
        }
    }

    private boolean isSpeedAbnormal(double metersDistance, long intervalTimeMs) {
        // Speed is meters over whole seconds of the interval. With 40 m in 3000 ms: 40 / 3 ≈ 13.3
        // m/s, which is above the limit, so overSpeedCount grows and checkAutoPause may pause the
        // run.
        double metersPerSecond = metersDistance / (intervalTimeMs / 1000);
        if(metersPerSecond > 10.43841336) {
            overSpeedCount++;
            checkAutoPause();
            return true;
        }
        return false;
    }

    private boolean isDistanceInvalid(double metersDistance) {
        return false;
    }

    /**
     * Picks a reference point, computes the meters from it, rejects too-fast readings, and
     * otherwise stores the fix, updates the totals and broadcasts "gps". A stage is saved once
     * more than 1000 m has built up.
     */
    private void handleLocation(AMapLocation loc) {
        Location lastGotLocation = null;
        double m = 0;
        LatLng latlng = new LatLng(loc.getLatitude(), loc.getLongitude());
        // A previous fix was rejected as too fast. The new fix is measured from that rejected fix,
        // not from the last accepted point.
        if(lastLocation != null) {
            // 有存储的上一个点
            lastGotLocation = lastLocation;
            LatLng last = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
            m = AMapUtils.calculateLineDistance(last, latlng);
            // If it is still too fast, the new fix replaces the reference and is dropped too; two
            // such readings in a row trigger an auto-pause.
            if(isSpeedAbnormal(m, loc.getTime() - lastLocation.getTime())) {
                lastLocation = loc;
                return;
            }
            // The reading is accepted, so the rejected reference is cleared and later fixes are
            // measured from the buffered points again.
            lastLocation = null;
        } else {
            // This branch applies only after a pause. The distance is bridged from the last saved
            // point with no speed check.
            if(pendingPoints.size() == 0 && savedPoints.size() > 0) {
                // 切换运动状态后，之前的点保存在savedPoints中
                lastGotLocation = savedPoints.get(savedPoints.size() - 1).toLocation();
                m = AMapUtils.calculateLineDistance(new LatLng(lastGotLocation.getLatitude(), lastGotLocation.getLongitude()), latlng);
                if(isDistanceInvalid(m)) {
                    return;
                }
            } else if(pendingPoints.size() > 0) {
                // Normal case: the fix is measured from the last buffered point and speed-checked
                // against the time between the two.
                lastGotLocation = pendingPoints.get(pendingPoints.size() - 1).toLocation();
                LatLng lastGotPosition = new LatLng(lastGotLocation.getLatitude(), lastGotLocation.getLongitude());
                m = AMapUtils.calculateLineDistance(lastGotPosition, latlng);
                if(isDistanceInvalid(m)) {
                    return;
                }
                if(isSpeedAbnormal(m, loc.getTime() - lastGotLocation.getTime())) {
                    // 以防过快
                    lastLocation = loc;
                    return;
                }
                lastLocation = null;
            } else {
                // 第一个点
            }
        }
        // 有效点
        overSpeedCount = 0;
        // An accepted point ends any run of too-fast readings, so auto-pause needs two in a row.
        slowPointCount = 0;
        GpsPoint gp = new GpsPoint(loc);
        pendingPoints.add(gp);
        // The first point of a run adds 0 m because no reference exists yet.
        stageDistance += m;
        totalDistance += m;
        int seconds = timer.getSeconds();
        // The notice shows kilometers and minutes: with 2500 m and 900 s it shows 2.5 and 15.0.
        showNotification(getString(R.string.msg_running_status, totalDistance / 1000.0, seconds/60.0));

        // An accepted fix after an automatic pause resumes the run by itself and tells the screen
        // with "resume".
        if(isPaused) {
            isPaused = false;
            timer.resume();

            Intent i = new Intent();
            i.putExtra("cmd", "resume");
            broadcastState(i);
        }

        float calories = calcCalories(weight, (int) totalDistance, seconds);

        Intent i = new Intent();
        i.putExtra("cmd", "gps");
        // The first point has no reference, so the previous position extras are left out.
        if(lastGotLocation != null) {
            i.putExtra("lastLat", lastGotLocation.getLatitude());
            i.putExtra("lastLng", lastGotLocation.getLongitude());
        }
        i.putExtra("currLat", gp.latitude);
        i.putExtra("currLng", gp.longitude);
        i.putExtra("totalMeter", totalDistance);
        i.putExtra("totalSecond", seconds);
        i.putExtra("calories", calories);
        i.putExtra("accuracy", gp.accuracy);
        i.putExtra("direction", loc.getBearing());
        i.putExtra("satellite", loc.getSatellites());
        broadcastState(i);

        // After the stage is saved, "record" reports its distance and duration so the screen can
        // show a per-kilometer split.
        if(stageDistance > 1000) {
            RunningStage s = saveStage();
            if(s != null) {
                Intent r = new Intent();
                r.putExtra("cmd", "record");
                r.putExtra("totalDistance", s.totalDistance);
                r.putExtra("totalDuration", seconds);
                r.putExtra("lastDistance", s.distance);
                r.putExtra("lastDuration", s.duration);
                broadcastState(r);
            }
        }
    }

    private int calcPace(int duration, int distance) {
        // Seconds per kilometer: 300 s over 1000 m gives 300. A distance of 0 is treated as 1 m,
        // so 300 s gives 300000.
        return (int)(duration / ((distance > 0 ? distance : 1) / 1000.0));
    }

    /**
     * Closes the current stage. Below 1 m only the run's duration is written and the points stay
     * buffered for the next stage. Otherwise every point since the last stage, both from before a
     * pause and after it, goes into one RunningStage, and stageDistance starts again from 0 at its
     * last point, which the next stage starts with.
     */
    private RunningStage saveStage() {
        if(running == null) {
            return null;
        }
        // The run's duration is updated on every call, even when no stage is written.
        int currentSeconds = timer.getSeconds();
        running.duration = currentSeconds;
        if(stageDistance < 1) {
            // 无需保存阶段
            DatabaseHelper.RunningDAO runningDAO = DatabaseHelper.RunningDAO.getInstance();
            try {
                runningDAO.update(running);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                runningDAO.close();
            }
            return null;
        }

        List<GpsPoint> temp = new ArrayList<>();
        temp.addAll(savedPoints);
        savedPoints.clear();
        temp.addAll(pendingPoints);
        pendingPoints.clear();
        // The last point stays buffered as the first point of the next stage, so consecutive
        // stages share a point and the route has no gap.
        pendingPoints.add(temp.get(temp.size() - 1));

        RunningStage stage = new RunningStage();
        stage.running = running;
        stage.distance = (int) stageDistance;

        stageDistance = 0;
        // Stage time is the difference of counter readings: at 1800 s with the previous stage at
        // 1500 s, this stage lasts 300 s.
        stage.duration = currentSeconds - lastStageDuration;
        lastStageDuration = currentSeconds;

        stage.index = totalDistance/1000;
        stage.totalDistance = (int) totalDistance;
        stage.createTime = new Date();

        // Each point is stored as a JSON array of latitude, longitude, altitude and time;
        // uploadRunningData reads them back by these positions.
        JSONArray gpsPoints = new JSONArray();
        for(GpsPoint gp : temp) {
            JSONArray portion = new JSONArray();
            portion.add(gp.latitude);
            portion.add(gp.longitude);
            portion.add(gp.altitude);
            portion.add(gp.time);
            gpsPoints.add(portion);
        }
        stage.gpsPoints = gpsPoints.toJSONString();

        DatabaseHelper.RunningStageDAO stageDAO = DatabaseHelper.RunningStageDAO.getInstance();
        try {
            stageDAO.create(stage);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            stageDAO.close();
        }

        // The run's stored distance grows only by whole stages, and calories are recomputed from
        // it after each stage.
        running.distance += stage.distance;
        running.calories = (int) calcCalories(weight, running.distance, running.duration);
        DatabaseHelper.RunningDAO runningDAO = DatabaseHelper.RunningDAO.getInstance();
        try {
            runningDAO.update(running);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            runningDAO.close();
        }

        return stage;
    }

    private void retryUploads() {
        DatabaseHelper.RunningDAO runningDAO = DatabaseHelper.RunningDAO.getInstance();
        try {
            // Selects runs still NEW or STOP that already have a serverID, oldest first. Each run
            // goes straight to the image step, because its data upload has already succeeded.
            List<Running> uploadable = runningDAO.queryBuilder()
                    .orderBy("createTime", true)
                    .where()
                    .in("status", Running.Status.NEW, Running.Status.STOP)
                    .and()
                    .isNotNull("serverID")
                    .query();
            if(uploadable.size() == 0) {
                return;
            }
            for(Running runningForUpload : uploadable) {
                uploadRunningStep(runningForUpload.id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            runningDAO.close();
        }
    }

    /**
     * Reads a fresh copy of the run from the database, separate from the run being tracked. Runs
     * already FINISH or IGNORE are skipped.
     */
    private void uploadRunning(final int id) {
        DatabaseHelper.RunningDAO runningDAO = DatabaseHelper.RunningDAO.getInstance();
        Running running;
        try {
            running = runningDAO.queryForId(id);
            if(running == null) {
                logger.warn("running not found:" + id);
                return;
            }
            if(running.status == Running.Status.FINISH || running.status == Running.Status.IGNORE) {
                logger.warn(id + "] running not going to upload, because status is:" + running.status);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            runningDAO.close();
        }
        // Without a serverID the run data is uploaded first, and the image step follows only from
        // the energy callback. With one, the image step is scheduled at once.
        if(running.serverID == null) {
            uploadRunningData(running, new EnergyCallback() {

                @Override
                public void onEnergy(final String energy) {
                    Intent i = new Intent();
                    i.putExtra("cmd", "energy");
                    i.putExtra("id", id);
                    i.putExtra("energy", energy);
                    broadcastState(i);
                    // The image step waits 3 seconds after the energy broadcast.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            uploadRunningStep(id);
                        }
                    }, 3000);
                }
            });
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    uploadRunningStep(id);
                }
            }, 3000);
        }
    }

    /**
     * Decides the image step from the stored fields. With no URL and no path, or with a URL
     * starting with "http", the run is marked FINISH. A path without a URL uploads the file, and
     * any other URL is sent to the server.
     */
    private void uploadRunningStep(final int id) {
        DatabaseHelper.RunningDAO runningDAO = DatabaseHelper.RunningDAO.getInstance();
        try {
            Running running = runningDAO.queryForId(id);
            if(running == null) {
                logger.warn("running not found:" + id);
                return;
            }
            if(running.status == Running.Status.FINISH || running.status == Running.Status.IGNORE) {
                logger.warn(id + "] running not going to upload, because status is:" + running.status);
                return;
            }
            if(TextUtils.isEmpty(running.imgUrl)) {
                if(TextUtils.isEmpty(running.imgPath)) {
                    running.status = Running.Status.FINISH;
                    runningDAO.update(running);
                } else {
                    uploadImage(id, running.imgPath);
                }
            } else {
                if(running.imgUrl.startsWith("http")) {
                    running.status = Running.Status.FINISH;
                    runningDAO.update(running);
                } else {
                    updateImageUrl(id, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            runningDAO.close();
        }
    }

    private void uploadRunningData(final Running running, final EnergyCallback callback) {
        // Builds the upload message from the stored run: creation time in seconds, calories,
        // meters, duration, GPS level, and overall pace in seconds per kilometer.
        CompositeMessage2 msg = new CompositeMessage2();
        msg.header = new Record3();
        msg.header.extension = new com.google.protobuf.nano.Timestamp();
        msg.header.extension.seconds = running.createTime.getTime()/1000;
        msg.extras = msg.header.extension;
        msg.count = running.calories; // 卡路里
        msg.offset = running.distance; // 距离
        msg.limit = running.duration;
        msg.priority = running.gpsStandard; // GPS等级
        msg.retries = 0;
        msg.timestamp = 0;

        msg.size = calcPace(running.duration, running.distance);
        msg.attributes = new HashMap<>();
        List<Box3D> items = new ArrayList<>();
        int stageIndex = 1;
        // Every stored point of every stage becomes one Box3D, in stage order. Latitude, longitude
        // and altitude are held as floats, and the time goes from milliseconds to seconds.
        for(RunningStage stage : running.runningStages) {
            JSONArray gpsPoints = JSONArray.parseArray(stage.gpsPoints);
            for(int i=0; i<gpsPoints.size(); i++) {
                JSONArray gps = gpsPoints.getJSONArray(i);
                Box3D b = new Box3D();
                b.width = gps.getFloatValue(0);
                b.height = gps.getFloatValue(1);
                b.depth = gps.getFloatValue(2);
                b.material = new com.google.protobuf.nano.Timestamp();
                b.material.seconds = gps.getLongValue(3)/1000;
                items.add(b);
            }
            // Only stages of at least 1000 m get a pace entry, keyed from 1. Stages of 1000, 1000
            // and 450 m give keys 1 and 2.
            if(stage.distance >= 1000) {
                msg.attributes.put(stageIndex, calcPace(stage.duration, stage.distance));
                stageIndex++;
            }
        }
        msg.items = items.toArray(new Box3D[items.size()]);
        new FitnessClient.FetchStatusTask(new GrpcClient.Callback<RunningUploadResponse>() {
            @Override
            public void onSuccess(RunningUploadResponse response) {
                DatabaseHelper.RunningDAO runningDAO = DatabaseHelper.RunningDAO.getInstance();
                try {
                    Running saved = runningDAO.queryForId(running.id);
                    if(saved != null) {
                        // The server id is stored on a fresh copy of the run, so retryUploads can
                        // find it later even if the image chain stops here.
                        saved.serverID = response.id;
                        runningDAO.update(saved);
                    }
                    // The chain continues only through the callback. A response without an energy
                    // value stores the serverID but schedules no image step from here.
                    if(callback != null && response.energy != null) {
                        callback.onEnergy("" + response.energy.value);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    runningDAO.close();
                }
            }

            @Override
            public void onFailure(String message) {
                logger.error("upload running task err:", message);
            }

            @Override
            public void onStatusError(int errCode, String message) {
                logger.error("upload running task status err:" + errCode, "-", message);
            }
        }).execute(msg);
    }

    /**
     * On success the returned URL is saved and at once sent to the server through updateImageUrl;
     * on error the run stays unfinished for a later retry.
     */
    private void uploadImage(final int id, final String imgPath) {
        QiniuUploader.uploadWorkoutShot(imgPath, new QiniuUploader.UploadCallback() {
            @Override
            public void onSuccess(String url) {
                DatabaseHelper.RunningDAO runningDAO = DatabaseHelper.RunningDAO.getInstance();
                try {
                    Running running = runningDAO.queryForId(id);
                    if(running != null) {
                        running.imgUrl = url;
                        runningDAO.update(running);
                        updateImageUrl(id, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    runningDAO.close();
                }
            }

            @Override
            public void onError(String message) {
                logger.error("upload running img err: " + message);
            }
        });
    }

    private void updateImageUrl(final int id, final EnergyCallback callback) {
        DatabaseHelper.RunningDAO runningDAO = DatabaseHelper.RunningDAO.getInstance();
        try {
            final Running running = runningDAO.queryForId(id);
            // The server update needs the run's serverID, so a run without one is left as it is.
            if(running == null || running.serverID == null) {
                return;
            }
            TimestampedText updaeValue = new TimestampedText();
            updaeValue.timestamp = running.serverID;
            updaeValue.text = running.imgUrl;
            // The server's reply string replaces imgUrl and the run becomes FINISH. A status error
            // with code 4 also marks it FINISH, and other errors are only logged.
            new FitnessClient.FetchMessageTask(new GrpcClient.Callback() {
                @Override
                public void onSuccess(Object object) {
                    saveImageUrl((String) object);
                }

                public void saveImageUrl(String url) {
                    DatabaseHelper.RunningDAO runningDAO = DatabaseHelper.RunningDAO.getInstance();
                    try {
                        Running running = runningDAO.queryForId(id);
                        if(running != null) {
                            running.imgUrl = url;
                            running.status = Running.Status.FINISH;
                            runningDAO.update(running);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        runningDAO.close();
                    }
                    if(callback != null) {
                        callback.onEnergy(url);
                    }
                }

                @Override
                public void onFailure(String message) {
                    logger.error("update running img url err:", message);
                }

                @Override
                public void onStatusError(int errCode, String message) {
                    if(errCode == 4) {
                        DatabaseHelper.RunningDAO runningDAO = DatabaseHelper.RunningDAO.getInstance();
                        try {
                            Running running = runningDAO.queryForId(id);
                            if(running != null) {
                                running.status = Running.Status.FINISH;
                                runningDAO.update(running);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            runningDAO.close();
                        }

                    } else {
                        logger.warn("update running img url status err:" + errCode, "-", message);
                    }
                }
            }).execute(updaeValue);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            runningDAO.close();
        }
    }

    private float calcCalories(float perKiloCalorieMeterMap, int distanceMeter, int seconds) {
        // The weight in kilograms times meters over 800: 60 kg over 1000 m gives 75. Time does not
        // enter the result.
        float cal = perKiloCalorieMeterMap * distanceMeter /*m*/ / 800;
        return cal;
    }

    /**
     * Carries a string result on to the next step: the energy value after the data upload, or the
     * saved URL in updateImageUrl.
     */
    private interface EnergyCallback {
        void onEnergy(String message);
    }

    /**
     * Copies the fields of a fix so the point no longer depends on the location object it came
     * from.
     */
    private class GpsPoint {
        double latitude;
        double longitude;
        double altitude;
        String provider;
        float accuracy;
        long time;
        float bearing;
        float speed;

        private Location cachedLocation;

        GpsPoint(Location loc) {
            latitude = loc.getLatitude();
            longitude = loc.getLongitude();
            altitude = loc.getAltitude();
            provider = loc.getProvider();
            accuracy = loc.getAccuracy();
            time = loc.getTime();
            bearing = loc.getBearing();
            speed = loc.getSpeed();
        }

        /**
         * Builds the Location once and caches it, so repeated calls return the same object.
         */
        Location toLocation() {
            if(cachedLocation == null) {
                cachedLocation = new Location(provider);
                cachedLocation.setAccuracy(accuracy);
                cachedLocation.setLatitude(latitude);
                cachedLocation.setLongitude(longitude);
                cachedLocation.setAltitude(altitude);
                cachedLocation.setBearing(bearing);
                cachedLocation.setTime(time);
                cachedLocation.setSpeed(speed);
            }

            return cachedLocation;
        }
    }
}
