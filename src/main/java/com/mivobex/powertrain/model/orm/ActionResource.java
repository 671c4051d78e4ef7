/*
 * Row of action_resource: one media file belonging to an Action, linked through the action foreign
 * column that fills Action.resources. The type code and the name together form the key that
 * Action.getResource matches on.
 */
package com.mivobex.powertrain.model.orm;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * 动作资源
 */
@DatabaseTable(tableName = "action_resource")
public class ActionResource {

    @DatabaseField(index = true)
    public String name;

    /**
     * foreignAutoRefresh loads the owning Action whenever this row is read; with foreignAutoCreate
     * false, saving this row never inserts that Action.
     */
    @DatabaseField(foreign = true, foreignColumnName = "id", foreignAutoRefresh = true, foreignAutoCreate = false)
    public Action action;

    @DatabaseField
    public Date createTime;

    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField(index = true)
    public int type;

    @DatabaseField
    public String url;

    @DatabaseField
    public Date updateTime;

    @DatabaseField
    public long size;

    @DatabaseField
    public String data;

    public static final class Type {
        /**
         * 无类型
         */
        public static int NO = 0;

        /**
         * 图片
         */
        public static int IMG = 1;

        /**
         * 视频
         */
        public static int MOVIE = 2;

        /**
         * 声音
         */
        public static int AUDIO = 3;
    }
}
