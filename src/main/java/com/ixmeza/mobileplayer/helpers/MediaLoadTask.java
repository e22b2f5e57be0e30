package com.ixmeza.mobileplayer.helpers;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixmeza.mobileplayer.callback.VoidCallback;
import com.ixmeza.mobileplayer.jsonModel.MediaList;

/**
 *  Runnable object, used for running long loading processes in background thread
 */
final class MediaLoadTask implements Runnable{
	/**
	 * With fromAsset 0, source is an asset path. With any other value, source is the JSON text
	 * itself.
	 */
	final int fromAsset;
	final String source;
	final Context context;
	final int currentlyPlayedId;
	final VoidCallback callback;
	
	MediaLoadTask(int fromAsset, String source, Context context, int currentlyPlayedId, VoidCallback callback){
		this.fromAsset = fromAsset;
		this.source = source;
		this.context = context;
		this.currentlyPlayedId = currentlyPlayedId;
		this.callback = callback;
	}

	@Override
	public void run() {
		Gson gson = new GsonBuilder().setDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz").create();
		MediaList mediaList = null;
		if (fromAsset == 0) {// path to json asset
			mediaList = gson.fromJson(AssetUtils.readAssetText(source,context), MediaList.class);
		} else {// json string
			mediaList = gson.fromJson(source, MediaList.class);
		}
		
		// The id is set before the list is stored, and the holder must hold the list before the
		// model path below is read back from it.
		mediaList.setCurrentlyPlayedId(currentlyPlayedId);
		// store the media list, it contains information for all streams
		MediaHolder.getInstance().setMediaList(mediaList);
		// build the model path of the current stream
		String currentPath = MediaHolder.getInstance().getMediaList().getModelPath()+MediaHolder.getInstance().getMediaList().getCurrentStream().getModel()+".obj";
		
		// Model loading starts on yet another thread, so onDone fires before the models are ready.
		// Callers need PlayerManager.isLoaded() for that.
		PlayerManager.getInstance().load(context.getApplicationContext(), currentPath);
		callback.onDone();
		
	}

}
