/*
 * One exercise performed within a Workout. It is linked through the workout column and ordered
 * within that workout by sequence, and it points to the planned Exercise row through exercise.
 */
package com.mivobex.powertrain.model.orm;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * 记录每次运动的每个动作
 */
@DatabaseTable
public class WorkoutExercise {

    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField(foreign = true, foreignColumnName = "id", foreignAutoRefresh = true, foreignAutoCreate = false)
    public Workout workout;

    /**
     * Named as the order column of Workout.exercises.
     */
    @DatabaseField
    public int sequence;

    @DatabaseField
    public int round;

    /**
     * Reading this row also loads the Exercise, whose own auto-refresh fields load in turn, up to
     * ORMLite's auto-refresh depth limit.
     */
    @DatabaseField(foreign = true, foreignColumnName = "id", foreignAutoRefresh = true, foreignAutoCreate = false)
    public Exercise exercise;

    @DatabaseField
    public int time;

    @DatabaseField
    public Date createTime;
}
