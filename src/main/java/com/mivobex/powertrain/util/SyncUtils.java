/*
 * Keeps the local ORMLite database in step with server data fetched by FitnessClient tasks:
 * actions with their resources, one-shot plans, daily plans, challenges, body measurements, and
 * body and food photo records. Most sync methods build a GrpcClient.Callback that maps each
 * received proto message into ORM rows through the DAO singletons, closing them in finally blocks,
 * and then start a fetch task. SyncCallbackAdapter wraps such a callback so that the database work
 * in onSuccess runs on a new thread before the afterSuccess hook. AppSettings is the shared state:
 * actionVersion, singlePlanVersion, isInit and advanceDownloadActionIds choose what to fetch and
 * are written once a sync has been stored. recreateTables drops and rebuilds every table and
 * zeroes those settings, so the next load starts from scratch.
 */
package com.mivobex.powertrain.util;

import android.text.TextUtils;

import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.mivobex.powertrain.model.AppSettings;
import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.powertrain.model.orm.Action;
import com.mivobex.powertrain.model.orm.ActionResource;
import com.mivobex.powertrain.model.orm.BodyMeasurement;
import com.mivobex.powertrain.model.orm.BodyPhotoRecord;
import com.mivobex.powertrain.model.orm.Challenge;
import com.mivobex.powertrain.model.orm.ChallengeTarget;
import com.mivobex.powertrain.model.orm.DailyPlan;
import com.mivobex.powertrain.model.orm.DailyPlanPreview;
import com.mivobex.powertrain.model.orm.Exercise;
import com.mivobex.powertrain.model.orm.FoodPhotoRecord;
import com.mivobex.powertrain.model.orm.SinglePlan;
import com.mivobex.powertrain.model.orm.WeeklyPlan;
import com.mivobex.powertrain.util.DatabaseHelper.ActionDAO;
import com.mivobex.powertrain.util.DatabaseHelper.ActionResourceDAO;
import com.mivobex.powertrain.util.DatabaseHelper.BodyMeasurementDAO;
import com.mivobex.powertrain.util.DatabaseHelper.BodyPhotoRecordDAO;
import com.mivobex.powertrain.util.DatabaseHelper.ChallengeDAO;
import com.mivobex.powertrain.util.DatabaseHelper.ChallengeTargetDAO;
import com.mivobex.powertrain.util.DatabaseHelper.DailyPlanDAO;
import com.mivobex.powertrain.util.DatabaseHelper.DailyPlanPreviewDAO;
import com.mivobex.powertrain.util.DatabaseHelper.ExerciseDAO;
import com.mivobex.powertrain.util.DatabaseHelper.FoodPhotoRecordDAO;
import com.mivobex.powertrain.util.DatabaseHelper.SinglePlanDAO;
import com.mivobex.powertrain.util.DatabaseHelper.WeeklyPlanDAO;
import com.mivobex.powertrain.util.FitnessClient.FetchDeviceTask;
import com.mivobex.powertrain.util.FitnessClient.FetchFoodsTask;
import com.mivobex.powertrain.util.FitnessClient.FetchRecordsTask;
import com.mivobex.powertrain.util.FitnessClient.FetchMeasurementsTask;
import com.mivobex.proto.ActionData;
import com.mivobex.proto.Bundle3;
import com.mivobex.proto.Entry;
import com.mivobex.proto.DailyPlanData;
import com.mivobex.proto.Envelope2;
import com.mivobex.proto.Item;
import com.mivobex.proto.Label;
import com.mivobex.proto.ListMessage;
import com.mivobex.proto.Marker;
import com.mivobex.proto.PlanExerciseData;
import com.mivobex.proto.PlanQueryRequest;
import com.mivobex.proto.PreviewData;
import com.mivobex.proto.ResourceData;
import com.mivobex.proto.SyncRequest;
import com.mivobex.proto.UserInfo;
import com.mivobex.proto.Value;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Holds only static methods and two nested types, with no instance state; every method works
 * through DAO singletons, AppSettings and UserProfile.
 */
