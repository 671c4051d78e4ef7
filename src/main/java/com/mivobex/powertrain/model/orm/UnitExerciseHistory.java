/*
 * Maps one history entry of a UnitExercise to unit_exercise_history, and the foreign column keeps
 * only the parent id, which must already exist because ORMLite will not create the parent.
 */
package com.mivobex.powertrain.model.orm;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "unit_exercise_history")
public class UnitExerciseHistory {

    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField(foreign = true, foreignAutoCreate = false, foreignAutoRefresh = true, foreignColumnName = "id")
    public UnitExercise unitExercise;
    @DatabaseField
    public int quantity;
    @DatabaseField
    public Date createTime;
    @DatabaseField(index = true)
    public int record;

}
