package com.ixmeza.mobileplayer.helpers;

import android.content.Context;

import com.ixmeza.mobileplayer.callback.FloatCallback;
import com.ixmeza.mobileplayer.model.ModelData;

/**
 * This is a process-wide singleton. The model load reports back through onValue, which marks
 * loading as complete.
 */
public class PlayerManager implements FloatCallback{
	private static PlayerManager instance = null;
	
	ModelData playerOne;
	ModelData playerTwo;
	ModelData playerThree;
	ModelData playerFour;
	
	private boolean loaded = false;
	
	private float cameraPosition = 0;
	private float hotspotOffsetY = 0;
	
	private PlayerManager(){
		
	}
	
	public static synchronized PlayerManager getInstance(){
		if(instance==null){
			instance = new PlayerManager();
		}
		return instance;
	}
	
	/**
	 * Initialize each one of the models, which will be available for the player
	 * @param context the context object
	 * @param modelPath the path, which leads to the model
	 */
	public void load(Context context,String modelPath){
		// The flag is reset before the thread starts, so isLoaded stays false until this load
		// reports through onValue.
		loaded =false;
		PlayerLoadTask playerLoadTask = new PlayerLoadTask(this, context, modelPath, this);
		new Thread(playerLoadTask).start();
	}
	/**
	 * Returns a certain player model
	 * @param playerIndex the index of the player, 1 to 4
	 * @return one of the players held by this manager
	 */
	public ModelData getPlayer(int playerIndex){
		// Indexes are 1-based, and any other value, including 0, returns playerFour. A player is
		// null until the load thread has assigned it.
		switch(playerIndex){
			case 1:
				return playerOne;
			case 2:
				return playerTwo;
			case 3:
				return playerThree;
			case 4:
				return playerFour;
			default:
				//falls back to the player on the 4th place
				return playerFour;
		}
	}
	
	public synchronized boolean isLoaded(){
		return loaded;
	}

	@Override
	public synchronized void onValue(float value) {
		// Any reported value marks the load complete and clears the hotspot offset.
		cameraPosition = value;
		hotspotOffsetY = 0;
		
		loaded = true;
	}
	
	public float getCameraPosition(){
		return cameraPosition;
	}
	
	public float getHotspotOffsetY(){
		return hotspotOffsetY;
	}
}
