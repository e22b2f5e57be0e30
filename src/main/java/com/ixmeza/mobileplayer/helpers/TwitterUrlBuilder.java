package com.ixmeza.mobileplayer.helpers;

/**
 * Builds the URL of the twitter feed page for a hashtag
 */
public class TwitterUrlBuilder {
	/**
	 * The tag replaces the #HASHTAG# placeholder exactly as given, with nothing added or removed.
	 */
	public static String buildHashtagUrl(String tag) {
		return "http://www.feedhost.example/twitter/html.php?count=10&tag=#HASHTAG#&header=true&parselinks=true".replace("#HASHTAG#", tag);		
	}
}
