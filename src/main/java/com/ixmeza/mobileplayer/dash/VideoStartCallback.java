/*
 * Receives the text fetched for a remote startVideo item and passes it to AssetUtils with 1, the
 * parsed media id and the dashboard as completion callback. On failure it logs and hides the
 * loading dialog that startVideo showed.
 */
package com.ixmeza.mobileplayer.dash;

import android.util.Log;

import com.ixmeza.mobileplayer.callback.ResponseListener;
import com.ixmeza.mobileplayer.helpers.AssetUtils;

class VideoStartCallback implements ResponseListener<String> {

    final BridgeWebViewClient client;
    final int mediaId;

    VideoStartCallback(BridgeWebViewClient client, int mediaId) {
        this.client = client;
        this.mediaId = mediaId;
    }

    @Override
    public void onResponse(String selectedVideo) {
        AssetUtils.loadMediaAsync(selectedVideo, 1, mediaId, client.dashboard.context, client.dashboard);
    }

    @Override
    public void onError() {
        Log.d("startVideo", "did not work");
        client.dashboard.loadingDialog.dismiss();
    }
}
