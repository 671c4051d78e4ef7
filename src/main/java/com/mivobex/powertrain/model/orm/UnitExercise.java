/*
 * Stores a per-user exercise record in unit_exercise on top of what ExerciseBase declares, and its
 * histories are the unit_exercise_history rows whose unitExercise column holds this row's
 * generated id.
 */
package com.mivobex.powertrain.model.orm;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collection;
import java.util.Date;

@DatabaseTable(tableName = "unit_exercise")
public class UnitExercise extends ExerciseBase {

    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField(columnName = "user_id", index = true)
    public long userID;

    @ForeignCollectionField
    public  Collection<UnitExerciseHistory> histories;

    @DatabaseField
    public  int theBestRecord;

    @DatabaseField
    public Date updateTime;

}
