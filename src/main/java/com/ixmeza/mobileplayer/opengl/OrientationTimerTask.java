/*
 * Timer task that, on the timer's thread, makes the listener's sensor manager recompute the screen
 * rotation.
 */
package com.ixmeza.mobileplayer.opengl;

import java.util.TimerTask;

class OrientationTimerTask extends TimerTask {

    final OrientationListener owner;

    OrientationTimerTask(OrientationListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.updateScreenRotation();
    }
}
