/*
 * Stored in the exercise table. It inherits the action, quantity and unit columns from
 * ExerciseBase, so those columns live in this table too. A row can point to a DailyPlan, a
 * SinglePlan, or both, through foreign columns, and each of those lists orders its exercises by
 * round.
 */
package com.mivobex.powertrain.model.orm;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 单动作的日子计划
 */
@DatabaseTable(tableName = "exercise")
public class Exercise extends ExerciseBase {

    /**
     * 主键
     */
    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField(foreign = true, foreignColumnName = "id", foreignAutoRefresh = true, foreignAutoCreate = false)
    public DailyPlan dailyPlan;

    @DatabaseField
    public int sequence;

    /**
     * Both DailyPlan.exercises and SinglePlan.exercises name round as their order column, so
     * renaming this field changes their ordering.
     */
    @DatabaseField
    public int round;

    /**
     * 模板计划, 存放单独的模板动作
     */
    @DatabaseField(foreign = true, foreignColumnName = "id", foreignAutoRefresh = true, foreignAutoCreate = false)
    public SinglePlan singlePlan;

    @DatabaseField(index = true)
    public long remoteID;

    /**
     * 是否是降级动作
     */
    @DatabaseField(defaultValue = "false")
    public boolean isDowngrade;

    /**
     * 替代动作
     */
    @DatabaseField(foreign = true, foreignColumnName = "id", foreignAutoRefresh = true, foreignAutoCreate = false)
    public Action alternative;
}
