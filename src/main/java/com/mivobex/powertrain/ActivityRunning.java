/*
 * Runs the live run screen. It gets location permission and GPS on, then drives ServiceRunning
 * through startService intents whose "cmd" extra is locate, start, pause, resume or stop. It shows
 * what the service broadcasts back on the com.mivobex.powertrain.RUNNING action: time, position,
 * distance, pace, calories, pauses, kilometre voice prompts and the final saved signal. A run
 * starts only after the ActivityRunningReady countdown returns RESULT_OK under request code 123,
 * which creates a NEW Running row and hands its id to the service. runningId above 0 marks a run
 * in progress and decides what Back does, and ending a run waits for the "saved" broadcast before
 * opening ActivityRunningResult with that id.
 */
package com.mivobex.powertrain;

import android.Manifest;
import android.animation.Animator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.LatLng;
import com.mivobex.powertrain.location.MapController;
import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.powertrain.model.orm.Running;
import com.mivobex.powertrain.util.DatabaseHelper;
import com.mivobex.powertrain.util.FormatUtils;
import com.mivobex.powertrain.util.SoundLoader;
import com.mivobex.powertrain.util.SoundPlayer;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 跑步首页
 */
public class ActivityRunning extends BaseActivity3 {

    private static final String[] locationPermissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    private ViewGroup kilometerContainer; //公里数的容器
    private ViewGroup bottomButtonContainer; //底部按钮的容器
    private TextView kilometerText; //公里数
    private TextView timeText;      //运动时间
    private TextView paceText;      //配速
    private TextView caloriesText;  //卡路里
    private Button startButton;     //启动跑步按钮
    private Button pauseButton;     //暂停跑步按钮
    private View runButtonGroup;        //停止和恢复按钮组
    private Button endButton;       //停止跑步按钮
    private Button resumeButton;    //恢复跑步按钮
    private ImageView spreadButton; //缩放面板按钮
    private TextView statusText;    //状态文本
    private TextView satelliteText; //卫星数量
    private MapController mapView;             //地图视图

    /**
     * Created in registerReceivers and unregistered in onDestroy, which then sets it to null.
     */
    private BroadcastReceiver runningReceiver;  //跑步广播接收器

    /**
     * Handed over by the map through LocationSource.activate and cleared by deactivate; while it
     * is null, broadcast positions still move the camera and draw routes but are not passed on as
     * Location objects.
     */
    private LocationSource.OnLocationChangedListener locationListener;

    /**
     * Stays 0 until createRunningRecord stores the new row's id; any value above 0 makes Back ask
     * before ending, and it is the id opened when "saved" arrives.
     */
    private int runningId = 0;          //当前提交的跑步ID
    /**
     * Set to true only after isGpsEnabled passes, in checkGpsAndLocate or on return from location
     * settings, and never reset here; while false the start button repeats the permission and GPS
     * check instead of starting.
     */
    private boolean gpsReady = false;   //GPS是否可用
    /**
     * Set by the first "locate" broadcast and never cleared; until then, starting a run needs a
     * confirmation.
     */
    private boolean located = false;    //是否已定位

    private final float defaultMapZoom = 18.2f;     //默认地图缩放比例
    private int primaryColor;           //主题色
    private boolean panelCollapsed = false;         //屏幕面板是否已折叠
    /**
     * Saved by collapsePanels before sliding and read back by expandPanels, so expanding is only
     * correct after a collapse; panelCollapsed starting false makes the first tap a collapse.
     */
    private float topContainerY;                //公里数初始Y坐标位置
    private float bottomContainerY;             //按钮组初始Y坐标位置
    private ActionBar actionBar;                //标题栏

    private SoundPlayer voicePlayer;    //语音播放器
    private DateFormat timeFormat;      //时间格式化

    @Override
    protected int getLayoutId() {
        return R.layout.activity_running;
    }

    @Override
    protected boolean isBackEnabled() {
        return true;
    }

