/*
 * Adapts a failed Volley image request to the app's ResponseListener by calling only onError and
 * dropping the VolleyError details; NetworkClient.loadImage pairs it with BitmapResponseListener.
 */
package com.ixmeza.mobileplayer.helpers;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

import com.ixmeza.mobileplayer.callback.ResponseListener;

class BitmapErrorListener implements ErrorListener {
	final NetworkClient client;
	final ResponseListener callback;
	BitmapErrorListener(NetworkClient client,ResponseListener callback) {
		this.client = client;
		this.callback = callback;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		this.callback.onError();
	}
}
