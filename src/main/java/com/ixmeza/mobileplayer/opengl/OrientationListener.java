package com.ixmeza.mobileplayer.opengl;

import android.content.Context;
import android.view.OrientationEventListener;

import java.util.Timer;

class OrientationListener extends OrientationEventListener {

    final RotationSensorManager owner;

    OrientationListener(RotationSensorManager owner, Context context, int rate) {
        super(context, rate);
        this.owner = owner;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // the orientation is unknown, for example when the device lies flat
        if (orientation != ORIENTATION_UNKNOWN) {

            // determine our orientation based on sensor response
            int newRotation;

            if (315 < orientation && orientation < 45) {
                newRotation = 0;
            } else if (45 < orientation && orientation < 135) {
                newRotation = 90;
            } else if (135 < orientation && orientation < 225) {
                newRotation = 180;
            } else if (225 < orientation && orientation < 315) {
                newRotation = 270;
            } else {
                // Orientations outside the three middle bands, and exact boundary values, map to
                // 0.
                newRotation = 0;
            }

            // apply the new rotation only when it differs clearly from the current one
            if (newRotation != owner.currentRotation && Math.abs(orientation - owner.currentRotation) > 60) {
                owner.currentRotation = newRotation;
                // The rotation is applied 250 ms later, on a new Timer thread.
                new Timer().schedule(new OrientationTimerTask(this), 250);
            }

            // The first known orientation is applied immediately.
            if (!owner.initialized) {
                owner.initialized = true;
                owner.updateScreenRotation();
            }
        }
    }
}
