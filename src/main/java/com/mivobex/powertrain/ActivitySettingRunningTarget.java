/*
 * Lets the user pick a running target on a seek bar and submits it to start a weekly plan. On
 * create it reads the user's newest local weekly plan for a feedback value. It then fetches the
 * personal target settings, and only when that fetch succeeds does it set the bar's range, build
 * the EffectEvaluator and show the enter button. Enter sends the feedback, the intent's count and
 * the bar's progress. A successful reply opens the start-challenge screen, may also open a
 * finish-challenge screen for the latest personal challenge, resyncs daily plans and closes;
 * leaving broadcasts a reloadFragment intent.
 */
package com.mivobex.powertrain;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mivobex.proto.DeviceInfo;
import com.mivobex.proto.Entry;
import com.mivobex.proto.CompositeMessage;
import com.mivobex.proto.DailyPlanResponse;
import com.mivobex.proto.LabelCountMessage;
import com.mivobex.proto.SessionLabel;
import com.mivobex.proto.StartWeeklyPlanRequest;
import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.powertrain.model.orm.Challenge;
import com.mivobex.powertrain.model.orm.ChallengeTarget;
import com.mivobex.powertrain.model.orm.DailyPlan;
import com.mivobex.powertrain.model.orm.WeeklyPlan;
import com.mivobex.powertrain.model.orm.Workout;
import com.mivobex.powertrain.util.DatabaseHelper;
import com.mivobex.powertrain.util.FitnessClient;
import com.mivobex.powertrain.util.GrpcClient;
import com.mivobex.powertrain.util.SyncUtils;

public class ActivitySettingRunningTarget extends BaseActivity3 implements View.OnClickListener {

    private TextView tvKilometer;
    private TextView tvDescription;
    private SeekBar seekBar;
    private View enterButton;

