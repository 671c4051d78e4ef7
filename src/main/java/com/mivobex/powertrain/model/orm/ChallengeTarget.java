/*
 * One goal of a Challenge, linked through the challenge foreign column that fills
 * Challenge.targets. type holds one of the Type codes, and value and currValue are the row's two
 * amounts.
 */
package com.mivobex.powertrain.model.orm;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 挑战的具体目标
 */
@DatabaseTable
public class ChallengeTarget {
    @DatabaseField(generatedId = true)
    public int id;

    /**
     * Auto-refresh loads the parent Challenge on each read; saving this row never creates it.
     */
    @DatabaseField(foreign = true, foreignColumnName = "id", foreignAutoRefresh = true, foreignAutoCreate = false)
    public Challenge challenge;

    @DatabaseField(index = true)
    public int type;

    @DatabaseField
    public int value;

    @DatabaseField
    public int currValue;

    public static final class Type {
        /**
         * 消耗能量的要求
         */
        public static final int Energy = 1;

        /**
         * 完成天数的要求
         */
        public static final int Days = 2;

        /**
         * 跑步的总里程的要求
         */
        public static final int Running = 3;
    }
}
