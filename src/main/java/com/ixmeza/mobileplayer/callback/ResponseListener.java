/*
 * Receives either a typed response or a bare error signal; ModelLoadListener implements it with
 * String.
 */
package com.ixmeza.mobileplayer.callback;

public interface ResponseListener<C> {
  void onResponse(C response);

  void onError();
}
