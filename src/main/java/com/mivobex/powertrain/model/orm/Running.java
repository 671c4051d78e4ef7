/*
 * One run per user. RunningStage rows whose running column points here form runningStages, ordered
 * by their index column. status takes Status codes, and gpsStandard records which coordinate
 * system the stored GPS data uses.
 */
package com.mivobex.powertrain.model.orm;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collection;
import java.util.Date;

/**
 * 记录跑步
 */
@DatabaseTable(tableName = "running")
public class Running {

    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField(columnName = "user_id", index = true)
    public long userID;

    @DatabaseField(index = true)
    public int status;

    @DatabaseField
    public String imgPath;

    @DatabaseField
    public String imgUrl;

    @DatabaseField
    public Date createTime;

    /**
     * The order column index is a float in RunningStage, so stages sort numerically, including
     * fractional values.
     */
    @ForeignCollectionField(orderColumnName = "index")
    public Collection<RunningStage> runningStages;

    @DatabaseField
    public int distance;

    @DatabaseField
    public int duration;

    @DatabaseField
    public int calories;

    /**
     * Boxed Long, so the column can hold null, unlike the primitive long ids elsewhere, which
     * default to 0.
     */
    @DatabaseField(index = true)
    public Long serverID;

    /**
     * The database default of 0 equals GPSStandard.GCJ02, so rows without an explicit value read
     * as GCJ02.
     */
    @DatabaseField(defaultValue = "0")
    public int gpsStandard;

    /**
     * 跑步的状态
     */
    public static final class Status {
        /** 新跑步的状态 */
        public static final int NEW = 0;

        /** 停止，未完成 */
        public static final int STOP = 1;

        /** 完成跑步的状态 */
        public static final int FINISH = 2;

        /** 跑步已经被忽略 */
        public static final int IGNORE = 3;
    }

    /**
     * GPS 的定位标准
     */
    public static class GPSStandard {

        /**
         * GCJ02 and WGS84 are the Chinese offset datum and the global GPS datum; a conversion is
         * needed when mixing points tagged with different codes.
         */
        public static final int GCJ02 = 0;
        public static final int WGS84 = 1;
    }
}
