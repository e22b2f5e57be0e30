package com.ixmeza.mobileplayer.helpers;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixmeza.mobileplayer.callback.VoidCallback;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * Helper class, for loading asset files
 */
public class AssetUtils {
	/**
	 * Returns content of a text asset
	 * @param path the path to be loaded
	 * @param context the context object
	 * @return the content of the loaded file, empty if it could not be read
	 */

	public static String readAssetText(String path, Context context) {
		// Each line is preceded by a newline, so lines "a" and "b" give "\na\nb". A read error
		// keeps whatever lines were already appended.
		StringBuilder retVal = new StringBuilder();
		try {
			Scanner inputScanner = null;
			// check if the path is a file URL into the asset folder
			if(path.startsWith("file:")){
				// strip the "file:///android_asset/" prefix
				path = path.substring(22);
				// This relies on the prefix being exactly 22 characters. The rest is opened
				// relative to the asset root.
				inputScanner = new Scanner(context.getAssets().open(path));
			}else{
				inputScanner = new Scanner(context.getAssets().open(path));
			}
			while (inputScanner.hasNextLine()) {
				retVal.append("\n").append(inputScanner.nextLine());
			}
			inputScanner.close();
		}
		// return what was read so far
		catch (IOException e) {
		}
		return retVal.toString();
	}

	/**
	 * Returns a Bitmap object containing a bitmap
	 * @param path the path to be loaded
	 * @param context the context object
	 * @return a Bitmap object, containing the asset, null if not found
	 */
	public static Bitmap loadAssetBitmap(String path,Context context){
		// Unlike readAssetText, this checks for "file" without the colon, and any path that
		// matches loses its first 22 characters.
		AssetManager assetManager = context.getAssets();
		Bitmap retVal = null;
		InputStream inputStream = null;
		try {
			// check if the path is a file URL into the asset folder
			if(path.startsWith("file")){
				// strip the "file:///android_asset/" prefix
				path = path.substring(22);
				inputStream = assetManager.open(path);
			}else{
				inputStream = assetManager.open(path);
			}
			// decodeStream returns null for data it cannot decode, so a null result covers both
			// missing and undecodable assets.
			retVal = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
		} catch (IOException e) {
		}
		return retVal;
	}
	
	/**
	 * Is used, to load the media object from a json asset or a json string asynchronous.
	 * In both cases the loading runs in a new thread.
	 * 
	 * @param source the asset path or json string to be parsed
	 * @param fromAsset 0 loads source as a json asset, any other value parses source as json
	 * @param currentlyPlayedId the id of the stream to be played
	 * @param context the context object
	 * @param callback the callback, called when the work is done
	 */
	public static void loadMediaAsync(String source, int fromAsset, int currentlyPlayedId, Context context,VoidCallback callback){
		// This returns at once. The callback later runs on the new thread, not on the caller's
		// thread.
		MediaLoadTask mediaLoadTask = new MediaLoadTask(fromAsset, source, context, currentlyPlayedId, callback);
		Thread thread = new Thread(mediaLoadTask);
		thread.start();
	}
}
