/*
 * Runs a physical-test session. After warm-up, each test exercise becomes an action page followed
 * by a choice page, where the user picks a miss count on a wheel picker. Pause exercises become
 * rest pages with their own countdown. initViews loads the user's MyPlan and, when a saved
 * position exists, offers to resume by rebuilding exerciseResults from the plan's "id@count;"
 * string, or to restart by clearing it. initProgress relies on levelHard set by initViews to pick
 * the plan, and builds the pages. On every page change, recordResult saves the position and
 * appends the answer of a choice page just left.
 */
package com.mivobex.powertrain;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.mivobex.powertrain.actionui.PlanUploadDialog;
import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.powertrain.model.orm.Exercise;
import com.mivobex.powertrain.model.orm.MyPlan;
import com.mivobex.powertrain.model.orm.SinglePlan;
import com.mivobex.powertrain.util.DatabaseHelper;
import com.mivobex.powertrain.util.FormatUtils;
import com.mivobex.powertrain.util.ImageLoader;
import com.mivobex.powertrain.util.ResourceDownloadHelper;
import com.mivobex.powertrain.util.TimerCounter;
import com.mivobex.powertrain.viewholderbinder.ViewHolderBinder;
import com.mivobex.powertrain.viewholderbinder.viewholder.BaseCustomViewHolder;
import com.mivobex.powertrain.viewholderbinder.viewholder.FinishViewHolder;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class ActivityChallengeTest extends ChallengeActivity {
    private SinglePlan plan;
    /**
     * Sum of every exercise quantity plus 1.3 per rest and 6.3 per test exercise; the countdown
     * shows this minus elapsed seconds, e.g. a 30-unit test and a 60-unit rest give 97.6, shown as
     * 87 after 10 seconds.
     */
    private float progressUnits = 0;
    private boolean levelHard;
    /**
     * Maps the binder count at the moment an exercise's action page is added to that exercise's
     * id; its size also sizes the single progress stage.
     */
    private Map<Integer, Integer> positionExerciseIds = new HashMap<>();
    /**
     * Exercise id to the miss count chosen on the wheel, filled by the picker listener, by
     * ChoiceQuestionBinder defaults and by resume parsing.
     */
    Map<Integer, Integer> exerciseResults = new TreeMap<>();

    @Override
    public void onBackPressed() {
        // Each of the three dialog outcomes shown closes the activity; an upload error is also
        // shown and logged first.
        new PlanUploadDialog(self) {
            @Override
            protected void onUploadSuccess() {
                ActivityChallengeTest.this.finish();
            }

            @Override
            protected void onCancel() {
                ActivityChallengeTest.this.finish();
            }

            @Override
            protected void onUploadError(String errorMsg) {
                ActivityChallengeTest.this.showSnackbar(errorMsg);
                ActivityChallengeTest.this.logger.log("ignore physical test err:" + errorMsg);
                ActivityChallengeTest.this.finish();
            }
        }.showConfirmDialog();
    }

    @Override
    protected void onChallengePaused() {
        // Only the overall countdown is paused here; rest timers are left running.
        if (countdownTimer != null) countdownTimer.pause();
    }

    @Override
    protected void onChallengeResumed() {
        if (countdownTimer != null) countdownTimer.resume();
        // Rest timers are stored under the choice page's position, so when a rest page has no
        // timer of its own, the one a position earlier is resumed.
        int pos = getCurrentPosition();
        if (getTimer(pos) == null) {
            TimerCounter fixedTimer = getTimer(pos - 1);
            if (fixedTimer != null) fixedTimer.resume();
        }
    }

    @Override
    protected void initViews() {
        ensurePermissions(new String[]{"physical_test.exercise"});
        // The ".begin" permission is granted by the end listener that initProgress registers for
        // the test intro page.
        ensurePermissions(new String[]{"physical_test.exercise.begin"});
        final DatabaseHelper.MyPlanDAO myPlanDAO = DatabaseHelper.MyPlanDAO.getInstance();
        MyPlan myPlan = null;
        try {
            // If no plan exists, reading isLevelHard throws; the catch leaves myPlan null and the
            // check below aborts.
            myPlan = myPlanDAO.queryForId(UserProfile.getCurrent().userId);
            levelHard = myPlan.isLevelHard;
            myPlan.watchTestVideo = true;
            myPlanDAO.update(myPlan);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myPlanDAO.close();
        }

        if (myPlan == null) {
            abort("user plan not found!");
            return;
        }

        // Position saved by recordResult; a value above zero means an interrupted session can be
        // resumed.
        final int last = UserProfile.getCurrent().lastChallengeTestPosition;
        if (last > 0) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(self);
            final MyPlan finalMyPlan = myPlan;
            builder.setMessage(R.string.msg_challenge_go_on)
                    .setCancelable(false)
                    .setPositiveButton(R.string.tip_go_on, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            setScrollable(false);
                            // Three cases: past warm-up, exactly at its end, or inside it; a saved
                            // position before warm-up start only scrolls.
                            if (last > getWarmUpEndPosition()) {
                                tv_challenge_ignore_warm_up.setVisibility(View.INVISIBLE);
                                ll_challenge_progress1.setVisibility(View.VISIBLE);
                                //calculate progress
                                TimerCounter currentTimer = pause();
                                if (last >= testStartIndex) {
                                    int timeCount = 0;
                                    int choiceCount = 0;
                                    // Restores answers from entries like "7@3"; entries with fewer
                                    // than two parts, such as an empty stored string, are skipped.
                                    String[] split = finalMyPlan.exerciseTests.split(";");
                                    for (String s : split) {
                                        String[] split1 = s.split("@");
                                        if (split1.length >= 2)
                                            exerciseResults.put(Integer.valueOf(split1[0]), Integer.valueOf(split1[1]));
                                    }
                                    // Rebuilds elapsed time from the pages already passed: each
                                    // choice page counts its wait seconds plus 5, each rest its
                                    // wait seconds, e.g. a choice with wait 0 and a 60 s rest give
                                    // 65 s, set as 65000 ms.
                                    for (int i = testStartIndex; i < last; i++) {
                                        ViewHolderBinder binder = getBinder(i);
                                        if (binder instanceof ChoiceQuestionBinder) {
                                            timeCount += binder.getWaitSecond() + 5;
                                            choiceCount++;
                                        } else if (binder instanceof RestItemBinder) {
                                            timeCount += binder.getWaitSecond();
                                        }
                                    }

                                    currentTimer.setElapsed(timeCount * 1000);
                                    // The single progress stage is filled up to the number of
                                    // choice pages already passed.
                                    progressView.setCurrentStage(1);
                                    progressView.setStageMax(1, choiceCount);
                                    progressView.setStageProgress(1, choiceCount);
                                }
                            } else if (last == getWarmUpEndPosition()) {
                                tv_challenge_timer.setText(FormatUtils.formatDate(timeFormat, 0));
                            } else if (last >= getWarmUpStartPosition()) {
                                // Each warm-up page already passed takes 35 from the warm-up
                                // total, e.g. 3 pages deduct 105, before the timer restarts.
                                int deduction = (last - getWarmUpStartPosition()) * 35;
                                setWarmUpTotal(getWarmUpTotal() - deduction);
                                restartTimer();
                            }
                            scrollToIndex(last);
                            scrollToPosition(last);
                        }
                    })
                    .setNegativeButton(R.string.tip_restart, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Restarting clears the stored answers in the database; the saved
                            // position is overwritten by recordResult on the next page change.
                            finalMyPlan.exerciseTests = "";
                            final DatabaseHelper.MyPlanDAO myPlanDAO = DatabaseHelper.MyPlanDAO.getInstance();
                            try {
                                myPlanDAO.update(finalMyPlan);
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                myPlanDAO.close();
                            }
                            startChallenge();
                        }
                    });
            // The resume dialog is shown after a 500 ms delay on the main-thread handler.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    builder.create().show();
                }
            }, 500);
        } else {
            startChallenge();
        }
        // Resource download is scheduled 5 seconds later on either path.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ResourceDownloadHelper.downloadSelectedActionResources(self);
            }
        }, 5000);
    }

    @Override
    protected void showStartTip() {
        createWaitingBinder(0, 0, R.string.tip_lets_warm_up, 0, R.string.tip_start_warm_up);
    }

    @Override
    protected void addWarmUpBinders() {
        // No warm-up pages are added here.
        scrollToEnd();
    }

    @Override
    protected void initProgress() {
        addViewHolder(ChoiceViewHolder.class, R.layout.item_test_choice);
        addViewHolder(RestViewHolder.class, R.layout.item_test_rest);
        // Binder count before any test page: the test intro page sits at this index, and positions
        // from here on count as test pages for resuming and for recordResult.
        testStartIndex = getBinderCount();
        final UserProfile current = UserProfile.getCurrent();
        final DatabaseHelper.SinglePlanDAO singlePlanDAO = DatabaseHelper.SinglePlanDAO.getInstance();
        try {
            // Plan type comes from gender (1 picks the male types) and from levelHard, which picks
            // the full test over the couch-potato one.
            int behavior = current.gender == 1 ? (levelHard ? SinglePlan.Type.MalePhysicalTest : SinglePlan.Type.MaleCouchPotatoPhysicalTest) : (levelHard ? SinglePlan.Type.FemalePhysicalTest : SinglePlan.Type.FemaleCouchPotatoPhysicalTest);
            plan = singlePlanDAO.queryBuilder()
                    .where()
                    .eq("type", behavior)
                    .queryForFirst();
            // A missing or empty plan aborts and returns, so no test pages are built.
            if (plan == null || plan.exercises.size() < 1) {
                abort("invalid plan!!");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            abort(e.getMessage());
            return;
        } finally {
            singlePlanDAO.close();
        }
        final Exercise[] exercises = plan.exercises.toArray(new Exercise[plan.exercises.size()]);
        // The intro page names the first exercise, with its quantity and alias.
        createWaitingBinder(0, 0, 0, String.format(getString(R.string.msg_test_action_info), FormatUtils.formatDuration(exercises[0].quantity, 4), exercises[0].action.alias), R.string.msg_please_start_challenge);
        // When the intro page ends, scrolling is locked, the shared countdown starts and the
        // ".begin" permission is granted.
        addEndListener(new PositionCallback() {
            @Override
            public void onPositionReached(int index) {
                setScrollable(false);
                pause();
                grantPermissions(new String[]{"physical_test.exercise.begin"});
            }
        });
        Exercise lastExercise = null;
        for (int i = 0; i < exercises.length; i++) {
            final Exercise exercise = exercises[i];
            progressUnits += exercise.quantity;
            if (exercise.action.isPause) {
                // On reaching a rest page, it shows the miss count of the exercise whose action
                // page is two positions back, defaulting to 0. It then resumes the rest timer
                // created when the previous choice page ended, or creates it if absent.
                addPositionListener(new PositionCallback() {
                    @Override
                    public void onPositionReached(int position) {
                        RestViewHolder holder = (RestViewHolder) getViewHolder(position);
                        Integer missCount = exerciseResults.get(positionExerciseIds.get(position - 2));
                        holder.tvs[4].setText(String.valueOf(missCount == null ? 0 : missCount));
                        TimerCounter timerCounter = getTimer(position - 1);
                        if (timerCounter == null) {
                            timerCounter = getRestTimer(position - 1, holder);
                        }
                        timerCounter.resume();
                    }
                });
                Exercise nextExercise = exercises[i + 1];
                // A following pause leaves the "next test" label empty.
                if (nextExercise.action.isPause) nextExercise = null;
                addBinder(new RestItemBinder(lastExercise == null ? "" : lastExercise.action.alias, nextExercise == null ? "" : String.format(getString(R.string.msg_next_test_to), nextExercise.action.alias), FormatUtils.formatDate(timeFormat, exercise.quantity), String.format(getString(R.string.msg_wait_next_test_to), FormatUtils.formatDuration(exercise.quantity, 4)), 0)
                        .setImagePath(lastExercise == null ? "" : lastExercise.action.getExerciseImage().data).setLayoutId(screenWidth)
                        .setViewHolderClass(RestViewHolder.class)
                        .setWaitSecond(exercise.quantity));
                // Rest pages add 1.3 units beyond their quantity to the countdown total; test
                // exercises add 6.3 below.
                progressUnits += 1.3f;
            } else {
                progressUnits += 6.3f;
                try {
                    // Sound failures are printed and do not stop page building.
                    playActionSound(exercise.action.id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Recorded before addAction, so the key is the position the action page takes;
                // recordResult and the rest listener look answers up by it.
                positionExerciseIds.put(getBinderCount(), exercise.id);
                scrollToEnd();
                addAction(exercise, true, new PositionCallback() {
                    @Override
                    public void onPositionReached(int index) {
                        progressView.increaseProgress();
                    }
                });
                // When a choice page ends, the next page decides the flow: a rest page gets its
                // timer and an announcement. A finish page stops the countdown, shows zero and
                // unlocks scrolling, or closes the activity if no countdown exists.
                addEndListener(new PositionCallback() {
                    @Override
                    public void onPositionReached(int i) {
                        final RestViewHolder holder;
                        final ChoiceViewHolder viewHolder = (ChoiceViewHolder) getViewHolder(i);
                        BaseCustomViewHolder viewHolder1 = getViewHolder(i + 1);
                        if (viewHolder1 instanceof RestViewHolder) {
                            holder = (RestViewHolder) viewHolder1;
                        } else if (viewHolder1 instanceof FinishViewHolder) {
                            if (countdownTimer == null) {
                                finish();
                                return;
                            }
                            countdownTimer.stop();
                            tv_challenge_timer.setText(FormatUtils.formatDate(timeFormat, 0));
                            setScrollable(true);
                            holder = null;
                        } else holder = null;

                        if (holder != null)
                            playEffect("rest", String.valueOf(holder.getWaitSecond()), "second");

                        viewHolder.picker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
                            // The same Runnable is reused, so removeCallbacks in onWheelScrolling
                            // cancels the pending advance.
                            Runnable pendingRunnable;

                            @Override
                            public void onWheelSelected(int position, String text) {
                                exerciseResults.put(exercise.id, Integer.valueOf(text));
                                if (holder != null) {
                                    if (pendingRunnable == null) {
                                        pendingRunnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                // Advances to the rest page only if more than 5 rest
                                                // seconds remain, e.g. a 60 s rest with 20 elapsed
                                                // leaves 40, so it scrolls. getTimer(i) is the rest
                                                // timer created at the end of this listener.
                                                if (holder.getWaitSecond() - getTimer(i).getSeconds() > 5) {
                                                    smoothScrollToPosition(i + 1);
                                                }
                                            }
                                        };
                                    }
                                    handler.postDelayed(pendingRunnable, 5000);
                                }
                            }

                            @Override
                            public void onWheelScrolling(float dy, float velocityY) {
                                if (pendingRunnable != null) {
                                    handler.removeCallbacks(pendingRunnable);
                                }
                            }

                            @Override
                            public void onWheelScrollStateChanged(int index) {

                            }
                        });

                        // The rest countdown starts as soon as the choice page ends, so it runs
                        // while the user is still answering.
                        if (holder != null) getRestTimer(i, holder);
                    }
                });

                addBinder(new ChoiceQuestionBinder(exercise.action.alias, R.string.msg_test_question_how_many)
                        .setExerciseId(exercise.id)
                        .setImagePath(exercise.action.getExerciseImage().data)
                        .setLayoutId(screenWidth)
                        .setViewHolderClass(ChoiceViewHolder.class));
                lastExercise = exercise;
            }
        }
    }

    /**
     * Null until pause() first runs; other methods check it before use.
     */
    TimerCounter countdownTimer;
    Handler handler = new Handler();
    private int testStartIndex = 0;

    /**
     * Creates and starts the countdown once. Each second it shows progressUnits minus elapsed
     * seconds, and stops updating once that would go negative.
     */
    private TimerCounter pause() {
        if (countdownTimer == null) {
            countdownTimer = new TimerCounter() {
                @Override
                public void notifyMillis(int o) {

                }

                @Override
                public void notifySecond(int index) {
                    if (progressUnits < index) return;
                    tv_challenge_timer.setText(FormatUtils.formatDate(timeFormat, (long) (progressUnits - index)));
                }
            };
            countdownTimer.start();
        }
        return countdownTimer;
    }

    /**
     * Returns the timer stored for this position, or creates, starts and stores one. Each tick
     * writes the remaining rest time to tvs[2] and plays "leave30s" at exactly 30 left for rests
     * over 30 s. When time is up it stops and scrolls two pages ahead, past the rest page at
     * position + 1.
     */
    private TimerCounter getRestTimer(final int position, final RestViewHolder holder) {
        TimerCounter respondTimer = getTimer(position);
        if (respondTimer == null) {
            respondTimer = new TimerCounter() {
                RestViewHolder restHolder;

                {
                    restHolder = holder;
                }

                @Override
                public void notifyMillis(int index) {

                }

                @Override
                public void notifySecond(int seconds) {
                    restHolder.tvs[2].setText(FormatUtils.formatDate(timeFormat, restHolder.getWaitSecond() - seconds));
                    if (restHolder.getWaitSecond() > 30 && restHolder.getWaitSecond() - seconds == 30) {
                        playEffect("leave30s");
                    }
                    if (restHolder.getWaitSecond() == seconds) {
                        stop();
                        smoothScrollToPosition(position + 2);
                    }
                }
            }.start();
            putTimer(position, respondTimer);
        }
        return respondTimer;
    }

    /**
     * Binds values by index to holder.tvs: previous alias, next label, formatted time, wait
     * message and 0, so values needs at least as many entries as the holder has text views.
     */
    private class RestItemBinder extends ViewHolderBinder<RestViewHolder> {
        Object[] values;
        String imagePath;

        RestItemBinder(Object... values) {
            this.values = values;
        }

        public RestItemBinder setImagePath(String path) {
            imagePath = path;
            return this;
        }

        @Override
        protected void bindContent(ViewGroup parent, RestViewHolder holder) {
            for (int i = 0; i < holder.tvs.length; i++) {
                Object value = values[i];
                if (value instanceof String) holder.tvs[i].setText((String) value);
                else if (value instanceof Integer) {
                    // Zero clears the text; any other Integer goes to setText(int), which TextView
                    // treats as a string resource id.
                    if ((int) value == 0) holder.tvs[i].setText("");
                    else holder.tvs[i].setText((Integer) value);
                } else holder.tvs[i].setText(value.toString());
            }

            ImageLoader.load(imagePath, holder.background, R.color.grey4);
            // Copies the wait seconds to the holder, where the rest timer and the choice-page
            // listener read them.
            holder.setWaitSecond(getWaitSecond());
        }
    }

    @Override
    protected void onDestroy() {
        // The countdown is stopped and a reload broadcast sent before the base teardown.
        if (countdownTimer != null) countdownTimer.stop();
        sendBroadcast(new Intent("com.mivobex.powertrain.reloadFragment"));
        super.onDestroy();
    }

    /**
     * Values are the exercise alias and the question's string resource id; exerciseId links the
     * picker to exerciseResults.
     */
    private class ChoiceQuestionBinder extends ViewHolderBinder<ChoiceViewHolder> {
        private Object[] values;
        private int exerciseId;
        private String imagePath;

        ChoiceQuestionBinder(Object... values) {
            this.values = values;
        }

        public ChoiceQuestionBinder setImagePath(String path) {
            imagePath = path;
            return this;
        }

        public ChoiceQuestionBinder setExerciseId(int id) {
            this.exerciseId = id;
            return this;
        }

        @Override
        protected void bindContent(ViewGroup parent, ChoiceViewHolder holder) {
            for (int i = 0; i < holder.tvs.length; i++) {
                Object value = values[i];
                if (value instanceof String) holder.tvs[i].setText((String) value);
                else if (value instanceof Integer) {
                    if ((int) value == 0) holder.tvs[i].setText("");
                    else holder.tvs[i].setText((Integer) value);
                } else holder.tvs[i].setText(value.toString());
            }
            Integer score = exerciseResults.get(exerciseId);
            // An unanswered exercise is stored as 0, so leaving the page without touching the
            // wheel still records a count.
            if (score == null) {
                score = 0;
                exerciseResults.put(exerciseId, score);
            }
            holder.picker.setItemIndex(score);
            ImageLoader.load(imagePath, holder.background, R.color.grey4);
        }
    }

    @Override
    protected int[] getProgressColors() {
        // A single progress stage sized by the number of test exercises.
        return new int[]{positionExerciseIds.size()};
    }

    @Override
    protected void addFinishBinder() {
        super.addFinishBinder();
        progressView.setCurrentStage(1);
    }

    @Override
    protected void onPageChanged(int current, int lastPosition, BaseCustomViewHolder oldHolder) {
        // The page left is the one saved last: the pager reports its drag start for the pages
        // the timers move to.
        recordResult(UserProfile.getCurrent().lastChallengeTestPosition, lastPosition);
    }

    /**
     * Saves the new position first, and stops if that fails. Then, if the page left is a test page
     * without an exercise key, it takes the id keyed one position earlier. Only a choice page
     * passes that check, since its action page precedes it. The answer is appended as "id@miss;",
     * e.g. leaving choice page 11 after action page 10 for exercise 7 with 3 misses appends
     * "7@3;".
     */
    private void recordResult(int index, int position) {
        final UserProfile current = UserProfile.getCurrent();
        current.lastChallengeTestPosition = position;
        try {
            current.save();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (index >= testStartIndex && positionExerciseIds.get(index) == null) {
            Integer lastExerciseId = positionExerciseIds.get(index - 1);
            if (lastExerciseId == null) return;
            final DatabaseHelper.MyPlanDAO myPlanDAO = DatabaseHelper.MyPlanDAO.getInstance();
            MyPlan myPlan;
            try {
                myPlan = myPlanDAO.queryForId(current.userId);
            } catch (Exception e) {
                e.printStackTrace();
                myPlan = null;
            } finally {
                myPlanDAO.close();
            }
            if (myPlan == null) return;
            Integer miss = exerciseResults.get(lastExerciseId);
            if (miss == null) miss = 0;
            myPlan.exerciseTests = myPlan.exerciseTests + lastExerciseId + "@" + miss + ";";
            try {
                myPlanDAO.update(myPlan);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                myPlanDAO.close();
            }
        }
    }

    @Override
    protected void showFinishInfo(FinishViewHolder holder) {
        super.showFinishInfo(holder);
        // Hands the plan id to the finish screen and closes this activity.
        Intent intent = new Intent(self, ActivityTestFinish.class);
        intent.putExtra("id", plan.id);
        startActivity(intent);
        finish();
    }
}
