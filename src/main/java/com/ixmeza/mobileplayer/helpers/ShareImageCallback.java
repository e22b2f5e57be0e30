/*
 * Receives the share icon that ShareManager.share loads and starts the prepared ACTION_SEND
 * intent. On success the bitmap goes into the MediaStore, and its content URI is attached as
 * EXTRA_STREAM. On error the text-only intent is started unchanged, using the chooser for type 3
 * just as the success path does.
 */
package com.ixmeza.mobileplayer.helpers;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.ixmeza.mobileplayer.callback.ResponseListener;

class ShareImageCallback implements ResponseListener<Bitmap> {

	final ShareManager manager;
	final Context context;
	final Intent intent;
	final int shareType;
	ShareImageCallback(ShareManager manager, Context context, Intent intent, int shareType) {
		this.manager = manager;
		this.context = context;
		this.intent = intent;
		this.shareType = shareType;
	}

	@Override
	public void onResponse(Bitmap response) {
		ContentResolver cr = context.getContentResolver();
		// insertImage saves the bitmap to the shared image store with an empty title and returns
		// its content URI as a string.
		String imgSavingResult = MediaStore.Images.Media.insertImage(cr, response, "", null);
		// a failed insert returns null: the share goes on without the image
		if (imgSavingResult == null) {
			onError();
			return;
		}
		Uri screenshotUri = Uri.parse(imgSavingResult);
		intent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
		intent.setType("image/*");
		// Lets the receiving app read, through the URI, the image that was just inserted.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		
		// type 3 shares through the system chooser
		if(shareType==3) {
			context.startActivity(Intent.createChooser(intent, ""));
		} else {
			context.startActivity(intent);	
		}
	}

	@Override
	public void onError() {
		if(shareType==3) {
			// The chooser title is empty here, while ShareManager's own chooser takes its title
			// from a string resource.
			context.startActivity(Intent.createChooser(intent, ""));
		} else {
			context.startActivity(intent);	
		}
	}
	
}
