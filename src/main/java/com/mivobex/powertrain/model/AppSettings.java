/*
 * Holds the app's persisted preferences as one mutable object, loaded from the private "config"
 * SharedPreferences file and written back key by key. init must run first, because load and save
 * use the static preferences handle it sets. init and save both replace the shared current
 * instance and then copy four of its values into static DeviceInfo fields. load returns null
 * instead of throwing when reading fails, and the copied globals then fall back to fixed values.
 */
package com.mivobex.powertrain.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivobex.powertrain.DeviceInfo;
import com.mivobex.powertrain.util.FormatUtils;

public class AppSettings {

  /**
   * The instance last loaded or saved. It is null before init or after a failed load.
   */
  private static AppSettings current;
  /**
   * Opened on the first init. Later init calls reuse it and only reload.
   */
  private static SharedPreferences preferences = null;

  public boolean downloadImageOnlyWiFi;
  public boolean downloadMovieOnlyWiFi;
  /**
   * Stored as one comma-joined string. An empty stored string splits back into a one-element array
   * holding "", not an empty array.
   */
  public String[] advanceDownloadActionIds;
  public boolean showRelaxTip;
  public boolean warmUpBeforeTrain;
  public long showRelaxTipTimeout;
  public String channel;
  public boolean enableAlarm;
  public boolean userGuideShareEnable;
  public boolean userGuideChallengeEnable;
  public boolean userGuideRunEnable;
  public boolean userGuideExercisePreviewEnable;
  public boolean userGuideExchangeChallengeEnable;
  public boolean userGuideExercisePlanEnable;
  public boolean isInit;
  public int actionVersion;
  public int singlePlanVersion;
  public boolean weightUseKilogram;
  public boolean showBodyCaliperEnable;
  // The servers ApiClient, FitnessClient and QiniuUploader call, read when each is first used.
  public String apiHost;
  public int apiPort;
  public String fitnessHost;
  public int fitnessPort;
  public String uploadHost;
  // The host of the app's web pages (ActivityWeb's allowed host), read once when first used.
  public String webHost;
  // The IM's do-not-disturb hours (TeamUtils.saveImConfig), handed to the IM at start.
  public boolean imDownTimeToggle;
  public String imDownTimeBegin;
  public String imDownTimeEnd;
  /**
   * Calling init again rereads the file and drops any unsaved changes made to the old current
   * object.
   */
  public static void init(Context context) {
    if (preferences == null) {
      preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }
    current = load();
    applyToGlobals();
  }

  public static AppSettings getCurrent() {
    return current;
  }

