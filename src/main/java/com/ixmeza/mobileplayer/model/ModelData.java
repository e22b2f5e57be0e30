/*
 * Holds a model's per-vertex records and flattens them into the interleaved float arrays a
 * renderer consumes: positions as x,y,z triples, texture coordinates as u,v pairs and normals as
 * triples. The records come either from a numbered preset read at construction, or from
 * ModelLoader, which may fill the list later and report through the FloatCallback. The getters
 * read the list at call time, so they should run after that callback. Texture coordinates can be
 * shifted and zoomed per stream.
 */
package com.ixmeza.mobileplayer.model;

import android.content.Context;

import com.ixmeza.mobileplayer.callback.FloatCallback;
import com.ixmeza.mobileplayer.jsonModel.Source;
import com.ixmeza.mobileplayer.jsonModel.Stream;
import com.ixmeza.mobileplayer.opengl.MeshBuffers;

import java.util.ArrayList;
import java.util.List;

public class ModelData {
  /**
   * In the path constructor ModelLoader appends to this same list instance, so it must stay the
   * one handed to load.
   */
  private List<MeshBuffers> vertices;

  public ModelData(final Context context, final int presetNr) {
    this.vertices = PresetModels.loadPreset(context, presetNr);
  }

  public ModelData(
      final Context context,
      final String modelPath,
      final FloatCallback callback
  ) {
    vertices = new ArrayList<>();
    ModelLoader.load(context, modelPath, vertices, callback);
  }

  public float[] getVertexPositions() {
    // Each list entry is one vertex, so n entries give 3n floats, and an empty list gives an empty
    // array.
    float[] vertexPositionBuffer = new float[vertices.size() * 3];

    for (int i = 0; i < vertices.size(); i++) {
      MeshBuffers currentVertex = vertices.get(i);
      vertexPositionBuffer[i * 3] = currentVertex.getVertices()[0];
      vertexPositionBuffer[i * 3 + 1] = currentVertex.getVertices()[1];
      vertexPositionBuffer[i * 3 + 2] = currentVertex.getVertices()[2];
    }
    return vertexPositionBuffer;
  }

  public float[] getTexCoords(final Stream stream) {
    float[] textureCoordsBuffer = new float[vertices.size() * 2];

    for (int i = 0; i < vertices.size(); i++) {
      MeshBuffers currentVertex = vertices.get(i);
      textureCoordsBuffer[i * 2] = currentVertex.getTexCoords()[0];
      textureCoordsBuffer[i * 2 + 1] = currentVertex.getTexCoords()[1];
    }
    if (stream != null) {
      int offsetX = stream.getX();
      int offsetY = stream.getY();
      // The offset is applied only when the HTTP stream source has a nonzero width and height,
      // which keeps the divisions below away from zero; the scale step runs either way.
      if (stream.getStreamSource(Source.TYPE_HTTP_STREAM) != null && stream.getStreamSource(Source.TYPE_HTTP_STREAM).getWidth() != 0 && stream.getStreamSource(Source.TYPE_HTTP_STREAM).getHeight() != 0) {
        //      pixel offsets become texture coordinate offsets
        float scaleX = 1f / stream.getStreamSource(Source.TYPE_HTTP_STREAM).getWidth();
        float scaleY = 1f / stream.getStreamSource(Source.TYPE_HTTP_STREAM).getHeight();
        // Example: an x of 100 on a source 1000 pixels wide subtracts 0.1 from every u.
        applyOffset(textureCoordsBuffer, offsetX * scaleX, offsetY * scaleY);
      }
      // This runs after the offset, so the already shifted coordinates are also zoomed about the
      // centre.
      applyScale(textureCoordsBuffer, stream.getScale());
    }
    return textureCoordsBuffer;
  }

  public float[] getNormals() {
    float[] normalsBuffer = new float[vertices.size() * 3];

    for (int i = 0; i < vertices.size(); i++) {
      MeshBuffers currentVertex = vertices.get(i);
      normalsBuffer[i * 3] = currentVertex.getNormals()[0];
      normalsBuffer[i * 3 + 1] = currentVertex.getNormals()[1];
      normalsBuffer[i * 3 + 2] = currentVertex.getNormals()[2];
    }
    return normalsBuffer;
  }

  private void applyScale(float[] textureCoordsBuffer, float scale) {
    //      a scale of one or zero leaves the coordinates unchanged
    if (scale != 1 && scale != 0) {
      for (int i = 0; i < textureCoordsBuffer.length; i++) {
        // Zooms about the centre. With scale 2, t=1 becomes 0.75, t=0 becomes 0.25, and t=0.5
        // stays 0.5.
        textureCoordsBuffer[i] = 0.5f - ((0.5f - textureCoordsBuffer[i]) / scale);
      }
    }
  }

  private void applyOffset(float[] textureCoordsBuffer, float offsetX, float offsetY) {
    if (offsetX != 0 || offsetY != 0) {
      // Steps by two because the buffer holds interleaved u,v pairs, which keeps its length even.
      for (int i = 0; i < textureCoordsBuffer.length; i += 2) {
        textureCoordsBuffer[i] -= offsetX;
        textureCoordsBuffer[i + 1] -= offsetY;
      }
    }
  }
}
