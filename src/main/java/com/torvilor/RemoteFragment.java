/*
 * Inflates the remote layout and gives each key a click listener that asks the hosting
 * Activity_Home to run a command of kind "Action", whose text is the key's short code written in
 * decimal.
 */
package com.torvilor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvilor.neotvremote.R;
import com.torvilor.utility.Constants;

/**
 * The remote's keys. The key tagged action_i sends Action(CHANNEL_COMMAND_ACTION[i]); Play and the
 * volume keys send their own codes.
 */
public class RemoteFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.remote, container, false);
		// Keys are found by tag, so the layout needs views tagged action_0 up to
		// action_(length-1); a tag with no view gives null, and bindKey then throws when it sets
		// the listener.
		for (int i = 0; i < Constants.CHANNEL_COMMAND_ACTION.length; i++) {
			bindKey(view.findViewWithTag("action_" + i), Constants.CHANNEL_COMMAND_ACTION[i]);
		}
		bindKey(view.findViewById(R.id.btnRemotePlay), Constants.CHANNEL_COMMAND_PLAY);
		bindKey(view.findViewById(R.id.btnRemoteVolumeUp), Constants.CHANNEL_COMMAND_VOLUME_UP);
		bindKey(view.findViewById(R.id.btnRemoteVolumeDown), Constants.CHANNEL_COMMAND_VOLUME_DOWN);
		return view;
	}

	/**
	 * The code + "" turns the number into decimal text, so a code of 12 is sent as "12"; the cast
	 * in onClick assumes this fragment always sits in an Activity_Home.
	 */
	private void bindKey(View key, final short code) {
		key.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity_Home) getActivity()).executeCommand(code + "", "Action");
			}
		});
	}
}
