/*
 * Keeps the signed-in user's profile in the private "token" SharedPreferences file. The access
 * token, refresh token, phone and login flag are joined by "<#>" and AES-encrypted as one entry,
 * while the other fields are stored as plain entries. init opens the file and loads current, save
 * writes and makes itself current, and clear wipes the file. Each of these then pushes the phone
 * and login flag into DeviceInfo.
 */
package com.mivobex.powertrain.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.mivobex.powertrain.DeviceInfo;
import com.mivobex.powertrain.util.AesCrypto;
import com.mivobex.powertrain.util.FormatUtils;

public class UserProfile {
  private static SharedPreferences preferences = null;
  /**
   * Built once when the class loads and shared by load and save, so data encrypted by one can be
   * read by the other.
   */
  private static final AesCrypto.AesCipher.AesKey cipher =
      AesCrypto.AesCipher.createKey("0123456789abcdef");

  private static UserProfile current = null;

  public String loginPlatform;
  public long lastPower;

  public String accessToken;
  public String refreshToken;
  public String phone;
  public boolean loggedIn;

  public long userId;
  public String nick;
  public String birth;
  public String avatarUrl;
  public String avatarPath;
  public int gender;
  public int weight;
  public int height;
  public int lastChallengeTestPosition;

  public static void init(Context context) {
    if (preferences == null) {
      preferences = context.getSharedPreferences("token", Context.MODE_PRIVATE);
    }
    current = load();
    applyToGlobals();
  }

  public static UserProfile getCurrent() {
    return current;
  }

  public static UserProfile load() {
    // Without an "info" entry there is no profile at all: the plain entries are ignored and null
    // is returned.
    String s = preferences.getString("info", null);
    if (!TextUtils.isEmpty(s)) {
      try {
        // Fewer than four parts, a decryption error or a wrongly typed stored value lands in the
        // catch and gives null. Boolean.valueOf treats anything but "true" (in any case) as false.
        String[] parts = AesCrypto.AesCipher.decrypt(s, cipher).split("<#>");
        UserProfile p = new UserProfile();
        p.accessToken = parts[0];
        p.refreshToken = parts[1];
        p.phone = parts[2];
        p.loggedIn = Boolean.valueOf(parts[3]);
        p.userId = preferences.getLong("userID", 0L);
        p.nick = preferences.getString("nick", "");
        p.birth = preferences.getString("birth", "");
        p.avatarPath = preferences.getString("avatarPath", "");
        p.avatarUrl = preferences.getString("avatarUrl", "");
        p.gender = preferences.getInt("gender", 0);
        p.weight = preferences.getInt("weight", 0);
        p.height = preferences.getInt("height", 0);
        p.lastChallengeTestPosition = preferences.getInt("lastChallengeTestPosition", 0);
        p.loginPlatform = preferences.getString("loginPlatform", "");
        p.lastPower = preferences.getLong("lastPower",0);
        return p;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return null;
  }

  /**
   * Encryption runs before the editor opens, so if it throws, nothing is written and current is
   * unchanged.
   */
  public void save() throws Exception {
    String s =
        AesCrypto.AesCipher.encrypt(
            FormatUtils.join("<#>", accessToken, refreshToken, phone, String.valueOf(loggedIn)),
            cipher);
    SharedPreferences.Editor editor = preferences.edit();
    editor.putString("info", s);
    editor.putLong("userID", userId);
    editor.putString("nick", nick);
    editor.putString("birth", birth);
    editor.putString("avatarPath", avatarPath);
    editor.putString("avatarUrl", avatarUrl);
    editor.putInt("gender", gender);
    editor.putInt("weight", weight);
    editor.putInt("height", height);
    editor.putInt("lastChallengeTestPosition", lastChallengeTestPosition);
    editor.putString("loginPlatform",loginPlatform);
    editor.putLong("lastPower",lastPower);
    editor.apply();

    current = this;
    applyToGlobals();
  }

  private static void applyToGlobals() {
    DeviceInfo.remark = current == null ? "" : current.phone;
    DeviceInfo.isDebug = current == null ? false : current.loggedIn;
  }

  /**
   * Removes every key in the file, not just the ones save writes, then resets the globals to ""
   * and false.
   */
  public void clear() {
    SharedPreferences.Editor editor = preferences.edit();
    editor.clear();
    editor.apply();
    current = null;
    applyToGlobals();
  }
}
