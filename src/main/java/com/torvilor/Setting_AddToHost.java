/*
 * Shows a form for a player's name and address and stores it in the host list that Utils keeps;
 * when editing, the form starts filled from the host at the chosen index. After saving,
 * onHostSaved receives the host's position in the list; by default it only closes the screen, and
 * subclasses override it to act on the saved host.
 */
package com.torvilor;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.torvilor.entity.Hosts;
import com.torvilor.neotvremote.R;
import com.torvilor.utility.Utils;

import java.util.List;

/**
 * A player's name and address. FROM=SETTING_HOST edits the saved host at INDEX; otherwise the
 * host is added to the saved ones. An empty address is refused.
 */
public class Setting_AddToHost extends Activity implements View.OnClickListener {

	private EditText edHostName, edHostAddress;
	/**
	 * -1 means a new host is being added; any other value is the position of the saved host being
	 * edited.
	 */
	private int index = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.host_entry);

		edHostName = (EditText) findViewById(R.id.edHostName);
		edHostAddress = (EditText) findViewById(R.id.edHostAddress);
		Button btnSave = (Button) findViewById(R.id.btnHostSave);
		btnSave.setOnClickListener(this);

		if ("SETTING_HOST".equals(getIntent().getStringExtra("FROM"))) {
			// Without an INDEX extra the currently selected host is edited; an index outside the
			// list makes get throw.
			index = getIntent().getIntExtra("INDEX", Utils.getIndex(this));
			Hosts host = Utils.getHostsList(this).get(index);
			edHostName.setText(host.getHostName());
			edHostAddress.setText(host.getIpAddress());
		}
		if (getIntent().getStringExtra("FROM") != null) {
			btnSave.setText("Save");
		}
	}

	@Override
	public void onClick(View v) {
		String address = edHostAddress.getText().toString().trim();
		if (address.length() == 0) {
			Toast.makeText(this, "Please enter the IP address of your NeoTV.", Toast.LENGTH_SHORT).show();
			return;
		}
		List<Hosts> hosts = Utils.getHostsList(this);
		Hosts host = index < 0 ? new Hosts() : hosts.get(index);
		host.setHostName(edHostName.getText().toString().trim());
		host.setIpAddress(address);
		if (index < 0) {
			hosts.add(host);
		}
		Utils.saveHostListPref(this, hosts);
		// The reported position is where the host now sits, so a host added to three saved ones is
		// reported as 3.
		onHostSaved(index < 0 ? hosts.size() - 1 : index);
	}

	protected void onHostSaved(int position) {
		finish();
	}
}
