/*
 * Challenge entity keyed by a caller-supplied string id. It holds type, status and finishType
 * codes taken from the nested classes. Goals live in ChallengeTarget rows whose challenge column
 * points back here, and those rows form targets.
 */
package com.mivobex.powertrain.model.orm;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collection;
import java.util.Date;

/**
 * 挑战对象
 */
@DatabaseTable
public class Challenge {
    /**
     * A string id with id = true is not generated, so the caller must set it before create, and
     * creating a second row with the same id fails.
     */
    @DatabaseField(id = true)
    public String id;

    @DatabaseField(index = true)
    public int type;

    @DatabaseField(index = true)
    public int status;

    @DatabaseField(index = true)
    public long userID;

    @DatabaseField
    public String name;

    @DatabaseField
    public String description;

    @DatabaseField
    public String logoUrl;

    @DatabaseField
    public String url;

    @DatabaseField
    public Date startTime;

    @DatabaseField
    public Date endTime;

    @DatabaseField(index = true)
    public boolean selected;

    /**
     * Not marked eager, so ORMLite supplies a lazy collection that queries the database each time
     * it is iterated.
     */
    @ForeignCollectionField
    public Collection<ChallengeTarget> targets;

    /**
     * 挑战是否完成
     */
    @DatabaseField
    public int finishType;

    /**
     * 挑战完成时间
     */
    @DatabaseField
    public Date finishTime;

    /**
     * 显示完成状态
     */
    @DatabaseField
    public boolean showFinish;

    /**
     * 挑战的类型
     */
    public static final class Type {
        /**
         * 个人挑战
         */
        public static final int Personal = 0;

        /**
         * 团队挑战
         */
        public static final int Group = 1;
    }

    /**
     * 挑战的状态
     */
    public static final class Status {
        /**
         * 新挑战
         */
        public static final int New = 0;

        /**
         * 组队中
         */
        public static final int Assembling = 1;

        /**
         * 挑战开始
         */
        public static final int Started = 2;

        /**
         * 解散
         */
        public static final int Dismissed = 3;

        /**
         * 挑战结束
         */
        public static final int Ended = 4;

        /**
         * 挑战完成
         */
        public static final int Finished = 5;
    }

    /**
     * 是否完成了挑战
     */
    public static final class FinishType {
        /**
         * 不确定
         */
        public static final int NotDetermined = 0;

        /**
         * 失败
         */
        public static final int Fail = 1;

        /**
         * 成功
         */
        public static final int Success = 2;
    }
}
