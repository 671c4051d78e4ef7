/*
 * Fills static state once per process, on the main thread, so all of it is in place before any
 * component's own onCreate runs. The numbered steps keep their order because later ones read what
 * earlier ones set: the database upgrade reads AppSettings, and the IM options are built before
 * NIMClient.init. Nothing here is undone, and the network receiver is registered on the
 * application rather than on an activity.
 */
package com.mivobex.powertrain;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.flurry.android.FlurryAgent;
import com.mivobex.powertrain.model.AppSettings;
import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.powertrain.nim.ActivityTeamSession;
import com.mivobex.powertrain.util.ApkChannelUtil;
import com.mivobex.powertrain.util.DatabaseHelper;
import com.mivobex.powertrain.util.SoundLoader;
import com.mivobex.powertrain.util.TeamUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;

/**
 * Process start-up, before any activity, service or receiver runs: the DeviceInfo fields, settings,
 * session, database, SDKs, the network receiver and the sound maps, in that order.
 */
public class ApplicationPowertrain extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        // 1. Read by StoragePaths' static finals and by the gRPC headers, so set before either is
        // first used. The header values must not be null.
        DeviceInfo.channel = getFilesDir().getAbsolutePath();
        DeviceInfo.source = getExternalFilesDir(null).getAbsolutePath();
        try {
            // If the package lookup fails, deviceToken and appVersion keep whatever values
            // DeviceInfo already held.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            DeviceInfo.deviceToken = info.versionName;
            DeviceInfo.appVersion = String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String hardwareId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // When ANDROID_ID is null, region takes DeviceInfo.serial instead.
        DeviceInfo.region = hardwareId == null ? DeviceInfo.serial : hardwareId;
        // The texts GrpcStubTask shows for DEADLINE_EXCEEDED, UNAVAILABLE and INTERNAL.
        DeviceInfo.packageName = getString(R.string.msg_server_timeout);
        // These texts, like the permission labels below, are read once here in the locale active
        // at start-up, so a later language change does not reach them.
        DeviceInfo.appName = getString(R.string.msg_server_unavailable);
        DeviceInfo.buildTag = getString(R.string.msg_server_error);
        // Labels BaseActivity shows for denied permissions.
        DeviceInfo.cache.put(Manifest.permission.CAMERA, getString(R.string.permission_camera));
        // Both storage permissions map to one label, so denying either shows the same text.
        DeviceInfo.cache.put(Manifest.permission.READ_EXTERNAL_STORAGE, getString(R.string.permission_storage));
        DeviceInfo.cache.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.permission_storage));
        DeviceInfo.cache.put(Manifest.permission.ACCESS_COARSE_LOCATION, getString(R.string.permission_location));
        DeviceInfo.cache.put(Manifest.permission.ACCESS_FINE_LOCATION, getString(R.string.permission_location));
        DeviceInfo.cache.put(Manifest.permission.READ_PHONE_STATE, getString(R.string.permission_phone));

        // 2. Settings. The distribution channel becomes the "channel" header; it is read once and
        // kept.
        AppSettings.init(this);
        AppSettings settings = AppSettings.getCurrent();
        // Only an empty channel is filled from the CHANNEL meta-data, so a value saved once wins
        // over the APK's meta-data on later starts.
        if (TextUtils.isEmpty(settings.channel)) {
            settings.channel = ApkChannelUtil.getMetaDataValue(this, "CHANNEL");
            settings.save();
        }

        // 3. Session: the "token" header.
        UserProfile.init(this);

        // 4. Database, after the settings its upgrade reads.
        DatabaseHelper.initialize(this);

        // 5. SDKs.
        new FlurryAgent.Builder().build(this, "YOUR_FLURRY_API_KEY");
        // The IM, with the saved notification settings; ActivityMain signs the user in. A team
        // chat's info page is the app's, which tells the backend about exercise groups.
        SDKOptions imOptions = new SDKOptions();
        imOptions.statusBarNotificationConfig = TeamUtils.loadImConfig();
        NIMClient.init(this, null, imOptions);
        ActivityTeamSession.setAdvancedTeamInfoClass(ActivityIMTeamInfo.class);

        // 6. DeviceInfo.isVip (on Wi-Fi) follows the network.
        registerReceiver(new BroadcastReceiverNetwork(), NetworkReceiver.networkFilter);

        // 7. The voice cue maps the workout and running screens read.
        SoundLoader.loadMusic(getAssets());
        SoundLoader.loadNumberSounds(getAssets());
        SoundLoader.loadCommandSounds(getAssets());
        SoundLoader.loadEncourageSounds(getAssets());
        SoundLoader.loadActionSounds(getAssets());
    }
}
