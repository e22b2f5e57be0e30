package com.ixmeza.mobileplayer.helpers;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Queries every activity that handles a plain-text ACTION_SEND and fills ShareManager's
 * shareTargets slots 0 to 2 using substring rules on package and activity names. It runs on the
 * low-priority daemon thread that the ShareManager constructor starts. While it writes to the
 * shared HashMap, share and isTargetAvailable may already be reading it, so a slot stays null
 * until the scan reaches a match.
 */
class ShareTargetScanner implements Runnable {
	final ShareManager manager;
	
	ShareTargetScanner(ShareManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void run() {
		
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		PackageManager pm = manager.context.getPackageManager();
		List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
		
		for(ResolveInfo resInfo : activityList){
			
			// The checks run in this order and only the first match counts for an activity. A
			// later activity that matches the same slot overwrites the earlier one.
			if(resInfo.activityInfo.packageName.startsWith("com.twitter.android") && resInfo.activityInfo.name.contains("Compose")){
				// Twitter
				manager.shareTargets.put(1, resInfo.activityInfo);
				continue;
			} else if(resInfo.activityInfo.name.contains("facebook") && !resInfo.activityInfo.name.contains("messenger")){
				// Facebook
				manager.shareTargets.put(0, resInfo.activityInfo);
				continue;
			} else if(resInfo.activityInfo.name.contains("google") && resInfo.activityInfo.name.contains("social")) {
				// Google+
				manager.shareTargets.put(2, resInfo.activityInfo);
				continue;
			}
		}
	}
}
