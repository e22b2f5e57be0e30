/*
 * Adapts a failed Volley text request, including a timeout after the retry policy runs out, to the
 * app's ResponseListener.onError and discards the VolleyError details.
 */
package com.ixmeza.mobileplayer.helpers;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

import com.ixmeza.mobileplayer.callback.ResponseListener;

class TextErrorListener implements ErrorListener {
	final NetworkClient client;
	final ResponseListener callback;
	TextErrorListener(NetworkClient client,ResponseListener callback) {
		this.client = client;
		this.callback = callback;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		this.callback.onError();
	}
}
