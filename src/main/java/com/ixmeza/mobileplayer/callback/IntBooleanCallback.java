/*
 * Reports an int value paired with a boolean result in one call.
 */
package com.ixmeza.mobileplayer.callback;

public interface IntBooleanCallback {
  void onChange(int value, boolean result);
}
