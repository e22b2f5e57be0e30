/*
 * Loads one of four built-in asset meshes chosen by number. Each line of the asset holds twelve
 * numbers for one vertex: position, RGBA colour, texture coordinate and normal. Numbers outside 1
 * to 4 match no case, so an empty list is returned.
 */
package com.ixmeza.mobileplayer.model;

import android.content.Context;
import android.content.res.AssetManager;

import com.ixmeza.mobileplayer.opengl.MeshBuffers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class PresetModels {

  public static List<MeshBuffers> loadPreset(final Context context, int presetNr) {
    List<MeshBuffers> vertices = new ArrayList<>();
    String fileName = null;

    switch (presetNr) {
      case 1:
        fileName = "RoundPlaneVertices.txt";
        break;
      case 2:
        fileName = "SphereModelData.txt";
        break;
      case 3:
        fileName = "SquareModelData.txt";
        break;
      case 4:
        fileName = "LogoModelData.txt";
        break;
    }

    if (fileName != null) {
      String line = "";
      try {
        AssetManager assetManager = context.getAssets();
        Scanner scanner = new Scanner(assetManager.open(fileName));
        while (scanner.hasNextLine()) {
          float[] positions = new float[3];
          float[] colors = new float[4];
          float[] texCoords = new float[2];
          float[] normals = new float[3];

          //  Separate symbols
          line = scanner.nextLine();
          // Each run of characters other than digits, '.', '-' and '?' becomes one space, so a
          // line like 1.0f, -2.5f reduces to 1.0 -2.5.
          line = line.replaceAll("[^-?0-9.]+", " ").trim();

          // Only IOException is caught below, so a line with fewer than twelve numbers, or a blank
          // line, throws an unchecked exception to the caller.
          String[] symbols = line.split(" ");

//        X Y Z  R G B A  u v  XN YN ZN
          positions[0] = Float.parseFloat(symbols[0]);
          positions[1] = Float.parseFloat(symbols[1]);
          positions[2] = Float.parseFloat(symbols[2]);
          colors[0] = Float.parseFloat(symbols[3]);
          colors[1] = Float.parseFloat(symbols[4]);
          colors[2] = Float.parseFloat(symbols[5]);
          colors[3] = Float.parseFloat(symbols[6]);
          texCoords[0] = Float.parseFloat(symbols[7]);
          texCoords[1] = Float.parseFloat(symbols[8]);
          normals[0] = Float.parseFloat(symbols[9]);
          normals[1] = Float.parseFloat(symbols[10]);
          normals[2] = Float.parseFloat(symbols[11]);

          // Each line yields exactly one record, so the list size equals the asset's line count.
          vertices.add(new MeshBuffers(positions, colors, texCoords, normals));
        }
        scanner.close();
      } catch (IOException exception) {
        exception.printStackTrace();
      }
    }
    return vertices;
  }
}
