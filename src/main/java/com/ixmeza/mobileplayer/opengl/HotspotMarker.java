package com.ixmeza.mobileplayer.opengl;

import android.opengl.Matrix;

import com.ixmeza.mobileplayer.helpers.PlayerManager;
import com.ixmeza.mobileplayer.jsonModel.Hotspot;

import javax.microedition.khronos.opengles.GL10;

/**
 * Textured plane on a sphere of radius 0.9 at the hotspot's angles, carrying a title label.
 */
public class HotspotMarker extends RoundPlane {

    private final float radius = 0.9f;
    private final float markerScale = 0.033f;

    private float x;
    private float y;
    private float z;

    private int vAngle;
    private int hAngle;

    private Hotspot hotspot;
    private int distanceSquared = 0;

    private TextLabel titleLabel = null;
    private float[] modelMatrix = new float[16];
    private float[] inverseMatrix = new float[16];

    public HotspotMarker(Hotspot hotspot) {
        // set up the plane with texture
        super(4);
        this.hotspot = hotspot;
        // set up the location for the texture
        vAngle = hotspot.getvAngle();
        // For example, vAngle 30 gives 0.5 * 0.9 = 0.45, plus the hotspot offset as a vertical
        // offset.
        y = (float) Math.sin(Math.toRadians(vAngle)) * radius + PlayerManager.getInstance().getHotspotOffsetY();
        hAngle = hotspot.gethAngle();
        // hAngle 0 puts the marker on the z axis and hAngle 90 on the x axis.
        x = (float) Math.cos(Math.toRadians(vAngle)) * (float) Math.sin(Math.toRadians(hAngle)) * radius;
        z = (float) Math.cos(Math.toRadians(vAngle)) * (float) Math.cos(Math.toRadians(hAngle)) * radius;
        // init the displayal for the text
        titleLabel = new TextLabel(hotspot.getTitle());
        updateMatrices();
    }

    @Override
    public void draw(GL10 gl) {
        // the transformation matrix is created in lefthanded system
        gl.glMultMatrixf(modelMatrix, 0);
        // The label is drawn under the same model matrix as the plane.
        super.draw(gl);
        titleLabel.draw(gl);
        // inverse mtrix is needed becase no view matrix is specified, so instead of rotating the global matrix by the inverse of view matrix, inverted modelmatrix is used.
        gl.glMultMatrixf(inverseMatrix, 0);
    }

    private void updateMatrices() {
        // Order matters: translate with z and y swapped, scale, then rotate in the marker's local
        // frame. The inverse is taken last so it undoes every step.
        Matrix.setIdentityM(modelMatrix, 0);

        // move to the desired location of hotspot, vertical and horizontal angles are transformed to equivalent axis translation
        Matrix.translateM(modelMatrix, 0, x, z, y);

        // scale to default value
        Matrix.scaleM(modelMatrix, 0, markerScale, markerScale, markerScale);

        // align to be in normal plane
        Matrix.rotateM(modelMatrix, 0, 90, 1, 0, 0);

        // align for horizontal angle
        Matrix.rotateM(modelMatrix, 0, -hAngle, 0, 1, 0);

        // inverse is needed because we dont have view matrix to calculate final viewport, instead of rotating final by inverse of the above transformation we directly use the inverse of the this matrix
        Matrix.invertM(inverseMatrix, 0, modelMatrix, 0);
    }

    public Hotspot getHotspot() {
        return hotspot;
    }

    public int getHAngle() {
        return hAngle;
    }

    public int getVAngle() {
        return vAngle;
    }

    public int getDistanceSquared() {
        return distanceSquared;
    }

    /**
     * Set for each tap by HotspotTouchListener. Only meaningful for markers within range of that
     * tap.
     */
    public void setDistanceSquared(int distanceSquared) {
        this.distanceSquared = distanceSquared;
    }

    public TextLabel getTitleLabel() {
        return titleLabel;
    }
}
