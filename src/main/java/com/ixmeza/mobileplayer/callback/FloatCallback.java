/*
 * Delivers one float value; the model loaders pass the camera position through it.
 */
package com.ixmeza.mobileplayer.callback;

public interface FloatCallback {
  void onValue(float value);
}
