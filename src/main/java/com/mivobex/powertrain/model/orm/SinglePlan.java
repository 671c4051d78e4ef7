/*
 * Template plan with an assigned int id. Exercise rows whose singlePlan column points here form
 * exercises, ordered by round. The type, category, level and warmupStretch columns hold codes from
 * the matching nested classes. getCategoryNameResourceID turns the category code into an Android
 * string resource id through the generated R class, for display.
 */
package com.mivobex.powertrain.model.orm;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.mivobex.powertrain.R;

import java.util.Collection;
import java.util.Date;

/**
 * 模板计划
 */
@DatabaseTable(tableName = "single_plan")
public class SinglePlan {

    /**
     * 计划的ID
     */
    @DatabaseField(id = true)
    public int id;

    /**
     * 类型
     */
    @DatabaseField(index = true)
    public int type;

    /**
     * 计划的名字
     */
    @DatabaseField(index = true)
    public String name;

    /**
     * 介绍性的文字
     */
    @DatabaseField
    public String title;

    /**
     * 详细介绍
     */
    @DatabaseField
    public String detail;

    /**
     * 预计完成时间
     */
    @DatabaseField
    public int duration;

    /**
     * 难度
     */
    @DatabaseField(index = true)
    public int level;

    /**
     * 别名
     */
    @DatabaseField(index = true)
    public String alias;

    /**
     * 包含的动作
     */
    @ForeignCollectionField(orderColumnName = "round")
    public Collection<Exercise> exercises;

    @DatabaseField
    public String iconUrl;

    /**
     * Takes Category codes, and getCategoryNameResourceID reads it.
     */
    @DatabaseField(index = true)
    public int category;

    /**
     * 排序的字段
     */
    @DatabaseField(index = true)
    public long sortingValue;

    /**
     * 是否最后选择
     */
    @DatabaseField(index = true)
    public boolean isLastSelect;

    /**
     * 创建
     */
    @DatabaseField
    public Date createTime;

    /**
     * 更新时间
     */
    @DatabaseField
    public Date updateTime;

    /**
     * 热身拉伸
     */
    @DatabaseField(index = true)
    public int warmupStretch;

    /**
     * The five named category codes each map to their own string; every other value, including
     * NoCategory 0, falls to plan_category_no, so a usable resource id always comes back. For
     * example, category 3 gives plan_category_lossWeight and 9 gives plan_category_no.
     */
    public int getCategoryNameResourceID() {
        int categoryNameID;
        // The Category members are static final int constants, which is what lets them serve as
        // case labels here.
        switch (this.category) {
            case Category.Parts:
                categoryNameID = R.string.plan_category_parts;
                break;
            case Category.Comprehensive:
                categoryNameID = R.string.plan_category_comprehensive;
                break;
            case Category.LossWeight:
                categoryNameID = R.string.plan_category_lossWeight;
                break;
            case Category.Summer:
                categoryNameID = R.string.plan_category_summer;
                break;
            case Category.Context:
                categoryNameID = R.string.plan_category_context;
                break;
            // Covers NoCategory 0 and any code outside 1 to 5.
            default:
                categoryNameID = R.string.plan_category_no;
                break;
        }

        return categoryNameID;
    }

    /**
     * 模板计划预留ID
     */
    public static final class Type {
        /**
         * 无类型
         */
        public static final int NoType = 0;

        /**
         * 热身
         */
        public static final int Warmup = 1;

        /**
         * 拉伸
         */
        public static final int Stretch = 2;

        /**
         * 男子体能测试
         */
        public static final int MalePhysicalTest = 3;

        /**
         * 女子体能测试
         */
        public static final int FemalePhysicalTest = 4;

        /**
         * 男子沙发土豆体能测试
         */
        public static final int MaleCouchPotatoPhysicalTest = 5;

        /**
         * 女子沙发土豆体能测试
         */
        public static final int FemaleCouchPotatoPhysicalTest = 6;

        /**
         * 单个动作的
         */
        public static final int Independent = 7;

        /**
         * 跑步
         */
        public static final int Running = 8;

        /**
         * 21天计划
         */
        public static final int Day21 = 9;
    }

    /**
     * 动作的分类
     */
    public static final class Category {
        /**
         * These values must stay distinct, because a duplicate would become a duplicate case label
         * in getCategoryNameResourceID and fail to compile.
         */
        public static final int NoCategory = 0;
        public static final int Parts = 1;
        public static final int Comprehensive = 2;
        public static final int LossWeight = 3;
        public static final int Summer = 4;
        public static final int Context = 5;
    }

    /**
     * 难度
     */
    public static final class Level {
        /**
         * 0 is the int default, so an unset level reads as NoLevel.
         */
        public static final int NoLevel = 0;
        /**
         * 容易
         */
        public static final int Easy = 1;

        /**
         * 一般
         */
        public static final int Modest = 2;

        /**
         * 难
         */
        public static final int Hard = 3;
    }

    /**
     * 热身拉伸
     */
    public static final class WarmupStretch {
        /**
         * 0 is the unset default; 1 to 3 choose warm-up and stretch, warm-up only, or stretch
         * only.
         */
        public static final int NoWarmupStretch = 0;

        /**
         * 热身+拉伸
         */
        public static final int WarmupAndStretch = 1;

        /**
         * 仅热身
         */
        public static final int WarmupOnly = 2;

        /**
         * 仅拉伸
         */
        public static final int StretchOnly = 3;
    }
}
