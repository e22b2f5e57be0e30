/*
 * Hides the splash image once its fade ends or is cancelled. GONE means it takes no layout space
 * and no longer covers the WebView, and start and repeat need no action.
 */
package com.ixmeza.mobileplayer.dash;

import android.animation.Animator;
import android.view.View;

class SplashAnimationListener implements Animator.AnimatorListener{

    final SplashFadeRunnable fadeRunnable;

    SplashAnimationListener(SplashFadeRunnable fadeRunnable) {
        this.fadeRunnable = fadeRunnable;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fadeRunnable.dashboard.splashImage.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Cancel also hides it, so an interrupted fade never leaves a half-transparent splash.
        fadeRunnable.dashboard.splashImage.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
