/*
 * Checks a phone number and auth code against the server through ApiClient.VerifyCheckTask, then
 * opens the next binding screen with the account details from the returned Record4. The phoneFirst
 * flag is set by the login callbacks inherited from BaseBindActivity2 and decides which screen
 * opens. It must already hold the login result when checkMobileBinding's success callback runs.
 * formatLastExercise turns a last-exercise timestamp into a localized "time ago" phrase for those
 * screens.
 */
package com.mivobex.powertrain;

import android.content.Intent;
import android.text.TextUtils;

import com.google.protobuf.nano.Timestamp;
import com.mivobex.powertrain.util.ApiClient;
import com.mivobex.powertrain.util.GrpcClient;
import com.mivobex.proto.Record4;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public abstract class BaseBindActivity extends BaseBindActivity2 {

    /**
     * True only after onLoginSucceeded. It starts false and goes back to false on a failed login.
     */
    protected boolean phoneFirst = false;

    @Override
    protected void onLoginFailed(String error) {
        phoneFirst = false;
    }

    @Override
    protected void onLoginSucceeded(String mobile) {
        phoneFirst = true;
    }

    protected void checkMobileBinding(final String phone, final String authCode) {
        // The task runs with phone and authCode as its arguments, and the callbacks run when the
        // server answers.
        new ApiClient.VerifyCheckTask(new GrpcClient.Callback<Record4>() {

            @Override
            public void onSuccess(Record4 record) {
                if (phoneFirst) {
                    // The phone-first path shows the result screen for a single account, using the
                    // secondary record's fields.
                    Intent intent = new Intent(self, ActivityBindPhoneResult.class);
                    intent.putExtra("phone", phone);
                    intent.putExtra("authCode", authCode);

                    intent.putExtra("platformNick", record.url);
                    intent.putExtra("chooseMobileAccount", false);
                    intent.putExtra("nick", record.url);
                    intent.putExtra("avatarURL", record.extra);
                    intent.putExtra("currentExercise", record.secondary.lastTime);
                    intent.putExtra("lastExerciseTime", formatLastExercise(record.secondary.lastTime, record.secondary.planInfo));
                    startActivity(intent);
                } else {
                    // The other path opens the choice screen with both accounts: the "open" extras
                    // come from the secondary record and the "mobile" extras from the primary one.
                    Intent intent = new Intent(self, ActivityBindChoice.class);
                    intent.putExtra("phone", phone);
                    intent.putExtra("authCode", authCode);

                    intent.putExtra("openNick", record.url);
                    intent.putExtra("openAvatarURL", record.extra);
                    intent.putExtra("openPlanInfo", record.secondary.lastTime);
                    intent.putExtra("openPlanInfoTime", formatLastExercise(record.secondary.lastTime, record.secondary.planInfo));

                    intent.putExtra("mobileNick", record.description);
                    intent.putExtra("mobileAvatarURL", record.summary);
                    intent.putExtra("mobilePlanInfo", record.primary.lastTime);
                    intent.putExtra("mobilePlanInfoTime", formatLastExercise(record.primary.lastTime, record.primary.planInfo));
                    startActivity(intent);
                }
                // The activity finishes only on success. The two error callbacks show a Snackbar
                // and leave the screen open for another try.
                finish();
            }

            @Override
            public void onFailure(String reason) {
                logger.error("check bind mobile err:" + reason);
                showSnackbar(reason);
            }

            @Override
            public void onStatusError(int status, String message) {
                logger.error("check bind mobile status err:" + status + "-" + message);
                showSnackbar(status + "-" + message);
            }
        }).execute(phone, authCode);
    }

    /**
     * Returns "" when ret is empty. Otherwise it compares the calendar fields of now and planInfo
     * in UTC, and the first differing field wins: year, then month, then day.
     */
    protected String formatLastExercise(String ret, Timestamp planInfo) {
        if (TextUtils.isEmpty(ret)) {
            return "";
        }
        Calendar curTime = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        Calendar before = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        // Timestamp seconds are turned into milliseconds. The 1000L keeps the product in long.
        before.setTimeInMillis(planInfo.seconds * 1000L);
        // Only the year fields are compared, not elapsed time. A time late in the previous year
        // against early this year gives 1 year.
        int year = curTime.get(Calendar.YEAR) - before.get(Calendar.YEAR);
        if (year != 0) {

            return getString(R.string.tip_last_exercise, year
                    + getString(R.string.tip_year) + getString(R.string.tip_before));
        } else {
            int month = curTime.get(Calendar.MONTH) - before.get(Calendar.MONTH);
            if (month != 0) {
                return getString(R.string.tip_last_exercise, month
                        + getString(R.string.tip_month) + getString(R.string.tip_before));
            }
            // Only reached within the same year and month. For example, day 5 now against day 2
            // gives 3, which becomes "3" followed by the day and "before" strings.
            int day = curTime.get(Calendar.DAY_OF_MONTH) - before.get(Calendar.DAY_OF_MONTH);
            if (day == 0) {
                return getString(R.string.tip_last_exercise,
                        getString(R.string.tip_today));
            }
            return getString(R.string.tip_last_exercise, day
                    + getString(R.string.tip_day) + getString(R.string.tip_before));
        }

    }
}
