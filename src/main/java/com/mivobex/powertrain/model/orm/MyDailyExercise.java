/*
 * Maps one exercise entry of a training session to my_daily_exercise, and its sequence value sets
 * its place in MyDaily.exercises.
 */
package com.mivobex.powertrain.model.orm;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "my_daily_exercise")
public class MyDailyExercise {

    @DatabaseField(generatedId = true)
    public int id;
    /**
     * The referenced session is not created automatically, so it must already be saved with its
     * generated id; reads refresh it.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true, foreignAutoCreate = false, foreignColumnName = "id")
    public MyDaily myDaily;
    @DatabaseField(foreign = true, foreignAutoRefresh = true, foreignAutoCreate = false, foreignColumnName = "id")
    public Exercise exercise;

    @DatabaseField
    public int sequence;
    @DatabaseField
    public int time;
    @DatabaseField
    public int round;

    @DatabaseField
    public Date createTime;

}
