/*
 * A spinner-only dialog that stays up until code calls dismiss(), as ModalWebViewClient does.
 */
package com.ixmeza.mobileplayer.uielements;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A dialog with a spinner, shown while something loads.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so neither back nor an outside touch can close it.
        setCancelable(false);
        setContentView(new ProgressBar(context));
    }
}
