/*
 * Turns OBJ-style text into a flat list of vertex records, three per triangle face, read either
 * from a bundled asset or from a URI fetched through NetworkClient. The static cameraPosition is
 * shared state: parseModel overwrites it when it meets a camera_position line and otherwise keeps
 * the earlier value. Both load paths hand that value to the callback after the records are
 * appended.
 */
package com.ixmeza.mobileplayer.model;

import android.content.Context;
import android.util.Log;

import com.ixmeza.mobileplayer.callback.FloatCallback;
import com.ixmeza.mobileplayer.helpers.AssetUtils;
import com.ixmeza.mobileplayer.helpers.NetworkClient;
import com.ixmeza.mobileplayer.opengl.MeshBuffers;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class ModelLoader {
  protected static String logTag = "DynamicModelLoader";
  static float cameraPosition = 0f;

  public static void load(final Context context, final String uri, final List<MeshBuffers> vertices, final FloatCallback doneCallback) {
    // A null uri reads the bundled asset and calls back before returning; otherwise
    // ModelLoadListener fills the list and fires the callback.
    if (uri == null) {
      Log.d("modelloader", "parsing model data from file");
      String modelData = AssetUtils.readAssetText("gopano.obj",context);
      List<MeshBuffers> data = parseModel(modelData);
      vertices.addAll(data);
      doneCallback.onValue(cameraPosition);
    } else {
      NetworkClient.getInstance(context).loadText(uri, new ModelLoadListener(vertices, doneCallback));
    }
  }

  static List<MeshBuffers> parseModel(String modelData) {
    List<MeshBuffers> vertices = new ArrayList<>();
    List<float[]> v = new ArrayList<>();
    List<float[]> vt = new ArrayList<>();
    List<float[]> vn = new ArrayList<>();
    String line = "";
    try {
      Scanner scanner = new Scanner(modelData);
      while (scanner.hasNextLine()) {
        // Slashes become spaces so that a face token like 1/2/3 splits into three separate
        // indices.
        line = scanner.nextLine().replaceAll("/", " ").trim();  //  Replace all /
        String[] symbols = line.split(" ");
        if (symbols[0].equals("camera_position")) {
          cameraPosition = Float.parseFloat(symbols[1]);
        }
        if (symbols[0].equals("v")) {
          //          vertex;
          v.add(new float[]{Float.parseFloat(symbols[1]), Float.parseFloat(symbols[2]), Float.parseFloat(symbols[3])});
        }
        if (symbols[0].equals("vt")) {
          //          tex coords;
          vt.add(new float[]{Float.parseFloat(symbols[1]), Float.parseFloat(symbols[2])});
        }
        if (symbols[0].equals("vn")) {
          //          normals
          vn.add(new float[]{Float.parseFloat(symbols[1]), Float.parseFloat(symbols[2]), Float.parseFloat(symbols[3])});
        }
        // Expects exactly three v/vt/vn triples. For f 1/2/3 4/5/6 7/8/9, symbols[1..9] hold the
        // nine indices, and the -1 converts OBJ's 1-based numbering; any fourth vertex is ignored.
        if (symbols[0].equals("f")) {
          //          face
          vertices.add(new MeshBuffers(v.get(Integer.parseInt(symbols[1]) - 1), new float[3], vt.get(Integer.parseInt(symbols[2]) - 1), vn.get(Integer.parseInt(symbols[3]) - 1)));
          vertices.add(new MeshBuffers(v.get(Integer.parseInt(symbols[4]) - 1), new float[3], vt.get(Integer.parseInt(symbols[5]) - 1), vn.get(Integer.parseInt(symbols[6]) - 1)));
          vertices.add(new MeshBuffers(v.get(Integer.parseInt(symbols[7]) - 1), new float[3], vt.get(Integer.parseInt(symbols[8]) - 1), vn.get(Integer.parseInt(symbols[9]) - 1)));
        }
      }
    } catch (Exception exception) {
      // The try wraps the whole loop, so one malformed line stops parsing and only the records
      // read before it are returned.
      exception.printStackTrace();
    }
    return vertices;
  }
}
