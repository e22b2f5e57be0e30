/*
 * Reads a local asset on the worker thread that NetworkClient.loadText starts, then posts the text
 * back through the main-looper Handler.
 */
package com.ixmeza.mobileplayer.helpers;

import android.os.Handler;

import com.ixmeza.mobileplayer.callback.ResponseListener;

class TextLoadTask implements Runnable {
	final NetworkClient owner;
	final String path;
	final Handler handler;
	final ResponseListener callback;
	TextLoadTask(NetworkClient owner, String path, Handler handler, ResponseListener callback) {
		this.owner = owner;
		this.path = path;
		this.handler = handler;
		this.callback = callback;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		// A read failure never reaches onError: readAssetText returns whatever it read so far,
		// possibly empty, and that is delivered as a normal response.
		String txt = AssetUtils.readAssetText(path,owner.context);
		handler.post(new TextDeliveryTask(this, txt));
	}
}
