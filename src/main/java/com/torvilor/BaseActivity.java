package com.torvilor;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Hosts the slide menu: Fragment_SliderMenu_List lies behind the content that setContentView
 * gives, and toggle() shows or hides it. Also tracks the soft keyboard for the header search.
 */
public class BaseActivity extends FragmentActivity {

	private int mTitleRes;
	protected SlidingMenu sm;
	public boolean isKeyboardShowing = false;

	public BaseActivity(int titleRes) {
		mTitleRes = titleRes;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(mTitleRes);

		sm = new SlidingMenu(this);
		FrameLayout menuFrame = new FrameLayout(this);
		menuFrame.setId(View.generateViewId());
		sm.setMenu(menuFrame);
		getSupportFragmentManager().beginTransaction()
				.replace(menuFrame.getId(), new Fragment_SliderMenu_List()).commit();
	}

	@Override
	public void setContentView(int layoutResID) {
		sm.setContent(getLayoutInflater().inflate(layoutResID, null));
		super.setContentView(sm);
	}

	/**
	 * The header is part of the content view here, so it always slides with the content and
	 * there is nothing to switch.
	 */
	public void setSlidingActionBarEnabled(boolean enabled) {
	}

	public void toggle() {
		sm.toggle();
	}

	public void showKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		isKeyboardShowing = true;
	}

	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(sm.getWindowToken(), 0);
		isKeyboardShowing = false;
	}
}
