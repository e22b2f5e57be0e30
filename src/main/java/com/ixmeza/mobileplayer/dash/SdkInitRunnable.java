package com.ixmeza.mobileplayer.dash;

import a.a.a.a.f;

class SdkInitRunnable implements Runnable {

    final Dashboard dashboard;

    SdkInitRunnable(Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void run() {
        f.a(dashboard.context, new com.a.a.a_2());
    }
}
