/*
 * Abstract parent whose annotated fields ORMLite also maps when it scans a subclass, so each
 * concrete table gets action, quantity and unit columns. The UNIT_ constants are the codes for
 * unit.
 */
package com.mivobex.powertrain.model.orm;

import com.j256.ormlite.field.DatabaseField;

public abstract class ExerciseBase {

    public static final int UNIT_NO = 0;
    public static final int UNIT_ONCE = 1;
    public static final int UNIT_SECOND = 2;

    @DatabaseField(foreign = true, foreignColumnName = "id", foreignAutoRefresh = true, foreignAutoCreate = false)
    public Action action;

    @DatabaseField(index = true)
    public int quantity;

    /**
     * 计量单位
     * 0 就是 没有单位
     * 1 就是 次数
     * 2 就是 秒
     */
    @DatabaseField
    public int unit;
}
