package com.ixmeza.mobileplayer.opengl;

import com.ixmeza.mobileplayer.jsonModel.Hotspot;

import java.util.Comparator;

/**
 * Orders hotspots by horizontal angle, smallest first.
 */
class HotspotAngleComparator implements Comparator<Hotspot> {

    final VS360SurfaceView surfaceView;

    HotspotAngleComparator(VS360SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    /**
     * sort by horizontal angle
     *
     * @param h1 first hotspot
     * @param h2 second hotspot
     * @return negative if h1 comes first, 0 if equal, positive if h2 comes first
     */
    @Override
    public int compare(Hotspot h1, Hotspot h2) {
        // gethAngle is normalised to 0..359, so the subtraction cannot overflow.
        return h1.gethAngle() - h2.gethAngle();
    }

}
