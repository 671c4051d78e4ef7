/*
 * Maps one training session to the my_daily table through ORMLite, with public fields that callers
 * read and write directly. The session is tied to a user and a daily plan only by numeric ids. Its
 * exercise entries live in my_daily_exercise rows that point back here, and they come back as the
 * exercises collection. Location, feeling and feedback are stored as plain ints, and the nested
 * constant classes are the only meanings the code gives those ints.
 */
package com.mivobex.powertrain.model.orm;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collection;
import java.util.Date;

@DatabaseTable(tableName = "my_daily")
public class MyDaily {

    /**
     * Feedback codes, where NULL (-1) means no feedback was given, which keeps it apart from Easy
     * at 0.
     */
    public static final class Feedback {

        public static final int NULL = -1;
        public static final int Easy = 0;
        public static final int Fine = 1;
        public static final int Hard = 2;

    }

    /**
     * Feeling codes, where 0 means none was chosen; this matches the int default of the feeling
     * field.
     */
    public static final class Feeling {

        public static final int NoFeeling = 0;

        public static final int Great = 1;
        public static final int Enjoy = 2;
        public static final int Soso = 3;
        public static final int Unhappy = 4;
        public static final int Injured = 5;

    }

    public static final class Location {

        public static final int NoLocation = 0;
        public static final int Home = 1;
        public static final int Workplace = 2;
        public static final int Park = 3;
        public static final int Hotel = 4;
        public static final int Gym = 5;

    }

    /**
     * The database fills this in on insert, so it stays 0 until the row is created, and
     * MyDailyExercise rows refer to this value.
     */
    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField
    public long remoteID;
    @DatabaseField(columnName = "user_id", index = true)
    public long userID;
    @DatabaseField(index = true)
    public long dailyPlanID;

    /**
     * ORMLite fills this from my_daily_exercise rows whose myDaily column holds this id, ordered
     * by their sequence column.
     */
    @ForeignCollectionField(orderColumnName = "sequence")
    public Collection<MyDailyExercise> exercises;

    @DatabaseField
    public Date startTime;
    @DatabaseField
    public Date endTime;
    @DatabaseField
    /**
     * 这次训练的备注
     */
    public String comment;
    @DatabaseField
    /**
     * 训练的地点
     */
    public int location;
    @DatabaseField
    /**
     * 这次训练的感觉
     */
    public int feeling;
    @DatabaseField
    /**
     * 这次训练的反馈
     */
    public int feedback = Feedback.NULL;
    @DatabaseField
    public int warmUpTime;
    @DatabaseField
    public int lastPosition;
    @DatabaseField
    public int stretchTime;
    @DatabaseField
    /**
     * 总能量
     */
    public int energyTotal;
    @DatabaseField
    /**
     * 有氧
     */
    public int energyOxygen;
    @DatabaseField
    /**
     * 核心
     */
    public int energyCore;
    @DatabaseField
    /**
     * 上肢
     */
    public int energyUpper;
    @DatabaseField
    /**
     * 下肢
     */
    public int energyLower;
    @DatabaseField
    /**
     * 全身
     */
    public int energyWhole;
    @DatabaseField
    /**
     * 创建时间
     */
    public Date createTime;
    @DatabaseField
    /**
     * 更新时间
     */
    public Date updateTime;
    @DatabaseField
    /**
     * 相片本地地址
     */
    public String photoPath;
    @DatabaseField
    /**
     * 相片网络地址
     */
    public String photoUrl;
    @DatabaseField(index = true)
    /**
     * 表征这次的训练的是否完整结束<br/>
     *     0  is not completed<br/>
     *     1  is completed<br/>
     */
    public boolean isFinish;
    @DatabaseField(index = true)
    /**
     * 表征这次的训练的是否完整上传<br/>
     *     0  is not completed<br/>
     *     1  is completed<br/>
     */
    public boolean uploadFinish;

}
