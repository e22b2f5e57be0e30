/*
 * Delivers a single double value to the caller in one call.
 */
package com.ixmeza.mobileplayer.callback;

public interface DoubleCallback {
  void onValue(double value);
}
