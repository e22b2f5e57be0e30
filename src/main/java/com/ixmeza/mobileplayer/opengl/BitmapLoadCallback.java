/*
 * Receives a loaded bitmap through the ResponseListener callback and shows it in the image view
 * given at construction; on error nothing happens, so the view keeps whatever image it had.
 */
package com.ixmeza.mobileplayer.opengl;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ixmeza.mobileplayer.callback.ResponseListener;

class BitmapLoadCallback implements ResponseListener<Bitmap> {

    final OpenGlActivity activity;
    final ImageView imageView;

    BitmapLoadCallback(OpenGlActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onResponse(Bitmap response) {
        imageView.setImageBitmap(response);
    }

    @Override
    public void onError() {

    }
}
