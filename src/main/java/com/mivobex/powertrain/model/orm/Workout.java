/*
 * Record of one training session. WorkoutExercise rows whose workout column points here form
 * exercises, ordered by sequence. Energy is stored as a total plus six columns named after the
 * non-zero Action.Category values. type, location, feeling and feedback take codes from the nested
 * classes, and feedback uses the -1 to 2 scale of Workout.Feedback, not WeeklyPlan.Feedback. The
 * isFinish and uploadFinish flags are indexed for filtering.
 */
package com.mivobex.powertrain.model.orm;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collection;
import java.util.Date;

/**
 * 记录动作的每个信息
 */
@DatabaseTable
public class Workout {

    @DatabaseField(generatedId = true)
    public int id;

    /**
     * The explicit column name is user_id, as in DailyPlan, WeeklyPlan and Running, while
     * BodyMeasurement and the photo tables keep ORMLite's default column name userID.
     */
    @DatabaseField(columnName = "user_id", index = true)
    public long userID;

    @DatabaseField
    public Date createTime;

    @DatabaseField
    public Date updateTime;

    @DatabaseField
    public Date startTime;

    @DatabaseField
    public Date endTime;

    /**
     * Holds a Workout.Type code; 0 is DailyPlan, so an unset value reads as a daily plan workout.
     */
    @DatabaseField(index = true)
    public int type;

    @DatabaseField
    public long remoteID;

    /**
     * A plain indexed long, not a foreign column, so no plan row is loaded or checked through it.
     */
    @DatabaseField(index = true)
    public long planID;

    /**
     * sequence must match the WorkoutExercise column name that this collection orders by.
     */
    @ForeignCollectionField(orderColumnName = "sequence")
    public Collection<WorkoutExercise> exercises;


    /**
     * 记录上次练到第几个
     */
    @DatabaseField
    public int lastPosition;

    /**
     * warmUp秒数
     */
    @DatabaseField
    public int warmUpTime;

    /**
     * stretch秒数
     */
    @DatabaseField
    public int stretchTime;

    /**
     * 总的能量
     */
    @DatabaseField
    public int energyTotal;

    /**
     * 上部能量消耗
     */
    @DatabaseField
    public int energyUpper;

    /**
     * 下部能量消耗
     */
    @DatabaseField
    public int energyLower;

    /**
     * 核心能量消耗
     */
    @DatabaseField
    public int energyCore;

    /**
     * 全身能量消耗
     */
    @DatabaseField
    public int energyWhole;

    /**
     * 有氧能量消耗
     */
    @DatabaseField
    public int energyOxygen;

    /**
     * 灵活性能量消耗
     */
    @DatabaseField
    public int energyFlexibility;

    /**
     * 是否完成
     */
    @DatabaseField(index = true)
    public boolean isFinish;

    /**
     * 是否完成服务器端数据同步
     */
    @DatabaseField(index = true)
    public boolean uploadFinish;

    /**
     * 锻炼场地
     * (1, "室内")
     * (2, "公司")
     * (3, "公园")
     * (4, "酒店")
     * (5, "健身房")
     */
    @DatabaseField
    public int location;

    /**
     * 觉得得这顿练得怎么样
     * (1, '很开心，唱着歌一遍运动')
     * (2, '还不错')
     * (3, '马马虎虎')
     * (4, '不开心')
     * (5, '感觉受伤了')
     */
    @DatabaseField
    public int feeling;

    /**
     * 计划难度的反馈
     *
     * @see Feedback
     */
    @DatabaseField
    public int feedback;

    /**
     * 评论
     */
    @DatabaseField
    public String comment;

    /**
     * 照片本地地址
     */
    @DatabaseField
    public String photoPath;

    /**
     * 照片传到服务器的地址
     */
    @DatabaseField
    public String photoUrl;

    /**
     * 是否是正常的值
     */
    @DatabaseField
    public boolean isNormalValue;

    /**
     * 运动的类型
     */
    public static final class Type {

        /**
         * 每日的计划
         */
        public static final int DailyPlan = 0;

        /**
         * 单元计划
         */
        public static final int OneshotPlan = 1;

        /**
         * 挑战的计划
         */
        public static final int Challenge = 2;
    }

    /**
     * 运动的地点
     */
    public static final class Location {

        /**
         * 没有地点
         */
        public static final int NoLocation = 0;

        /**
         * 室内
         */
        public static final int Home = 1;

        /**
         * 公司
         */
        public static final int Workplace = 2;

        /**
         * 公园
         */
        public static final int Park = 3;

        /**
         * 酒店
         */
        public static final int Hotel = 4;

        /**
         * 健身房
         */
        public static final int Gym = 5;
    }

    /**
     * 感受
     */
    public static final class Feeling {

        /**
         * 没有感受
         */
        public static final int NoFeeling = 0;

        /**
         * 很开心，唱着歌一遍运动
         */
        public static final int Great = 1;

        /**
         * 还不错
         */
        public static final int Enjoy = 2;

        /**
         * 马马虎虎
         */
        public static final int Soso = 3;

        /**
         * 不开心
         */
        public static final int Unhappy = 4;

        /**
         * 感觉受伤了
         */
        public static final int Injured = 5;
    }

    /**
     * 计划难度的反馈
     */
    public static final class Feedback {

        /**
         * 没有反馈
         */
        public static final int NULL = -1;

        /**
         * 困难
         */
        public static final int Hard = 2;

        /**
         * 合适
         */
        public static final int Fine = 1;

        /**
         * 容易
         */
        public static final int Easy = 0;
    }
}
