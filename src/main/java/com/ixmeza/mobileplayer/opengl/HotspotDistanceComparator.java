package com.ixmeza.mobileplayer.opengl;

import java.util.Comparator;

/**
 * Orders markers by the squared distance stored on each, nearest first.
 */
class HotspotDistanceComparator implements Comparator<HotspotMarker> {

    final HotspotTouchListener touchListener;

    HotspotDistanceComparator(HotspotTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    /**
     * sort by distance from point
     *
     * @param h1 first hotspot
     * @param h2 second hotspot
     * @return negative if h1 is closest, 0 if equal, positive if h2 is closest
     */
    @Override
    public int compare(HotspotMarker h1, HotspotMarker h2) {
        // Subtraction cannot overflow, because distances are at most 450, for example 14²+14² =
        // 392.
        return h1.getDistanceSquared() - h2.getDistanceSquared();
    }

}
