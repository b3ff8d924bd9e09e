/*
 * Slide-out menu list that swaps the home activity's content frame between the remote, gesture and
 * favourite-channels fragments, or opens the settings activity. Each tap reads the name of the top
 * back stack entry and skips the swap when that fragment is already shown. addNewFragment keeps
 * the back stack short before adding a new entry. After any tap, the home activity's menu is
 * toggled.
 */
package com.torvilor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.torvilor.adapter.HomeMenuListAdapter;
import com.torvilor.neotvremote.R;
import com.torvilor.utility.Constants;

public class Fragment_SliderMenu_List extends ListFragment {

	private HomeMenuListAdapter adapter;
    private NeoTVApplication application;
    /**
     * The name of the back stack's top entry, read at each tap. It prevents re-adding the
     * fragment already on screen.
     */
    String currentFragmentName = "RemoteFragment";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the returned view is attached by the fragment machinery.
		View view = inflater.inflate(R.layout.slider_list, null);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter supplies the menu rows; rows 0 to 3 are the cases handled in
		// onListItemClick.
		adapter = new HomeMenuListAdapter(getActivity());
		setListAdapter(adapter);

	}

	/**
	 * Dynamic fragment creation
	 */
	private void addNewFragment(Fragment fragment, int position, String fragmentName) {
		application = (NeoTVApplication) getActivity().getApplication();
		application.getContext().sm.setSlidingEnabled(true);
		FragmentTransaction ft = getActivity()
				.getSupportFragmentManager().beginTransaction();
		FragmentManager fm = getActivity().getSupportFragmentManager();
		int count = fm.getBackStackEntryCount();
		boolean isFromBackStack = false;
		// With three or more entries, popping to the first entry's name with flag 0 keeps that
		// entry and removes those above it; for example, [A, B, C] becomes [A], and the new
		// fragment then makes two.
		if(count >= 3){
			FragmentManager.BackStackEntry backEntry = getFragmentManager().getBackStackEntryAt(0);
			String str = backEntry.getName();
			fm.popBackStackImmediate(str, 0);
		}
		count = fm.getBackStackEntryCount();
		
		if(!isFromBackStack){
			 // The entry is named after the fragment so onListItemClick can compare the top
			 // entry's name on the next tap.
			 ft.replace(R.id.content_frame, fragment).addToBackStack(fragmentName);
			 ft.commit();
		}

		// Records which menu row was chosen last.
		Constants.selectedFragmentPosition = position;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		((Activity_Home) getActivity()).soundVibrate();
		FragmentManager fm = getActivity().getSupportFragmentManager();
		// Reading the top entry needs at least one back stack entry to exist.
		currentFragmentName = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName();
		switch (position) {
		case 0:
			RemoteFragment fragment = new RemoteFragment();
			if(!currentFragmentName.equals("RemoteFragment")){
				addNewFragment(fragment, position, "RemoteFragment");
				currentFragmentName = "RemoteFragment";
			}
			break;
		case 1:
			if(!currentFragmentName.equals("GestureFragment")){
				GestureFragment kbf = new GestureFragment();
				addNewFragment(kbf, position, "GestureFragment");
				currentFragmentName = "GestureFragment";
			}
			break;
		case 2:
			if(!currentFragmentName.equals("FavoriteMyChannel")){
				Favourite_MyChannels fmc = new Favourite_MyChannels();
				addNewFragment(fmc, position, "FavoriteMyChannel");
				currentFragmentName = "FavoriteMyChannel";
			}
			break;
		case 3:
			// Settings opens as a separate activity, so neither the fragment back stack nor
			// currentFragmentName changes.
			Intent intent = new Intent(getActivity(),SettingsActivity.class);
			
			startActivity(intent);
			break;
		}
		((Activity_Home) getActivity()).toggle();
	}
}
