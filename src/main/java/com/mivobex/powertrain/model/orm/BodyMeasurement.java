/*
 * Stores body measurements, one numeric value per row. The meaning of that value comes from type,
 * which takes one of the Type codes, so a full set of measurements taken on one date is spread
 * over several rows. The table name is not given, so ORMLite derives it from the class name.
 */
package com.mivobex.powertrain.model.orm;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * 身体测量体测数据
 */
@DatabaseTable
public class BodyMeasurement {

    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField(index = true)
    public long userID;

    @DatabaseField(index = true)
    public long remoteID;

    /**
     * Type codes start at 1, so a row whose type was never set holds 0 and matches none of them.
     */
    @DatabaseField(index = true)
    public int type;

    @DatabaseField(index = true)
    public Date date;

    @DatabaseField(index = true)
    public Date createTime;

    /**
     * Every type shares this single float column, and the row records no unit.
     */
    @DatabaseField
    public float value;

    /**
     * 数据类型
     */
    public static final class Type {
        /**
         * 胸围
         */
        public static final int Bust = 1;

        /**
         * 腰围
         */
        public static final int Waist = 2;

        /**
         * 臀围
         */
        public static final int Hips = 3;

        /**
         * 大腿围
         */
        public static final int Thigh = 4;

        /**
         * 小腿围
         */
        public static final int Shank = 5;

        /**
         * 上臂围
         */
        public static final int UpperArm = 6;

        /**
         * 身高
         */
        public static final int Height = 7;

        /**
         * 体重
         */
        public static final int Weight = 8;

        /**
         * 身体脂肪率
         */
        public static final int BodyFatRatio = 9;
    }
}
