package com.ixmeza.mobileplayer.opengl;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Dismisses the activity's loading dialog once the modal web page has finished loading.
 */
class ModalWebViewClient extends WebViewClient {

    final OpenGlActivity activity;

    ModalWebViewClient(OpenGlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.loadingDialog.dismiss();
    }
}
