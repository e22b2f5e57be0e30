/*
 * Hands the UTF-8 body decoded by UtfStringRequest straight to the app's ResponseListener.
 * NetworkClient.loadText pairs it with a TextErrorListener for failures.
 */
package com.ixmeza.mobileplayer.helpers;

import com.android.volley.Response.Listener;

import com.ixmeza.mobileplayer.callback.ResponseListener;

class StringResponseListener implements Listener<String> {
	final NetworkClient client;
	final ResponseListener listener;
	StringResponseListener(NetworkClient networkClient,ResponseListener listener) {
		this.client = networkClient;
		this.listener = listener;
	}

	@Override
	public void onResponse(String response) {
		this.deliverText(response);
	}
	
	public void deliverText(String response){
		this.listener.onResponse(response);
	}
}