  /**
   * Each key falls back to its own default when absent. Any exception, such as a missing
   * preferences handle before init or a stored value of the wrong type for a key, is printed and
   * yields null.
   */
  public static AppSettings load() {
    try {
      AppSettings s = new AppSettings();
      s.downloadImageOnlyWiFi = preferences.getBoolean("downloadImageOnlyWiFi", false);
      s.downloadMovieOnlyWiFi = preferences.getBoolean("downloadMovieOnlyWiFi", true);
      s.advanceDownloadActionIds =
          preferences.getString("advanceDownloadActionIDs", "").split(",");
      s.showRelaxTip = preferences.getBoolean("showRelaxTip", false);
      s.showRelaxTipTimeout = preferences.getLong("showRelaxTipTimeout", 0L);
      s.warmUpBeforeTrain = preferences.getBoolean("warmUpBeforeTrain", true);
      s.channel = preferences.getString("channel", null);
      s.enableAlarm = preferences.getBoolean("enableAlarm", true);
      s.userGuideChallengeEnable = preferences.getBoolean("userGuideChallengeEnable", true);
      s.userGuideShareEnable = preferences.getBoolean("userGuideShareEnable", true);
      s.userGuideExercisePreviewEnable = preferences.getBoolean("userGuideExercisePreviewEnable", true);
      s.userGuideExercisePlanEnable = preferences.getBoolean("userGuideExercisePlanEnable", true);
      s.userGuideRunEnable = preferences.getBoolean("userGuideRunEnable", true);
      s.userGuideExchangeChallengeEnable = preferences.getBoolean("userGuideExchangeChallengeEnable", true);
      s.isInit = preferences.getBoolean("isInit", false);
      s.actionVersion = preferences.getInt("actionVersion", 0);
      s.singlePlanVersion = preferences.getInt("singlePlanVersion", 0);
      s.weightUseKilogram = preferences.getBoolean("weightUseKilogram", false);
      s.showBodyCaliperEnable=preferences.getBoolean("showBodyCaliperEnable",true);
      s.apiHost = preferences.getString("apiHost", "api-server.example");
      s.apiPort = preferences.getInt("apiPort", 8180);
      s.fitnessHost = preferences.getString("fitnessHost", "fitness-server.example");
      s.fitnessPort = preferences.getInt("fitnessPort", 8180);
      s.uploadHost = preferences.getString("uploadHost", "upload.qiniu.com");
      s.webHost = preferences.getString("webHost", "app.example");
      s.imDownTimeToggle = preferences.getBoolean("imDownTimeToggle", false);
      s.imDownTimeBegin = preferences.getString("imDownTimeBegin", null);
      s.imDownTimeEnd = preferences.getString("imDownTimeEnd", null);
      return s;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  public void save() {
    // Needs init first. advanceDownloadActionIds must be non-null, since its length is read.
    SharedPreferences.Editor editor = preferences.edit();
    editor.putBoolean("downloadImageOnlyWiFi", downloadImageOnlyWiFi);
    editor.putBoolean("downloadMovieOnlyWiFi", downloadMovieOnlyWiFi);
    // An empty array is stored as ""; otherwise the ids are joined with commas to match the split
    // in load.
    editor.putString(
        "advanceDownloadActionIDs",
        advanceDownloadActionIds.length < 1
            ? ""
            : FormatUtils.join(",", advanceDownloadActionIds));
    editor.putBoolean("showRelaxTip", showRelaxTip);
    editor.putBoolean("warmUpBeforeTrain", warmUpBeforeTrain);
    editor.putLong("showRelaxTipTimeout", showRelaxTipTimeout);
    editor.putString("channel", channel);
    editor.putBoolean("enableAlarm", enableAlarm);
    editor.putBoolean("userGuideChallengeEnable", userGuideChallengeEnable);
    editor.putBoolean("userGuideShareEnable", userGuideShareEnable);
    editor.putBoolean("userGuideExercisePreviewEnable", userGuideExercisePreviewEnable);
    editor.putBoolean("userGuideExercisePlanEnable", userGuideExercisePlanEnable);
    editor.putBoolean("userGuideRunEnable", userGuideRunEnable);
    editor.putBoolean("userGuideExchangeChallengeEnable", userGuideExchangeChallengeEnable);
    editor.putBoolean("isInit", isInit);
    editor.putInt("actionVersion", actionVersion);
    editor.putInt("singlePlanVersion", singlePlanVersion);
    editor.putBoolean("weightUseKilogram", weightUseKilogram);
    editor.putBoolean("showBodyCaliperEnable", showBodyCaliperEnable);
    editor.putString("apiHost", apiHost);
    editor.putInt("apiPort", apiPort);
    editor.putString("fitnessHost", fitnessHost);
    editor.putInt("fitnessPort", fitnessPort);
    editor.putString("uploadHost", uploadHost);
    editor.putString("webHost", webHost);
    editor.putBoolean("imDownTimeToggle", imDownTimeToggle);
    editor.putString("imDownTimeBegin", imDownTimeBegin);
    editor.putString("imDownTimeEnd", imDownTimeEnd);
    // apply updates the in-memory preferences at once and writes to disk in the background, so a
    // later load in this process already sees the new values.
    editor.apply();
    // The saved object itself becomes current, so later edits to it show through getCurrent even
    // before the next save.
    current = this;
    applyToGlobals();
  }

  /**
   * A null current maps to false, true, true and null, the same defaults load uses for the four
   * source fields.
   */
  private static void applyToGlobals() {
    DeviceInfo.isTest = current == null ? false : current.downloadImageOnlyWiFi;
    DeviceInfo.autoRefresh = current == null ? true : current.downloadMovieOnlyWiFi;
    DeviceInfo.enableStats = current == null ? true : current.warmUpBeforeTrain;
    DeviceInfo.language = current == null ? null : current.channel;
  }
}
