package com.ixmeza.mobileplayer.helpers;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.ixmeza.mobileplayer.jsonModel.Social;

import de.sonymusic.player360.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Provides helpful methods to create social media shares using intents
 */

public class ShareManager  {
	/**
	 * Singleton pattern for the ShareManager
	 */
	private static ShareManager instance = null;
	
	/**
	 * Keys 0 to 3 are the social types, and a null value means no target has been found. The
	 * scanner never fills key 3.
	 */
	Map<Integer,ActivityInfo> shareTargets;
	Context context;
	
	/**
	 * Constructor for the ShareManager
	 * @param context the context used for scanning and standard texts
	 */
	private ShareManager(Context context){
		// The stored context is used for scanning, network access and standard texts. The context
		// passed to share() is the one that starts the activities.
		this.context = context;
		shareTargets = new HashMap<Integer, ActivityInfo>(); 
		// The map is pre-filled with nulls so lookups return null until the background scan finds
		// a target.
		shareTargets.put(0, null);
		shareTargets.put(1, null);
		shareTargets.put(2, null);
		shareTargets.put(3, null);
		
		// The scan is asynchronous, so isTargetAvailable can report false for types 0 to 2 until
		// it finishes.
		scanShareTargets();
	}
	
	/**
	 * Singleton pattern, used for the ShareManager
	 * @param context the context object
	 * @return one instance of the ShareManager
	 */
	public static synchronized ShareManager getInstance(Context context){
		// Only the first context is kept, and later calls ignore the one they pass.
		if(instance == null)
		{
			instance = new ShareManager(context);
		}
		return instance;
	}
	
	/**
	 * Scans the share targets, through implicit intent and stores them into the shareTargets map
	 */
	public void scanShareTargets() {
		Thread shareScannerThread = new Thread(new ShareTargetScanner(this));
		// As a daemon thread, the scan never keeps the process alive. It also runs at minimum
		// priority.
		shareScannerThread.setDaemon(true);
		shareScannerThread.setPriority(Thread.MIN_PRIORITY);
		shareScannerThread.start(); 
	}
	
	/**
	 * Check, if there is a share target of the given type available on the target device
	 * @param socialType 0 Facebook, 1 Twitter, 2 Google+, 3 any other app
	 * @return true, if there is a target available, false otherwise
	 */
	public boolean isTargetAvailable(int socialType){
		// type 3 uses the system chooser and needs no scanned target
		return socialType == 3 || shareTargets.get(socialType)!=null;
	}
	
	/**
	 * Shares the current stream to the target of the given type
	 * @param socialType 0 Facebook, 1 Twitter, 2 Google+, 3 any other app
	 * @param context the context used to start the share activity
	 */
	public void share(int socialType,Context context){
		
		// Types 0 to 2 need a scanned target. Any other type without a target, and any type above
		// 3, does nothing.
		if(shareTargets.get(socialType)!=null || socialType == 3) {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
	        shareIntent.setType("text/plain");
	        // Types 0 to 2 go to an explicit activity. Type 3 stays implicit for the system
	        // chooser.
	        if(socialType!=3)
	        	shareIntent.setClassName(shareTargets.get(socialType).packageName, shareTargets.get(socialType).name);
	        
	        // Without social data, the standard subject and text from resources are shared
	        // instead.
	        Social social = MediaHolder.getInstance().getMediaList().getCurrentStream().getSocial();
	        if(social!=null) {
	        	String url;
		        switch(socialType) {
		            case 0: // Facebook
		            	url = social.getFacebookUrl();
		            	shareIntent.putExtra(Intent.EXTRA_TEXT, social.getFacebookText()+" "+url);
		            	break;
		            case 1: // Twitter
		            	StringBuilder text = new StringBuilder();
		            	text.append(social.getTwitterText());
		            	// Hashtags are comma-separated, so "a, b" appends " #a #b". The type 1
		            	// text carries no URL.
		            	String[] hashTags = social.getTwitterHashtags().split(",");
		            	for(String hashTag : hashTags) {
		            		text.append(" #").append(hashTag.trim());
		            	}
		            	shareIntent.putExtra(Intent.EXTRA_TEXT,text.toString());
		            	break;
		            case 2: // Google+
	            		shareIntent.putExtra(Intent.EXTRA_TEXT, social.getFacebookText());
		            	break;
		            case 3: // any other app
		            	shareIntent.putExtra(Intent.EXTRA_SUBJECT,social.getFacebookTitle());
		            	shareIntent.putExtra(Intent.EXTRA_TEXT, social.getFacebookText());
		            	break;
	            }
		        // With an icon set, sending waits for ShareImageCallback, which starts the
		        // activity once the image loads or fails.
		        if(social.getFacebookIcon()!=null) {
		            NetworkClient.getInstance(this.context).loadImage(MediaHolder.getInstance().getMediaList().getFilePath()+social.getFacebookIcon(), new ShareImageCallback(this, context, shareIntent, socialType));
		        } else {
		        	if(socialType==3) {
		        		context.startActivity(Intent.createChooser(shareIntent, context.getText(R.string.menu_share_other_text)));
		        	} else {
		        		context.startActivity(shareIntent);
		        	}
		        }
	        } else {
	        	// Share normal text
	        	shareIntent.putExtra(Intent.EXTRA_SUBJECT, this.context.getText(R.string.menu_share_standard_subject));
            	shareIntent.putExtra(Intent.EXTRA_TEXT, this.context.getText(R.string.menu_share_standard_text));
	        	if(socialType==3) {
	        		context.startActivity(Intent.createChooser(shareIntent, context.getText(R.string.menu_share_other_text)));
	        	} else {
	        		context.startActivity(shareIntent);
	        	}
	        }
		}
	}
}
