/*
 * Click handler that closes the dialog passed to its constructor whenever a view it is attached to
 * reports a click.
 */
package com.ixmeza.mobileplayer.opengl;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final OpenGlActivity activity;
    final Dialog dialog;

    DismissClickListener(OpenGlActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
