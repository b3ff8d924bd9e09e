package com.torvilor;

import android.content.Intent;

import com.torvilor.utility.Utils;

/**
 * Connects to a player by the address the user types: it is saved as the selected host and the
 * remote opens.
 */
public class Connect_Manually extends Setting_AddToHost {

	@Override
	protected void onHostSaved(int position) {
		Utils.saveIndexPref(this, position);
		startActivity(new Intent(this, Activity_Home.class));
		finish();
	}
}
