package com.ixmeza.mobileplayer.helpers;

import android.content.Context;

import com.ixmeza.mobileplayer.callback.FloatCallback;
import com.ixmeza.mobileplayer.model.ModelData;

/**
 * Runnable which should be executed on separate thread. It prepares the ModelData objects, which will be used by the PlayerManager
 *
 */
class PlayerLoadTask implements Runnable {
	final PlayerManager manager;
	final Context context;
	final String path;
	final FloatCallback listener;
	
	PlayerLoadTask(PlayerManager manager, Context context, String path, FloatCallback listener){
		this.manager = manager;
		this.context = context;
		this.path = path;
		this.listener = listener;
	}
	
	@Override
	public void run() {
		/*
		 * The camera position listener is set on the last model, which loads the given path.
		 */
		manager.playerOne = 	new ModelData(context,1);
		// The fields are filled in the order one, three, four, two, so playerTwo is the last to
		// become non-null.
		manager.playerThree = 	new ModelData(context,3);
		manager.playerFour = 	new ModelData(context,4);
		// Only this constructor receives the path and the listener. The others get just their
		// index.
		manager.playerTwo = 	new ModelData(context,path,listener);
	}
}