    /**
     * 返回按钮回调事件
     */
    @Override
    public void onBackPressed() {
        // A started run is never ended silently: Back offers End run, which calls endRunning and
        // waits for the service's "saved" broadcast, or Cancel, which does nothing and leaves the
        // screen open.
        if(runningId>0){
            AlertDialog.Builder builder = new AlertDialog.Builder(self);
            builder.setMessage(R.string.msg_running_exit_confirm)
                    .setCancelable(true)
                    .setPositiveButton(R.string.tip_end_run, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            endRunning();
                        }
                    }).setNegativeButton(R.string.tip_cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }else{
            // Without a run, the service still gets the "stop" command before the screen closes,
            // since startLocateService may already have started it for positioning.
            Intent intent = new Intent(self, ServiceRunning.class);
            intent.putExtra("cmd", "stop");
            startService(intent);
            super.onBackPressed();
        }
    }

    /**
     * Order matters: the views are bound and mapView is built before registerReceivers, which
     * enables the map location source and wires broadcast handlers that write to these views;
     * requestLocationPermission may then call startLocateService, which writes to statusText.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //标题
        actionBar = getSupportActionBar();
        setTitle(R.string.title_running);

        //主题色
        primaryColor = getResources().getColor(R.color.primary);

        //时间格式
        timeFormat = new SimpleDateFormat(getString(R.string.tip_time));

        //组件
        FrameLayout v_map = (FrameLayout) findView(R.id.v_map_container);

        startButton = (Button) findView(R.id.btn_run_start);
        kilometerText = (TextView) findView(R.id.tv_kilometer);
        timeText = (TextView) findView(R.id.tv_time);
        caloriesText = (TextView) findView(R.id.tv_calories);
        paceText = (TextView) findView(R.id.tv_pace);
        pauseButton = (Button) findView(R.id.btn_run_pause);
        runButtonGroup = findView(R.id.btn_group_run);
        endButton = (Button) findView(R.id.btn_run_end);
        resumeButton = (Button) findView(R.id.btn_run_resume);
        statusText = (TextView) findView(R.id.tv_running_status);
        spreadButton = (ImageView) findView(R.id.iv_btn_spread);
        kilometerContainer = (ViewGroup) findView(R.id.ll_kilometer_container);
        bottomButtonContainer = (ViewGroup) findView(R.id.ll_btn_group_bottom);
        satelliteText = (TextView) findView(R.id.tv_running_satellite);

        //卫星数量
        UserProfile user = UserProfile.getCurrent();
        // The satellite count is shown only to logged-in users; broadcasts keep updating its text
        // while it is hidden.
        if(user.loggedIn){
            satelliteText.setVisibility(View.VISIBLE);
        }else{
            satelliteText.setVisibility(View.GONE);
        }

        //初始隐藏组件
        statusText.setVisibility(View.GONE);
        // Only the start button is visible at first; pause appears once a record is created, and
        // the end/resume group replaces it while paused.
        runButtonGroup.setVisibility(View.GONE);
        pauseButton.setVisibility(View.GONE);

        //地图初始化
        mapView = new MapController(v_map, savedInstanceState);

        //暂停跑步
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps pause for the end/resume group before telling the service; the resume
                // handler below does the reverse.
                pauseButton.setVisibility(View.GONE);
                runButtonGroup.setVisibility(View.VISIBLE);
                pauseRunning();
            }
        });

        //恢复跑步
        resumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runButtonGroup.setVisibility(View.GONE);
                pauseButton.setVisibility(View.VISIBLE);
                resumeRunning();
            }
        });

        //结束跑步
        endButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endRunning();
            }
        });

        //注册地图广播接收器
        registerReceivers();

        //申请定位权限
        requestLocationPermission();

        //检测是否有未完成的记录
        checkUnsavedRuns();

        //开始按钮
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without GPS ready, the tap only repeats the permission and GPS check; with GPS
                // but no "locate" broadcast yet, the user must confirm, and the map is zoomed to
                // defaultMapZoom before the countdown opens.
                if(gpsReady){
                    if(located){
                        openReadyCountdown();
                    }else{
                        AlertDialog.Builder builder = new AlertDialog.Builder(self);
                        builder.setMessage(R.string.msg_gps_not_ready)
                                .setCancelable(true)
                                .setPositiveButton(R.string.tip_go_on, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        mapView.zoomTo(defaultMapZoom);
                                        openReadyCountdown();
                                    }
                                }).setNegativeButton(R.string.tip_cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {                }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                }else{
                    requestLocationPermission();
                }
            }
        });

        //缩放面板按钮
        spreadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between collapse and expand; collapse has to come first because it
                // stores the Y positions that expand returns to.
                if (panelCollapsed) {
                    panelCollapsed = false;
                    spreadButton.setImageResource(R.mipmap.icon_running_btn_bigger);
                    expandPanels();
                } else {
                    panelCollapsed = true;
                    spreadButton.setImageResource(R.mipmap.icon_running_btn_smaller);
                    collapsePanels();
                }
            }
        });

        //语音
        voicePlayer = new SoundPlayer(self);
        loadVoiceResources();
    }

    /**
     * 加载语音资源
     */
    private void loadVoiceResources() {
        //数字
        for (int i = 1; i < 61; i++) {
            // Keys "1" to "60" are loaded from musicSounds for the numbers spoken in "record"
            // prompts; key "2" is registered under "2" but read from the entry "2_".
            if(i==2){
                voicePlayer.load(SoundLoader.musicSounds.get("2_"), "2");
            }else{
                String key = String.valueOf(i);
                voicePlayer.load(SoundLoader.musicSounds.get(key), key);
            }
        }

        //其他提醒
        voicePlayer.load(SoundLoader.numberSounds.get("already_run"), "already_run");
        voicePlayer.load(SoundLoader.numberSounds.get("end_running"), "end_running");
        voicePlayer.load(SoundLoader.numberSounds.get("kilometer"), "kilometer");
        voicePlayer.load(SoundLoader.numberSounds.get("last_kilometer"), "last_kilometer");
        voicePlayer.load(SoundLoader.numberSounds.get("hour"), "hour");
        voicePlayer.load(SoundLoader.numberSounds.get("minute"), "minute");
        voicePlayer.load(SoundLoader.numberSounds.get("second"), "second");
        voicePlayer.load(SoundLoader.numberSounds.get("pause_running"), "pause_running");
        voicePlayer.load(SoundLoader.numberSounds.get("resume_running"), "resume_running");
        voicePlayer.load(SoundLoader.numberSounds.get("use_time"), "use_time");

    }

    /**
     * Any exception from SoundPlayer.play is printed and swallowed, so a sound failure does not
     * stop the click handler or broadcast branch that called it.
     */
    private void playVoice(String...keys){
        try {
            voicePlayer.play(keys);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开跑步准备倒计时页面
     */
    private void openReadyCountdown() {
        // The result comes back to onActivityResult under code 123; the countdown screen finishes
        // with RESULT_OK when it reaches zero.
        startActivityForResult(new Intent(self, ActivityRunningReady.class), 123);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 123 is the countdown and 122 the location settings screen; other codes and non-OK
        // countdown results are ignored.
        if(requestCode==123){
            // A completed countdown creates the record and starts the service, then swaps
            // the start button for the pause button once the record exists.
            if(resultCode==RESULT_OK){
                createRunningRecord();
                // If dao.create failed, createRunningRecord returns before assigning runningId, so
                // the buttons stay as they were.
                if(runningId>0){
                    startButton.setVisibility(View.GONE);
                    pauseButton.setVisibility(View.VISIBLE);
                }
            }
        }else if(requestCode==122){
            // Back from location settings, GPS is checked again without a dialog; if it is still
            // off, nothing happens until the start button is tapped.
            if(isGpsEnabled()){
                gpsReady = true;
                startLocateService();
            }
        }
    }

    /**
     * 如果有没有提交的跑步记录，则提示进行提交
     */
    private void checkUnsavedRuns() {
        final DatabaseHelper.RunningDAO dao = DatabaseHelper.RunningDAO.getInstance();
        try {
            // Finds local records in NEW or STOP status with no serverID, oldest createTime first.
            List<Running> runningList = dao.queryBuilder()
                    .orderBy("createTime", true)
                    .where().in("status", Running.Status.NEW, Running.Status.STOP).and().isNull("serverID")
                    .query();
            //没有需要上传的记录，则直接返回
            if (runningList.size() == 0)
                return;

            for(final Running running : runningList){
                // Records under 400 are marked IGNORE without asking. The first one at or above
                // 400 gets a dialog and the loop stops, so later records wait until this screen
                // opens again; e.g. 350 is ignored, 5200 is offered.
                if(running.distance<400){
                    running.status = Running.Status.IGNORE;
                    dao.update(running);
                }else{
                    AlertDialog.Builder builder = new AlertDialog.Builder(self);
                    // The message gets distance/1000.0 and duration/60.0; for example, 5200 and
                    // 1800 become 5.2 and 30.0.
                    builder.setMessage(getString(R.string.msg_running_will_upload, running.distance/1000.0, running.duration/60.0))
                            .setCancelable(true)
                            .setPositiveButton(R.string.tip_go_on, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    Intent i = new Intent(self, ActivityRunningResult.class);
                                    // ActivityRunningResult gets the local row id under "id", the
                                    // same extra used after a finished run is saved.
                                    i.putExtra("id", running.id);
                                    startActivity(i);
                                }
                            }).setNegativeButton(R.string.msg_running_cancel_upload, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            try {
                                // show() returns at once, so the outer finally has already closed
                                // the DAO by the time this runs; the handler updates through it
                                // and closes it again itself.
                                running.status = Running.Status.IGNORE;
                                dao.update(running);
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                dao.close();
                            }
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including the early return for an empty list and right after a
            // dialog is shown.
            dao.close();
        }
    }

    /**
     * 注册地图广播接收器
     */
    private void registerReceivers() {
        //活动定位
        mapView.enableMyLocation(new LocationSource() {
            @Override
            public void activate(OnLocationChangedListener listener) {
                // The map supplies this listener when it activates the source; the "locate" and
                // "gps" branches push positions through it.
                locationListener = listener;
            }

            @Override
            public void deactivate() {
                locationListener = null;
            }
        });

        //跑步服务广播接收器
        runningReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each broadcast's "cmd" extra selects one branch; unknown commands fall through
                // and do nothing.
                String cmd = intent.getStringExtra("cmd");
                if ("time".equals(cmd)) {
                    //获取经过时间
                    int figureSecond = intent.getIntExtra("second", 0);
                    // figureSecond 125 gives 02:05; minutes are not wrapped into hours, so 3725
                    // shows 62:05.
                    int minutes = figureSecond / 60;
                    int seconds = figureSecond % 60;
                    timeText.setText(String.format("%02d:%02d", minutes, seconds));


                } else if ("locate".equals(cmd)) {
                    //定位成功
                    located = true;
                    // The first fix sets located for good and hides any searching or auto-pause
                    // status text; "gps" updates hide it the same way.
                    if(statusText.getVisibility()==View.VISIBLE)
                        statusText.setVisibility(View.GONE);

                    //获取经纬度
                    double lat = intent.getDoubleExtra("lat", 0d);
                    double lng = intent.getDoubleExtra("lng", 0d);
                    float accuracy = intent.getFloatExtra("accuracy", 0f);
                    int satellite = intent.getIntExtra("satellite", 0);
                    satelliteText.setText(String.valueOf(satellite));

                    if (locationListener != null) {
                        Location location = new Location("GPS");
                        location.setLatitude(lat);
                        location.setLongitude(lng);
                        location.setAccuracy(accuracy);
                        locationListener.onLocationChanged(location);
                    }
                    // The camera follows every fix at defaultMapZoom, whether or not a listener is
                    // attached.
                    mapView.moveToLatLng(lat, lng, defaultMapZoom);

                } else if ("gps".equals(cmd)) {
                    if(statusText.getVisibility()==View.VISIBLE)
                        statusText.setVisibility(View.GONE);
                    //GPS信号更新

                    int totalSecond = intent.getIntExtra("totalSecond", 0);             //总时间
                    float totalMeter = intent.getFloatExtra("totalMeter", 0);           //总米数
                    double lastLat = intent.getDoubleExtra("lastLat", 0d);              //上一点纬度
                    double lastLng = intent.getDoubleExtra("lastLng", 0d);              //上一点经度
                    double currLat = intent.getDoubleExtra("currLat", 0d);              //当前纬度
                    double currLng = intent.getDoubleExtra("currLng", 0d);              //当前经度
                    int calories = (int)intent.getFloatExtra("calories", 0f);                 //卡路里
                    float accuracy = intent.getFloatExtra("accuracy", 0f);              //精确度
                    float gpsDirection = intent.getFloatExtra("direction", 0f);         //方向
                    int satellite = intent.getIntExtra("satellite", 0);
                    satelliteText.setText(String.valueOf(satellite));

                    // Both totals are cumulative, so this is the average pace over the whole run;
                    // totalMeter is truncated to whole metres first.
                    int pace = calcPace(totalSecond, (int) totalMeter);        //配速

                    // Metres become kilometres with two decimals; 5234.5 shows 5.23.
                    kilometerText.setText(String.format("%.2f", totalMeter/1000));
                    caloriesText.setText(String.valueOf(calories));
                    // The pace in seconds per kilometre is passed to FormatUtils.formatDate with
                    // timeFormat, whose pattern comes from R.string.tip_time.
                    paceText.setText(FormatUtils.formatDate(timeFormat, pace));

                    if (locationListener != null) {
                        Location location = new Location("GPS");
                        location.setLatitude(currLat);
                        location.setLongitude(currLng);
                        location.setAccuracy(accuracy);
                        location.setBearing(gpsDirection);
                        locationListener.onLocationChanged(location);
                    }

                    // Missing extras default to 0, so a zero last coordinate means there is no
                    // previous point and nothing is drawn; each update adds only the segment from
                    // the previous point to the current one.
                    if (lastLat!=0 && lastLng!=0) {
                        mapView.drawRoute(primaryColor, new LatLng(lastLat, lastLng), new LatLng(currLat, currLng));
                    }

                } else if("pause".equals(cmd)){
                    // A service-sent pause, shown as auto pause, plays the same clip as a manual
                    // pause; the status stays until "resume" or the next position update hides it.
                    playVoice("pause_running");
                    statusText.setText(R.string.msg_running_auto_pause);
                    statusText.setVisibility(View.VISIBLE);
                }else if("resume".equals(cmd)){
                    playVoice("resume_running");
                    statusText.setVisibility(View.GONE);
                }else if("errGPS".equals(cmd)) {
                    // GPS failure shows a snackbar and leaves the searching text up until a
                    // "locate" or "gps" broadcast hides it.
                    showSnackbarRes(R.string.msg_gps_fail);
                    statusText.setText(R.string.msg_gps_searching);
                    statusText.setVisibility(View.VISIBLE);
                }else if("record".equals(cmd)){
                    int totalDistance = intent.getIntExtra("totalDistance", 0);        //总距离
                    int totalDuration = intent.getIntExtra("totalDuration", 0);        //总运动时间
                    int lastDistance = intent.getIntExtra("lastDistance", 0);          //整公里数
                    int lastDuration = intent.getIntExtra("lastDuration", 0);          //整公里时间
                    // Nothing is spoken unless all four values are non-zero.
                    if (totalDistance!=0&&totalDuration!=0&&lastDistance!=0&&lastDuration!=0) {

                        // Example: totalDistance 3000, totalDuration 1265 and lastDuration 385
                        // speak 3 km, 21 minutes 5 seconds, and 6 minutes 25 seconds for the last
                        // kilometre. Zero parts such as the hour pass empty strings for both the
                        // number and its unit, and distance is cut to whole kilometres.
                        int totalHour = totalDuration / 3600;
                        int totalMinute = totalDuration % 3600 / 60;
                        int totalSecond = totalDuration % 60;

                        int lastMinute = lastDuration / 60;
                        int lastSecond = lastDuration % 60;

                        //总公里数
                        playVoice(
                                "already_run",
                                String.valueOf(totalDistance / 1000), "kilometer",
                                "use_time",
                                totalHour > 0 ? String.valueOf(totalHour) : "", totalHour > 0 ? "hour" : "",
                                totalMinute > 0 ? String.valueOf(totalMinute) : "", totalMinute > 0 ? "minute" : "",
                                totalSecond > 0 ? String.valueOf(totalSecond) : "", totalSecond > 0 ? "second" : "",
                                "last_kilometer",
                                "use_time",
                                lastMinute > 0 ? String.valueOf(lastMinute) : "", lastMinute > 0 ? "minute" : "",
                                lastSecond > 0 ? String.valueOf(lastSecond) : "", lastSecond > 0 ? "second" : ""
                        );
                    }
                }else if("saved".equals(cmd)){
                    // Final signal after a stop: opens the result screen for runningId and
                    // finishes this one, whose onDestroy then unregisters this receiver.
                    Intent i = new Intent(self, ActivityRunningResult.class);
                    i.putExtra("id", runningId);
                    startActivity(i);
                    finish();
                }

            }
        };
        // Only broadcasts with this action reach the receiver; it stays registered until
        // onDestroy.
        IntentFilter filter = new IntentFilter("com.mivobex.powertrain.RUNNING");
        registerReceiver(runningReceiver, filter);
    }

    /**
     * 计算配速
     */
    private int calcPace(int totalSecond, int totalMeter) {
        // Seconds per kilometre: 300 s over 1000 m gives 300, and over 1500 m gives 200. With 0 m
        // the divisor is 0.0, so the cast yields Integer.MAX_VALUE, or 0 when the seconds are also
        // 0.
        return (int) (totalSecond / (totalMeter / 1000.0));
    }

    /**
     * 请求定位相关权限
     */
    @pub.devrel.easypermissions.AfterPermissionGranted(200)
    private void requestLocationPermission() {
        // EasyPermissions calls this method again once request code 200 is fully granted, so the
        // GPS check follows a successful request.
        if (hasPermissions(locationPermissions)) {
            checkGpsAndLocate();
        } else {
            requestPermissions(getString(R.string.msg_need_location_permissions), 200, locationPermissions);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // The GPS check runs here only when the granted list is empty; with a non-empty list this
        // override does nothing more.
        if (perms.size() == 0) {
            checkGpsAndLocate();
        }
    }

    /**
     * 检查GPS，并启动后台定位
     */
    private void checkGpsAndLocate() {
        // If GPS is off, a non-cancelable dialog offers the location settings (request code 122,
        // handled in onActivityResult) or Cancel, which leaves gpsReady false.
        if (isGpsEnabled()) {
            gpsReady = true;
            startLocateService();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(self);
            builder.setMessage(R.string.msg_gps_not_open)
                    .setCancelable(false)
                    .setPositiveButton(R.string.tip_me_setting, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            openLocationSettings();
                        }
                    }).setNegativeButton(R.string.tip_cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * 判断GPS是否开启
     *
     * @return true 表示开启
     */
    private boolean isGpsEnabled() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider counts; network positioning being on does not make this true.
        boolean gps = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return gps;
    }

    private void openLocationSettings() {
        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 122);
    }

    /**
     * 启动后台定位
     */
    private void startLocateService() {
        // Asks the service to begin positioning before any run exists, and shows the searching
        // text until the first "locate" or "gps" broadcast hides it.
        Intent intent = new Intent(self, ServiceRunning.class);
        intent.putExtra("cmd", "locate");
        startService(intent);
        statusText.setText(R.string.msg_gps_searching);
        statusText.setVisibility(View.VISIBLE);
    }

    /**
     * 暂停跑步
     */
    private void pauseRunning() {
        // Plays the clip and sends "pause"; the click handler has already swapped the buttons.
        playVoice("pause_running");
        Intent intent = new Intent(self, ServiceRunning.class);
        intent.putExtra("cmd", "pause");
        startService(intent);
    }

    /**
     * 恢复跑步
     */
    private void resumeRunning() {
        playVoice("resume_running");
        Intent intent = new Intent(self, ServiceRunning.class);
        intent.putExtra("cmd", "resume");
        startService(intent);
    }

    /**
     * 结束跑步
     */
    private void endRunning() {
        // Does not close the screen: the saving text stays until the service broadcasts "saved",
        // which opens the result screen. Called from the end button and from the Back dialog.
        playVoice("end_running");
        statusText.setText(R.string.msg_running_saving);
        statusText.setVisibility(View.VISIBLE);
        Intent intent = new Intent(self, ServiceRunning.class);
        intent.putExtra("cmd", "stop");
        startService(intent);
    }

    /**
     * 创建跑步记录
     */
    private void createRunningRecord() {
        // A NEW row with zero totals and GCJ02 as its coordinate standard, owned by the current
        // user, for the service to fill in.
        Running running = new Running();

        running.status = Running.Status.NEW;
        running.distance = 0;
        running.duration = 0;
        running.calories = 0;
        running.gpsStandard = Running.GPSStandard.GCJ02;
        running.createTime = new Date();
        running.userID = UserProfile.getCurrent().userId;

        DatabaseHelper.RunningDAO dao = DatabaseHelper.RunningDAO.getInstance();
        try {
            // On failure a snackbar is shown and the method returns before runningId is set or the
            // service is started; the finally still closes the DAO.
            dao.create(running);
        } catch (Exception e) {
            e.printStackTrace();
            showSnackbarRes(R.string.msg_sys_error);
            return;
        } finally {
            dao.close();
        }

        //启动后台跑步服务
        runningId = running.id;
        Intent intent = new Intent(self, ServiceRunning.class);
        intent.putExtra("cmd", "start");
        intent.putExtra("id", running.id);
        intent.putExtra("weight", UserProfile.getCurrent().weight);
        statusText.setText(R.string.msg_gps_searching);
        statusText.setVisibility(View.VISIBLE);
        startService(intent);
        pauseButton.setVisibility(View.VISIBLE);
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onResume() {
        // MapController is resumed and paused alongside the activity; onDestroy destroys it.
        mapView.resume();
        super.onResume();
    }

    protected void onPause() {
        mapView.pause();
        super.onPause();
    }

    protected void onDestroy() {
        super.onDestroy();

        // Releases the receiver, the sound player and the map; this method sends the service no
        // command.
        if (runningReceiver != null) {
            unregisterReceiver(runningReceiver);
            runningReceiver = null;
        }

        if(voicePlayer!=null)
            voicePlayer.release();

        if (mapView != null) {
            mapView.destroy();
        }
    }

    /**
     * 收缩页面面板
     */
    private void collapsePanels() {
        actionBar.hide();
        // The current Y is stored before moving so expandPanels can return to it. Over 200 ms the
        // bottom bar slides down and the distance panel slides up, each by its own height, and
        // each becomes GONE when its animation ends.
        bottomContainerY = bottomButtonContainer.getY();
        bottomButtonContainer.animate()
                .y(bottomContainerY + bottomButtonContainer.getHeight())
                .setDuration(200L)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        bottomButtonContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).start();

        topContainerY = kilometerContainer.getY();
        kilometerContainer.animate()
                .y(topContainerY - kilometerContainer.getHeight())
                .setDuration(200L)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        kilometerContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).start();
    }

    /**
     * 展开页面面板
     */
    private void expandPanels() {
        actionBar.show();
        // Each view is made VISIBLE as its 200 ms slide back to the saved Y begins, undoing the
        // GONE set at the end of collapse; the action bar reappears at once.
        bottomButtonContainer.animate()
                .y(bottomContainerY)
                .setDuration(200L)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        bottomButtonContainer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).start();

        kilometerContainer.animate()
                .y(topContainerY)
                .setDuration(200L)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        kilometerContainer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).start();
    }
}
