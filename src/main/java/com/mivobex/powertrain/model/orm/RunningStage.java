/*
 * One stage of a Running, linked through the running foreign column. Its index value decides where
 * it appears in Running.runningStages.
 */
package com.mivobex.powertrain.model.orm;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * 记录跑步的每个阶段的信息
 */
@DatabaseTable(tableName = "running_stage")
public class RunningStage {

    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField(foreign = true, foreignColumnName = "id", foreignAutoRefresh = true, foreignAutoCreate = false)
    public Running running;

    /**
     * The field name is the column that Running.runningStages names as its order column, so
     * renaming it breaks that ordering.
     */
    @DatabaseField
    public float index;

    @DatabaseField
    public int totalDistance;

    @DatabaseField
    public int distance;

    @DatabaseField
    public int duration;

    @DatabaseField
    public String gpsPoints;

    @DatabaseField
    public Date createTime;

}
