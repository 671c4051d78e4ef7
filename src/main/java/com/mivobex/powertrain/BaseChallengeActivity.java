/*
 * Runs a timed workout. initProgress turns the subclass's exercises into pages with position
 * callbacks and works out the size of each round. initViews loads the workout and then either
 * offers to resume or resumes directly. Each page change saves the position, the warm-up time and
 * the seconds spent on the page just left. One overall timer, player, runs from the first exercise
 * page until showFinishInfo stops it and opens the finish screen. Round boundaries are found by a
 * change in exercise.round, so exercises are expected in round order.
 */
package com.mivobex.powertrain;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewTreeObserver;

import com.mivobex.powertrain.model.orm.Exercise;
import com.mivobex.powertrain.model.orm.Workout;
import com.mivobex.powertrain.model.orm.WorkoutExercise;
import com.mivobex.powertrain.util.DatabaseHelper;
import com.mivobex.powertrain.util.FormatUtils;
import com.mivobex.powertrain.util.SelectionListener;
import com.mivobex.powertrain.util.TimerCounter;
import com.mivobex.powertrain.viewholderbinder.viewholder.BaseCustomViewHolder;
import com.mivobex.powertrain.viewholderbinder.viewholder.FinishViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseChallengeActivity extends ChallengeActivity {
    /**
     * Overall exercise timer, created by ensurePlayer. It stays null until the exercise phase
     * starts, and showFinishInfo uses that to tell whether any exercise was reached.
     */
    private TimerCounter player;
    /**
     * Per-page timer for each exercise id, stored the first time its page is reached; later visits
     * keep that first counter.
     */
    private Map<Integer, TimerCounter> playersByExercise = new HashMap<>();
    private Workout workout;
    /**
     * Page position to exercise id, filled in initProgress right after each page is added.
     * saveProgress uses it to find which exercise row to update.
     */
    private Map<Integer, Integer> exerciseIdByPosition = new HashMap<>();
    /**
     * Position of the last exercise or rest page reached. It is compared with the new position to
     * step the progress view forward or back.
     */
    private int currentIndex = 0;
    /**
     * Position of the first exercise page, equal to the number of pages added before initProgress
     * adds its own.
     */
    private int exerciseStart = 0;
    private int roundCount;
    /**
     * Number of exercises in each round, with index 0 for the first round.
     */
    private int[] roundSizes;
    /**
     * Round being played, set by the round-start callbacks. When exercises begin at round 1, no
     * callback exists for that round, so the value stays 0 and the threshold cue is skipped there.
     */
    private int currentRound;
    /**
     * 触发回合提示的计时阈值
     */
    private final int completeThreshold = 80;
    /**
     * 已记录的热身时间
     */
    private int warmUpElapsed = 0;
    /**
     * When true, initViews asks before resuming a saved workout. setControlsEnabled sets it.
     */
    private boolean showResumeDialog = true;
    /**
     * Passed to addAction for every exercise page. setChallengeMode sets it.
     */
    private boolean reverseOrder = false;

    protected final Workout getWorkout() {
        return workout;
    }

    protected void setControlsEnabled(boolean showResumeDialog) {
        this.showResumeDialog = showResumeDialog;
    }

    protected void setChallengeMode(boolean reverseOrder) {
        this.reverseOrder = reverseOrder;
    }

    @Override
    protected void onChallengePaused() {
        if (player != null)
            player.pause();
    }

    @Override
    protected void onChallengeResumed() {
        if (player != null)
            player.resume();
    }

    @Override
    protected void initViews() {
        // Abort if prepareWorkout() gives no workout, since everything below needs it.
        workout = prepareWorkout();
        if (workout == null) {
            abort("workout invalid!");
            return;
        }
        // warmUpElapsed starts from the saved warm-up time, so saveProgress adds to it instead of
        // replacing it.
        warmUpElapsed = workout.warmUpTime;
        if (showResumeDialog) {
            showResumeDialog();
        } else {
            // Without the dialog, resuming waits for the list's first layout, because scrolling
            // needs its pages laid out. The listener removes itself, so it runs once.
            getRecyclerView().getViewTreeObserver().

                    addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            getRecyclerView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            resumeFromLastPosition();
                        }
                    });
        }
    }

    private void showResumeDialog() {
        // The dialog appears only when a position was saved; with lastPosition 0 or less the
        // challenge starts from the beginning.
        if (workout.lastPosition <= 0) {
            startChallenge();
            return;
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(self);
        builder.setMessage(R.string.msg_challenge_go_on)
                .setCancelable(false)
                .setPositiveButton(R.string.tip_go_on, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        resumeFromLastPosition();
                    }
                })
                .setNegativeButton(R.string.tip_restart, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Restarting clears the saved warm-up time and position, both in memory
                        // and in the database, before starting.
                        workout.warmUpTime = 0;
                        workout.lastPosition = 0;
                        warmUpElapsed = 0;
                        saveWorkout();
                        startChallenge();
                    }
                });
        // The dialog is shown after the list's first layout, so choosing to continue can scroll
        // right away.
        getRecyclerView().getViewTreeObserver().

                addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        getRecyclerView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        builder.create().show();
                    }
                });
    }

    /**
     * Chooses the phase from the saved position. Past the warm-up end it restores the exercise
     * progress. Within the warm-up it recomputes the warm-up total and restarts the timer. In both
     * cases it then jumps to the saved page.
     */
    private void resumeFromLastPosition() {
        if (workout.lastPosition <= 0) {
            startChallenge();
        } else {
            if (workout.lastPosition > getWarmUpEndPosition()) {
                tv_challenge_ignore_warm_up.setVisibility(View.INVISIBLE);
                ll_challenge_progress1.setVisibility(View.VISIBLE);
                setScrollable(true);
                // Finds the round that contains the saved page and marks it in the progress view.
                // Example: with round sizes {3, 4} and a page 5 past exerciseStart, 5 is past the
                // first group end (3) and before 7, so round 2 is shown at offset 2.
                if (workout.lastPosition >= exerciseStart) {
                    ensurePlayer();
                    int groupStart = 0;
                    int current = workout.lastPosition - exerciseStart;
                    for (int i = 0; i < roundSizes.length; i++) {
                        int groupEnd = groupStart + roundSizes[i];
                        if (current < groupEnd) {
                            progressView.showGroup(i + 1);
                            progressView.markSelected(i + 1, 1);
                            progressView.setPosition(i + 1, current - groupStart);
                            break;
                        }
                        groupStart = groupEnd;
                    }
                }
            } else if (workout.lastPosition >= getWarmUpStartPosition()) {
                setScrollable(false);
                if (workout.lastPosition == getWarmUpStartPosition()) {
                    setWarmUpTotal(getWarmUpTotal());
                } else {
                    // Warm-up total is the sum of the durations from the saved offset to the end.
                    // With durations {30, 20, 10} and a page one past the warm-up start, this
                    // gives 20 + 10 = 30 seconds; the float sum is truncated.
                    float elapsed = 0f;
                    int start = workout.lastPosition - getWarmUpStartPosition();

                    for (int i = start; i < getDurations().size(); i++) {
                        elapsed += getDurations().get(i);
                    }
                    setWarmUpTotal((int) elapsed);
                }

                restartTimer();
            }

            // Stop at the saved page and scroll there; the last step is a smooth scroll, so the
            // page's callbacks (its timer and cues) run as on any arrival.
            scrollToIndex(workout.lastPosition);
            scrollToPage(workout.lastPosition);
        }
    }

    @Override
    protected void onPageChanged(int oldPosition, int newPosition, BaseCustomViewHolder currentHolder) {
        // workout.lastPosition, not oldPosition, is passed as the page being left.
        saveProgress(workout.lastPosition, newPosition);
    }

    /**
     * Saves the new position and warm-up time first. Then, when the page left has both a timer and
     * an exercise id, it records that timer's seconds in the newest matching WorkoutExercise row.
     * If no row exists, one is built from the Exercise. A failed query returns without recording
     * anything, and an id with no Exercise row throws.
     */
    private void saveProgress(int oldPosition, int newPosition) {
        workout.lastPosition = newPosition;
        // getRemainingSeconds() is added to the warm-up time saved before this session.
        workout.warmUpTime = warmUpElapsed + getRemainingSeconds();
        saveWorkout();
        if (workout.exercises == null) {
            workout.exercises = new ArrayList<>();
        }
        TimerCounter counter = getTimer(oldPosition);
        if (counter != null) {
            Integer pid = exerciseIdByPosition.get(oldPosition);
            if (pid != null) {
                DatabaseHelper.WorkoutExerciseDAO dao = DatabaseHelper.WorkoutExerciseDAO.getInstance();
                WorkoutExercise workoutExercise;
                try {
                    // Rows are sorted newest first by createTime, so repeated visits update the
                    // latest row for this workout and exercise.
                    workoutExercise = dao.queryBuilder().orderBy("createTime", false).where()
                            .eq("workout_id", workout.id).and()
                            .eq("exercise_id", pid).queryForFirst();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                if (workoutExercise == null) {
                    DatabaseHelper.ExerciseDAO exerciseDAO = DatabaseHelper.ExerciseDAO.getInstance();
                    Exercise exercise;
                    try {
                        exercise = exerciseDAO.queryForId(pid);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    if (exercise == null) {
                        throw new RuntimeException("Exercise not found:::" + pid);
                    }
                    workoutExercise = new WorkoutExercise();
                    workoutExercise.createTime = new Date();
                    workoutExercise.workout = workout;
                    workoutExercise.round = exercise.round;
                    workoutExercise.sequence = exercise.sequence;
                    workoutExercise.exercise = exercise;
                    workout.exercises.add(workoutExercise);
                }
                // The row is written only when the seconds differ from its stored time.
                // createOrUpdate inserts a new row or updates an existing one.
                int second = counter.getSeconds();
                if (second != workoutExercise.time) {
                    workoutExercise.time = second;
                    try {
                        dao.createOrUpdate(workoutExercise);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Creates and starts the overall timer only once, so resuming and reaching the first exercise
     * page together never start two. The timer text changes each second; millisecond ticks are
     * ignored.
     */
    private void ensurePlayer() {
        if (player == null) {
            player = new TimerCounter() {
                @Override
                public void notifyMillis(int millis) {

                }

                @Override
                public void notifySecond(int seconds) {
                    tv_challenge_timer.setText(FormatUtils.formatDate(timeFormat, seconds));
                }
            };
            player.start();
        }
    }

    @Override
    protected void initProgress() {
        // Every page added so far comes before the exercises, so the current binder count is the
        // first exercise page's position.
        exerciseStart = getBinderCount();
        // Marks the start of the exercise phase: plays the start cue, stamps and saves the start
        // time, shows round 1 and starts the overall timer.
        addEndListener(new PositionCallback() {
            @Override
            public void onPositionReached(int position) {
                playEffect(new String[]{"start_exercise"});
                ensurePermissions(new String[]{"plan.exercise"});
                workout.startTime = new Date();
                saveWorkout();
                progressView.showGroup(1);
                ensurePlayer();
            }
        });

        Collection<Exercise> exercises = getExercises();
        List<Integer> counts = new ArrayList<>();
        roundCount = 0;
        // Counts exercises per round, opening a new count whenever a higher round number appears.
        // For example, rounds 1,1,2,2,2 give {2, 3} with roundCount 2. The first exercise's round
        // must be above 0, or there is no count to add to.
        for (Exercise exercise : exercises) {
            if (roundCount < exercise.round) {
                roundCount = exercise.round;
                counts.add(0);
            }
            counts.set(counts.size() - 1, counts.get(counts.size() - 1) + 1);
        }
        roundSizes = new int[counts.size()];
        for (int i = 0; i < roundSizes.length; i++) {
            roundSizes[i] = counts.get(i);
        }
        int round = 1;
        for (final Exercise exercise : exercises) {
            // A round-start callback is added on the first exercise of each round after round 1.
            // The key is "last_round" for the final round and "<n>_round" otherwise. The key names
            // the sound, and its part before "_" sets currentRound.
            if (round != exercise.round) {
                round = exercise.round;
                final String roundKey = round == roundCount ? "last_round" : round + "_round";
                addPositionListener(new PositionCallback() {
                    @Override
                    public void onPositionReached(int position) {
                        String key = roundKey.split("_")[0];
                        if ("last".equals(key)) {
                            currentRound = roundCount;
                        } else {
                            currentRound = Integer.valueOf(key);
                        }
                        playEffect(new String[]{roundKey});
                    }
                });
            }
            // An exercise without an action aborts the screen and stops adding pages.
            if (exercise.action == null) {
                logger.d("action not found!");
                abort("数据出现异常，请重试！");
                break;
            }
            // Rest pages and action pages step the progress view the same way: a lower position
            // goes back, a higher one goes forward, and the same position does nothing.
            if (exercise.action.isPause) {
                addRest(exercise, false, new PositionCallback() {
                    @Override
                    public void onPositionReached(int position) {
                        if (currentIndex > position) {
                            progressView.previous();
                        } else if (currentIndex < position) {
                            progressView.next();
                        }
                        currentIndex = position;
                        if (!playersByExercise.containsKey(exercise.id)) {
                            TimerCounter counter = getTimer(position);
                            playersByExercise.put(exercise.id, counter);
                        }
                    }
                });
            } else {
                addAction(exercise, reverseOrder, new PositionCallback() {
                    @Override
                    public void onPositionReached(int position) {
                        if (currentIndex > position) {
                            progressView.previous();
                        } else if (currentIndex < position) {
                            progressView.next();
                        }
                        currentIndex = position;
                        if (!playersByExercise.containsKey(exercise.id)) {
                            final TimerCounter counter = getTimer(position);
                            playersByExercise.put(exercise.id, counter);
                            // Whenever a selected second is 80 or more and currentRound is not 0,
                            // a random sound for that round may play.
                            counter.setListener(new SelectionListener() {
                                @Override
                                public void onIndexChanged(int second) {
                                }

                                @Override
                                public void onIndexSelected(int second) {
                                    if (currentRound != 0 && second >= completeThreshold) {
                                        maybePlayRandomSound(currentRound);
                                    }
                                }

                            });
                        }
                    }
                });
            }
            // The page just added is the last binder, so its position is getBinderCount() - 1.
            exerciseIdByPosition.put(getBinderCount() - 1, exercise.id);
        }
    }

    @Override
    protected int[] getProgressColors() {
        // The round sizes are what the progress view receives as its colours.
        return roundSizes;
    }

    /**
     * If the exercise phase never started, the activity just finishes without saving. Otherwise it
     * stops the timer, marks the workout finished with the end time equal to the update time, and
     * clears feedback for daily plans. It then saves, opens the finish screen and calls
     * endSession.
     */
    @Override
    protected void showFinishInfo(FinishViewHolder holder) {
        super.showFinishInfo(holder);
        if (player == null) {
            finish();
            return;
        }
        player.stop();
        playEffect(new String[]{"finish_exercise"});
        workout.isFinish = true;
        workout.updateTime = new Date();
        workout.endTime = workout.updateTime;
        if (workout.type == Workout.Type.DailyPlan) {
            workout.feedback = Workout.Feedback.NULL;
        }
        // Saved before saveResult opens the finish screen with this workout id.
        saveWorkout();
        saveResult();
        endSession();
    }

    protected void saveResult() {
        Intent intent = new Intent(self, ActivityPlanFinish.class);
        intent.putExtra("id", workout.id);
        startActivity(intent);
    }

    /**
     * If the update fails, a snackbar appears whose action finishes the activity. The DAO is
     * closed in every case.
     */
    private void saveWorkout() {
        DatabaseHelper.WorkoutDAO dao = DatabaseHelper.WorkoutDAO.getInstance();
        try {
            dao.update(workout);
        } catch (Exception e) {
            e.printStackTrace();
            showSnackbarResAction(R.string.msg_sys_error, new SnackbarAction(R.string.tip_return, new
                    View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }));
        } finally {
            dao.close();
        }
    }

    @Override
    protected void onDestroy() {
        if (player != null) {
            player.stop();
        }
        // Sent on every destroy, whether the workout finished or not.
        sendBroadcast(new Intent("com.mivobex.powertrain.reloadFragment"));
        super.onDestroy();
    }

    protected abstract Workout prepareWorkout();

    protected abstract Collection<Exercise> getExercises();

    protected abstract void endSession();

    /**
     * Called by a subclass once it has created a new workout row; nothing is needed then.
     */
    protected void initWorkout() {
    }
}