public class SyncUtils {
    /**
     * Full first load: sets the adapter's listener to one that inserts every received action and
     * resource, then starts FetchExerciseTask2 with the adapter as callback. Rows are written with
     * create rather than createOrUpdate, so an action id already in the table makes create throw.
     * That ends the loop at that point, the exception is only printed, and isInit stays false.
     */
    public static void loadActions(SyncCallbackAdapter<SyncRequest> syncCallbackAdapter) {
        syncCallbackAdapter.setListener(new GrpcClient.Callback<SyncRequest>() {
            @Override
            public void onSuccess(SyncRequest result) {
                // The footer carries the action version in flags and the action list in items.
                Envelope2 resp = result.footer;

                // Turns the numeric indexes into strings, the form in which AppSettings keeps
                // advanceDownloadActionIds; for example indexes {4, 17} become {"4", "17"}.
                String[] advanceDownloadActions = new String[result.indexes.length];
                for (int i = 0; i < advanceDownloadActions.length; i++) {
                    advanceDownloadActions[i] = String.valueOf(result.indexes[i]);
                }

                AppSettings appSettings = AppSettings.getCurrent();
                // Version and id list are saved before any row is written, so a failure later in
                // the loop still leaves actionVersion at the server value while isInit stays
                // false.
                appSettings.actionVersion = resp.flags;
                appSettings.advanceDownloadActionIds = advanceDownloadActions;
                appSettings.save();

                ActionDAO actionDAO = ActionDAO.getInstance();
                ActionResourceDAO actionResourceDAO = ActionResourceDAO.getInstance();
                try {
                    for (ActionData actionDTO : resp.items) {
                        Action action = new Action();
                        action.id = actionDTO.id;
                        action.alias = actionDTO.alias;
                        action.aliases = FormatUtils.join(",", actionDTO.aliases);
                        action.category = actionDTO.category;
                        action.isPause = actionDTO.isPause;
                        action.level = actionDTO.level;
                        action.name = actionDTO.name;
                        action.unit = actionDTO.unit;
                        action.isQuiet = actionDTO.isQuiet;
                        action.createTime = toCalendar(actionDTO.createTime).getTime();
                        action.eitherSideOnce = actionDTO.eitherSideOnce;
                        action.updateTime = toCalendar(actionDTO.updateTime).getTime();
                        // A sorting value of 0 is mapped to Integer.MAX_VALUE, so in an ascending
                        // order actions sent without a sorting value come after every action that
                        // has one.
                        action.sortingValue = actionDTO.sortingValue == 0 ? Integer.MAX_VALUE : actionDTO.sortingValue;

                        // The action row is created before its resources because each resource
                        // stores the action as its foreign reference.
                        actionDAO.create(action);

                        for (ResourceData resourceDTO : actionDTO.resources) {
                            ActionResource resource = new ActionResource();
                            resource.action = action;
                            resource.type = resourceDTO.type;
                            resource.name = resourceDTO.name;
                            resource.size = resourceDTO.size;
                            resource.url = resourceDTO.url;

                            resource.createTime = toCalendar(resourceDTO.createTime).getTime();
                            resource.updateTime = toCalendar(resourceDTO.updateTime).getTime();

                            actionResourceDAO.create(resource);
                        }
                    }

                    // isInit only becomes true after every action and resource has been stored;
                    // any exception in the loop skips this and is only printed.
                    appSettings.isInit = true;
                    appSettings.save();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Both DAOs are closed on success and on failure alike.
                    actionDAO.close();
                    actionResourceDAO.close();
                }
            }

            // Failures are ignored by this listener; the adapter still forwards them to its own
            // afterFailure hook.
            @Override
            public void onFailure(String status) {

            }

            @Override
            public void onStatusError(int statusCode, String status) {

            }
        });
        // The listener is set before execute because the adapter calls it directly as soon as the
        // task reports back.
        new FitnessClient.FetchExerciseTask2(syncCallbackAdapter).execute();
    }

