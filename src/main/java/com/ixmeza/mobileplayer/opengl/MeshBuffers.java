/*
 * Holds a mesh's vertex, color, texture-coordinate and normal arrays. The no-argument constructor
 * sizes them for one vertex: 3, 4, 2 and 3 floats. The other constructor stores the caller's
 * arrays as they are, so later changes by the caller show through the getters.
 */
package com.ixmeza.mobileplayer.opengl;

public class MeshBuffers {

    private float[] vertices;
    private float[] colors;
    private float[] texCoords;
    private float[] normals;

    public MeshBuffers() {
        vertices = new float[3];
        colors = new float[4];
        texCoords = new float[2];
        normals = new float[3];
    }

    public MeshBuffers(float[] vertices, float[] colors, float[] texCoords, float[] normals) {
        this.vertices = vertices;
        this.colors = colors;
        this.texCoords = texCoords;
        this.normals = normals;
    }

    public float[] getVertices() {
        return vertices;
    }

    public float[] getTexCoords() {
        return texCoords;
    }

    public float[] getNormals() {
        return normals;
    }
}
