/*
 * Stand-in for the Facebook SDK 3 (sign-in and sharing are outside services, not rebuilt): this
 * device has no Facebook app, so no session opens and no share dialog can be presented; the
 * lifecycle calls pass. Only the members this app calls.
 */
package com.facebook.android;

public class Facebook {

	public String getAccessToken() {
		return null;
	}

	public long getAccessExpires() {
		return 0;
	}
}