    /**
     * Incremental update: requests actions newer than the given version through FetchExerciseTask
     * and merges them into existing rows, creating those that are missing.
     */
    public static void syncActions(int version, SyncCallbackAdapter<Envelope2> syncCallbackAdapter) {
        PlanQueryRequest planQueryRequest = new PlanQueryRequest();
        planQueryRequest.version = version;
        syncCallbackAdapter.setListener(new GrpcClient.Callback<Envelope2>() {
            @Override
            public void onSuccess(Envelope2 resp) {
                AppSettings appSettings = AppSettings.getCurrent();
                // Nothing is written when the local actionVersion is already at or above the
                // server's flags, or when no items came back. For example, local 5 and server 5
                // returns at once; local 4 and server 5 with items proceeds.
                if (appSettings.actionVersion >= resp.flags || resp.items.length < 1) {
                    return;
                }

                ActionDAO actionDAO = ActionDAO.getInstance();
                ActionResourceDAO actionResourceDAO = ActionResourceDAO.getInstance();
                try {
                    for (ActionData actionDTO : resp.items) {
                        Action action = null;
                        try {
                            action = actionDAO.queryForId(actionDTO.id);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A failed lookup aborts the whole sync; finally still closes the
                            // DAOs, and actionVersion is not advanced, so the next call asks for
                            // the same range again.
                            return;
                        }

                        // createTime is set only for a new action; an existing action keeps its
                        // stored creation time, while all other fields are overwritten.
                        if (action == null) {
                            action = new Action();
                            action.id = actionDTO.id;
                            action.createTime = toCalendar(actionDTO.createTime).getTime();
                        }

                        action.eitherSideOnce = actionDTO.eitherSideOnce;
                        action.updateTime = toCalendar(actionDTO.updateTime).getTime();

                        action.alias = actionDTO.alias;
                        action.aliases =  FormatUtils.join(",", actionDTO.aliases);
                        action.category = actionDTO.category;
                        action.isPause = actionDTO.isPause;
                        action.level = actionDTO.level;
                        action.name = actionDTO.name;
                        action.unit = actionDTO.unit;
                        action.isQuiet = actionDTO.isQuiet;
                        action.sortingValue = actionDTO.sortingValue == 0 ? Integer.MAX_VALUE : actionDTO.sortingValue;
                        try {
                            actionDAO.createOrUpdate(action);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }

                        for (ResourceData resourceDTO : actionDTO.resources) {
                            // Resources are matched within the action by the pair of type and
                            // name.
                            ActionResource resource = action.getResource(resourceDTO.type, resourceDTO.name);
                            GregorianCalendar modifiedTime = toCalendar(resourceDTO.updateTime);
                            if (resource == null) {
                                resource = new ActionResource();
                                resource.action = action;
                                resource.createTime = toCalendar(resourceDTO.createTime).getTime();
                            } else if (resource.updateTime == null || resource.updateTime.getTime() < modifiedTime.getTimeInMillis()) {
                                if (!TextUtils.isEmpty(resource.data)) {
                                    try {
                                        File file = new File(resource.data);
                                        file.delete();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                continue;
                            }
                            resource.updateTime = modifiedTime.getTime();
                            // data is emptied for both new and refreshed resources, so it no
                            // longer points at a file that was just deleted.
                            resource.data = "";

                            resource.type = resourceDTO.type;
                            resource.name = resourceDTO.name;
                            resource.size = resourceDTO.size;
                            resource.url = resourceDTO.url;

                            actionResourceDAO.createOrUpdate(resource);
                        }
                    }

                    // The version only advances when every item went through without an early
                    // return.
                    appSettings.actionVersion = resp.flags;
                    appSettings.save();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    actionDAO.close();
                    actionResourceDAO.close();
                }
            }

            @Override
            public void onFailure(String status) {

            }

            @Override
            public void onStatusError(int statusCode, String status) {

            }

        });
        // The listener is attached first, then the task runs with a request carrying the caller's
        // version.
        new FitnessClient.FetchExerciseTask(syncCallbackAdapter).execute(planQueryRequest);
    }

    /**
     * Builds the calendar from whole seconds only, dropping any sub-second part; for example 90
     * seconds gives 90000 ms. The UTC zone affects only field reads on the calendar, not the
     * instant returned by getTime. Callers whose timestamp may be absent (finishTime, measurement
     * createTime, photo details) check for null before calling.
     */
    private static GregorianCalendar toCalendar(com.google.protobuf.nano.Timestamp planInfo) {
        GregorianCalendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(planInfo.seconds * 1000L);
        return calendar;
    }

    /**
     * Starts ClearCacheTask with a raw callback whose onSuccess casts the result to String and
     * only logs, then rebuilds the local tables.
     */
    public static void resetDatabase() {
        FitnessClient.ClearCacheTask task = new FitnessClient.ClearCacheTask(new GrpcClient.Callback(){
            @Override
            public void onSuccess(Object result) {
                String resp = (String) result;
                logReset(resp);
            }

            public void logReset(String result) {
                System.out.println("reset ok!");
            }

            @Override
            public void onFailure(String status) {
                System.err.println("--------" + status);
            }

            @Override
            public void onStatusError(int statusCode, String status) {
                System.err.println("??????" + statusCode);
            }
        });
        task.execute();

        // Called right after execute returns, not from the callback, so the local tables are
        // rebuilt whatever the outcome of the clear task.
        recreateTables();
    }

    /**
     * Every table class is dropped in one pass and then created in a second pass; dropTable is
     * called with ignoreErrors true, so a table that does not exist yet does not stop the loop.
     */
    public static void recreateTables() {
        ConnectionSource connectionSource = DatabaseHelper.createConnectionSource();
        try {
            for (Class<?> clazz : DatabaseHelper.getTableClasses()) {
                TableUtils.dropTable(connectionSource, clazz, true);
            }

            for (Class<?> clazz : DatabaseHelper.getTableClasses()) {
                TableUtils.createTable(connectionSource, clazz);
            }

            // Clearing isInit and both versions makes the next action and plan syncs request
            // everything from version 0.
            AppSettings current = AppSettings.getCurrent();
            current.isInit = false;
            current.singlePlanVersion = 0;
            current.actionVersion = 0;
            current.save();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Errors while closing the connection source are deliberately ignored.
                connectionSource.close();
            } catch (Exception e1) {
                //do nothing
            }
        }
    }

    /**
     * Fetches one-shot plans changed since the stored singlePlanVersion. The adapter's after-hooks
     * do nothing, so all the work happens in the listener, which the adapter runs on a background
     * thread.
     */
    public static void updateOneShotPlans() {
        SyncCallbackAdapter<ListMessage> syncCallbackAdapter = new SyncCallbackAdapter<ListMessage>() {
            @Override
            public void afterSuccess(ListMessage result) {
                onPlansLoaded(result);
            }

            public void onPlansLoaded(ListMessage result) {

            }

            @Override
            public void afterFailure(String status) {

            }

            @Override
            public void afterStatusFailure(int statusCode, String status) {

            }
        };

        syncCallbackAdapter.setListener(new GrpcClient.Callback<ListMessage>() {
            @Override
            public void onSuccess(ListMessage result) {
                SinglePlanDAO singlePlanDAO = SinglePlanDAO.getInstance();
                ExerciseDAO exerciseDAO = ExerciseDAO.getInstance();
                ActionDAO actionDAO = ActionDAO.getInstance();
                try {
                    // All actions are loaded once into a map by id, so each exercise's actionId
                    // resolves without a query; an id not in the map leaves the exercise's action
                    // null.
                    Map<Integer, Action> actionMap = new HashMap<>();
                    for (Action action : actionDAO.queryForAll()) {
                        actionMap.put(action.id, action);
                    }

                    for (final Marker planDTO : result.child.items) {
                        SinglePlan singlePlan = singlePlanDAO.queryForId(planDTO.id);
                        // An existing plan is replaced wholesale: its exercises are deleted, then
                        // the plan, then both are recreated from the received data, so exercises
                        // dropped on the server do not linger locally.
                        if (singlePlan != null) {
                            exerciseDAO.delete(singlePlan.exercises);
                            singlePlanDAO.delete(singlePlan);
                        }

                        singlePlan = new SinglePlan();
                        singlePlan.id = planDTO.id;
                        singlePlan.name = planDTO.name;
                        singlePlan.detail = planDTO.detail;
                        singlePlan.duration = planDTO.duration;
                        singlePlan.type = planDTO.type;
                        singlePlan.category = planDTO.category;
                        singlePlan.level = planDTO.level;
                        singlePlan.title = planDTO.title;
                        singlePlan.iconUrl = planDTO.iconUrl;
                        singlePlan.sortingValue = planDTO.sortingValue;
                        singlePlan.createTime = toCalendar(planDTO.createTime).getTime();
                        singlePlan.updateTime = toCalendar(planDTO.updateTime).getTime();
                        singlePlan.warmupStretch = planDTO.warmupStretch;

                        singlePlanDAO.create(singlePlan);

                        for (UserInfo exerciseDTO : planDTO.exercises) {
                            Exercise exercise = new Exercise();
                            exercise.quantity = exerciseDTO.quantity;
                            exercise.round = exerciseDTO.round;
                            exercise.sequence = exerciseDTO.sequence;
                            exercise.unit = exerciseDTO.unit;
                            exercise.singlePlan = singlePlan;
                            exercise.remoteID = exerciseDTO.id;

                            exercise.action = actionMap.get(exerciseDTO.actionId);

                            exerciseDAO.create(exercise);
                        }
                    }

                    // ids lists plans to remove locally; each found plan is deleted together with
                    // its exercises, and ids that are not stored are ignored.
                    for (int exist : result.ids) {
                        SinglePlan singlePlan = singlePlanDAO.queryForId(exist);
                        if (singlePlan != null) {
                            exerciseDAO.delete(singlePlan.exercises);
                            singlePlanDAO.delete(singlePlan);
                        }
                    }

                    AppSettings appSettings = AppSettings.getCurrent();
                    // The new version, taken from result.child.type, is stored only when every
                    // step above succeeded.
                    appSettings.singlePlanVersion = result.child.type;
                    appSettings.save();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    singlePlanDAO.close();
                    exerciseDAO.close();
                    actionDAO.close();
                }
            }

            @Override
            public void onFailure(String status) {
                System.out.println("update one shot plans err:" + status);
            }

            @Override
            public void onStatusError(int statusCode, String status) {
                System.out.println("update one shot plans status err:" + statusCode + "-" + status);
            }
        });

        FetchDeviceTask task = new FetchDeviceTask(syncCallbackAdapter);
        // The fetch task receives the current singlePlanVersion as its only argument.
        task.execute(AppSettings.getCurrent().singlePlanVersion);
    }

    /**
     * Returns the current user's daily plan with the highest id, or null when none exists or the
     * query throws.
     */
    public static DailyPlan getLatestDailyPlan() {
        DailyPlanDAO dailyPlanDAO = DailyPlanDAO.getInstance();
        try {
            Where<DailyPlan, Long> where = dailyPlanDAO.queryBuilder().orderBy("id", false).where();
            where.eq("user_id", UserProfile.getCurrent().userId);
            return where.queryForFirst();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dailyPlanDAO.close();
        }
        return null;
    }

    /**
     * Stores a daily plan once, in this order: skip if known, update advanceDownloadActionIds,
     * find or create the weekly plan, create the daily plan, then its previews and its exercises.
     */
    public static void saveDailyPlan(DailyPlanData dailyPlanDTO) {
        if (dailyPlanDTO == null) {
            return;
        }

        DailyPlanDAO dailyPlanDAO = DailyPlanDAO.getInstance();
        try {
            DailyPlan oldDailyPlan = dailyPlanDAO.queryForId(dailyPlanDTO.id);
            // A plan whose id is already stored is left as is, and in that case
            // advanceDownloadActionIds is not updated either.
            if (oldDailyPlan != null) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            dailyPlanDAO.close();
        }

        // Same number-to-string conversion as in loadActions, for example {4, 17} becomes {"4",
        // "17"}.
        String[] advanceDownloadActions = new String[dailyPlanDTO.advanceDownloadActionIds.length];
        for (int i = 0; i < advanceDownloadActions.length; i++) {
            advanceDownloadActions[i] = String.valueOf(dailyPlanDTO.advanceDownloadActionIds[i]);
        }

        AppSettings appSettings = AppSettings.getCurrent();
        appSettings.advanceDownloadActionIds = advanceDownloadActions;
        appSettings.save();

        WeeklyPlanDAO weeklyPlanDAO = WeeklyPlanDAO.getInstance();

        WeeklyPlan weeklyPlan = null;
        try {
            weeklyPlan = weeklyPlanDAO.queryForId(dailyPlanDTO.weeklyPlan.id);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            weeklyPlanDAO.close();
        }
        // When no weekly plan with that id exists, one is created for the current user with
        // feedback NO and dates taken from the received weekly plan.
        if (weeklyPlan == null) {
            weeklyPlan = new WeeklyPlan();
            weeklyPlan.id = dailyPlanDTO.weeklyPlan.id;
            weeklyPlan.userID = UserProfile.getCurrent().userId;
            weeklyPlan.feedback = WeeklyPlan.Feedback.NO;
            weeklyPlan.startDate = toCalendar(dailyPlanDTO.weeklyPlan.startDate).getTime();
            weeklyPlan.endDate = toCalendar(dailyPlanDTO.weeklyPlan.endDate).getTime();
            weeklyPlan.week = dailyPlanDTO.weeklyPlan.week;
            weeklyPlan.numOfDays = dailyPlanDTO.weeklyPlan.numOfDays;
            try {
                weeklyPlanDAO.createOrUpdate(weeklyPlan);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            } finally {
                weeklyPlanDAO.close();
            }
        }


        DailyPlan dailyPlan = new DailyPlan();
        dailyPlan.id = dailyPlanDTO.id;
        dailyPlan.estimateEnergy = dailyPlanDTO.estimateEnergy;
        dailyPlan.estimateDuration = dailyPlanDTO.estimateDuration;
        dailyPlan.day = dailyPlanDTO.day;
        dailyPlan.lastDayInWeek = dailyPlanDTO.lastDayInWeek;
        // unlockTime is built from whole seconds, the same way toCalendar does it.
        GregorianCalendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(dailyPlanDTO.unlockTime.seconds * 1000L);
        dailyPlan.unlockTime = new Date(calendar.getTimeInMillis());
        dailyPlan.weeklyPlan = weeklyPlan;
        dailyPlan.userID = UserProfile.getCurrent().userId;
        // createTime is the device time of saving, not a server timestamp.
        dailyPlan.createTime = new Date();
        try {
            dailyPlanDAO.create(dailyPlan);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            dailyPlanDAO.close();
        }


        DailyPlanPreviewDAO dailyPlanPreviewDAO = DailyPlanPreviewDAO.getInstance();
        ActionDAO actionDAO = ActionDAO.getInstance();
        for (PreviewData previewDTO : dailyPlanDTO.previews) {
            DailyPlanPreview dailyPlanPreview = new DailyPlanPreview();
            try {
                // A preview whose action lookup throws is skipped; the other previews are still
                // saved.
                dailyPlanPreview.action = actionDAO.queryForId(previewDTO.actionId);
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }
            dailyPlanPreview.dailyPlan = dailyPlan;
            dailyPlanPreview.id = dailyPlan.id;
            dailyPlanPreview.isNew = previewDTO.isNew;
            dailyPlanPreview.sortingValue = previewDTO.sortingValue;

            try {
                dailyPlanPreviewDAO.create(dailyPlanPreview);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                dailyPlanPreviewDAO.close();
            }
        }

        ExerciseDAO exerciseDAO = ExerciseDAO.getInstance();
        for (PlanExerciseData exerciseDTO : dailyPlanDTO.exercises) {
            Exercise exercise = new Exercise();
            exercise.dailyPlan = dailyPlan;
            try {
                exercise.action = actionDAO.queryForId(exerciseDTO.exercise.actionId);
                // The alternative action is looked up only for ids above 0, so 0 means no
                // alternative.
                if (exerciseDTO.alternativeActionId > 0) {
                    exercise.alternative = actionDAO.queryForId(exerciseDTO.alternativeActionId);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // roll back the daily plan when an action lookup fails
                try {
                    // On a failed lookup, what dailyPlan.exercises holds is deleted and then the
                    // plan itself, and the method returns in every case, so no later exercise is
                    // stored.
                    for (Exercise oldExercise : dailyPlan.exercises) {
                        exerciseDAO.delete(oldExercise);
                    }
                    dailyPlanDAO.delete(dailyPlan);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    return;
                } finally {
                    dailyPlanDAO.close();
                    exerciseDAO.close();
                }
                return;
            } finally {
                actionDAO.close();
            }
            exercise.isDowngrade = exerciseDTO.isDowngrade;
            exercise.round = exerciseDTO.exercise.round;
            exercise.quantity = exerciseDTO.exercise.quantity;
            exercise.sequence = exerciseDTO.exercise.sequence;
            exercise.remoteID = exerciseDTO.exercise.id;
            exercise.unit = exerciseDTO.exercise.unit;

            try {
                exerciseDAO.create(exercise);
            } catch (Exception e) {
                e.printStackTrace();
                // A failed exercise insert stops the remaining exercises, while the daily plan and
                // the exercises already stored remain.
                return;
            } finally {
                exerciseDAO.close();
            }
        }
    }

    /**
     * Mirrors the received challenge list: local challenges whose id is not among the received
     * ones are deleted with their targets, then each received challenge is saved. For example,
     * local {a, b} and received {b, c} deletes a, updates b and creates c. An empty argument list
     * changes nothing.
     */
    public static void saveChallenges(Bundle3... challengeSummaryDTOs) {
        if (challengeSummaryDTOs.length > 0) {
            List<String> remoteIDs = new ArrayList<>();
            for (Bundle3 challengeSummaryDTO : challengeSummaryDTOs) {
                remoteIDs.add(challengeSummaryDTO.challenge.id);
            }

            ChallengeDAO challengeDAO = ChallengeDAO.getInstance();
            ChallengeTargetDAO challengeTargetDAO = ChallengeTargetDAO.getInstance();
            try {
                List<Challenge> challenges = challengeDAO.queryForAll();
                for (Challenge challenge : challenges) {
                    if (!remoteIDs.contains(challenge.id)) {
                        challengeTargetDAO.delete(challenge.targets);
                        challengeDAO.delete(challenge);
                    }
                }
            } catch (Exception e) {
                // A failure while pruning is only printed, and saving the received challenges
                // still goes ahead.
                e.printStackTrace();
            }

            for (Bundle3 challengeSummaryDTO : challengeSummaryDTOs) {
                saveChallenge(challengeSummaryDTO);
            }
        }
    }

    /**
     * Creates or updates one challenge and its targets. A new challenge is first inserted with
     * only id, user and showFinish, then filled in and written by the update at the end, so the
     * same final update serves both cases.
     */
    public static void saveChallenge(Bundle3 challengeSummaryDTO) {
        if (challengeSummaryDTO == null) {
            return;
        }
        ChallengeDAO challengeDAO = ChallengeDAO.getInstance();
        Challenge challenge;
        try {
            challenge = challengeDAO.queryForId(challengeSummaryDTO.challenge.id);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            challengeDAO.close();
        }

        ChallengeTargetDAO challengeTargetDAO = ChallengeTargetDAO.getInstance();
        if (challenge == null) {
            challenge = new Challenge();
            challenge.id = challengeSummaryDTO.challenge.id;
            challenge.userID = UserProfile.getCurrent().userId;
            challenge.targets = new ArrayList<>();
            challenge.showFinish = false;
            try {
                challengeDAO.create(challenge);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }

        for (Entry challengeTargetDTO : challengeSummaryDTO.challenge.targets) {
            ChallengeTarget target = null;
            // A target is matched by its type; the first stored target of that type is reused,
            // otherwise a new one is added to the challenge's list.
            for (ChallengeTarget oldTarget : challenge.targets) {
                if (oldTarget.type == challengeTargetDTO.type) {
                    target = oldTarget;
                    break;
                }
            }

            if (target == null) {
                target = new ChallengeTarget();
                target.challenge = challenge;
                target.type = challengeTargetDTO.type;
                challenge.targets.add(target);
            }

            target.value = challengeTargetDTO.value;
            // The current value comes from the progress field matching the target type, so type 1
            // reads type1Value, and so on. Any other type keeps its previous currValue, or the
            // default for a new target.
            switch (challengeTargetDTO.type) {
                case 1:
                    target.currValue = challengeSummaryDTO.progress.type1Value;
                    break;
                case 2:
                    target.currValue = challengeSummaryDTO.progress.type2Value;
                    break;
                case 3:
                    target.currValue = challengeSummaryDTO.progress.type3Value;
                    break;
            }

            try {
                challengeTargetDAO.createOrUpdate(target);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        challenge.description = challengeSummaryDTO.challenge.description;
        challenge.endTime = toCalendar(challengeSummaryDTO.challenge.endTime).getTime();
        challenge.startTime = toCalendar(challengeSummaryDTO.challenge.startTime).getTime();
        challenge.logoUrl = challengeSummaryDTO.challenge.logoUrl;
        challenge.url = challengeSummaryDTO.challenge.url;
        challenge.name = challengeSummaryDTO.challenge.title;
        challenge.status = challengeSummaryDTO.challenge.status;
        challenge.type = challengeSummaryDTO.challenge.type;

        // finishTime is null when the progress carries no finish time.
        challenge.finishTime = challengeSummaryDTO.progress.finishTime == null ? null : toCalendar(challengeSummaryDTO.progress.finishTime).getTime();
        // showFinish is reset to false only when finishType changes, so an unchanged finish state
        // keeps the stored showFinish value.
        if (challenge.finishType != challengeSummaryDTO.progress.finishType) {
            challenge.finishType = challengeSummaryDTO.progress.finishType;
            challenge.showFinish = false;
        }
        try {
            challengeDAO.update(challenge);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Fetches measurements, with 365 passed to the task, and inserts each one whose map key is not
     * yet stored as a remoteID. Rows that already exist are never updated.
     */
    public static void syncBodyMeasurements() {
        FetchMeasurementsTask fetchItemMapTask = new FetchMeasurementsTask(new GrpcClient.Callback<Map<Long, Value>>() {
            @Override
            public void onSuccess(Map<Long, Value> result) {
                if(result != null ) {
                    BodyMeasurementDAO  dao = BodyMeasurementDAO.getInstance() ;
                    for (long key : result.keySet()) {
                        Value value = result.get(key);

                        try {
                            Where<BodyMeasurement, Integer> where = dao.queryBuilder().where();
                            where.eq("remoteID", key);
                            BodyMeasurement b = where.queryForFirst() ;
                            if(b != null ) {
                                continue ;
                            }
                        } catch (Exception e) {
                            // If the lookup throws, the measurement is treated as new and an
                            // insert is attempted.
                            e.printStackTrace();
                        }

                        BodyMeasurement bm = new BodyMeasurement() ;
                        bm.createTime = value.createTime == null ?  null : toCalendar(value.createTime).getTime();
                        if(bm.createTime != null ){
                            // date is the calendar day of createTime in the device's default time
                            // zone, at midnight; the deprecated Date constructor needs the year
                            // minus 1900, so 2020 is passed as 120.
                            GregorianCalendar calendar = new GregorianCalendar() ;
                            calendar.setTimeInMillis(bm.createTime.getTime());
                            bm.date = new Date(calendar.get(Calendar.YEAR) - 1900 , calendar.get(Calendar.MONTH) , calendar.get(Calendar.DAY_OF_MONTH)) ;
                        }
                        bm.userID = UserProfile.getCurrent().userId ;
                        bm.remoteID = key ;
                        bm.type = value.type ;
                        // The value is read according to its type: weight from the message value,
                        // body fat ratio from the float value, and every other type from the int
                        // value.
                        if(bm.type == BodyMeasurement.Type.Weight ) {
                            bm.value = value.getMessageValue().value ;
                        }else if(bm.type == BodyMeasurement.Type.BodyFatRatio) {
                            bm.value = value.getFloatValue();
                        }else {
                            bm.value = value.getIntValue();
                        }
                        try {
                            dao.create(bm) ;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(String status) {
                System.err.println("get measurements err: " + status);
            }

            @Override
            public void onStatusError(int statusCode, String status) {
                System.err.println("get measurements status err: " + statusCode + "-" + status);
            }
        });

        fetchItemMapTask.execute(365);
    }

    /**
     * Fetches one page of body photo records, passing pageNo and 12 to the task, and inserts those
     * whose key is not yet stored. The callback, if given, receives true when at least one new key
     * was found and false for a null result or when every key was already known.
     */
    public static void syncBodyPhotos(int pageNo, final SyncCallback callback) {
        FetchRecordsTask task = new FetchRecordsTask(new GrpcClient.Callback<Map<Long, Item>>() {
            @Override
            public void onSuccess(Map<Long, Item> result) {
                if(result == null ) {
                    if(callback != null )
                        callback.onResult(false);
                    return ;
                }

                boolean updated = false ;

                BodyPhotoRecordDAO  dao = BodyPhotoRecordDAO.getInstance() ;
                for (long key : result.keySet()) {
                    try {
                        Where<BodyPhotoRecord, Integer> where = dao.queryBuilder().where();
                        where.eq("remoteID", key);
                        BodyPhotoRecord b = where.queryForFirst() ;
                        if(b != null ) {
                            continue ;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The flag is set before create is attempted, so a failed insert still reports
                    // an update.
                    updated = true ;
                    Item item = result.get(key);
                    BodyPhotoRecord bpr = new BodyPhotoRecord() ;
                    bpr.createTime = item.details == null ? null : toCalendar(item.details).getTime();
                    bpr.userID = UserProfile.getCurrent().userId ;
                    bpr.remoteID = key ;
                    bpr.imgUrl = item.name ;
                    bpr.weight = item.count ;
                    try {
                        dao.create(bpr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if(callback != null ) {
                    callback.onResult(updated);
                }
            }

            @Override
            public void onFailure(String status) {
                // Errors go to callback.onError when a callback was given, and are printed
                // otherwise.
                if(callback == null )   System.err.println("get body photo err: " + status);
                else callback.onError(status);
            }

            @Override
            public void onStatusError(int statusCode, String status) {
                if(callback == null ) System.err.println("get body photo status err: " + statusCode + "-" + status);
                else callback.onError(statusCode+"-"+status);
            }
        });

        task.execute(new Integer[]{pageNo , 12}) ;
    }

    /**
     * Same flow as syncBodyPhotos for food photo records, also storing the comment text and kind
     * of each label.
     */
    public static void syncFoodPhotos(int pageNo , final SyncCallback callback) {
        FetchFoodsTask  task = new FetchFoodsTask(new GrpcClient.Callback<Map<Long, Label>>() {
            @Override
            public void onSuccess(Map<Long, Label> result) {
                if(result == null ) {
                    if(callback != null)
                        callback.onResult(false);
                    return ;
                }

                boolean isUpdate = false ;
                FoodPhotoRecordDAO  dao = FoodPhotoRecordDAO.getInstance() ;
                for (long key : result.keySet()) {
                    try {
                        Where<FoodPhotoRecord, Integer> where = dao.queryBuilder().where();
                        where.eq("remoteID", key);
                        FoodPhotoRecord b = where.queryForFirst() ;
                        if(b != null ) {
                            continue ;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // As with body photos, the flag is set before the insert, so a failed create
                    // still reports true.
                    isUpdate = true ;
                    Label label = result.get(key);
                    FoodPhotoRecord fpr = new FoodPhotoRecord() ;
                    fpr.comment = label.text ;
                    fpr.createTime = label.detail == null ? null : toCalendar(label.detail).getTime();
                    fpr.userID = UserProfile.getCurrent().userId ;
                    fpr.remoteID = key ;
                    fpr.imgUrl = label.name ;
                    fpr.type = label.kind ;
                    try {
                        dao.create(fpr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if(callback != null) {
                    callback.onResult(isUpdate);
                }
            }

            @Override
            public void onFailure(String status) {
                if(callback == null ) System.err.println("get food photo err: " + status);
                else callback.onError(status);
            }

            @Override
            public void onStatusError(int statusCode, String status) {
                if(callback == null ) System.err.println("get food photo status err: " + statusCode + "-" + status);
                else callback.onError(statusCode+"-"+status);
            }
        });
        task.execute(new Integer[]{pageNo , 12}) ;
    }

    /**
     * Forwards each callback to the listener first and then to the subclass hook. setListener has
     * to be called before the task reports back, since every method calls the listener without a
     * null check.
     */
    public static abstract class SyncCallbackAdapter<T> implements GrpcClient.Callback<T> {
        private GrpcClient.Callback<T> listener;

        /**
         * Returns the adapter itself, as a raw type, so calls can be chained.
         */
        public SyncCallbackAdapter setListener(GrpcClient.Callback<T> listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public void onFailure(String status) {
            listener.onFailure(status);
            afterFailure(status);
        }

        /**
         * Success handling runs on a new thread, so the listener's database work happens off the
         * calling thread and afterSuccess only runs after the listener has finished. Failure and
         * status-error handling stay on the caller's thread.
         */
        @Override
        public void onSuccess(final T result) {
            Thread t = new Thread(){
                @Override
                public void run() {
                    listener.onSuccess(result);
                    afterSuccess(result);
                }
            };
            t.start();
        }

        public abstract void afterFailure(String status);

        public abstract void afterSuccess(T result);

        @Override
        public void onStatusError(int statusCode, String status) {
            listener.onStatusError(statusCode, status);
            afterStatusFailure(statusCode, status);
        }

        public abstract void afterStatusFailure(int statusCode, String status);
    }

    /**
     * Result of a paged photo sync: onResult tells whether any new record was inserted, and
     * onError carries the failure text.
     */
    public interface SyncCallback{
        void onResult(boolean result) ;

        void onError(String err) ;
    }
}
