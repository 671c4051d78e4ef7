/*
 * Body photo entry per user, holding both a local file path and a remote URL for the same image,
 * plus an int weight and a remote id.
 */
package com.mivobex.powertrain.model.orm;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * 身材照片记录
 */
@DatabaseTable
public class BodyPhotoRecord {

    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField(index = true)
    public Date createTime;

    @DatabaseField
    public String imgPath;

    @DatabaseField
    public String imgUrl;

    @DatabaseField
    public int weight;

    @DatabaseField(index = true)
    public long remoteID;

    @DatabaseField(index = true)
    public long userID;
}
