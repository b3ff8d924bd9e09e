/*
 * Settings fragment shown inside Activity_Home. On attach it hides the host's search, keyboard and
 * share icons and shows a "Settings" header, reached through the application's getContext(). On
 * detach it shows the keyboard and share icons again and sets the header to "Connected". Its rows
 * open Select_Player in its "Manage Players" mode or the feedback settings screen.
 */
package com.torvilor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.torvilor.neotvremote.R;

/**
 * It provides the options for settings like Manage Players and 
 * Vibrator or sound on or off
 *
 */
public class Settings extends Fragment implements View.OnClickListener {
    
    private Activity_Home act;
    private RelativeLayout relManagePlayers, relSoundsVibration, relVersion;
    View view;
    NeoTVApplication application;
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be an Activity_Home, otherwise this cast throws.
        act = (Activity_Home) activity;
        
        // Header and icon changes go through the application's getContext() rather than through
        // act.
        application = (NeoTVApplication) getActivity().getApplication();
        application.getContext().imgSearch.setVisibility(View.GONE);
        application.getContext().imgKeyboard.setVisibility(View.GONE);
        application.getContext().imgShare.setVisibility(View.GONE);
        
        application.getContext().tvSettingHeader.setText("Settings");
        application.getContext().tvSettingHeader.setVisibility(View.VISIBLE);
        
    }
    
    @Override
    public void onDetach() {
        
        application.getContext().imgKeyboard.setVisibility(View.VISIBLE);
        application.getContext().imgShare.setVisibility(View.VISIBLE);
        
        // Only the text is reset; the header's visibility is left as onAttach set it.
        application.getContext().tvSettingHeader.setText("Connected");
        super.onDetach();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initViews(inflater, container);
        onClickListners();
        return view;
    }
    
    private void onClickListners() {
        
        relManagePlayers.setOnClickListener(this);
        relSoundsVibration.setOnClickListener(this);
        relVersion.setOnClickListener(this);
        
    }
    
    private void initViews(LayoutInflater inflater, ViewGroup container) {
        
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.settings_new, container, false);
        
        relManagePlayers = (RelativeLayout) view.findViewById(R.id.relSettingsManagePlayers);
        relSoundsVibration = (RelativeLayout) view.findViewById(R.id.relSettingsSoundsVibration);
        relVersion = (RelativeLayout) view.findViewById(R.id.relSettingsVersion);
    }
    
    public void onClick(View v) {
        
        switch (v.getId()) {
        
        case R.id.relSettingsManagePlayers:
            
            Intent intent = new Intent(getActivity(), Select_Player.class);
            // Select_Player compares this exact string to show its back button and "Manage
            // Players" header.
            intent.putExtra("FROM", "Manage Players");
            startActivity(intent);
            
            break;
        
        case R.id.relSettingsSoundsVibration:
            
            startActivity(new Intent(getActivity(), Setting_ManageFeedback.class));
            
            break;
        
        default:
            break;
        }
        
    }
    
    
}
