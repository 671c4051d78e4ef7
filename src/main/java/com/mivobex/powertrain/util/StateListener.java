/*
 * Callback contract for no-argument notifications of readiness, progress and completion.
 */
package com.mivobex.powertrain.util;

public interface StateListener {

  public void onReady();
  public void onProgress();
  public void onFinish();
}
