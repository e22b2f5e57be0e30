/*
 * TextLoadTask posts this to the main-looper Handler; it then passes the loaded asset text to that
 * task's callback on the UI thread.
 */
package com.ixmeza.mobileplayer.helpers;

@SuppressWarnings("rawtypes")
class TextDeliveryTask implements Runnable{
	final TextLoadTask task;
	final String text;
	
	TextDeliveryTask(TextLoadTask task, String text) {
		this.task = task;
		this.text = text;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		task.callback.onResponse(this.text);
	}
	
}
