/*
 * Join row tying an Action to a DailyPlan for the preview list. DailyPlan.previews reads these in
 * descending sorting_value order.
 */
package com.mivobex.powertrain.model.orm;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "daily_plan_preview")
public class DailyPlanPreview {

    @DatabaseField(generatedId = true)
    public long id;

    /**
     * The explicit column name must stay sorting_value, because DailyPlan.previews orders by that
     * exact name.
     */
    @DatabaseField(index = true, columnName = "sorting_value")
    public long sortingValue;

    @DatabaseField
    public boolean isNew;

    @DatabaseField(foreign = true, foreignColumnName = "id", foreignAutoRefresh = true, foreignAutoCreate = false)
    public Action action;

    @DatabaseField(foreign = true, foreignColumnName = "id", foreignAutoRefresh = true, foreignAutoCreate = false)
    public DailyPlan dailyPlan;

}
