/*
 * Maps ORMLite entity classes to tables in one SQLite database and hands out a DAO per entity.
 * initialize must run first: it stores the singleton helper, then issues a throwaway query through
 * ActionDAO so that opening the database makes the open helper run onCreate or onUpgrade. Each DAO
 * lookup goes through createDao, which finds the DAO class registered in daoClasses, calls its
 * ConnectionSource constructor by reflection and passes a fresh AndroidConnectionSource wrapping
 * the singleton. onCreate builds every table listed in tableClasses, and onUpgrade applies version
 * steps cumulatively from the old version upward. A new entity needs an entry in tableClasses and
 * daoClasses, a DAO subclass, and a version bump with a matching onUpgrade case.
 */
package com.mivobex.powertrain.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.mivobex.powertrain.model.AppSettings;
import com.mivobex.powertrain.model.orm.Action;
import com.mivobex.powertrain.model.orm.ActionResource;
import com.mivobex.powertrain.model.orm.AppInfo;
import com.mivobex.powertrain.model.orm.BodyMeasurement;
import com.mivobex.powertrain.model.orm.BodyPhotoRecord;
import com.mivobex.powertrain.model.orm.Challenge;
import com.mivobex.powertrain.model.orm.ChallengeTarget;
import com.mivobex.powertrain.model.orm.DailyPlan;
import com.mivobex.powertrain.model.orm.DailyPlanPreview;
import com.mivobex.powertrain.model.orm.Exercise;
import com.mivobex.powertrain.model.orm.FoodPhotoRecord;
import com.mivobex.powertrain.model.orm.MyPlan;
import com.mivobex.powertrain.model.orm.Running;
import com.mivobex.powertrain.model.orm.RunningStage;
import com.mivobex.powertrain.model.orm.SinglePlan;
import com.mivobex.powertrain.model.orm.WeeklyPlan;
import com.mivobex.powertrain.model.orm.Workout;
import com.mivobex.powertrain.model.orm.WorkoutExercise;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * 数据库辅助工具 包含table  及  dao
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    /**
     * 版本
     */
    private static final int DATABASE_VERSION = 7;
    /**
     * 数据库名称
     */
    private static final String DATABASE_NAME = "mivobex.db";

    /**
     * ORMLite DAO that keeps the connection source it was built with, so a caller can release it
     * through close(). Subclasses need a public constructor taking exactly one ConnectionSource,
     * because createDao looks up that signature by reflection.
     */
    public static abstract class BaseDAO<T, K> extends BaseDaoImpl<T, K> {
        /**
         * Kept only for close(). createDao gives every DAO its own AndroidConnectionSource, so
         * closing one DAO does not affect another.
         */
        private ConnectionSource connectionSource;

        protected BaseDAO(ConnectionSource connectionSource, Class<T> clazz)
                throws SQLException {
            super(connectionSource, clazz);
            this.connectionSource = connectionSource;
        }

        /**
         * A null source is skipped and an IOException from closing is swallowed, so close() never
         * throws a checked exception.
         */
        public void close() {
            if (connectionSource != null) {
                try {
                    connectionSource.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }

        /**
         * 通过table class 获取对应dao实例
         *
         * @param clazz table类
         * @return dao实例
         */
        @SuppressWarnings({"rawtypes"})
        protected static BaseDAO getInstance(Class clazz) {
            // createDao throws a RuntimeException when clazz has no registered DAO class, and
            // returns null when the reflective construction fails.
            return DatabaseHelper.createDao(clazz);
        }
    }

    /**
     * 数据库辅助类
     */
    private static DatabaseHelper instance;

    /**
     * Throws until initialize() has run. Every DAO lookup reaches this through
     * createConnectionSource().
     */
    public static DatabaseHelper getInstance2() {
        // instance is set only by initialize, since building the helper needs a Context that this
        // method does not have.
        if (instance == null) {
            throw new RuntimeException("database helper must be instanced first!");
        } else {
            return instance;
        }
    }

    /**
     * 注册数据表映射
     */
    @SuppressWarnings("rawtypes")
    private static final Class[] tableClasses = new Class[]{
            Action.class,
            ActionResource.class,
            Exercise.class,

            DailyPlan.class,
            WeeklyPlan.class,
            SinglePlan.class,
            AppInfo.class,

            MyPlan.class,
            DailyPlanPreview.class,
            Workout.class,
            WorkoutExercise.class,
            Running.class,
            RunningStage.class,
            Challenge.class,
            ChallengeTarget.class,
            BodyMeasurement.class,
            BodyPhotoRecord.class,
            FoodPhotoRecord.class
    };

    /**
     * 注册数据访问层映射
     */
    @SuppressWarnings("rawtypes")
    private static final Map<Class, Class<? extends BaseDAO>> daoClasses = new HashMap<Class, Class<? extends BaseDAO>>();

    static {
        // 动作定义相关DAO
        daoClasses.put(Action.class, ActionDAO.class);
        // Each key must map to the DAO whose type argument is that same entity, because every
        // typed getInstance casts the result of createDao. An entity missing here makes createDao
        // throw.
        daoClasses.put(ActionResource.class, ActionResourceDAO.class);
        // 计划相关DAO
        daoClasses.put(DailyPlan.class, DailyPlanDAO.class);
        daoClasses.put(WeeklyPlan.class, WeeklyPlanDAO.class);
        daoClasses.put(Exercise.class, ExerciseDAO.class);
        daoClasses.put(SinglePlan.class, SinglePlanDAO.class);
        daoClasses.put(AppInfo.class, AppInfoDAO.class);

        daoClasses.put(MyPlan.class, MyPlanDAO.class);
        daoClasses.put(DailyPlanPreview.class, DailyPlanPreviewDAO.class);

        daoClasses.put(Workout.class, WorkoutDAO.class);
        daoClasses.put(WorkoutExercise.class, WorkoutExerciseDAO.class);
        daoClasses.put(Running.class, RunningDAO.class);
        daoClasses.put(RunningStage.class, RunningStageDAO.class);

        daoClasses.put(Challenge.class, ChallengeDAO.class);
        daoClasses.put(ChallengeTarget.class, ChallengeTargetDAO.class);

        daoClasses.put(BodyMeasurement.class, BodyMeasurementDAO.class);
        daoClasses.put(BodyPhotoRecord.class, BodyPhotoRecordDAO.class);
        daoClasses.put(FoodPhotoRecord.class, FoodPhotoRecordDAO.class);
    }

    /**
     * The null cursor factory keeps SQLite's default cursors. When the database is first opened,
     * DATABASE_VERSION is compared with the stored version to choose between onCreate and
     * onUpgrade.
     */
    @SuppressWarnings("rawtypes")
    private DatabaseHelper(Context ctx) {
        super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * 初始化数据库辅助配置
     *
     * @param ctx android context
     */
    public static synchronized DatabaseHelper initialize(Context ctx) {
        // Being synchronized, together with this null check, ensures a single helper even if
        // several threads call initialize. Later calls return the existing helper and ignore ctx.
        if (instance == null) {
            // 1. initialize
            instance = new DatabaseHelper(ctx);
            // 2. 强制触发数据库创建工作
            DatabaseHelper.ActionDAO dao = DatabaseHelper.ActionDAO
                    .getInstance();
            try {
                // The query result is discarded. It only forces a connection, which opens the
                // database and runs table creation or upgrade before any other DAO is used. Any
                // exception is printed and ignored, so initialize still returns the helper.
                dao.queryForId(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    /**
     * 获取需要注册的table对应class 列表
     *
     * @return table class 列表
     */
    @SuppressWarnings("rawtypes")
    public static Class[] getTableClasses() {
        // Returns the backing array itself, not a copy, so writing into it would change which
        // tables onCreate creates.
        return tableClasses;
    }

    /**
     * 获取table对应的data access obj
     */
    public static BaseDAO createDao(Class tableClass) {
        BaseDAO dao = null;
        // The lookup is by exact class, so a subclass of a registered entity finds no DAO.
        Class<? extends BaseDAO> clazz = DatabaseHelper.daoClasses
                .get(tableClass);
        if (clazz == null) {
            throw new RuntimeException("Dao for [ " + tableClass + " ] not found!");
        }
        try {
            // getConstructor finds only public constructors, so a DAO subclass with a non-public
            // (ConnectionSource) constructor ends up in the catch below.
            Constructor<? extends BaseDAO> cons = clazz.getConstructor(ConnectionSource.class);
            // Every call builds a new AndroidConnectionSource around the singleton. Before
            // initialize, the RuntimeException from getInstance2 also lands in the catch below, so
            // the caller gets null rather than an exception.
            dao = cons.newInstance(DatabaseHelper.createConnectionSource());
        } catch (Exception e) {
            // Reflection and constructor failures are only printed, and dao stays null for the
            // return.
            e.printStackTrace();
        }
        return dao;
    }

    /**
     * 获取连接
     *
     * @return connection source
     */
    public static AndroidConnectionSource createConnectionSource() {
        return new AndroidConnectionSource(DatabaseHelper.getInstance2());
    }

    /**
     * Runs only on a fresh install. Tables are created in tableClasses order, and the first
     * SQLException stops the loop, so the remaining tables are not created and the error is only
     * printed.
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connect_source) {
        // 根据注册的table元数据将数据库中对应表创建
        try {
            for (Class<?> clazz : tableClasses)
                TableUtils.createTable(connect_source, clazz);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The switch has no break statements, so execution enters at the case for oldVersion and falls
     * through every later case, applying each step once. For example, oldVersion 4 runs the
     * BodyMeasurement step, then the two photo-record tables, then the eitherSideOnce column.
     * newVersion is not read, and an oldVersion that matches no case changes nothing. A future
     * schema change needs a new case appended after case 6.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database,
                          ConnectionSource connect_source, int oldVersion, int newVersion) {
        switch (oldVersion) {
            case 1:
                try {
                    //增加跑步
                    TableUtils.createTable(connect_source, Running.class);
                    //增加跑步途径点
                    TableUtils.createTable(connect_source, RunningStage.class);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            case 2:
                try {
                    // ALTER TABLE adds the column in place and keeps the existing daily_plan rows,
                    // unlike the drop-and-recreate used for single_plan below.
                    database.execSQL("alter table daily_plan add column estimateDuration integer");
                    //增加调式记录
                    TableUtils.createTable(connect_source, Workout.class);
                    TableUtils.createTable(connect_source, WorkoutExercise.class);

                    // Carries isInit and actionVersion from the first app_info row into
                    // AppSettings. isInit is stored as a number, with 1 meaning true. If app_info
                    // is empty, nothing is copied.
                    Cursor cursor = database.query("app_info", new String[]{"isInit", "actionVersion"}, null, null, null, null, null);
                    if (cursor.moveToFirst()) {
                        AppSettings appSettings = AppSettings.getCurrent();
                        appSettings.isInit = cursor.getShort(cursor.getColumnIndex("isInit")) == 1;
                        appSettings.actionVersion = cursor.getShort(cursor.getColumnIndex("actionVersion"));
                        appSettings.save();
                    }
                    cursor.close();

                    // For each single_plan id, the rows in exercise that point to it are deleted
                    // before single_plan is dropped, so no exercise row is left referring to a
                    // removed plan.
                    Cursor dailyPlanCursor = database.query("single_plan", new String[]{"id"}, null, null, null, null, null);
                    while (dailyPlanCursor.moveToNext()) {
                        database.execSQL("delete from exercise where singlePlan_id = " + dailyPlanCursor.getInt(0));
                    }
                    dailyPlanCursor.close();

                    //单个训练计划
                    TableUtils.dropTable(connect_source, SinglePlan.class, true);
                    // dropTable with ignoreErrors true, followed by createTable, rebuilds
                    // single_plan with the current SinglePlan schema and discards all of its rows.
                    TableUtils.createTable(connect_source, SinglePlan.class);

                } catch (SQLException e) {
                    e.printStackTrace();
                }
            case 3:
                try {
                    //增加挑战
                    TableUtils.createTable(connect_source, Challenge.class);
                    TableUtils.createTable(connect_source, ChallengeTarget.class);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            case 4:
                //增加身体指标
                try {
                    TableUtils.createTable(connect_source, BodyMeasurement.class);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            case 5:
                try {
                    TableUtils.createTable(connect_source, BodyPhotoRecord.class);
                    TableUtils.createTable(connect_source, FoodPhotoRecord.class);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            case 6:
                try {
                    // The table name is quoted with backticks because ACTION is an SQLite keyword.
                    // Catching Exception here also covers SQLite's runtime exceptions, for example
                    // when the column already exists.
                    String sql = "alter table `action` add column eitherSideOnce boolean";
                    database.execSQL(sql);
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }

    /**
     * Every DAO below follows the same pattern: a public constructor used by createDao, and a
     * static getInstance that builds a new DAO with its own connection source on each call, which
     * close() releases.
     */
    @SuppressWarnings("serial")
    public static class ActionDAO extends BaseDAO<Action, Integer> {
        public ActionDAO(ConnectionSource connectionSource) throws SQLException {
            super(connectionSource, Action.class);
        }

        public static ActionDAO getInstance() {
            // The cast relies on daoClasses mapping Action to ActionDAO. It also inherits createDao's
            // null result if construction fails.
            return (ActionDAO) BaseDAO.getInstance(Action.class);
        }
    }

    @SuppressWarnings("serial")
    public static class ActionResourceDAO extends BaseDAO<ActionResource, Integer> {
        public ActionResourceDAO(ConnectionSource connectionSource) throws SQLException {
            super(connectionSource, ActionResource.class);
        }

        public static ActionResourceDAO getInstance() {
            return (ActionResourceDAO) BaseDAO.getInstance(ActionResource.class);
        }
    }

    /**
     * Plan-related DAOs such as this one use Long ids, while most others use Integer. The key type
     * must match the id field of the entity.
     */
    @SuppressWarnings("serial")
    public static class DailyPlanDAO extends BaseDAO<DailyPlan, Long> {
        public DailyPlanDAO(ConnectionSource connectionSource) throws SQLException {
            super(connectionSource, DailyPlan.class);
        }

        /**
         * A getInstance call runs through createDao, so before initialize it returns null instead
         * of throwing.
         */
        public static DailyPlanDAO getInstance() {
            return (DailyPlanDAO) BaseDAO.getInstance(DailyPlan.class);
        }
    }

    @SuppressWarnings("serial")
    public static class WeeklyPlanDAO extends BaseDAO<WeeklyPlan, Long> {
        public WeeklyPlanDAO(ConnectionSource connectionSource) throws SQLException {
            super(connectionSource, WeeklyPlan.class);
        }

        public static WeeklyPlanDAO getInstance() {
            return (WeeklyPlanDAO) BaseDAO.getInstance(WeeklyPlan.class);
        }
    }

    @SuppressWarnings("serial")
    public static class ExerciseDAO extends BaseDAO<Exercise, Integer> {
        public ExerciseDAO(ConnectionSource connectionSource) throws SQLException {
            super(connectionSource, Exercise.class);
        }

        public static ExerciseDAO getInstance() {
            return (ExerciseDAO) BaseDAO.getInstance(Exercise.class);
        }
    }

    @SuppressWarnings("serial")
    public static class SinglePlanDAO extends BaseDAO<SinglePlan, Integer> {
        public SinglePlanDAO(ConnectionSource connectionSource) throws SQLException {
            super(connectionSource, SinglePlan.class);
        }

        public static SinglePlanDAO getInstance() {
            return (SinglePlanDAO) BaseDAO.getInstance(SinglePlan.class);
        }
    }

    @SuppressWarnings("serial")
    public static class AppInfoDAO extends BaseDAO<AppInfo, Integer> {
        public AppInfoDAO(ConnectionSource connectionSource) throws SQLException {
            super(connectionSource, AppInfo.class);
        }

        public static AppInfoDAO getInstance() {
            return (AppInfoDAO) BaseDAO.getInstance(AppInfo.class);
        }
    }

    @SuppressWarnings("serial")
    public static class MyPlanDAO extends BaseDAO<MyPlan, Long> {
        public MyPlanDAO(ConnectionSource connectionSource) throws SQLException {
            super(connectionSource, MyPlan.class);
        }

        public static MyPlanDAO getInstance() {
            return (MyPlanDAO) BaseDAO.getInstance(MyPlan.class);
        }
    }

    @SuppressWarnings("serial")
    public static class DailyPlanPreviewDAO extends BaseDAO<DailyPlanPreview, Long> {
        public DailyPlanPreviewDAO(ConnectionSource connectionSource) throws SQLException {
            super(connectionSource, DailyPlanPreview.class);
        }

        public static DailyPlanPreviewDAO getInstance() {
            return (DailyPlanPreviewDAO) BaseDAO.getInstance(DailyPlanPreview.class);
        }
    }

    @SuppressWarnings("serial")
    public static class WorkoutDAO extends BaseDAO<Workout, Integer> {
        public WorkoutDAO(ConnectionSource connectionSource) throws SQLException {
            super(connectionSource, Workout.class);
        }

        public static WorkoutDAO getInstance() {
            return (WorkoutDAO) BaseDAO.getInstance(Workout.class);
        }
    }

    @SuppressWarnings("serial")
    public static class WorkoutExerciseDAO extends BaseDAO<WorkoutExercise, Integer> {
        public WorkoutExerciseDAO(ConnectionSource connectionSource) throws SQLException {
            super(connectionSource, WorkoutExercise.class);
        }

        public static WorkoutExerciseDAO getInstance() {
            return (WorkoutExerciseDAO) BaseDAO.getInstance(WorkoutExercise.class);
        }
    }

    @SuppressWarnings("serial")
    public static class RunningDAO extends BaseDAO<Running, Integer> {
        public RunningDAO(ConnectionSource connectionSource) throws SQLException {
            super(connectionSource, Running.class);
        }

        public static RunningDAO getInstance() {
            return (RunningDAO) BaseDAO.getInstance(Running.class);
        }
    }

    @SuppressWarnings("serial")
    public static class RunningStageDAO extends BaseDAO<RunningStage, Integer> {
        public RunningStageDAO(ConnectionSource connectionSource) throws SQLException {
            super(connectionSource, RunningStage.class);
        }

        public static RunningStageDAO getInstance() {
            return (RunningStageDAO) BaseDAO.getInstance(RunningStage.class);
        }
    }

    /**
     * Challenge is the only entity here keyed by String, so queryForId on this DAO takes a String.
     */
    @SuppressWarnings("serial")
    public static class ChallengeDAO extends BaseDAO<Challenge, String> {
        public ChallengeDAO(ConnectionSource connectionSource) throws SQLException {
            super(connectionSource, Challenge.class);
        }

        public static ChallengeDAO getInstance() {
            return (ChallengeDAO) BaseDAO.getInstance(Challenge.class);
        }
    }

    @SuppressWarnings("serial")
    public static class ChallengeTargetDAO extends BaseDAO<ChallengeTarget, Integer> {
        public ChallengeTargetDAO(ConnectionSource connectionSource) throws SQLException {
            super(connectionSource, ChallengeTarget.class);
        }

        public static ChallengeTargetDAO getInstance() {
            return (ChallengeTargetDAO) BaseDAO.getInstance(ChallengeTarget.class);
        }
    }

    @SuppressWarnings("serial")
    public static class BodyMeasurementDAO extends BaseDAO<BodyMeasurement, Integer> {
        public BodyMeasurementDAO(ConnectionSource connectionSource) throws SQLException {
            super(connectionSource, BodyMeasurement.class);
        }

        public static BodyMeasurementDAO getInstance() {
            // Returns a DAO with a fresh connection source each time, so callers that open one per
            // operation should close it afterwards.
            return (BodyMeasurementDAO) BaseDAO.getInstance(BodyMeasurement.class);
        }
    }

    @SuppressWarnings("serial")
    public static class BodyPhotoRecordDAO extends BaseDAO<BodyPhotoRecord, Integer> {
        public BodyPhotoRecordDAO(ConnectionSource connectionSource) throws SQLException {
            super(connectionSource, BodyPhotoRecord.class);
        }

        public static BodyPhotoRecordDAO getInstance() {
            return (BodyPhotoRecordDAO) BaseDAO.getInstance(BodyPhotoRecord.class);
        }
    }

    @SuppressWarnings("serial")
    public static class FoodPhotoRecordDAO extends BaseDAO<FoodPhotoRecord, Integer> {
        public FoodPhotoRecordDAO(ConnectionSource connectionSource) throws SQLException {
            super(connectionSource, FoodPhotoRecord.class);
        }

        public static FoodPhotoRecordDAO getInstance() {
            // Like the other getInstance methods, this casts createDao's result and relies on
            // FoodPhotoRecord mapping to FoodPhotoRecordDAO in daoClasses.
            return (FoodPhotoRecordDAO) BaseDAO.getInstance(FoodPhotoRecord.class);
        }
    }

}
