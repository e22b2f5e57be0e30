/*
 * Parses a successful text response into vertex records, appends them to the caller's list, then
 * passes ModelLoader's camera position to the callback. A failure only writes a log line, and the
 * list and callback are left untouched.
 */
package com.ixmeza.mobileplayer.model;

import android.util.Log;

import com.ixmeza.mobileplayer.callback.FloatCallback;
import com.ixmeza.mobileplayer.callback.ResponseListener;
import com.ixmeza.mobileplayer.opengl.MeshBuffers;

import java.util.List;

final class ModelLoadListener implements ResponseListener<String> {
  final List<MeshBuffers> vertices;
  final FloatCallback callback;

  ModelLoadListener(final List<MeshBuffers> vertices, final FloatCallback callback) {
    this.vertices = vertices;
    this.callback = callback;
  }

  @Override
  public void onResponse(final String data) {
    vertices.addAll(ModelLoader.parseModel(data));
    callback.onValue(ModelLoader.cameraPosition);
  }

  @Override
  public void onError() {
    Log.d("modelloader", "VolleyManager - loading model data failed");
  }
}
