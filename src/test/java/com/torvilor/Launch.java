/*
 * Starts the app the way the launcher would and prints a text outline of it. The launcher
 * activity's class comes from the package manager's launch intent. The text of its visible
 * TextViews is printed depth first, followed by the title and message of any dialog that is
 * showing.
 */
package com.torvilor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's part of starting the app (scripts/start): Robolectric creates the application, then
 * the activity that the manifest's launcher intent names, resumes it and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Loading the class by name from the intent means whichever activity the manifest names is
		// the one built.
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
		System.out.println("Started " + launcher.getSimpleName() + " of " + app.getPackageName() + ":");
		print(activity.getWindow().getDecorView(), "  ");
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("  dialog: " + org.robolectric.Shadows.shadowOf(dialog).getTitle() + ": "
					+ org.robolectric.Shadows.shadowOf(dialog).getMessage());
		}
	}

	private static void print(View view, String indent) {
		// Returning here for a hidden view also skips its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				// The indent is passed on unchanged, so the output is flat rather than nested by
				// depth.
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
