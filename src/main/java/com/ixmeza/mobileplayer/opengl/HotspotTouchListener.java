/*
 * Turns a tap on the panorama view into a hotspot selection. A down event records the touch point
 * and arms the tap, and a move of more than 20 pixels on either axis disarms it. An up event that
 * is still armed, with cardboard off and hotspots on, turns the tap's offset from the viewport
 * centre into degrees with the renderer's ratio and adds the camera angles. The marker nearest
 * that direction, within 15 degrees on both axes, is passed to the activity.
 */
package com.ixmeza.mobileplayer.opengl;

import android.view.MotionEvent;
import android.view.View;

import com.ixmeza.mobileplayer.helpers.PlayerManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HotspotTouchListener implements View.OnTouchListener {

    private float touchDownX = 0;
    private float touchDownY = 0;
    /**
     * An up event counts as a tap only while this is still true, that is when no move strayed more
     * than 20 pixels from the down point.
     */
    private boolean touchActive = false;

    private OpenGlActivity activity;
    private VS360SurfaceView surfaceView;

    public HotspotTouchListener(OpenGlActivity activity, VS360SurfaceView surfaceView) {
        this.activity = activity;
        this.surfaceView = surfaceView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchActive = true;
                touchDownX = event.getX();
                touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (touchActive && !surfaceView.getCardboardEnabled()) {
                    // translate the touch to a camera position
                    if (surfaceView.getHotspotsEnabled()) {
                        // fovRatio is the renderer's field-of-view angle divided by viewport
                        // height, so it turns pixels into degrees. For example, 72 degrees over
                        // 1440 pixels gives 0.05, and a tap 360 pixels right of centre gives
                        // alphaX 18.
                        double fovRatio = surfaceView.getRenderer().getFovRatio();
                        double alphaX = (event.getX() - (surfaceView.getRenderer().getViewportWidth() / 2)) * fovRatio;
                        // Screen y grows downward, so the offset is negated to make taps above the
                        // centre give positive vertical angles.
                        double alphaY = -(event.getY() - (surfaceView.getRenderer().getViewportHeight() / 2)) * fovRatio;
                        double hotspotAlpha = (surfaceView.getCameraHAngle() + alphaX) % 360;
                        // Adds atan(camera position / 0.9) in degrees. For example, 0.9 adds 45
                        // degrees.
                        double hotspotVAlpha = surfaceView.getCameraVAngle() + alphaY + Math.toDegrees(Math.atan(PlayerManager.getInstance().getCameraPosition() / 0.9));
                        // find all hotspots with angles being close to calculated ones
                        List<HotspotMarker> list = new ArrayList<HotspotMarker>();
                        // setDistanceSquared is written only on markers that match this tap;
                        // markers outside the 15 degree window keep older values, but only list
                        // members are sorted.
                        for (HotspotMarker hotspot : surfaceView.getVs360Hotspots()) {
                            double tapHAngle = hotspotAlpha;
                            // Across the 0/360 seam, the tap angle is shifted by 360 so the
                            // difference stays small. For example, tap 5 and hotspot 355 give
                            // tapHAngle 365, a difference of 10.
                            if (hotspotAlpha < 15 && 360 - hotspot.getHAngle() < 15) {
                                tapHAngle = 360 + hotspotAlpha;
                            } else if (hotspot.getHAngle() < 15 && 360 - hotspotAlpha < 15) {
                                tapHAngle = hotspotAlpha - 360;
                            }
                            // Both differences are absolute values, so a tap on either side of a
                            // marker is treated the same.
                            double hAngleDiff = Math.abs(hotspot.getHAngle() - tapHAngle);
                            double vAngleDiff = Math.abs(hotspot.getVAngle() - hotspotVAlpha);
                            if (hAngleDiff < 15 && vAngleDiff < 15) {
                                list.add(hotspot);
                                // The score is the sum of squared degree differences truncated to
                                // int; for example, differences of 3 and 4 give 25, and the sort
                                // below puts the lowest score first.
                                hotspot.setDistanceSquared((int) (Math.pow(hAngleDiff, 2) + Math.pow(vAngleDiff, 2)));
                            }
                        }
                        // if touch was on hotspot
                        if (list.size() > 0) {
                            // find the closest one
                            Collections.sort(list, new HotspotDistanceComparator(this));
                            // display the hotspot information
                            activity.onHotspotClick(list.get(0).getHotspot());
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A move counts against the tap once it drifts more than 20 pixels on either axis
                // from the down point, so a drag that pans the view does not also select a
                // hotspot.
                if (Math.abs(touchDownX - event.getX()) > 20 || Math.abs(touchDownY - event.getY()) > 20) {
                    touchActive = false;
                }
                break;

        }
        // Returning false never consumes the event, which leaves it to the view's own touch
        // handling.
        return false;
    }
}
