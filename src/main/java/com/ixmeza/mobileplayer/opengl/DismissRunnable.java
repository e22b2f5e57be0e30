/*
 * Runnable that, when run, closes the loading dialog held by the activity passed in.
 */
package com.ixmeza.mobileplayer.opengl;

class DismissRunnable implements Runnable {

    final OpenGlActivity activity;

    DismissRunnable(OpenGlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadingDialog.dismiss();
    }
}
