/*
 * Stand-in for the Facebook SDK 3 (sign-in and sharing are outside services, not rebuilt): this
 * device has no Facebook app, so no session opens and no share dialog can be presented; the
 * lifecycle calls pass. Only the members this app calls.
 */
package com.facebook;

public enum SessionState {
	CREATED, OPENED, CLOSED;

	public boolean isOpened() {
		return this == OPENED;
	}

	public boolean isClosed() {
		return this == CLOSED;
	}
}
