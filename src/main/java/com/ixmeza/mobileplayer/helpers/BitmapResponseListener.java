/*
 * Hands the Bitmap decoded by a Volley ImageRequest straight to the app's ResponseListener,
 * unchanged. NetworkClient.loadImage creates one per request, together with a BitmapErrorListener
 * for the failure path.
 */
package com.ixmeza.mobileplayer.helpers;

import android.graphics.Bitmap;

import com.android.volley.Response.Listener;

import com.ixmeza.mobileplayer.callback.ResponseListener;

class BitmapResponseListener implements Listener<Bitmap> {
	final NetworkClient client;
	final ResponseListener listener;
	
	BitmapResponseListener(NetworkClient networkClient,ResponseListener listener) {
		this.client = networkClient;
		this.listener = listener;
	}

	@Override
	public void onResponse(Bitmap response) {
		this.deliverBitmap(response);
	}
	
	public void deliverBitmap(Bitmap response){
		this.listener.onResponse(response);
	}
}