    /**
     * Read from the "count" intent extra, defaulting to 5, and sent unchanged as the request
     * count.
     */
    private int targetCount;
    /**
     * Taken from the newest weekly plan unless it is missing or its feedback is NO, in which case
     * it is 3.
     */
    private int feedback;
    /**
     * Mirrors the seek bar's last progress and becomes the request distance when enter is pressed.
     */
    private int progress;
    /**
     * Stays null until the settings fetch succeeds, so progress changes before then update only
     * the kilometre text.
     */
    private EffectEvaluator evaluator;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_running_target;
    }

    @Override
    protected boolean isBackEnabled() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Sent before super.onDestroy(), so listeners reload however this screen is left, whether
        // by back, finish or submit.
        sendBroadcast(new Intent("com.mivobex.powertrain.reloadFragment"));
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("跑步目标");

        seekBar = findView(R.id.seekBar);
        tvKilometer = findView(R.id.tv_kilometer);
        tvDescription = findView(R.id.tv_description);
        enterButton = findView(R.id.btn_enter);

        enterButton.setOnClickListener(this);
        // Kept hidden until the settings fetch succeeds, so a submit cannot happen with progress
        // still at the layout default and no evaluator built.
        enterButton.setVisibility(View.INVISIBLE);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                progress = i;
                if (evaluator != null) {
                    evaluator.describeEffect(i);
                    tvDescription.setText(evaluator.describeEffect(i));
                }
                // Progress is shown divided by 1000 with one decimal, so a progress of 5200 reads
                // "5.2".
                tvKilometer.setText(String.format("%.1f", i / 1000f));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        targetCount = getIntent().getIntExtra("count", 5);

        final DatabaseHelper.WeeklyPlanDAO weeklyPlanDAO = DatabaseHelper.WeeklyPlanDAO.getInstance();
        WeeklyPlan weeklyPlan = null;
        try {
            weeklyPlan = weeklyPlanDAO.queryBuilder().orderBy("id", false).where()
                    .eq("user_id", UserProfile.getCurrent().userId).queryForFirst();
        } catch (Exception e) {
            e.printStackTrace();
            // A failed query returns before the settings fetch, leaving the bar unconfigured and
            // the enter button hidden.
            return;
        } finally {
            weeklyPlanDAO.close();
        }

        if (weeklyPlan != null && weeklyPlan.feedback != WeeklyPlan.Feedback.NO) {
            feedback = weeklyPlan.feedback;
        } else {
            feedback = 3;
        }

        new FitnessClient.FetchTokenTask(new GrpcClient.Callback<CompositeMessage>() {
            @Override
            public void onSuccess(CompositeMessage message) {
                // The base value is the index entry picked by the message's version, and the bar's
                // maximum is 1.4 times entry 4, e.g. 10000 gives 14000.
                int basicValue = message.index.get(message.version);
                int maxValue = (int) (1.4f * message.index.get(4));
                tvKilometer.setText(String.format("%.1f", basicValue / 1000f));
                seekBar.setMax(maxValue);
                // Setting progress fires onProgressChanged, but evaluator is still null here, so
                // the description is set explicitly two lines below.
                seekBar.setProgress(basicValue);

                // entries become the rating ranges and groups the effect ranges, matching the
                // constructor's parameter order.
                evaluator = new EffectEvaluator(basicValue, message.entries, message.groups);
                tvDescription.setText(evaluator.describeEffect(basicValue));

                enterButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(String s) {
                logger.d("get personal running target settings err:" + s);
                showError(s);
            }

            @Override
            public void onStatusError(int i, String s) {
                logger.d("get personal running target settings err:" + i + "-" + s);
                showError(i + "-" + s);
            }
        }).execute();


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_enter:
                // Passes the field values current at click time; progress is whatever the bar last
                // reported.
                submitTarget(feedback, targetCount, progress);
                break;
            default:
                break;
        }
    }

    /**
     * Re-queries the newest weekly plan rather than reusing the one read in onCreate; with none,
     * plan id 0 is sent.
     */
    private void submitTarget(int feedback, int targetCount, int defaultScore) {
        final DatabaseHelper.WeeklyPlanDAO weeklyPlanDAO = DatabaseHelper.WeeklyPlanDAO.getInstance();
        WeeklyPlan weeklyPlan = null;
        try {
            weeklyPlan = weeklyPlanDAO.queryBuilder().orderBy("id", false).where()
                    .eq("user_id", UserProfile.getCurrent().userId).queryForFirst();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            weeklyPlanDAO.close();
        }

        StartWeeklyPlanRequest request = new StartWeeklyPlanRequest();
        request.weeklyPlanId = (weeklyPlan == null) ? 0 : weeklyPlan.id;
        request.feedback = feedback;
        request.count = targetCount;
        // The chosen bar value goes out as the request distance.
        request.distance = defaultScore;

        new FitnessClient.FetchPlanDeviceTask(new GrpcClient.Callback<DeviceInfo>() {
            @Override
            public void onSuccess(DeviceInfo message) {
                if (message != null) {
                    Intent intent = new Intent(self, ActivityStartChallenge.class);
                    intent.putExtra("name", message.title);
                    intent.putExtra("logoUrl", message.logoUrl);
                    intent.putExtra("lossWeight", message.lossWeight);
                    // Entry type 1 becomes the energy extra and type 2 the day extra; a later
                    // entry of the same type overwrites an earlier one, and other types are
                    // ignored.
                    for (Entry content : message.targets) {
                        if (content.type == 1)
                            intent.putExtra("energy", content.value);
                        else if (content.type == 2)
                            intent.putExtra("day", content.value);
                    }
                    // Started before any finish-challenge screen below, so that screen, when
                    // launched, opens on top of this one.
                    startActivity(intent);

                    final DatabaseHelper.ChallengeDAO challengeDAO = DatabaseHelper.ChallengeDAO.getInstance();
                    Challenge challenge = null;
                    try {
                        // Picks the user's latest-started challenge of type 0: the week just ended.
                        challenge = challengeDAO.queryBuilder().orderBy("startTime", false).where()
                                .eq("userID", UserProfile.getCurrent().userId)
                                .and().eq("type", Challenge.Type.Personal)
                                .queryForFirst();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        challengeDAO.close();
                    }

                    if (challenge != null) {
                        Workout workout = null;
                        try {
                            DailyPlan plan = DatabaseHelper.DailyPlanDAO.getInstance().queryBuilder().orderBy("id", false).where()
                                    .eq("user_id", UserProfile.getCurrent().userId).queryForFirst();
                            // Without a daily plan, workout stays null and any unmet energy target
                            // counts as failed.
                            if (plan != null)
                                workout = DatabaseHelper.WorkoutDAO.getInstance().queryBuilder().where().eq("planID", plan.id).queryForFirst();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // checks the challenge targets, counting the latest workout
                        boolean success = false;
                        // Type 1 targets hold energy and type 2 hold days, matching the extras
                        // above; type 3 holds the running distance. A target already met counts as
                        // success, and the first target not met ends the check as a failure.
                        for (ChallengeTarget target : challenge.targets) {
                            // Example: a Days target at 6 of 7 passes since 6 + 1 reaches 7; an
                            // Energy target at 1500 of 2000 passes with a workout energyTotal of
                            // 600; any other unmet type fails.
                            if (target.currValue < target.value) {
                                if (target.type == ChallengeTarget.Type.Days) {
                                    success = target.currValue + 1 >= target.value;
                                } else if (target.type == ChallengeTarget.Type.Energy) {
                                    if (workout != null) {
                                        success = target.currValue + workout.energyTotal >= target.value;
                                    } else {
                                        success = false;
                                    }
                                } else {
                                    success = false;
                                }
                            } else {
                                success = true;
                            }
                            if (!success) {
                                break;
                            }
                        }

                        // With no targets the loop never runs and success stays false.
                        Intent finishChallenge = new Intent(self, ActivityFinishChallenge.class);
                        finishChallenge.putExtra("name", challenge.name);
                        finishChallenge.putExtra("logoUrl", challenge.logoUrl);
                        finishChallenge.putExtra("success", success);
                        startActivity(finishChallenge);
                    }

                }

                // Runs even when the reply message is null, so the daily plan is refreshed and
                // this screen closes in every success path.
                syncDailyPlan();
                finish();
            }

            @Override
            public void onFailure(String s) {
                showError(s);
            }

            @Override
            public void onStatusError(int i, String s) {
                // Status 3 shows the need-test tip and 4 an error, both leaving the screen open; 2
                // resyncs and closes like a success but opens no challenge screens.
                switch (i) {
                    case 3:
                        showTip(R.string.msg_need_test);
                        break;
                    case 4:
                        showError("to early!");
                        break;
                    case 2:
                        syncDailyPlan();
                        finish();
                        break;
                    default:
                        showError(getString(R.string.msg_response_un_know_status) + ":" + i + "-" + s);
                        logger.d("start weekly plan un known status err:::::" + i + "?" + s);
                        break;
                }

            }
        }).execute(request);
    }

    /**
     * Sends the newest local daily plan id, or 0 when none exists, and stores the returned
     * challenges then the daily plan. Failures are only logged, and a failed local query skips the
     * fetch.
     */
    private void syncDailyPlan() {
        final DatabaseHelper.DailyPlanDAO dailyPlanDAO = DatabaseHelper.DailyPlanDAO.getInstance();
        DailyPlan dailyPlan = null;
        try {
            dailyPlan = dailyPlanDAO.queryBuilder().orderBy("id", false).where()
                    .eq("user_id", UserProfile.getCurrent().userId).queryForFirst();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            dailyPlanDAO.close();
        }

        new FitnessClient.FetchExerciseHistoryTask(new GrpcClient.Callback<DailyPlanResponse>() {
            @Override
            public void onSuccess(DailyPlanResponse message) {
                SyncUtils.saveChallenges(message.challenges);
                SyncUtils.saveDailyPlan(message.dailyPlan);
            }

            @Override
            public void onFailure(String s) {
                logger.error("get daily plan err:::" + s);
            }

            @Override
            public void onStatusError(int i, String s) {
                logger.error("get daily plan status err:::::" + i + "?" + s);
            }
        }).execute((dailyPlan == null) ? 0L : dailyPlan.id);
    }

    /**
     * Builds the description text: an effect label picked by the absolute target value and a
     * rating label picked by its percentage change from the base value.
     */
    private class EffectEvaluator {
        SessionLabel[] effectRanges;
        LabelCountMessage[] ratingRanges;
        int baseValue;

        EffectEvaluator(int baseValue, LabelCountMessage[] ratingRanges, SessionLabel[] effectRanges) {
            this.baseValue = baseValue;
            this.ratingRanges = ratingRanges;
            this.effectRanges = effectRanges;
        }

        String describeEffect(int value) {

            // deviation from the base value in percent
            int percentage = (int) (1f * (value - baseValue) / baseValue * 100);
            // If no range matches, the label stays empty and the formatted text carries an empty
            // slot.
            String effect = "";
            String rating = "";


            for (SessionLabel rangeEffect : effectRanges) {
                // Ranges are half-open, excluding priority and including limit, and the first
                // match in array order wins; with (0,5000] and (5000,10000], a value of 5000 takes
                // the first.
                if (value > rangeEffect.priority && value <= rangeEffect.limit) {
                    effect = rangeEffect.label;
                    break;
                }
            }

            for (LabelCountMessage rangeRating : ratingRanges) {
                // The same half-open rule applies to the percentage, so 20 falls in (10,20] rather
                // than (20,30].
                if (percentage > rangeRating.minCount && percentage <= rangeRating.maxCount) {
                    rating = rangeRating.label;
                    break;
                }
            }

            // The fixed Chinese template puts the effect label in the first slot and the rating
            // label in the second.
            return String.format("减脂效果%s，对你强度%s", effect, rating);
        }
    }
}
