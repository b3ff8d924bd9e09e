/*
 * Shows the saved hosts from Utils.getHostsList in a list. Tapping a row opens Setting_AddToHost
 * with FROM "SETTING_HOST" and the row as INDEX, the add row opens it with FROM "SETTING_HOST_ADD"
 * and no index, and the auto-pair row runs AutoPairing. The adapter sits in a public static field,
 * so other classes reach the instance built by the latest onCreate.
 */
package com.torvilor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.torvilor.adapter.DevicesListAdapter;
import com.torvilor.neotvremote.R;
import com.torvilor.utility.Utils;

/**
 * It provides the list of saved devices; the user can open a device, add a
 * new one or start auto pairing.
 */

public class Setting_Host extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Static, and replaced each time initViews runs, so it refers to the most recently created
	 * screen.
	 */
	public static DevicesListAdapter adapter;
	// ListView which contains number of devices for remote
	private ListView devicesList;
	private LinearLayout llAddNewDevice, llDeviceName, llAutoPair;
	private ImageButton imgBtnBack;
	Activity_Home act;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_host);

		initViews();
		onClickListners();

	}

	/***
	 * To set onClick Listener to Views
	 */
	private void onClickListners() {
		llAddNewDevice.setOnClickListener(this);
		llAutoPair.setOnClickListener(this);
		devicesList.setOnItemClickListener(this);
		imgBtnBack.setOnClickListener(this);
	}

	/***
	 * To initialize respective views at the time of creation
	 */
	private void initViews() {

		llAutoPair = (LinearLayout) findViewById(R.id.llSettingsHostAutoPair);
		llAddNewDevice = (LinearLayout) findViewById(R.id.llSettingsHostAdd);
		imgBtnBack = (ImageButton) findViewById(R.id.imgBtnSettingHostBack);

		devicesList = (ListView) findViewById(R.id.listSettingHostDevice);

		adapter = new DevicesListAdapter(Setting_Host.this,
				R.layout.devices_list_row);
		// Rows are added in saved order, so a row position equals the host's index in the saved
		// list, which onItemClick relies on.
		for (int i = 0; i < Utils.getHostsList(this).size(); i++) {
			adapter.add(Utils.getHostsList(this).get(i));
		}

		devicesList.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvSettingHostDevice:

			Intent intent = new Intent(Setting_Host.this,
					Setting_AddToHost.class);
			intent.putExtra("FROM", "SETTING_HOST");
			startActivity(intent);

			break;

		case R.id.imgBtnSettingHostBack:
			finish();
			break;

		case R.id.llSettingsHostAutoPair:
			AutoPairing pairing = new AutoPairing(Setting_Host.this);
			pairing.autoPairing();
			break;

		case R.id.llSettingsHostAdd:

			Intent intentAddToHost = new Intent(Setting_Host.this,
					Setting_AddToHost.class);
			intentAddToHost.putExtra("FROM", "SETTING_HOST_ADD");
			startActivity(intentAddToHost);

			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intentAddToHost = new Intent(Setting_Host.this,
				Setting_AddToHost.class);
		intentAddToHost.putExtra("FROM", "SETTING_HOST");
		// The row position, equal to the host's index in the saved hosts list because the adapter
		// was filled in that order.
		intentAddToHost.putExtra("INDEX", position);
		startActivity(intentAddToHost);
	}

}
