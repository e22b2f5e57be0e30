/*
 * GLSurfaceView that owns the 360° camera and the GL objects for video, logo and hotspot markers.
 * updateCameraAngles builds the camera matrix from the sensor rotation plus drag, north and
 * start-angle offsets, derives horizontal and vertical view angles from it and pushes the
 * horizontal one to listeners. Hotspot data comes in through setHotspots, which only marks it
 * dirty; loadHotspotTextures later rebuilds the markers with GL, and drawFrame draws them under
 * the same lock. initialize has to run first, since it creates the models, the renderer and the
 * sensor manager.
 */
package com.ixmeza.mobileplayer.opengl;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.ixmeza.mobileplayer.callback.DoubleCallback;
import com.ixmeza.mobileplayer.helpers.MediaHolder;
import com.ixmeza.mobileplayer.helpers.PlayerManager;
import com.ixmeza.mobileplayer.jsonModel.Hotspot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class VS360SurfaceView extends GLSurfaceView {

    /**
     * Screen density, used to turn drag distances from pixels into dp before they become angles.
     */
    private float density;
    private float lastTouchX;
    private float lastTouchY;

    private RotationSensorManager orientationManager;
    /**
     * The stream's north and start angle in degrees, read once in initialize and added to the yaw
     * of every camera update.
     */
    private float northOffset;
    private float startAngle;

    //opengl related objects
    private VS360Renderer renderer;
    private VideoTextureModel videoTextureModel = null;
    private HudLogo logoTextureModel = null;
    private List<HotspotMarker> vs360Hotspots = new ArrayList<HotspotMarker>();

    //misc
    private boolean hotspotsEnabled = true;
    /**
     * Texture slots shared with the models: slot 1 is the bottom logo, and each hotspot takes two
     * more slots starting at 2.
     */
    private final int[] textures = new int[100];

    private float[] cameraMatrix = new float[16];
    private double cameraHAngle = 0;
    private double cameraVAngle = 0;
    /**
     * Yaw and pitch offsets added by dragging; pitch starts at 20 when the device has no
     * gyroscope.
     */
    private float yawOffset = 0;
    private float pitchOffset = 0;

    //flag for dirty hotspots
    private boolean hotspotsDirty = false;

    //data models
    private List<Hotspot> hotspots = null;
    private String bottomLogoUrl = null;
    List<DoubleCallback> listeners = new LinkedList<>();


    public VS360SurfaceView(Context context) {
        super(context);
    }

    public VS360SurfaceView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Needs the media list's current stream, because north and start angle are read here.
     */
    public void initialize(Context context) {
        videoTextureModel = new VideoTextureModel();
        logoTextureModel = new HudLogo();

        renderer = new VS360Renderer(this);
        setRenderer(renderer);

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        this.density = metrics.density;
        northOffset = MediaHolder.getInstance().getMediaList().getCurrentStream().getNorth();
        startAngle = MediaHolder.getInstance().getMediaList().getCurrentStream().getStartAngle();
        orientationManager = new RotationSensorManager(context, renderer);

        if (!orientationManager.hasGyroscope()) {
            pitchOffset = 20;
        }
    }

    public void updateCameraAngles() {
        System.arraycopy(orientationManager.getDeviceRotationMatrix(), 0, cameraMatrix, 0, 16);
        // The yaw combines drag offset, sensor rotation, north and start angle, minus the sensor
        // heading offset, applied around the z axis; pitch is then applied around an axis built
        // from matrix entries 0 and 4.
        Matrix.rotateM(cameraMatrix, 0, yawOffset + orientationManager.getCurrentRotation() + northOffset + startAngle - orientationManager.getHeadingOffset(), 0, 0, 1);
        Matrix.rotateM(cameraMatrix, 0, pitchOffset, cameraMatrix[0], cameraMatrix[4], 0);
        Matrix.translateM(cameraMatrix, 0, 0, 0, -PlayerManager.getInstance().getCameraPosition());

        float[] lookVec = new float[]{cameraMatrix[8], cameraMatrix[9], cameraMatrix[10]};
        float[] rightVec = new float[]{cameraMatrix[4], cameraMatrix[5], cameraMatrix[6]};

        cameraVAngle = Math.toDegrees(Math.atan2(lookVec[1], lookVec[2])) - 90;

        // Example: a right vector (-1, 0, 0) gives atan2 = 180, so 270, then 360 - 270 = 90, and
        // with north 0 the angle is 90.
        double camHAngle = Math.toDegrees(Math.atan2(rightVec[2], rightVec[0])) + 90;
        camHAngle = 360 - camHAngle;
        camHAngle -= northOffset;
        // Java's % keeps the sign, so the stored angle can lie anywhere in (-360, 360); a north
        // offset larger than the computed value makes it negative.
        camHAngle = (camHAngle % 360);
        this.cameraHAngle = camHAngle;
        // Each listener, such as the compass, gets the new horizontal angle on every update.
        for (DoubleCallback listener : listeners) {
            listener.onValue(cameraHAngle);
        }
    }

    public double getCameraHAngle() {
        return cameraHAngle;
    }

    public double getCameraVAngle() {
        return cameraVAngle;
    }

    /**
     * Draws the video, then the logo, then the markers; the lock on vs360Hotspots is the same one
     * loadHotspotTextures holds, so drawing never sees the list halfway through a rebuild.
     */
    public void drawFrame(GL10 gl) {
        videoTextureModel.draw(gl);
        logoTextureModel.draw(gl);

        synchronized (vs360Hotspots) {
            if (hotspotsEnabled) {
                for (HotspotMarker hotspotMarker : vs360Hotspots) {
                    hotspotMarker.draw(gl);
                }
            }
        }
    }

    public float[] getCameraMatrix() {
        return cameraMatrix;
    }

    public void setHotspots(List<Hotspot> hotspots) {
        // Sorts the caller's list in place with the angle comparator before keeping a reference to
        // it.
        Collections.sort(hotspots, new HotspotAngleComparator(this));
        this.hotspots = hotspots;
        this.hotspotsDirty = true;
    }

    public void drawLogo(GL10 gl) {
        if (bottomLogoUrl != null) {
            // When a URL is set, the logo texture is loaded into slot 1 on every call.
            logoTextureModel.loadTexture(bottomLogoUrl, this, gl, textures, 1);
        }
    }

    public void setBottomLogo(String bottomLogoUrl) {
        this.bottomLogoUrl = bottomLogoUrl;
    }

    public void loadHotspotTextures(GL10 gl) {
        if (hotspotsDirty && renderer.isSurfaceCreated()) {
            // The flag is cleared before the rebuild, so a later setHotspots call marks the data
            // dirty again.
            hotspotsDirty = false;
            while (!renderer.isSurfaceCreated()) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // The first hotspot uses slot 2 for its icon and 3 for its title label, the second
            // uses 4 and 5, and so on; with 100 slots, 49 hotspots reach index 99.
            int textureIndex = 1;
            synchronized (vs360Hotspots) {
                vs360Hotspots.clear();
                for (Hotspot hotspot : this.hotspots) {
                    HotspotMarker marker = new HotspotMarker(hotspot);
                    vs360Hotspots.add(marker);

                    //slot 1 belongs to the bottom logo, hotspot textures start at 2
                    marker.prepareTexture(gl, textures[++textureIndex]);
                    // The icon URL is the media list's base path plus the hotspot's icon name.
                    String url = MediaHolder.getInstance().getMediaList().getFilePath() + hotspot.getIconUrl();
                    marker.loadTexture(url, this, gl, textures, textureIndex);

                    TextLabel label = marker.getTitleLabel();
                    label.prepareTexture(gl, textures[++textureIndex]);
                }
            }
        }
    }

    public synchronized void setGyroEnabledFromUi(boolean enabled) {
        orientationManager.setFusionEnabled(enabled);
        if (!enabled) {
            // Turning the gyroscope off from the UI resets pitch to 20, the same starting value
            // used on devices without one.
            pitchOffset = 20;
        }
    }

    public synchronized boolean getHotspotsEnabled() {
        return hotspotsEnabled;
    }

    public synchronized void setHotspotsEnabled(boolean hotspotsEnabled) {
        this.hotspotsEnabled = hotspotsEnabled;
    }

    public synchronized boolean getCardboardEnabled() {
        return orientationManager.isAutoRotate();
    }

    public synchronized void setCardboardEnabled(boolean cardboardEnabled) {
        orientationManager.setAutoRotate(cardboardEnabled);
    }

    public void addListener(DoubleCallback callback) {
        // The same callback is registered only once.
        if (!listeners.contains(callback)) {
            listeners.add(callback);
        }
    }

    public void removeListener(DoubleCallback callback) {
        listeners.remove(callback);
    }

    public void releaseTextures() {
        videoTextureModel.release();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        boolean handled;
        if (e == null) {
            handled = super.onTouchEvent(e);
        } else {

            float x = e.getX();
            float y = e.getY();

            if (e.getAction() == MotionEvent.ACTION_MOVE) {
                if (renderer != null) {
                    // Example: a 100 px horizontal drag at density 2.5 gives 100 / 2.5 / 4 = 10
                    // degrees of yaw; vertical drags are scaled by 8 instead of 4.
                    float dx = (x - lastTouchX) / density / 4f;
                    float dy = (y - lastTouchY) / density / 8f;
                    float yAngle = yawOffset + dx;
                    // Keeps the yaw offset within 0..360.
                    while (yAngle > 360) {
                        yAngle -= 360;
                    }
                    while (yAngle < 0) {
                        yAngle += 360;
                    }
                    yawOffset = yAngle;

                    float tmpPitchOffset = pitchOffset + dy;
                    while (tmpPitchOffset > 180) {
                        tmpPitchOffset -= 360;
                    }
                    while (tmpPitchOffset < 180) {
                        tmpPitchOffset += 360;
                    }
                    pitchOffset = tmpPitchOffset;

                }
            }

            // The position is stored for every event, so ACTION_DOWN sets the starting point for
            // the first move.
            lastTouchX = x;
            lastTouchY = y;
            handled = true;
        }
        return handled;
    }

    public RotationSensorManager getOrientationManager() {
        return orientationManager;
    }

    public VS360Renderer getRenderer() {
        return renderer;
    }

    public int[] getTextures() {
        return textures;
    }

    public List<HotspotMarker> getVs360Hotspots() {
        return vs360Hotspots;
    }

    public VideoTextureModel getVideoTextureModel() {
        return videoTextureModel;
    }

    public HudLogo getBottomLogo() {
        return logoTextureModel;
    }
}
