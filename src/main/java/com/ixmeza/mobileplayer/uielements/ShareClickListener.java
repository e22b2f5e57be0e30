/*
 * Forwards a click on the overlay's share button to MenuOverlay.openShareMenu, which shows the
 * share sub-menu or asks for the chooser share.
 */
package com.ixmeza.mobileplayer.uielements;

import android.view.View;

/**
 * The overlay's share button.
 */
class ShareClickListener implements View.OnClickListener {
    final MenuOverlay menuOverlay;

    ShareClickListener(MenuOverlay menuOverlay) {
        this.menuOverlay = menuOverlay;
    }

    @Override
    public void onClick(View v) {
        menuOverlay.openShareMenu();
    }
}
