/*
 * Stand-in for the Facebook SDK 3 (sign-in and sharing are outside services, not rebuilt): this
 * device has no Facebook app, so no session opens and no share dialog can be presented; the
 * lifecycle calls pass. Only the members this app calls.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

public class UiLifecycleHelper {

	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onDestroy() {
	}

	/** No Facebook app answers here, so no call is ever completed and none needs keeping. */
	public void trackPendingDialogCall(FacebookDialog.PendingCall call) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data, FacebookDialog.Callback callback) {
	}
}
