/*
 * Response listener for string results whose success and error handlers both do nothing, so any
 * response is received and dropped.
 */
package com.ixmeza.mobileplayer.opengl;

import com.ixmeza.mobileplayer.callback.ResponseListener;

class StringLoadCallback implements ResponseListener<String> {

    final OpenGlActivity activity;

    StringLoadCallback(OpenGlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
    }

    @Override
    public void onError() {

    }
}
