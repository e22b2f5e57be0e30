/*
 * Shows the share submenu of the given MenuOverlay when the animation this listener is attached to
 * ends; the other callbacks do nothing.
 */
package com.ixmeza.mobileplayer.uielements;

import android.animation.Animator;
import android.view.View;

class OverlayAnimationListener implements Animator.AnimatorListener {
    final MenuOverlay menuOverlay;

    OverlayAnimationListener(MenuOverlay menuOverlay) {
        this.menuOverlay = menuOverlay;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Runs after a normal finish and also after cancel(), since Animator calls onAnimationEnd
        // after onAnimationCancel, so the submenu still appears.
        menuOverlay.shareSubMenu.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
