/*
 * Signals that an operation finished, with no value attached.
 */
package com.ixmeza.mobileplayer.callback;

public interface VoidCallback {
  void onDone();
}
