/*
 * Completes the mediaListURL route: the fetched text goes to AssetUtils with 1, media id 1 and the
 * entry activity as completion callback, which leads to onDone. A failed fetch shows a not-found
 * toast and falls back to the dashboard.
 */
package com.ixmeza.mobileplayer.externalEntry;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.ixmeza.mobileplayer.callback.ResponseListener;
import com.ixmeza.mobileplayer.helpers.AssetUtils;

class MediaListCallback implements ResponseListener<String> {

    final EntryPointActivity activity;
    final Context context;

    MediaListCallback(EntryPointActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onResponse(String response) {
        AssetUtils.loadMediaAsync(response,1,1,context,activity);
    }

    @Override
    public void onError() {
        Log.d("startVideo", "did not work");
        Toast.makeText(context, "Stream nicht gefunden", Toast.LENGTH_LONG).show();
        activity.openDashboard();
    }
}
