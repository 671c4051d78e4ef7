/*
 * One day inside a WeeklyPlan, linked back through weeklyPlan, which fills WeeklyPlan.dailyPlans.
 * Exercise rows whose dailyPlan column points here form exercises, ordered ascending by round.
 * DailyPlanPreview rows form previews, ordered descending by sorting_value. Both collections are
 * lazy, and the primary key is assigned, not generated.
 */
package com.mivobex.powertrain.model.orm;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collection;
import java.util.Date;

/**
 * 每日子计划, 最外层的展现
 */
@DatabaseTable(tableName = "daily_plan")
public class DailyPlan {

    /**
     * 主键
     */
    @DatabaseField(id = true)
    public long id;

    /**
     * Back-reference read by WeeklyPlan.dailyPlans; the WeeklyPlan is loaded with this row but
     * never created by saving it.
     */
    @DatabaseField(foreign = true, foreignColumnName = "id", foreignAutoRefresh = true, foreignAutoCreate = false)
    public WeeklyPlan weeklyPlan;

    @DatabaseField(index = true)
    public int day;

    @DatabaseField
    public int estimateEnergy;

    @DatabaseField
    public int estimateDuration;

    /**
     * 解锁时间
     */
    @DatabaseField
    public Date unlockTime;

    /**
     * 完成时间
     */
    @DatabaseField
    public Date finishTime;

    /**
     * 该动作列表, 按照round排序
     */
    @ForeignCollectionField(orderColumnName = "round")
    public Collection<Exercise> exercises;

    /**
     * 预览列表, 按照sortingValue的降序排列
     */
    @ForeignCollectionField(orderColumnName = "sorting_value", orderAscending = false)
    public Collection<DailyPlanPreview> previews;

    /**
     * 该动作列表所属的用户的Id
     */
    @DatabaseField(columnName = "user_id", index = true)
    public long userID;

    @DatabaseField
    public boolean lastDayInWeek;

    @DatabaseField
    public Date createTime;
}
