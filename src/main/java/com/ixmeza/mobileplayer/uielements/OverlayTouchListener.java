/*
 * Hides the MenuOverlay on every touch event the listened-to view receives, including down, move
 * and up.
 */
package com.ixmeza.mobileplayer.uielements;

import android.view.MotionEvent;
import android.view.View;

class OverlayTouchListener implements View.OnTouchListener {
    final MenuOverlay menuOverlay;

    OverlayTouchListener(MenuOverlay menuOverlay) {
        this.menuOverlay = menuOverlay;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        menuOverlay.setShowing(false);
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
