package com.mivobex.powertrain;

/**
 * The weekly summary ActivityPlanFeeling opens on the last day of a week. Only its name is known:
 * its one caller starts it without extras, so it shows nothing of its own.
 */
public class ActivityWeeklyFinish extends BaseActivity {
}
