/*
 * Reports a single boolean result back to the caller in one call.
 */
package com.ixmeza.mobileplayer.callback;

public interface BooleanCallback {
  void onResult(boolean result);
}
