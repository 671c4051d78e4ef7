/*
 * One week of a user's plan, with an assigned long id. DailyPlan rows whose weeklyPlan column
 * points here form dailyPlans, which is lazy and has no order column, so the database decides the
 * order. The feedback column defaults to -1 in the table definition, matching Feedback.NO.
 */
package com.mivobex.powertrain.model.orm;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collection;
import java.util.Date;

/**
 * 每周子计划
 */
@DatabaseTable(tableName = "weekly_plan")
public class WeeklyPlan {

    /**
     * 主键
     */
    @DatabaseField(id = true)
    public long id;

    /**
     * 第几周
     */
    @DatabaseField(index = true)
    public int week;

    /**
     * 天数
     */
    @DatabaseField
    public int numOfDays;

    /**
     * 单周的反馈
     */
    @DatabaseField(defaultValue = "-1")
    public int feedback;

    /**
     * 该动作列表所属的用户的Id
     */
    @DatabaseField(columnName = "user_id", index = true)
    public long userID;

    /**
     * 包含的每日子计划
     */
    @ForeignCollectionField
    public Collection<DailyPlan> dailyPlans;

    @DatabaseField
    public Date startDate;

    @DatabaseField
    public Date endDate;

    /**
     * 单周的反馈
     */
    public static class Feedback {

        /**
         * This scale runs from -1 to 3 and is separate from Workout.Feedback, which stops at 2;
         * keep the two apart when converting.
         */
        public static final int NO = -1; // 未反馈
        public static final int Easy = 0; // 太简单
        public static final int Soso = 1; // 刚刚好
        public static final int Hard = 2; // 有点难
        public static final int Tough = 3; // 太难了
    }

}
