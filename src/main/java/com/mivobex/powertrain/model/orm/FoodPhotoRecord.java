/*
 * Meal photo per user. type holds a Type code, and getTypeName turns that code into a Chinese meal
 * label for display.
 */
package com.mivobex.powertrain.model.orm;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * 饮食照片记录
 */
@DatabaseTable
public class FoodPhotoRecord {

    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField(index = true)
    public Date createTime;

    @DatabaseField
    public String imgPath;

    @DatabaseField
    public String imgUrl;

    @DatabaseField(index = true)
    public int type;

    @DatabaseField(index = true)
    public long remoteID;

    @DatabaseField
    public String comment;

    @DatabaseField(index = true)
    public long userID;

    /**
     * Uses the stored type code.
     */
    public String getTypeName() {
        return getTypeName(this.type);
    }

    /**
     * Codes 1 to 4 map to their meal labels. NoType 0 and any other value match no case and return
     * the empty string, never null; for example, 3 gives the dinner label and 7 gives the empty
     * string.
     */
    public static String getTypeName(int type) {
        String typeName = "";
        switch (type) {
            case Type.Breakfast:
                typeName = "早餐";
                break;
            case Type.Lunch:
                typeName = "午餐";
                break;
            case Type.Dinner:
                typeName = "晚餐";
                break;
            case Type.Extra:
                typeName = "加餐";
                break;
        }
        return typeName;
    }

    /**
     * 照片记录的种类
     */
    public static final class Type {

        public static final int NoType = 0;
        public static final int Breakfast = 1;
        public static final int Lunch = 2;
        public static final int Dinner = 3;
        public static final int Extra = 4;

    }
}
