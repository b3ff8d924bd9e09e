/*
 * Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib), which no registry
 * serves: a small working replacement with only the members this app calls. The menu view lies
 * behind the content; toggle() opens it by sliding the content three quarters of the width aside
 * and closes it by sliding the content back. Touch sliding is not rebuilt, so there is no
 * dragging for setSlidingEnabled to switch.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public interface OnOpenListener {
		void onOpen();
	}

	private View menu;
	private View content;
	private boolean menuShowing = false;
	private OnOpenListener onOpenListener;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setMenu(View view) {
		if (menu != null) {
			removeView(menu);
		}
		menu = view;
		menu.setVisibility(menuShowing ? VISIBLE : GONE);
		addView(menu, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setContent(View view) {
		if (content != null) {
			removeView(content);
		}
		content = view;
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setSlidingEnabled(boolean enabled) {
	}

	public void setOnOpenListener(OnOpenListener listener) {
		onOpenListener = listener;
	}

	public void toggle() {
		menuShowing = !menuShowing;
		menu.setVisibility(menuShowing ? VISIBLE : GONE);
		content.setTranslationX(menuShowing ? getWidth() * 0.75f : 0);
		if (menuShowing && onOpenListener != null) {
			onOpenListener.onOpen();
		}
	}
}
