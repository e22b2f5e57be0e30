package com.ixmeza.mobileplayer.uielements;

/**
 * Turns the compass to a heading; posted to the UI thread.
 */
class CompassRotationRunnable implements Runnable {
    final CompassView compassView;
    final float heading;

    CompassRotationRunnable(CompassView compassView, float heading) {
        this.compassView = compassView;
        this.heading = heading;
    }

    @Override
    public void run() {
        compassView.setRotation(heading);
    }
}
