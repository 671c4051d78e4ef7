/*
 * ORMLite entity for the action table: one movement, plus its media files. The media rows come
 * from action_resource rows whose action column points here, and they are loaded with the action
 * because the collection is eager. getResource scans that collection for the first entry matching
 * a type code and a name. The title, exercise, instruction and audio accessors are fixed lookups
 * through it. Category holds the integer codes kept in the category column.
 */
package com.mivobex.powertrain.model.orm;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

/**
 * 单个的动作
 */
@DatabaseTable(tableName = "action")
public class Action {

    /**
     * 动作的编号。
     */
    @DatabaseField(id = true)
    public int id;

    /**
     * 名字
     */
    @DatabaseField(canBeNull = false, uniqueIndex = true)
    public String name;

    /**
     * 别名
     */
    @DatabaseField(index = true)
    public String alias;

    /**
     * 是否暂停
     */
    @DatabaseField(index = true)
    public boolean isPause;

    /**
     * 替身们
     */
    @DatabaseField(index = true)
    public String aliases;

    /**
     * 动作的资源
     */
    @ForeignCollectionField(eager = true)
    public Collection<ActionResource> resources;

    /**
     * 分类
     */
    @DatabaseField(index = true, canBeNull = false)
    public int category;

    @DatabaseField
    public int level;

    /**
     * 计量单位
     */
    @DatabaseField
    public int unit;

    /**
     * Stored under the explicit column name sorting_value rather than the field name, so raw
     * queries must use that name.
     */
    @DatabaseField(index = true, columnName = "sorting_value")
    public long sortingValue;

    /**
     * 单侧动作
     */
    @DatabaseField
    public boolean eitherSideOnce;

    @DatabaseField
    public boolean isQuiet;

    @DatabaseField
    public Date createTime;

    @DatabaseField
    public Date updateTime;

    /**
     * 获取资源
     */
    public ActionResource getResource(int type, String name) {
        // Stays null when resources is null, empty or holds no match, so every accessor below can
        // return null.
        ActionResource result = null;
        if (resources != null) {
            Iterator<ActionResource> iterator = resources.iterator();
            while (iterator.hasNext()) {
                ActionResource resource = iterator.next();
                // The first match wins and the break stops the scan, so a later duplicate with the
                // same type and name is never returned. Because equals is called on the argument,
                // a resource with a null name simply fails to match, while a null argument throws
                // once any resource is present.
                if (resource.type == type && name.equals(resource.name)) {
                    result = resource;
                    break;
                }
            }
        }
        return result;
    }

    public ActionResource getTitleImage() {
        // Title image: type IMG with name "title", null if the action has none.
        return getResource(ActionResource.Type.IMG, "title");
    }

    public ActionResource getExerciseImage() {
        return getResource(ActionResource.Type.IMG, "exercise");
    }

    public ActionResource getExerciseMovie() {
        return getResource(ActionResource.Type.MOVIE, "exercise");
    }

    public ActionResource getInstructionMovie() {
        return getResource(ActionResource.Type.MOVIE, "instruction");
    }


    /**
     * Unlike the fixed accessors above, the audio name comes from the caller.
     */
    public ActionResource getAudio(String name) {
        return getResource(ActionResource.Type.AUDIO, name);
    }

    /**
     * 动作的分类
     */
    public static class Category {
        /**
         * NoCategory is 0, the int default, so an action whose category was never set reads as
         * uncategorised.
         */
        public static final int NoCategory = 0;
        public static final int Lower = 1;
        public static final int Upper = 2;
        public static final int Core = 3;
        public static final int Whole = 4;
        public static final int Oxygen = 5;
        public static final int Flexibility = 6;
    }
}
