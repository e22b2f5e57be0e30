package com.ixmeza.mobileplayer.helpers;

import com.ixmeza.mobileplayer.jsonModel.MediaList;

/**
 * Holds an object of the MediaList, using singleton pattern
 *
 */
public class MediaHolder {
	private static MediaHolder instance = null;
	
	/**
	 * This is null until MediaLoadTask stores the parsed list. Every caller then shares that one
	 * list.
	 */
	private MediaList mediaList;
	
	private MediaHolder(){
		
	}
	/**
	 * Returns an instance of the MediaHolder
	 * @return the single MediaHolder instance
	 */
	public static synchronized MediaHolder getInstance(){
		
		if(instance==null)
		{
			instance = new MediaHolder();
		}
		return instance;
	}
	
	/**
	 * Returns an object, containing pointers to all the streams
	 * @return the stored MediaList
	 */
	public MediaList getMediaList() {
		return mediaList;
	}
	
	/**
	 * Sets the MediaList object after receiving the json file. 
	 * @param mediaList the parsed MediaList
	 */
	public void setMediaList(MediaList mediaList) {
		// This replaces the stored list. A caller that already read the old reference keeps using
		// it.
		this.mediaList = mediaList;
	}
}
