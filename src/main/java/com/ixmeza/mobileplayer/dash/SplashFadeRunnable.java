/*
 * Fades the splash to fully transparent over 1000 ms, so with Dashboard's 2000 ms delay it is gone
 * about three seconds after creation.
 */
package com.ixmeza.mobileplayer.dash;

class SplashFadeRunnable implements Runnable {

    final Dashboard dashboard;

    SplashFadeRunnable(Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void run() {
        dashboard.splashImage.animate().setListener(new SplashAnimationListener(this)).setDuration(1000).alpha(0);
    }
}
