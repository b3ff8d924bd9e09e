/*
 * Stand-in for the Facebook SDK 3 (sign-in and sharing are outside services, not rebuilt): this
 * device has no Facebook app, so no session opens and no share dialog can be presented; the
 * lifecycle calls pass. Only the members this app calls.
 */
package com.facebook;

public class Session {

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}
}
