/*
 * Per-user plan settings, one row per user because userID is the assigned primary key. It keeps
 * question answers, exercise tests and suggestions as strings, plus integer ratings, potentials
 * and a score. gender, weightType and healthType take codes from the nested classes.
 */
package com.mivobex.powertrain.model.orm;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 我的计划
 */
@DatabaseTable(tableName = "my_plan")
public class MyPlan {

    /**
     * Being the primary key, userID must be set before create, and a second create for the same
     * user fails instead of adding a row.
     */
    @DatabaseField(id = true)
    public long userID;

    @DatabaseField
    public String groupName;

    /**
     * @see Gender
     */
    @DatabaseField
    public int gender;

    /**
     * @see WeightType
     */
    @DatabaseField
    public int weightType;

    @DatabaseField
    public boolean isLevelHard;

    @DatabaseField
    public String questionAnswers;

    @DatabaseField
    public String exerciseTests;

    @DatabaseField
    public int score;

    @DatabaseField
    public int ratingUpper;

    @DatabaseField
    public int ratingLower;

    @DatabaseField
    public int ratingCore;

    @DatabaseField
    public int potentialUpper;

    @DatabaseField
    public int potentialLower;

    @DatabaseField
    public int potentialCore;

    @DatabaseField
    public int groupRatio;

    /**
     * @see HealthType
     */
    @DatabaseField
    public int healthType;

    @DatabaseField
    public long testRemoteID;

    @DatabaseField
    public boolean watchTestVideo;

    @DatabaseField
    public String suggestions;

    /**
     * 我的计划 - 体重类型
     */
    public static class WeightType {
        /**
         * NoWeightType is 0, the int default, so an unset weightType reads as none.
         */
        public static final int NoWeightType = 0;
        public static final int Thin = 1;
        public static final int Normal = 2;
        public static final int OverWeight = 3;
        public static final int Obese = 4;
    }

    /**
     * 我的计划 - 健康类型
     */
    public static class HealthType {
        /**
         * Codes rise from Bad 1 to Great 5; 0 is the unset default.
         */
        public static final int NoHealthType = 0;
        public static final int Bad = 1;
        public static final int Weak = 2;
        public static final int Soso = 3;
        public static final int Healthy = 4;
        public static final int Great = 5;
    }

    /**
     * 性别
     */
    public static class Gender {

        /**
         * 0 matches an unset gender column.
         */
        public static final int NoGender = 0;
        public static final int Male = 1;
        public static final int Female = 2;
    }
}
