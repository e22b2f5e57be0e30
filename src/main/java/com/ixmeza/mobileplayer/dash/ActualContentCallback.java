/*
 * Sends the text of a content request back to the page's JavaScript api.callback as
 * getActualContent, escaped to sit inside a single-quoted string; a failed request is only logged.
 */
package com.ixmeza.mobileplayer.dash;

import android.util.Log;

import java.util.Locale;

import com.ixmeza.mobileplayer.callback.ResponseListener;

class ActualContentCallback implements ResponseListener<String> {

    final BridgeWebViewClient client;

    ActualContentCallback(BridgeWebViewClient client) {
        this.client = client;
    }

    @Override
    public void onResponse(String actualContent) {
        client.dashboard.webView.loadUrl("javascript:api.callback('getActualContent','" + jsStringContent(actualContent) + "')");
    }

    private static String jsStringContent(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == ' ') {
                sb.append(c);
            } else {
                sb.append(String.format(Locale.US, "\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    @Override
    public void onError() {
        Log.d("getActualContent", "did not work");
    }
}
