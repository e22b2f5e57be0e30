/*
 * Listens to the loading layout's slide-out animation. When the animation starts it closes the
 * activity's loading dialog. On end or cancel it sets the layout to GONE, so the layout is hidden
 * even if the slide is cut short.
 */
package com.ixmeza.mobileplayer.opengl;

import android.animation.Animator;
import android.view.View;

class PlaybackAnimatorListener implements Animator.AnimatorListener{

    final PlaybackStartRunnable parent;

    PlaybackAnimatorListener(PlaybackStartRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        parent.activity.loadingDialog.dismiss();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        parent.activity.loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        parent.activity.loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
