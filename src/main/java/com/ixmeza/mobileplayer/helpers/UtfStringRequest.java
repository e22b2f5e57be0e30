package com.ixmeza.mobileplayer.helpers;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;

/**
 *  String request for the Volley lib, which decodes the response body as UTF-8.
 *
 */
public class UtfStringRequest extends StringRequest {

	/**
	 * Constructor for the UtfStringRequest.
	 * @param method The HTTP Method
	 * @param url The url for the request
	 * @param listener The listener, which contains the callback for success
	 * @param errorListener The error listener, which contains the fallback, if error occur
	 */
	public UtfStringRequest(int method, String url,
			Listener<String> listener, 
			ErrorListener errorListener) { super(method, url, listener, errorListener); }

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		// Every Java platform supports UTF-8, so this null return is not reached in practice.
		Response<String> returnValue= null;
		try {
			// Any charset in the response headers is ignored. Cache metadata still comes from
			// those headers.
			returnValue = Response.success(new String(response.data, "UTF-8"), HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			// returns null
		}
		
		return returnValue;
	}
}
