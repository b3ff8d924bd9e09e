/*
 * Chooses which child screen to show first and keeps the two toggle buttons' images in step with
 * it. onAttach must run before onCreateView, since it sets application, whose getContext()
 * activity every later step uses. onCreateView loads the favourites grid when the application's
 * done flag is set and clears that flag; otherwise it loads the my-channels list. Each button
 * click swaps the child and flips both images. onDetach restores the activity's header, search and
 * keyboard controls before calling super.
 */
package com.torvilor;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;

import com.torvilor.neotvremote.R;

/**
 * Hosts the favourite and my-channels fragments in one container and
 * switches between them with two buttons.
 */
public class Favourite_MyChannels extends Fragment {
	
	/**
	 * Reassigned on every onCreateView, so these always point at the latest view's buttons.
	 */
	public ImageButton mychannelsButton;
	public ImageButton favouriteButton;
	private Activity_Home act;
	private NeoTVApplication application;
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.favorite_mychannel_list, container, false);
		
		favouriteButton = (ImageButton) view.findViewById(R.id.favourite_button_ID);
		
		mychannelsButton = (ImageButton) view.findViewById(R.id.mychannels_button_ID);
		application.getContext().tvSettingHeader.setVisibility(View.GONE);
		
		// My-channels is the default selection; the done branch below overrides both images.
		favouriteButton.setImageResource(R.drawable.favourite_unselected);
		mychannelsButton.setImageResource(R.drawable.mychannels_selceted);
		
		// The soft keyboard is hidden only when an EditText holds focus in the activity.
		if (application.getContext().getCurrentFocus() != null && application.getContext().getCurrentFocus() instanceof EditText) {

			InputMethodManager inputManager = (InputMethodManager) application.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(application.getContext().edSearch.getWindowToken(), 0);
		}
		
		// The flag is cleared after use, so only the first creation after it is set opens
		// favourites; later ones fall back to my-channels.
		if(application.isDoneClicked()) {
			
			// load the favourite fragment here
			Favourite_Grid_Fragment frag = new Favourite_Grid_Fragment();
			// replace leaves one child in myChannel_container, so switching never stacks
			// fragments; none of these commits are added to the back stack.
			getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.myChannel_container, frag).commit();
			favouriteButton.setImageResource(R.drawable.favourite_selected);
			mychannelsButton.setImageResource(R.drawable.mychannels_unselceted);
			application.setDoneClicked(false);
		}
		else {
			
			// load mychannel fragment 
			
			MyChannels_Fragment frag = new MyChannels_Fragment();
			getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.myChannel_container, frag).commit();
		}
		favouriteButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				((Activity_Home)getActivity()).soundVibrate();
				application.getContext().hideKeyboard();
				
				Favourite_Grid_Fragment frag = new Favourite_Grid_Fragment();
				getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.myChannel_container, frag).commit();
				
				favouriteButton.setImageResource(R.drawable.favourite_selected);
				mychannelsButton.setImageResource(R.drawable.mychannels_unselceted);
				
			}
		});
		
		mychannelsButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				((Activity_Home)getActivity()).soundVibrate();
				application.getContext().hideKeyboard();
				
				MyChannels_Fragment frag = new MyChannels_Fragment();
				getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.myChannel_container, frag).commit();
				
				favouriteButton.setImageResource(R.drawable.favourite_unselected);
				mychannelsButton.setImageResource(R.drawable.mychannels_selceted);
				
			}
		});
		
		return view;
	}
	
	
	@Override
	public void onAttach(Activity activity) {
		
		super.onAttach(activity);
		// getActivity() already returns the attaching activity here; the cast fails if the host is
		// not Activity_Home.
		act = (Activity_Home)getActivity();
		application = (NeoTVApplication) getActivity().getApplication();
		application.getContext().imgSearch.setVisibility(View.VISIBLE);
		// Text and focus are cleared first, and the keyboard is then hidden only if an EditText
		// still has focus.
		application.getContext().edSearch.setText("");
		application.getContext().edSearch.clearFocus();
		
		if (application.getContext().getCurrentFocus() != null && application.getContext().getCurrentFocus() instanceof EditText) {

			InputMethodManager inputManager = (InputMethodManager) application.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(application.getContext().edSearch.getWindowToken(), 0);
		}
	}
	
	
	@Override
	public void onDetach() {
		act.imgKeyboard.setVisibility(View.GONE);
		application.getContext().imgShare.setVisibility(View.VISIBLE);
		
		// Puts the header back: title shown, search box, cancel button and search icon hidden,
		// keyboard button visible with its computerhardware image, and search text cleared.
		application.getContext().tvSettingHeader.setVisibility(View.VISIBLE);
		application.getContext().imgSearch.setVisibility(View.GONE);
		application.getContext().edSearch.setVisibility(View.GONE);
		application.getContext().btnCancelSearch.setVisibility(View.GONE);
		application.getContext().imgKeyboard.setVisibility(View.VISIBLE);
		application.getContext().imgKeyboard.setImageResource(R.drawable.computerhardware);
		application.getContext().edSearch.setText("");
		application.getContext().edSearch.clearFocus();
		
		super.onDetach();
	}
	
}
