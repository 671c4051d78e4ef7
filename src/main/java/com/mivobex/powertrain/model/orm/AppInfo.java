/*
 * Row of app_info with a generated id, holding an init flag, timestamps and an actionVersion
 * number, with no behaviour beyond column mapping.
 */
package com.mivobex.powertrain.model.orm;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "app_info")
public class AppInfo {

    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField
    public boolean isInit;

    @DatabaseField
    public Date createTime;

    @DatabaseField
    public Date updateTime;

    @DatabaseField
    public int actionVersion;

}
