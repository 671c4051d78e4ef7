/*
 * Callback pair reporting an index when an item is selected or changed.
 */
package com.mivobex.powertrain.util;

public interface SelectionListener {
  
  public void onIndexSelected(int index);
  public void onIndexChanged(int index);
}
