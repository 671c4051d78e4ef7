/*
 * Shows the summary of one stored run, chosen by the "id" extra: date, distance, duration, pace,
 * calories, a per-stage pace list with bars scaled to the slowest stage, and the route either as a
 * live map or as a saved screenshot image. When the live map is drawn, delayed screenshots are
 * written to disk and their path is stored on the run record, replacing any earlier image file.
 * Runs that are NEW or STOP and have no server ID go through a short-run check that ignores, asks
 * about, or uploads them through ServiceRunning. One Handler carries all delayed work; onDestroy
 * removes its callbacks, destroys the map and unregisters the energy receiver registered at the
 * end of onCreate.
 */
package com.mivobex.powertrain;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.mivobex.powertrain.location.MapController;
import com.mivobex.powertrain.location.ScreenshotCallback;
import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.powertrain.model.orm.Running;
import com.mivobex.powertrain.model.orm.RunningStage;
import com.mivobex.powertrain.util.DatabaseHelper;
import com.mivobex.powertrain.util.FormatUtils;
import com.mivobex.powertrain.util.ImageLoader;
import com.mivobex.powertrain.util.ShareHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityRunningResult extends BaseActivity {
    /**
     * Runs the delayed pace-bar sizing and the map snapshots; onDestroy drops every pending
     * message on it.
     */
    private Handler handler = new Handler();
    /**
     * Created only when the live map is shown and otherwise left null, which onDestroy checks for.
     */
    private MapController routeOverlay;
    private TextView energyView;
    private DateFormat timeFormat;
    /**
     * Set in onCreate and cleared after unregistering, so it is unregistered at most once.
     */
    private BroadcastReceiver energyReceiver;

    @Override
    protected void onDestroy() {
        // Cancels pending snapshot and pace-bar runnables so none of them touches the map or views
        // after the screen is gone.
        handler.removeCallbacksAndMessages(null);

        if (routeOverlay != null) {
            routeOverlay.destroy();
        }

        if (energyReceiver != null) {
            this.unregisterReceiver(energyReceiver);
            energyReceiver = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_running_result);

        // The default 0 is returned when the extra is missing, so any id below 1 means no run was
        // passed.
        final int runningId = getIntent().getIntExtra("id", 0);
        if (runningId < 1) {
            logger.warn("running id must be assigned");
            finish();
            return;
        }

        Running running = loadRunning(runningId);
        if (running == null) {
            finish();
            return;
        }

        FrameLayout mapContainer = findView(R.id.v_map_container);
        ImageView mapImageView = findView(R.id.iv_running_map);
        TextView startDateView = findView(R.id.tv_running_date);
        TextView distanceView = findView(R.id.tv_running_distance);
        TextView durationView = findView(R.id.tv_running_duration);
        TextView paceView = findView(R.id.tv_running_pace);
        TextView caloriesView = findView(R.id.tv_running_calories);
        LinearLayout stageLayout = findView(R.id.ll_running_stage_list);
        Button btnShare = findView(R.id.btn_share);
        energyView = findView(R.id.tv_running_energy);

        // createTime is converted from milliseconds to seconds before formatting.
        startDateView.setText(FormatUtils.formatDate("yyyy-MM-dd", running.createTime.getTime() / 1000));
        // Distance is stored in metres and shown in kilometres with two decimals, e.g. 5234
        // becomes "5.23".
        distanceView.setText(String.format("%.2f", running.distance / 1000.0));
        timeFormat = new SimpleDateFormat("mm:ss");
        // Duration is in seconds: 3725 gives 62 minutes and 5 seconds, shown as "62:05", since
        // minutes do not wrap at 60.
        int minutes = running.duration / 60;
        int seconds = running.duration % 60;
        durationView.setText(String.format("%02d:%02d", minutes, seconds));
        paceView.setText(FormatUtils.formatDate(timeFormat, calcPace(running.duration, running.distance)));

        caloriesView.setText(String.valueOf(running.calories));
        // Keys are the pace-ratio bar views, so their widths can be set once the slowest pace of
        // all stages is known.
        Map<View, RunningStage> viewStageMap = new HashMap<>();
        // Ends up as the largest seconds-per-km value, i.e. the slowest stage; stages with zero
        // distance or time give pace 0 and never raise it.
        int maxPace = 0;
        for (RunningStage stage : running.runningStages) {
            // Inflated with the stage list as parent so its layout params apply, but attached
            // explicitly on the next line.
            View stageView = LayoutInflater.from(this).inflate(R.layout.item_running_stage, stageLayout, false);
            stageLayout.addView(stageView);
            TextView stageIndexView = (TextView) stageView.findViewById(R.id.tv_running_index);
            TextView stagePaceView = (TextView) stageView.findViewById(R.id.tv_running_pace);
            viewStageMap.put(stageView.findViewById(R.id.v_running_pace_ratio), stage);
            stageIndexView.setText(String.format("%.1f", stage.index));
            int pace = calcPace(stage.duration, stage.distance);
            stagePaceView.setText(FormatUtils.formatDate(timeFormat, pace));
            maxPace = pace > maxPace ? pace : maxPace;
        }

        if (UserProfile.getCurrent().loggedIn) {
            //此时显示实时地图，不使用保存的地图截图
            running.imgPath = "";
        }

        // An empty path shows the live map and hides the image; otherwise the saved screenshot is
        // loaded and the map container is hidden.
        if (TextUtils.isEmpty(running.imgPath)) {
            routeOverlay = new MapController(mapContainer, savedInstanceState);
            showRoute(running);
            mapImageView.setVisibility(View.GONE);
        } else {
            ImageLoader.load(running.imgPath, mapImageView, R.color.grey4);
            mapContainer.setVisibility(View.GONE);
        }

        // Only runs not yet on the server and still NEW or STOP are checked; handleShortRun may
        // finish the activity.
        if ((running.status == Running.Status.NEW || running.status == Running.Status.STOP) && running.serverID == null) {
            handleShortRun(running);
        }

        // Each bar is sized after a delay, relative to the slowest stage's pace.
        for (View v : viewStageMap.keySet()) {
            applyPaceBar(viewStageMap.get(v), v, maxPace);
        }
        viewStageMap.clear();

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads from the database so a server ID stored after this screen opened is
                // seen; without one it asks ServiceRunning to upload and tells the user to retry.
                Running running = loadRunning(runningId);
                if (running.serverID == null || running.serverID == 0) {
                    uploadRunning(running.id);
                    showSnackbarRes(R.string.msg_retry_again);
                } else {
                    ShareHelper.share(self, running.serverID);
                }
            }
        });

        energyReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only broadcasts with cmd "energy" update the energy text; other commands on the
                // same action are ignored.
                if ("energy".equals(intent.getStringExtra("cmd"))) {
                    energyView.setText(intent.getStringExtra("energy"));
                }
            }
        };
        IntentFilter filter = new IntentFilter("com.mivobex.powertrain.RUNNING");
        registerReceiver(energyReceiver, filter);
    }

    /**
     * Returns null when the row is missing or the query throws; the DAO is closed in every case.
     */
    private Running loadRunning(int runningId) {
        DatabaseHelper.RunningDAO dao = DatabaseHelper.RunningDAO.getInstance();
        Running running = null;
        try {
            running = dao.queryForId(runningId);
            if (running == null) {
                logger.warn("running not found for: " + runningId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dao.close();
        }
        return running;
    }

    /**
     * Waits 100 ms so the parent has been laid out, since getWidth returns 0 before layout. Width
     * is the parent width times pace over maxPace: a stage at 240 s/km with maxPace 300 in a 1000
     * px row gets 800 px, so slower stages draw longer bars.
     */
    private void applyPaceBar(final RunningStage stage, final View bar, final int maxPace) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int pace = calcPace(stage.duration, stage.distance);
                View parent = (View) bar.getParent();
                ViewGroup.LayoutParams lp = bar.getLayoutParams();
                double rate = pace * 1.0 / maxPace;
                lp.width = (int) (parent.getWidth() * rate);
                bar.setLayoutParams(lp);
            }
        }, 100);
    }

    /**
     * Returns seconds per kilometre, or 0 when either input is 0. For example, 300 s over 1000 m
     * gives 300, and 1500 s over 4200 m gives 357 after truncation.
     */
    private int calcPace(int duration, int distance) {
        if (duration == 0 || distance == 0) {
            return 0;
        }
        //单位：秒/公里
        return (int) (duration / (distance / 1000.0));
    }

    /**
     * Each stage's gpsPoints is parsed as a JSON array of [latitude, longitude] pairs; the points
     * of all stages form one polyline and one bounds box, and the zoom to those bounds waits for
     * the map-loaded callback.
     */
    private void showRoute(final Running running) {
        int color = getResources().getColor(R.color.primary);
        final LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        final List<LatLng> latLngs = new ArrayList<>();
        for (RunningStage stage : running.runningStages) {
            JSONArray points = JSONArray.parseArray(stage.gpsPoints);
            for (int i = 0; i < points.size(); i++) {
                JSONArray pair = points.getJSONArray(i);
                double latitude = pair.getBigDecimal(0).doubleValue();
                double longtitude = pair.getBigDecimal(1).doubleValue();
                LatLng latLng = new LatLng(latitude, longtitude);
                boundsBuilder.include(latLng);
                latLngs.add(latLng);
            }
        }

        final LatLngBounds bounds = boundsBuilder.build();
        routeOverlay.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                routeOverlay.zoomToBounds(bounds);
            }
        });
        routeOverlay.drawPolyline(color, latLngs);
        latLngs.clear();

        // Runs already marked IGNORE get no snapshots; others get four, at 500, 1000, 1500 and
        // 2000 ms.
        if  (running.status != Running.Status.IGNORE) {
            //每隔500ms触发一次地图截图，共4次
            for (int i = 1; i < 5; i++) {
                scheduleSnapshot(running.id, i * 500);
            }
        }
    }

    /**
     * The screenshot is requested only when the delay expires, and the bitmap arrives later
     * through the callback.
     */
    private void scheduleSnapshot(final int runningId, int delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                routeOverlay.takeScreenshot(new ScreenshotCallback() {
                    @Override
                    public void onScreenshot(Bitmap bitmap) {
                        saveSnapshot(runningId, bitmap);
                    }
                });
            }
        }, delay);
    }

    /**
     * Writes the bitmap as PNG under a millisecond-timestamp name, then points the run's imgPath
     * at it and deletes the previous file, so each later snapshot replaces the one before. A
     * failed write returns before the database is touched; the finally block recycles the bitmap
     * either way, so it must not be used afterwards.
     */
    private void saveSnapshot(int runningId, Bitmap bitmap) {
        String path = StoragePaths.externalPhotosDir + "/" + System.currentTimeMillis() + ".png";
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();

        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
            }
            bitmap.recycle();
        }

        DatabaseHelper.RunningDAO dao = DatabaseHelper.RunningDAO.getInstance();
        try {
            Running running = dao.queryForId(runningId);
            String oldImgPath = running.imgPath;
            running.imgPath = path;
            dao.update(running);

            // Deletion comes after the update, so if the update throws, the old image stays in
            // place and stays referenced.
            if (!TextUtils.isEmpty(oldImgPath)) {
                File oldFile = new File(oldImgPath);
                if (oldFile.exists()) {
                    oldFile.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dao.close();
        }
    }

    /**
     * Under 1 m the run is marked IGNORE, saved, and the screen closes; from 1 m to under 100 m a
     * non-cancelable dialog lets the user upload it or mark it IGNORE and close; at 100 m or more
     * it is uploaded at once.
     */
    private void handleShortRun(final Running running) {
        if (running.distance < 1) {
            running.status = Running.Status.IGNORE;
            DatabaseHelper.RunningDAO dao = DatabaseHelper.RunningDAO.getInstance();
            try {
                dao.update(running);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                dao.close();
            }
            showToast("这是一个无效的跑步记录！");
            finish();

        } else if (running.distance < 100) {
            AlertDialog.Builder builder = new AlertDialog.Builder(self);
            builder.setMessage(R.string.msg_running_so_shot)
                    .setCancelable(false)
                    .setPositiveButton(R.string.tip_go_on, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            uploadRunning(running.id);
                        }
                    })
                    .setNegativeButton(R.string.msg_running_cancel_upload, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            running.status = Running.Status.IGNORE;
                            DatabaseHelper.RunningDAO dao = DatabaseHelper.RunningDAO.getInstance();
                            try {
                                dao.update(running);
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                dao.close();
                            }
                            finish();
                        }
                    });
            AlertDialog dialog = builder.create();
            dialog.show();

        } else {
            uploadRunning(running.id);
        }
    }

    /**
     * Starts ServiceRunning with cmd "upload" and the run id; the service performs the upload.
     */
    private void uploadRunning(int id) {
        Intent intent = new Intent(self, ServiceRunning.class);
        intent.putExtra("cmd", "upload");
        intent.putExtra("id", id);
        startService(intent);
    }
}
