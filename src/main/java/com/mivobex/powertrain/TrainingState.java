/*
 * A plain static flag that lasts only as long as the process.
 */
package com.mivobex.powertrain;

/**
 * Whether a training is running in this process; pushes that arrive meanwhile are not shown.
 */
public class TrainingState {
    public static boolean isTraining;
}
