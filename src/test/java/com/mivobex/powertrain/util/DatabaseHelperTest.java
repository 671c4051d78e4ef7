/*
 * Checks the ORM queries the screens rely on against a freshly initialised DatabaseHelper in
 * Robolectric's SQLite. Each test resets the helper's singleton by reflection and writes rows
 * through the DAO singletons. It then runs the same query shapes the screens use and asserts row
 * order, filtering and limits. Small static builders fill only the columns each query reads.
 */
package com.mivobex.powertrain.util;

import static org.junit.Assert.assertEquals;

import com.j256.ormlite.stmt.Where;
import com.mivobex.powertrain.model.orm.BodyPhotoRecord;
import com.mivobex.powertrain.model.orm.DailyPlan;
import com.mivobex.powertrain.model.orm.Exercise;
import com.mivobex.powertrain.model.orm.Workout;
import com.mivobex.powertrain.model.orm.WorkoutExercise;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The queries the screens run, on the tables DatabaseHelper creates in Robolectric's SQLite. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Before
    public void freshDatabase() throws Exception {
        // initialize() builds the helper only once per class loader; each test has its own app
        Field instance = DatabaseHelper.class.getDeclaredField("instance");
        // instance is private, so reflection is needed to clear it; without this, initialize would
        // keep the helper bound to an earlier test's application.
        instance.setAccessible(true);
        instance.set(null, null);
        DatabaseHelper.initialize(RuntimeEnvironment.getApplication());
    }

    @Test
    public void daysPlanIsTheUsersNewestAndItsWorkoutListsExercisesInOrder() throws Exception {
        DatabaseHelper.DailyPlanDAO plans = DatabaseHelper.DailyPlanDAO.getInstance();
        // Ids 1 and 2 belong to user 7 and id 3 to user 8, so the newest plan for user 7 is id 2
        // even though id 3 is larger overall.
        plans.create(plan(1, 7));
        plans.create(plan(2, 7));
        plans.create(plan(3, 8));
        // ActivityMain / DailyStartFragment: the user's plan with the highest id
        Where<DailyPlan, Long> where = plans.queryBuilder().orderBy("id", false).where();
        DailyPlan day = where.eq("user_id", 7L).queryForFirst();
        assertEquals(2, day.id);

        // DailyPlan.exercises comes back ordered by round
        DatabaseHelper.ExerciseDAO exercises = DatabaseHelper.ExerciseDAO.getInstance();
        // Rounds are inserted as 2 then 1, so the [1, 2] below shows that the collection's order
        // comes from round, not from insertion.
        exercises.create(exercise(day, 2));
        exercises.create(exercise(day, 1));
        List<Integer> rounds = new ArrayList<>();
        for (Exercise e : plans.queryForId(2L).exercises) {
            rounds.add(e.round);
        }
        assertEquals("[1, 2]", rounds.toString());

        // ActivityMain.loadWorkout: the newest workout of that plan for the same user
        DatabaseHelper.WorkoutDAO workouts = DatabaseHelper.WorkoutDAO.getInstance();
        // Workout ids are assigned on create, so older gets a smaller id than newest. The user-8
        // workout of the same plan must be excluded by the user filter.
        Workout older = workout(2, 7);
        workouts.create(older);
        Workout newest = workout(2, 7);
        workouts.create(newest);
        workouts.create(workout(2, 8));
        Workout found = workouts.queryBuilder().orderBy("id", false).where()
                .eq("planID", day.id).and().eq("user_id", 7L).queryForFirst();
        assertEquals(newest.id, found.id);

        // ActivityDailyReview: the workout's exercises by round, then sequence; Workout.exercises by sequence
        DatabaseHelper.WorkoutExerciseDAO done = DatabaseHelper.WorkoutExerciseDAO.getInstance();
        // Three rows for newest in mixed order plus one for older; the round-then-sequence query
        // must yield 1.1, 1.2, 2.1 and leave out older's row.
        done.create(done(newest, 2, 1));
        done.create(done(newest, 1, 2));
        done.create(done(newest, 1, 1));
        done.create(done(older, 1, 0));
        List<String> byRound = new ArrayList<>();
        for (WorkoutExercise e : done.queryBuilder().orderBy("round", true).orderBy("sequence", true)
                .where().eq("workout_id", newest.id).query()) {
            byRound.add(e.round + "." + e.sequence);
        }
        assertEquals("[1.1, 1.2, 2.1]", byRound.toString());
        List<Integer> sequences = new ArrayList<>();
        // The foreign collection holds only newest's three rows. Ordered by sequence alone, the
        // two sequence-1 rows come first, giving [1, 1, 2].
        for (WorkoutExercise e : workouts.queryForId(newest.id).exercises) {
            sequences.add(e.sequence);
        }
        assertEquals("[1, 1, 2]", sequences.toString());

        plans.close();
        exercises.close();
        workouts.close();
        done.close();
    }

    @Test
    public void photoRecordsAreTheUsersNewestTwelve() throws Exception {
        DatabaseHelper.BodyPhotoRecordDAO photos = DatabaseHelper.BodyPhotoRecordDAO.getInstance();
        // Thirteen photos for user 7 at 1 to 13 s, plus one for user 8 at 99 s that would sort
        // first if the user filter were dropped.
        for (int i = 1; i <= 13; i++) {
            photos.create(photo(7, i));
        }
        photos.create(photo(8, 99));
        // MeFragment.loadBodyPhotos
        List<BodyPhotoRecord> shown = photos.queryBuilder().offset(0L).limit(12L)
                .orderBy("createTime", false).where().eq("userID", 7L).query();
        // Newest first and capped at 12 gives 13000 ms down to 2000 ms, so the 1000 ms photo is
        // the one cut off.
        assertEquals(12, shown.size());
        assertEquals(13000L, shown.get(0).createTime.getTime());
        assertEquals(2000L, shown.get(11).createTime.getTime());
        photos.close();
    }

    private static DailyPlan plan(long id, long user) {
        DailyPlan p = new DailyPlan();
        p.id = id;
        p.userID = user;
        return p;
    }

    private static Exercise exercise(DailyPlan plan, int round) {
        Exercise e = new Exercise();
        e.dailyPlan = plan;
        e.round = round;
        return e;
    }

    private static Workout workout(long planID, long user) {
        Workout w = new Workout();
        w.planID = planID;
        w.userID = user;
        return w;
    }

    private static WorkoutExercise done(Workout workout, int round, int sequence) {
        WorkoutExercise e = new WorkoutExercise();
        e.workout = workout;
        e.round = round;
        e.sequence = sequence;
        return e;
    }

    private static BodyPhotoRecord photo(long user, int second) {
        BodyPhotoRecord r = new BodyPhotoRecord();
        r.userID = user;
        // second counts seconds since the epoch; multiplying by 1000L widens to long before the
        // product could overflow an int.
        r.createTime = new Date(second * 1000L);
        return r;
    }
}
