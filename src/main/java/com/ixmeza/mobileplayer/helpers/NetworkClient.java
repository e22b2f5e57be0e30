/*
 * Loads text and images for the app. loadText reads paths starting with "file" from assets on a
 * worker thread and posts the result to the main looper. It sends any other path through one
 * shared Volley queue as a UTF-8 string request. loadImage always goes through that queue. Every
 * network request checks connectivity first and calls onError at once when offline. The singleton
 * keeps the application context, so the queue is not tied to any activity.
 */
package com.ixmeza.mobileplayer.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.ixmeza.mobileplayer.callback.ResponseListener;

/**
 * Provides network utilities for the application
 *
 */
public class NetworkClient {
	/**
	 * Created lazily and without synchronization; the first caller's application context is kept
	 * for the rest of the process.
	 */
	private static NetworkClient instance;
	private RequestQueue requestQueue;
	final Context context;

    private NetworkClient(Context context) {
		this.context = context;
    	this.requestQueue = Volley.newRequestQueue(context);
    }
    
    /**
     * Later calls ignore their context argument and return the first instance.
     */
    public static NetworkClient getInstance(Context context) {
    	if(instance==null)
    		instance = new NetworkClient(context.getApplicationContext());
    	return instance;
    }
    
    public void loadText(String path,ResponseListener<String> listener){
    	// if a local file is specified, load it manually
		if(path.startsWith("file")) {
			// The Handler is bound to the main looper, so TextDeliveryTask calls the listener on
			// the UI thread instead of on the worker.
			Handler handler = new Handler(this.context.getMainLooper());
			Thread thread = new Thread(new TextLoadTask(this, path,handler,listener));
			thread.start();
			
		    
		} else {
			if(isOnline()) {
				UtfStringRequest txtRequest = new UtfStringRequest(Request.Method.GET, path, new StringResponseListener(this,listener), new TextErrorListener(this, listener));
				// Sets a 10-second initial timeout and keeps Volley's default retry count and
				// backoff multiplier.
				txtRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
				requestQueue.add(txtRequest);
			} else {
				// When offline, the error is reported synchronously on the caller's thread, before
				// loadText returns.
				listener.onError();
			}
			
		}
    }
    
    public void loadImage(String imgPath,final ResponseListener<Bitmap> listener){
    	if(isOnline()) {
	        ImageRequest imgRequest = new ImageRequest(
	        		
	                imgPath,
	                new BitmapResponseListener(this,listener),
	                0, 
	                0, 
	                Bitmap.Config.ARGB_8888,
	                new BitmapErrorListener(this,listener));
	        requestQueue.add(imgRequest);
    	} else {
    		listener.onError();
    	}
    }
    
    public boolean  isOnline(){
    	 ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
         NetworkInfo netInfo = cm.getActiveNetworkInfo();
         
         // getActiveNetworkInfo returns null when no network is active, and that case counts as
         // offline.
         return netInfo!=null && netInfo.isConnected();
    }
    
   
    
}
