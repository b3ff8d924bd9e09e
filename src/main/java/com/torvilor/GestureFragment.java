/*
 * Turns drags on a full-screen touch area into repeated directional "Action" commands, and lights
 * a strip of six images per direction as the commands repeat. A GestureDetector fed by the
 * layout's touch listener calls GestureListener.onScroll. onScroll sorts the drag's total
 * displacement into one of four diagonal or four straight directions, then sends one round of
 * commands per 50-pixel step. Per-direction anchor and counter fields track those steps, and each
 * step clears the fields of every other direction. onDown clears all of that state when a touch
 * begins, and ACTION_UP puts every strip back to its normal images. The lifecycle callbacks hide
 * and restore parts of the host activity's chrome and wire its keyboard button.
 */
package com.torvilor;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MotionEventCompat;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torvilor.neotvremote.R;
import com.torvilor.utility.Constants;
import com.torvilor.utility.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class GestureFragment extends Fragment
{

	private View								view;
	private RelativeLayout						relMainLayout;
	private LinearLayout						llGesture;
	private ImageView							img;
	private ImageButton							imgBtnUp1, imgBtnUp2, imgBtnUp3, imgBtnUp4, imgBtnUp5, imgBtnUp6;
	private ImageButton							imgBtnLeft1, imgBtnLeft2, imgBtnLeft3, imgBtnLeft4, imgBtnLeft5, imgBtnLeft6;
	private ImageButton							imgBtnRight1, imgBtnRight2, imgBtnRight3, imgBtnRight4, imgBtnRight5, imgBtnRight6;
	private ImageButton							imgBtnDown1, imgBtnDown2, imgBtnDown3, imgBtnDown4, imgBtnDown5, imgBtnDown6;
	private ImageButton							imgBtnLeftArrow;

	private GestureDetector						gdt;
	private float								dx, dy;
	protected static final String				DEBUG_TAG						= "DEbug";
	Activity_Home								act;
	float										currentIndex, startIndex, startIndexY;
	int											i								= 0;

	private ExecutorService						pool;
	final ArrayBlockingQueue<Runnable>	queue							= new ArrayBlockingQueue<Runnable>(10);
	/**
	 * Anchor coordinates for each direction within the current touch. -1 means the direction has
	 * not fired yet. Otherwise the value is where its last command was sent, and the next command
	 * needs a further 50 pixels past it.
	 */
	float										lastPositionMoveRightXaxies		= -1;
	float										lastPositionMoveLeftXaxies		= -1;
	float										lastPositionMoveTopYaxies		= -1;
	float										lastPositionMoveDownYaxies		= -1;
	float										lastPositionMoveOriginToTopLeftXaxies	= -1;
	float										lastPositionMoveOriginToTopLeftYaxies	= -1;
	float										lastPositionMoveOriginToTopRightXaxies	= -1;
	float										lastPositionMoveOriginToTopRightYaxies	= -1;
	float										lastPositionMoveOriginToBottomLeftXaxies	= -1;
	float										lastPositionMoveOriginToBottomLeftYaxies	= -1;
	float										lastPositionMoveOriginToBottomRightXaxies	= -1;
	float										lastPositionMoveOriginToBottomRightYaxies	= -1;
	/**
	 * Number of commands sent in the current unbroken run of each direction. It picks which image
	 * of the strip to light next, and it is cleared whenever another direction fires or a new
	 * touch begins.
	 */
	int											conter4RightMove				= 0;
	int											conter4LefttMove					= 0;
	int											conter4DownMove					= 0;
	int											conter4UpMove						= 0;
	int											conter4TopLeftMove				= 0;
	int											conter4TopRightMove				= 0;
	int											conter4BottomRightMove			= 0;
	int											conter4BottomLeftMove			= 0;
	int											differeceUp1					= 0;
	boolean										flag							= false;

	/**
	 * Five buttons found by the tags "action_0" to "action_4". An entry is null when no view in
	 * the layout carries that tag.
	 */
	private ImageButton[]						imgActions;

	private NeoTVApplication					application;
	
	/**
	 * Casts the host to Activity_Home, so attaching to any other activity throws
	 * ClassCastException. It disables the sliding menu, shows the share and keyboard icons and
	 * hides the header, edit-done and search views. onDetach undoes only the sliding and header
	 * changes.
	 */
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		this.application = (NeoTVApplication) getActivity().getApplication();
		act = (Activity_Home) activity;
		application.getContext().sm.setSlidingEnabled(false);
		application.getContext().imgShare.setVisibility(View.VISIBLE);
		application.getContext().imgKeyboard.setVisibility(View.VISIBLE);
		application.getContext().tvSettingHeader.setVisibility(View.GONE);
		application.getContext().tvEditDone.setVisibility(View.GONE);
		application.getContext().imgSearch.setVisibility(View.GONE);
		// This listener only lasts until onActivityCreated, which runs after onAttach and replaces
		// it on the same button.
		application.getContext().imgKeyboard.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				application.getContext().showKeyboard();
			}
		});
	}
	/**
	 * Restyles the shared keyboard button and installs the listener that stays in force while this
	 * fragment is shown.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		application.getContext().imgKeyboard.setImageResource(R.drawable.keyboard_selector);
		application.getContext().imgKeyboard.setPadding(10, 10, 10, 10);
		application.getContext().imgKeyboard.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				InputMethodManager mgr = (InputMethodManager) application.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				// SHOW_FORCED with toggleSoftInput flips the keyboard, so a second tap hides it
				// again. The vibration feedback follows the toggle.
				mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
				application.getContext().soundVibrate();
			}
		});
	}
	
	/**
	 * Restores only the sliding menu and the header. The share and keyboard icons shown in
	 * onAttach are left visible.
	 */
	@Override
	public void onDetach()
	{
		super.onDetach();
		application.getContext().sm.setSlidingEnabled(true);
		application.getContext().tvSettingHeader.setVisibility(View.VISIBLE);
	}
	/**
	 * Hides the header here as well as in onAttach, so it also stays hidden when the view is
	 * rebuilt without a new attach, as when returning from the back stack.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		application.getContext().tvSettingHeader.setVisibility(View.GONE);
		initViews(inflater, container);
		// Only devices below Honeycomb get the resize soft-input mode, which shrinks the window
		// when the keyboard opens.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
		{
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
		return view;
	}
	private void initViews(LayoutInflater inflater, ViewGroup container)
	{
		// attachToRoot is false because the fragment returns the view and the FragmentManager adds
		// it to the container.
		view = inflater.inflate(R.layout.gesture_new, container, false);
		relMainLayout = (RelativeLayout) view.findViewById(R.id.relGestureMainLayout);
		llGesture = (LinearLayout) view.findViewById(R.id.llGesture);
		imgBtnUp1 = (ImageButton) view.findViewById(R.id.imgGestureUp1);
		imgBtnUp2 = (ImageButton) view.findViewById(R.id.imgGestureUp2);
		imgBtnUp3 = (ImageButton) view.findViewById(R.id.imgGestureUp3);
		imgBtnUp4 = (ImageButton) view.findViewById(R.id.imgGestureUp4);
		imgBtnUp5 = (ImageButton) view.findViewById(R.id.imgGestureUp5);
		imgBtnUp6 = (ImageButton) view.findViewById(R.id.imgGestureUp6);
		imgBtnLeft1 = (ImageButton) view.findViewById(R.id.imgGestureLeft1);
		imgBtnLeft2 = (ImageButton) view.findViewById(R.id.imgGestureLeft2);
		imgBtnLeft3 = (ImageButton) view.findViewById(R.id.imgGestureLeft3);
		imgBtnLeft4 = (ImageButton) view.findViewById(R.id.imgGestureLeft4);
		imgBtnLeft5 = (ImageButton) view.findViewById(R.id.imgGestureLeft5);
		imgBtnLeft6 = (ImageButton) view.findViewById(R.id.imgGestureLeft6);
		imgBtnRight1 = (ImageButton) view.findViewById(R.id.imgGestureRight1);
		imgBtnRight2 = (ImageButton) view.findViewById(R.id.imgGestureRight2);
		imgBtnRight3 = (ImageButton) view.findViewById(R.id.imgGestureRight3);
		imgBtnRight4 = (ImageButton) view.findViewById(R.id.imgGestureRight4);
		imgBtnRight5 = (ImageButton) view.findViewById(R.id.imgGestureRight5);
		imgBtnRight6 = (ImageButton) view.findViewById(R.id.imgGestureRight6);
		imgBtnDown1 = (ImageButton) view.findViewById(R.id.imgGestureDown1);
		imgBtnDown2 = (ImageButton) view.findViewById(R.id.imgGestureDown2);
		imgBtnDown3 = (ImageButton) view.findViewById(R.id.imgGestureDown3);
		imgBtnDown4 = (ImageButton) view.findViewById(R.id.imgGestureDown4);
		imgBtnDown5 = (ImageButton) view.findViewById(R.id.imgGestureDown5);
		imgBtnDown6 = (ImageButton) view.findViewById(R.id.imgGestureDown6);

		pool = Executors.newFixedThreadPool(10);
		
		// The listener's field initializers read the activity's resources, so it must be built
		// while the fragment is attached, as it is here from onCreateView.
		final GestureDetector gdt = new GestureDetector(new GestureListener());
		
		relMainLayout.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View view, MotionEvent event)
			{
				// Every event reaches the detector first, so DOWN resets state through onDown and
				// MOVE runs onScroll before the UP handling below.
				gdt.onTouchEvent(event);

				final int action = MotionEventCompat.getActionMasked(event);

				switch (action)
				{
					// Lifting the finger only restores the images. Anchors and counters keep their
					// values until the next onDown clears them.
					case MotionEvent.ACTION_UP:
					{
						setNormalImage4UpGesture();
						setNormalImage4DownGesture();
						setNormalImage4LeftGesture();
						setNormalImage4RightGesture();
						break;
					}
				}
				// Returning true claims the DOWN event, which Android requires before it delivers
				// the later MOVE and UP events of the same touch to this view.
				return true;
			}
		});

		// The loop bound of 5 must match the number of "action_N" tags in the layout.
		imgActions = new ImageButton[5];
		for(int i = 0; i < 5; i++)
			imgActions[i] = (ImageButton)view.findViewWithTag("action_" + i);
	}

	/**
	 * Clears every anchor to -1 and every counter to 0 but leaves the images alone. onDown calls
	 * it so each touch starts with no direction fired.
	 */
	public void initializeLastPositionMoveAll()
	{
		lastPositionMoveRightXaxies		= -1;
		lastPositionMoveLeftXaxies		= -1;
		lastPositionMoveTopYaxies		= -1;
		lastPositionMoveDownYaxies		= -1;
		lastPositionMoveOriginToTopLeftXaxies		= -1;
		lastPositionMoveOriginToTopLeftYaxies		= -1;
		lastPositionMoveOriginToTopRightXaxies		= -1;
		lastPositionMoveOriginToTopRightYaxies		= -1;
		lastPositionMoveOriginToBottomLeftXaxies	= -1;
		lastPositionMoveOriginToBottomLeftYaxies	= -1;
		lastPositionMoveOriginToBottomRightXaxies	= -1;
		lastPositionMoveOriginToBottomRightYaxies	= -1;
		conter4RightMove				= 0;
		conter4LefttMove				= 0;
		conter4DownMove					= 0;
		conter4UpMove					= 0;
		conter4TopLeftMove				= 0;
		conter4TopRightMove				= 0;
		conter4BottomRightMove			= 0;
		conter4BottomLeftMove			= 0;
	}
	
	/**
	 * Keeps the right anchor and counter so a continuing right drag goes on counting. It clears
	 * every other direction and returns the up, down and left strips to normal, leaving whatever
	 * the right strip has lit.
	 */
	public void initializeLastPositionMoveAllExceptRight()
	{
		lastPositionMoveLeftXaxies		= -1;
		lastPositionMoveTopYaxies		= -1;
		lastPositionMoveDownYaxies		= -1;
		lastPositionMoveOriginToTopLeftXaxies		= -1;
		lastPositionMoveOriginToTopLeftYaxies		= -1;
		lastPositionMoveOriginToTopRightXaxies		= -1;
		lastPositionMoveOriginToTopRightYaxies		= -1;
		lastPositionMoveOriginToBottomLeftXaxies	= -1;
		lastPositionMoveOriginToBottomLeftYaxies	= -1;
		lastPositionMoveOriginToBottomRightXaxies	= -1;
		lastPositionMoveOriginToBottomRightYaxies	= -1;
		conter4LefttMove				= 0;
		conter4DownMove					= 0;
		conter4UpMove					= 0;
		conter4TopLeftMove				= 0;
		conter4TopRightMove				= 0;
		conter4BottomRightMove			= 0;
		conter4BottomLeftMove			= 0;
		setNormalImage4UpGesture();
		setNormalImage4DownGesture();
		setNormalImage4LeftGesture();
	}
	
	/**
	 * Mirror of the right-keeping reset: the left anchor and counter survive, and the up, down and
	 * right strips return to normal.
	 */
	public void initializeLastPositionMoveAllExceptLeft()
	{
		lastPositionMoveRightXaxies		= -1;
		lastPositionMoveTopYaxies		= -1;
		lastPositionMoveDownYaxies		= -1;
		lastPositionMoveOriginToTopLeftXaxies		= -1;
		lastPositionMoveOriginToTopLeftYaxies		= -1;
		lastPositionMoveOriginToTopRightXaxies		= -1;
		lastPositionMoveOriginToTopRightYaxies		= -1;
		lastPositionMoveOriginToBottomLeftXaxies	= -1;
		lastPositionMoveOriginToBottomLeftYaxies	= -1;
		lastPositionMoveOriginToBottomRightXaxies	= -1;
		lastPositionMoveOriginToBottomRightYaxies	= -1;
		conter4RightMove				= 0;
		conter4DownMove					= 0;
		conter4UpMove					= 0;
		conter4TopLeftMove				= 0;
		conter4TopRightMove				= 0;
		conter4BottomRightMove			= 0;
		conter4BottomLeftMove			= 0;
		setNormalImage4UpGesture();
		setNormalImage4DownGesture();
		setNormalImage4RightGesture();
	}
	
	/**
	 * Keeps the upward anchor and counter, and restores the down, left and right strips.
	 */
	public void initializeLastPositionMoveAllExceptTop()
	{
		lastPositionMoveRightXaxies		= -1;
		lastPositionMoveLeftXaxies		= -1;
		lastPositionMoveDownYaxies		= -1;
		lastPositionMoveOriginToTopLeftXaxies		= -1;
		lastPositionMoveOriginToTopLeftYaxies		= -1;
		lastPositionMoveOriginToTopRightXaxies		= -1;
		lastPositionMoveOriginToTopRightYaxies		= -1;
		lastPositionMoveOriginToBottomLeftXaxies	= -1;
		lastPositionMoveOriginToBottomLeftYaxies	= -1;
		lastPositionMoveOriginToBottomRightXaxies	= -1;
		lastPositionMoveOriginToBottomRightYaxies	= -1;
		conter4RightMove				= 0;
		conter4LefttMove				= 0;
		conter4DownMove					= 0;
		conter4TopLeftMove				= 0;
		conter4TopRightMove				= 0;
		conter4BottomRightMove			= 0;
		conter4BottomLeftMove			= 0;
		setNormalImage4DownGesture();
		setNormalImage4LeftGesture();
		setNormalImage4RightGesture();
	}
	
	/**
	 * Keeps the downward anchor and counter, and restores the up, left and right strips.
	 */
	public void initializeLastPositionMoveAllExceptDown()
	{
		lastPositionMoveRightXaxies		= -1;
		lastPositionMoveLeftXaxies		= -1;
		lastPositionMoveTopYaxies		= -1;
		lastPositionMoveOriginToTopLeftXaxies		= -1;
		lastPositionMoveOriginToTopLeftYaxies		= -1;
		lastPositionMoveOriginToTopRightXaxies		= -1;
		lastPositionMoveOriginToTopRightYaxies		= -1;
		lastPositionMoveOriginToBottomLeftXaxies	= -1;
		lastPositionMoveOriginToBottomLeftYaxies	= -1;
		lastPositionMoveOriginToBottomRightXaxies	= -1;
		lastPositionMoveOriginToBottomRightYaxies	= -1;
		conter4RightMove				= 0;
		conter4LefttMove				= 0;
		conter4UpMove					= 0;
		conter4TopLeftMove				= 0;
		conter4TopRightMove				= 0;
		conter4BottomRightMove			= 0;
		conter4BottomLeftMove			= 0;
		setNormalImage4UpGesture();
		setNormalImage4LeftGesture();
		setNormalImage4RightGesture();
	}
	
	/**
	 * Keeps both top-left anchors and their counter. It restores only the down and right strips,
	 * because this diagonal lights the up and left strips together.
	 */
	public void initializeLastPositionMoveAllExceptOriginToTopLeft()
	{
		lastPositionMoveRightXaxies		= -1;
		lastPositionMoveLeftXaxies		= -1;
		lastPositionMoveTopYaxies		= -1;
		lastPositionMoveDownYaxies		= -1;
		lastPositionMoveOriginToTopRightXaxies		= -1;
		lastPositionMoveOriginToTopRightYaxies		= -1;
		lastPositionMoveOriginToBottomLeftXaxies	= -1;
		lastPositionMoveOriginToBottomLeftYaxies	= -1;
		lastPositionMoveOriginToBottomRightXaxies	= -1;
		lastPositionMoveOriginToBottomRightYaxies	= -1;
		conter4RightMove				= 0;
		conter4LefttMove				= 0;
		conter4DownMove					= 0;
		conter4UpMove					= 0;
		conter4TopRightMove				= 0;
		conter4BottomRightMove			= 0;
		conter4BottomLeftMove			= 0;
		setNormalImage4DownGesture();
		setNormalImage4RightGesture();
	}
	
	/**
	 * Keeps the top-right pair and counter, and restores the down and left strips, which this
	 * diagonal does not use.
	 */
	public void initializeLastPositionMoveAllExceptOriginToTopRight()
	{
		lastPositionMoveRightXaxies		= -1;
		lastPositionMoveLeftXaxies		= -1;
		lastPositionMoveTopYaxies		= -1;
		lastPositionMoveDownYaxies		= -1;
		lastPositionMoveOriginToTopLeftXaxies		= -1;
		lastPositionMoveOriginToTopLeftYaxies		= -1;
		lastPositionMoveOriginToBottomLeftXaxies	= -1;
		lastPositionMoveOriginToBottomLeftYaxies	= -1;
		lastPositionMoveOriginToBottomRightXaxies	= -1;
		lastPositionMoveOriginToBottomRightYaxies	= -1;
		conter4RightMove				= 0;
		conter4LefttMove				= 0;
		conter4DownMove					= 0;
		conter4UpMove					= 0;
		conter4TopLeftMove				= 0;
		conter4BottomRightMove			= 0;
		conter4BottomLeftMove			= 0;
		setNormalImage4DownGesture();
		setNormalImage4LeftGesture();
	}
	
	/**
	 * Keeps the bottom-left pair and counter, and restores the up and right strips.
	 */
	public void initializeLastPositionMoveAllExceptOriginToBottomLeft()
	{
		lastPositionMoveRightXaxies		= -1;
		lastPositionMoveLeftXaxies		= -1;
		lastPositionMoveTopYaxies		= -1;
		lastPositionMoveDownYaxies		= -1;
		lastPositionMoveOriginToTopLeftXaxies		= -1;
		lastPositionMoveOriginToTopLeftYaxies		= -1;
		lastPositionMoveOriginToTopRightXaxies		= -1;
		lastPositionMoveOriginToTopRightYaxies		= -1;
		lastPositionMoveOriginToBottomRightXaxies	= -1;
		lastPositionMoveOriginToBottomRightYaxies	= -1;
		conter4RightMove				= 0;
		conter4LefttMove				= 0;
		conter4DownMove					= 0;
		conter4UpMove					= 0;
		conter4TopLeftMove				= 0;
		conter4TopRightMove				= 0;
		conter4BottomRightMove			= 0;
		setNormalImage4UpGesture();
		setNormalImage4RightGesture();
	}
	
	/**
	 * Keeps the bottom-right pair and counter, and restores the up and left strips.
	 */
	public void initializeLastPositionMoveAllExceptOriginToBottomRight()
	{
		lastPositionMoveRightXaxies		= -1;
		lastPositionMoveLeftXaxies		= -1;
		lastPositionMoveTopYaxies		= -1;
		lastPositionMoveDownYaxies		= -1;
		lastPositionMoveOriginToTopLeftXaxies		= -1;
		lastPositionMoveOriginToTopLeftYaxies		= -1;
		lastPositionMoveOriginToTopRightXaxies		= -1;
		lastPositionMoveOriginToTopRightYaxies		= -1;
		lastPositionMoveOriginToBottomLeftXaxies	= -1;
		lastPositionMoveOriginToBottomLeftYaxies	= -1;
		conter4RightMove				= 0;
		conter4LefttMove				= 0;
		conter4DownMove					= 0;
		conter4UpMove					= 0;
		conter4TopLeftMove				= 0;
		conter4TopRightMove				= 0;
		conter4BottomLeftMove			= 0;
		setNormalImage4UpGesture();
		setNormalImage4LeftGesture();
	}
	
	/**
	 * Detector callbacks for the touch area. Only onDown, onScroll and onDoubleTap act; the others
	 * are empty or return false.
	 */
	private class GestureListener implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener
	{
		/**
		 * The device's touch slop in pixels, already scaled for screen density.
		 */
		private final int							GESTURE_THRESHOLD_DP	= ViewConfiguration.get(getActivity()).getScaledTouchSlop();
		/**
		 * getDimension returns the resource converted to pixels, and the cast drops the fraction.
		 * This is the minimum dominant-axis distance for a straight swipe.
		 */
		private int									SWIPE_THRESHOLD			= (int)getResources().getDimension(R.dimen.swap_gesture_threshold);
		/**
		 * Screen density factor: pixels per density-independent pixel.
		 */
		final float									scale					= getResources().getDisplayMetrics().density;

		/** (non-Javadoc)
		 * @see android.view.GestureDetector.OnGestureListener#onDown(android.view.MotionEvent)
		 */
		@Override
		public boolean onDown(MotionEvent e)
		{
			// Starts every touch with no anchors, so the first qualifying scroll of a new touch
			// always fires at once.
			initializeLastPositionMoveAll();
			return true;
		}

		/** (non-Javadoc)
		 * @see android.view.GestureDetector.OnGestureListener#onShowPress(android.view.MotionEvent)
		 */
		@Override
		public void onShowPress(MotionEvent e)
		{
		}

		/** (non-Javadoc)
		 * @see android.view.GestureDetector.OnGestureListener#onSingleTapUp(android.view.MotionEvent)
		 */
		@Override
		public boolean onSingleTapUp(MotionEvent e)
		{
			return false;
		}

		/** (non-Javadoc)
		 * @see android.view.GestureDetector.OnGestureListener#onScroll(android.view.MotionEvent, android.view.MotionEvent, float, float)
		 */
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
		{
			// Checks the four diagonals first, in a fixed order, and the straight directions only
			// after. A mostly horizontal drag with enough vertical drift is therefore treated as
			// diagonal. For example, diffX 400 and diffY -160 falls into the top-right branch, not
			// the right one.
			try
			{
				// e1 is the touch's down event, so these are totals since the touch began rather
				// than the per-call distanceX and distanceY. Screen y grows downward, so a
				// negative diffY means upward.
				float diffY = e2.getY() - e1.getY();
				float diffX = e2.getX() - e1.getX();
				
				// Top-left needs more than 100 pixels up and more than 150 pixels left. For
				// example, a touch down at (500,500) dragged to (340,390) gives diffX -160 and
				// diffY -110, which matches.
				if(Math.abs((-e2.getY() + e1.getY())) > 100 && Math.abs((-e2.getX() + e1.getX())) > 150 && diffX < 0 && diffY < 0)
				{
					// The first qualifying event fires immediately and becomes the anchor. Later
					// events must clear the 50-pixel step below.
					if(lastPositionMoveOriginToTopLeftXaxies == -1)
					{
						lastPositionMoveOriginToTopLeftXaxies = e2.getX();
						lastPositionMoveOriginToTopLeftYaxies = e2.getY();
						// Sends the code the left branch uses, then the code the upward branch
						// uses, in that order.
						Integer[] commandArray = {1, 3};
						sendActionCommands(commandArray);
						conter4TopLeftMove++;
						initializeLastPositionMoveAllExceptOriginToTopLeft();
						flag = false;
					}
					else
					{
						// Both distances are measured from the anchor and are positive when the
						// finger has moved further left and further up.
						float requiredValueScrollAlongXaies = (-e2.getX() + lastPositionMoveOriginToTopLeftXaxies);
						float requiredValueScrollAlongYaies = (lastPositionMoveOriginToTopLeftYaxies - e2.getY());
						// Both axes must pass 50 pixels. With an anchor at (340,390), a move to
						// (280,330) gives 60 and 60 and fires, while (280,360) gives only 30
						// upward and does nothing.
						if(requiredValueScrollAlongXaies > 50 && requiredValueScrollAlongYaies > 50)
						{
							lastPositionMoveOriginToTopLeftXaxies = e2.getX();
							lastPositionMoveOriginToTopLeftYaxies = e2.getY();
							Integer[] commandArray = {1, 3};
							sendActionCommands(commandArray);
							conter4TopLeftMove++;
							// The counter has already been incremented, so the second step lights
							// image 5 of the up and left strips.
							changeTosSwipedSelectorImageForUP(conter4TopLeftMove);
							changeTosSwipedSelectorImageForLeft(conter4TopLeftMove);
							initializeLastPositionMoveAllExceptOriginToTopLeft();
							flag = false;
						}
					}
				}
				else if(Math.abs(diffX) > 100 && Math.abs((-e2.getY() + e1.getY())) > 150 && diffX > 0 && diffY < 0)
				{
					if(lastPositionMoveOriginToTopRightXaxies == -1)
					{
						lastPositionMoveOriginToTopRightXaxies = e2.getX();
						lastPositionMoveOriginToTopRightYaxies = e2.getY();
						// The first step lights image 6 of both strips directly, the same images
						// changeTosSwiped... would pick for a count of 1.
						imgBtnRight6.setBackgroundResource(R.drawable.right_6_sel);
						imgBtnUp6.setBackgroundResource(R.drawable.up_6_sel);
						Integer[] commandArray = {2, 3};
						sendActionCommands(commandArray);
						conter4TopRightMove++;
						initializeLastPositionMoveAllExceptOriginToTopRight();
						flag = false;
					}
					else
					{
						float requiredValueScrollAlongXaies = (e2.getX() - lastPositionMoveOriginToTopRightXaxies);
						float requiredValueScrollAlongYaies = (lastPositionMoveOriginToTopRightYaxies - e2.getY());
						if(requiredValueScrollAlongXaies > 50 && requiredValueScrollAlongYaies > 50)
						{
							lastPositionMoveOriginToTopRightXaxies = e2.getX();
							lastPositionMoveOriginToTopRightYaxies = e2.getY();
							Integer[] commandArray = {2, 3};
							sendActionCommands(commandArray);
							conter4TopRightMove++;
							changeTosSwipedSelectorImageForUP(conter4TopRightMove);
							changeTosSwipedSelectorImageForRight(conter4TopRightMove);
							initializeLastPositionMoveAllExceptOriginToTopRight();
							flag = false;
						}
					}
				}
				else if(Math.abs((-e2.getX() + e1.getX())) > 100 && Math.abs(diffY) > 150 && diffX < 0 && diffY > 0)
				{
					if(lastPositionMoveOriginToBottomLeftXaxies == -1)
					{
						lastPositionMoveOriginToBottomLeftXaxies = e2.getX();
						lastPositionMoveOriginToBottomLeftYaxies = e2.getY();
						imgBtnLeft6.setBackgroundResource(R.drawable.left_6_sel);
						imgBtnDown6.setBackgroundResource(R.drawable.down_6_sel);
						Integer[] commandArray = {1, 4};
						sendActionCommands(commandArray);
						// The reset runs before the increment here. The order does not matter,
						// because this reset never touches the bottom-left counter.
						initializeLastPositionMoveAllExceptOriginToBottomLeft();
						conter4BottomLeftMove++;
						flag = false;
					}
					else
					{
						float requiredValueScrollAlongXaies = (-e2.getX() + lastPositionMoveOriginToBottomLeftXaxies);
						// Positive when the finger has moved further down than the anchor.
						float requiredValueScrollAlongYaies = (-lastPositionMoveOriginToBottomLeftYaxies + e2.getY());
						if(requiredValueScrollAlongXaies > 50 && requiredValueScrollAlongYaies > 50)
						{
							lastPositionMoveOriginToBottomLeftXaxies = e2.getX();
							lastPositionMoveOriginToBottomLeftYaxies = e2.getY();
							Integer[] commandArray = {1, 4};
							sendActionCommands(commandArray);
							conter4BottomLeftMove++;
							changeTosSwipedSelectorImageForLeft(conter4BottomLeftMove);
							changeTosSwipedSelectorImageForDown(conter4BottomLeftMove);
							initializeLastPositionMoveAllExceptOriginToBottomLeft();
							flag = false;
						}
					}
				}
				else if(Math.abs(diffX) > 100 && Math.abs(diffY) > 150 && diffX > 0 && diffY > 0)
				{
					if(lastPositionMoveOriginToBottomRightXaxies == -1)
					{
						lastPositionMoveOriginToBottomRightXaxies = e2.getX();
						lastPositionMoveOriginToBottomRightYaxies = e2.getY();
						imgBtnRight6.setBackgroundResource(R.drawable.right_6_sel);
						imgBtnDown6.setBackgroundResource(R.drawable.down_6_sel);
						flag = false;
						Integer[] commandArray = {2, 4};
						sendActionCommands(commandArray);
						conter4BottomRightMove++;
						initializeLastPositionMoveAllExceptOriginToBottomRight();
					}
					else
					{
						float requiredValueScrollAlongXaies = (e2.getX() - lastPositionMoveOriginToBottomRightXaxies);
						float requiredValueScrollAlongYaies = (-lastPositionMoveOriginToBottomRightYaxies + e2.getY());
						if(requiredValueScrollAlongXaies > 50 && requiredValueScrollAlongYaies > 50)
						{
							lastPositionMoveOriginToBottomRightXaxies = e2.getX();
							lastPositionMoveOriginToBottomRightYaxies = e2.getY();
							flag = false;
							Integer[] commandArray = {2, 4};
							sendActionCommands(commandArray);
							conter4BottomRightMove++;
							changeTosSwipedSelectorImageForRight(conter4BottomRightMove);
							changeTosSwipedSelectorImageForDown(conter4BottomRightMove);
							initializeLastPositionMoveAllExceptOriginToBottomRight();
						}
					}
				}
				else if(Math.abs(diffX) > Math.abs(diffY))
				{
					// A dominant horizontal move below the threshold sends nothing, and the
					// vertical branch is not tried.
					if(Math.abs(diffX) > SWIPE_THRESHOLD)
					{
						if(diffX > 0)
						{
							// Example: the first qualifying event at x=300 sets the anchor, sends
							// the command and lights right image 6. At x=340 nothing happens (40
							// is not over 50). At x=351 the command fires again, the anchor
							// becomes 351 and image 5 lights.
							if(lastPositionMoveRightXaxies == -1)
							{
								lastPositionMoveRightXaxies = e2.getX();
								imgBtnRight6.setBackgroundResource(R.drawable.right_6_sel);
								Integer[] commandArray = {2};
								sendActionCommands(commandArray);
								conter4RightMove++;
								initializeLastPositionMoveAllExceptRight();
								flag = false;
							}
							else
							{
								// Only forward progress counts. Moving back toward the anchor
								// makes the difference negative, so no command fires until the
								// finger passes the anchor by 50 pixels again.
								if(e2.getX() - lastPositionMoveRightXaxies > 50)
								{
									lastPositionMoveRightXaxies = e2.getX();
									Integer[] commandArray = {2};
									sendActionCommands(commandArray);
									conter4RightMove++;
									changeTosSwipedSelectorImageForRight(conter4RightMove);
									initializeLastPositionMoveAllExceptRight();
									flag = false;
								}
							}
						}
						else
						{
							if(lastPositionMoveLeftXaxies == -1)
							{
								lastPositionMoveLeftXaxies = e2.getX();
								imgBtnLeft6.setBackgroundResource(R.drawable.left_6_sel);
								Integer[] commandArray = {1};
								sendActionCommands(commandArray);
								conter4LefttMove++;
								initializeLastPositionMoveAllExceptLeft();
								flag = false;
							}
							else
							{
								// Left steps are measured as the anchor minus the current x, so
								// each further 50 pixels leftward fires again.
								if(lastPositionMoveLeftXaxies - e2.getX() > 50)
								{
									lastPositionMoveLeftXaxies = e2.getX();
									Integer[] commandArray = {1};
									sendActionCommands(commandArray);
									conter4LefttMove++;
									changeTosSwipedSelectorImageForLeft(conter4LefttMove);
									initializeLastPositionMoveAllExceptLeft();
									flag = false;
								}
							}
						}
					}
				}
				else if(Math.abs(diffY) > SWIPE_THRESHOLD)
				{
					if(diffY > 0)
					{
						if(lastPositionMoveDownYaxies == -1)
						{
							lastPositionMoveDownYaxies = e2.getY();
							imgBtnDown6.setBackgroundResource(R.drawable.down_6_sel);
							Integer[] commandArray = {4};
							sendActionCommands(commandArray);
							conter4DownMove++;
							initializeLastPositionMoveAllExceptDown();
							flag = false;
						}
						else
						{
							// Downward steps need y to grow by more than 50 pixels past the
							// anchor.
							if(e2.getY() - lastPositionMoveDownYaxies > 50)
							{
								lastPositionMoveDownYaxies = e2.getY();
								Integer[] commandArray = {4};
								sendActionCommands(commandArray);
								conter4DownMove++;
								changeTosSwipedSelectorImageForDown(conter4DownMove);
								initializeLastPositionMoveAllExceptDown();
								flag = false;
							}
						}
					}
					else
					{
						if(lastPositionMoveTopYaxies == -1)
						{
							lastPositionMoveTopYaxies = e2.getY();
							imgBtnUp6.setBackgroundResource(R.drawable.up_6_sel);
							Integer[] commandArray = {3};
							sendActionCommands(commandArray);
							conter4UpMove++;
							initializeLastPositionMoveAllExceptTop();
							flag = false;
						}
						else
						{
							// Upward steps need y to shrink by more than 50 pixels past the
							// anchor.
							if(lastPositionMoveTopYaxies - e2.getY() > 50)
							{
								lastPositionMoveTopYaxies = e2.getY();
								Integer[] commandArray = {3};
								sendActionCommands(commandArray);
								conter4UpMove++;
								changeTosSwipedSelectorImageForUP(conter4UpMove);
								initializeLastPositionMoveAllExceptTop();
								flag = false;
							}
						}
					}
				}
			}
			catch(Exception exception)
			{
				// Any exception in a step is printed and swallowed, so the touch keeps being
				// processed.
				exception.printStackTrace();
			}
			// Returns true on every call, including the many that send nothing.
			return true;
		}

		/** (non-Javadoc)
		 * @see android.view.GestureDetector.OnGestureListener#onLongPress(android.view.MotionEvent)
		 */
		@Override
		public void onLongPress(MotionEvent e)
		{
		}

		/** (non-Javadoc)
		 * @see android.view.GestureDetector.OnGestureListener#onFling(android.view.MotionEvent, android.view.MotionEvent, float, float)
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
		{
			return false;
		}

		/** (non-Javadoc)
		 * @see android.view.GestureDetector.OnDoubleTapListener#onSingleTapConfirmed(android.view.MotionEvent)
		 */
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e)
		{
			return false;
		}

		/** (non-Javadoc)
		 * @see android.view.GestureDetector.OnDoubleTapListener#onDoubleTap(android.view.MotionEvent)
		 */
		@Override
		public boolean onDoubleTap(MotionEvent e)
		{
			((Activity_Home) getActivity()).executeCommand(Constants.CHANNEL_COMMAND_SELECT + "", "Action");
			// The select Action command (7) has already been sent. Returning false leaves the
			// double tap unconsumed.
			return false;
		}

		/** (non-Javadoc)
		 * @see android.view.GestureDetector.OnDoubleTapListener#onDoubleTapEvent(android.view.MotionEvent)
		 */
		@Override
		public boolean onDoubleTapEvent(MotionEvent e)
		{
			return false;
		}

	}

	/**
	 * Maps the run count to a strip image: 1 lights image 6, counting down to 6, which lights
	 * image 1. Earlier images stay lit, so the strip fills as the run continues. Counts above 6
	 * change nothing while commands keep being sent.
	 */
	public void changeTosSwipedSelectorImageForUP(int swapDiff)
	{
		if(swapDiff == 1)
		{
			imgBtnUp6.setBackgroundResource(R.drawable.up_6_sel);
		}
		else if(swapDiff == 2)
		{
			imgBtnUp5.setBackgroundResource(R.drawable.up_5_sel);
		}
		else if(swapDiff == 3)
		{
			imgBtnUp4.setBackgroundResource(R.drawable.up_4_sel);
		}
		else if(swapDiff == 4)
		{
			imgBtnUp3.setBackgroundResource(R.drawable.up_3_sel);
		}
		else if(swapDiff == 5)
		{
			imgBtnUp2.setBackgroundResource(R.drawable.up_2_sel);
		}
		else if(swapDiff == 6)
		{
			imgBtnUp1.setBackgroundResource(R.drawable.up_1_sel);
		}
	}

	/**
	 * Same mapping for the down strip.
	 */
	public void changeTosSwipedSelectorImageForDown(int swapDiff)
	{
		if(swapDiff == 1)
		{
			imgBtnDown6.setBackgroundResource(R.drawable.down_6_sel);
		}
		else if(swapDiff == 2)
		{
			imgBtnDown5.setBackgroundResource(R.drawable.down_5_sel);
		}
		else if(swapDiff == 3)
		{
			imgBtnDown4.setBackgroundResource(R.drawable.down_4_sel);
		}
		else if(swapDiff == 4)
		{
			imgBtnDown3.setBackgroundResource(R.drawable.down_3_sel);
		}
		else if(swapDiff == 5)
		{
			imgBtnDown2.setBackgroundResource(R.drawable.down_2_sel);
		}
		else if(swapDiff == 6)
		{
			imgBtnDown1.setBackgroundResource(R.drawable.down_1_sel);
		}
	}

	/**
	 * The parameter is a float, but the int counters passed in widen exactly, so the comparisons
	 * with 1 to 6 still match.
	 */
	public void changeTosSwipedSelectorImageForLeft(float swapDiff)
	{
		if(swapDiff == 1)
		{
			imgBtnLeft6.setBackgroundResource(R.drawable.left_6_sel);
		}
		else if(swapDiff == 2)
		{
			imgBtnLeft5.setBackgroundResource(R.drawable.left_5_sel);
		}
		else if(swapDiff == 3)
		{
			imgBtnLeft4.setBackgroundResource(R.drawable.left_4_sel);
		}
		else if(swapDiff == 4)
		{
			imgBtnLeft3.setBackgroundResource(R.drawable.left_3_sel);
		}
		else if(swapDiff == 5)
		{
			imgBtnLeft2.setBackgroundResource(R.drawable.left_2_sel);
		}
		else if(swapDiff == 6)
		{
			imgBtnLeft1.setBackgroundResource(R.drawable.left_1_sel);
		}
	}

	/**
	 * Same mapping for the right strip.
	 */
	public void changeTosSwipedSelectorImageForRight(int swapDiff)
	{
		if(swapDiff == 1)
		{
			imgBtnRight6.setBackgroundResource(R.drawable.right_6_sel);
		}
		else if(swapDiff == 2)
		{
			imgBtnRight5.setBackgroundResource(R.drawable.right_5_sel);
		}
		else if(swapDiff == 3)
		{
			imgBtnRight4.setBackgroundResource(R.drawable.right_4_sel);
		}
		else if(swapDiff == 4)
		{
			imgBtnRight3.setBackgroundResource(R.drawable.right_3_sel);
		}
		else if(swapDiff == 5)
		{
			imgBtnRight2.setBackgroundResource(R.drawable.right_2_sel);
		}
		else if(swapDiff == 6)
		{
			imgBtnRight1.setBackgroundResource(R.drawable.right_1_sel);
		}
	}

	/**
	 * Puts all six images of the strip back to their normal drawables, whatever their lit state.
	 */
	public void setNormalImage4UpGesture()
	{
		imgBtnUp6.setBackgroundResource(R.drawable.up_6);
		imgBtnUp5.setBackgroundResource(R.drawable.up_5);
		imgBtnUp4.setBackgroundResource(R.drawable.up_4);
		imgBtnUp3.setBackgroundResource(R.drawable.up_3);
		imgBtnUp2.setBackgroundResource(R.drawable.up_2);
		imgBtnUp1.setBackgroundResource(R.drawable.up_1);
	}

	public void setNormalImage4DownGesture()
	{
		imgBtnDown6.setBackgroundResource(R.drawable.down_6);
		imgBtnDown5.setBackgroundResource(R.drawable.down_5);
		imgBtnDown4.setBackgroundResource(R.drawable.down_4);
		imgBtnDown3.setBackgroundResource(R.drawable.down_3);
		imgBtnDown2.setBackgroundResource(R.drawable.down_2);
		imgBtnDown1.setBackgroundResource(R.drawable.down_1);
	}

	public void setNormalImage4LeftGesture()
	{
		imgBtnLeft6.setBackgroundResource(R.drawable.left_6);
		imgBtnLeft5.setBackgroundResource(R.drawable.left_5);
		imgBtnLeft4.setBackgroundResource(R.drawable.left_4);
		imgBtnLeft3.setBackgroundResource(R.drawable.left_3);
		imgBtnLeft2.setBackgroundResource(R.drawable.left_2);
		imgBtnLeft1.setBackgroundResource(R.drawable.left_1);
	}

	public void setNormalImage4RightGesture()
	{
		imgBtnRight6.setBackgroundResource(R.drawable.right_6);
		imgBtnRight5.setBackgroundResource(R.drawable.right_5);
		imgBtnRight4.setBackgroundResource(R.drawable.right_4);
		imgBtnRight3.setBackgroundResource(R.drawable.right_3);
		imgBtnRight2.setBackgroundResource(R.drawable.right_2);
		imgBtnRight1.setBackgroundResource(R.drawable.right_1);
	}
	
	/**
	 * Sends each command code in turn as an "Action" command.
	 */
	public void sendActionCommands(Integer[] commandArray)
	{
		// Runs on the caller's thread, which for onScroll is the UI thread. Diagonals rely on the
		// array order to send the horizontal code before the vertical one.
		for(Integer i : commandArray)
			((Activity_Home)getActivity()).executeCommand(i + "", "Action");
	}
	
	/**
	 * Runnable that sends one command to the selected host as an HTTP GET, built from a method
	 * name and a code.
	 */
	class CommandHandler implements Runnable
	{
		String	commandMethod;
		String	commandCode;

		public CommandHandler(String commandMethod, String commandCode)
		{
			this.commandMethod = commandMethod;
			this.commandCode = commandCode;
		}

		@SuppressWarnings("deprecation")
		@Override
		public void run()
		{
			HttpClient httpclient = new DefaultHttpClient();
			try
			{
				// The host is the entry of Utils.getHostsList at the position Utils.getIndex
				// returns, on port 8080. The query takes the form command=method(code).
				HttpResponse response = httpclient.execute(new HttpGet("http://" + Utils.getHostsList(getActivity()).get(Utils.getIndex(getActivity())).getIpAddress() + ":8080/xbmcCmds/xbmcHttp?command=" + commandMethod + "(" + commandCode + ")"));
				StatusLine statusLine = response.getStatusLine();
				// Only status 200 reads the body; any other status closes the content stream
				// first.
				if(statusLine.getStatusCode() == HttpStatus.SC_OK)
				{
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					response.getEntity().writeTo(out);
					out.close();
					String responseString = out.toString();
				}
				else
				{
					// Closes the connection.
					response.getEntity().getContent().close();
					// This exception is caught by the IOException handler below, which prints it,
					// so run always ends normally.
					throw new IOException(statusLine.getReasonPhrase());
				}
			}
			catch(ClientProtocolException e)
			{
				e.printStackTrace();
			}
			catch(IOException e)
			{
				e.printStackTrace();
			}
		}
	}
	/**
	 * Runnable that prepares a Left command for the selected host and then pauses for one second.
	 */
	public class CommandThread implements Runnable
	{
		@Override
		public void run()
		{
			// Builds the Left command's URL for the selected host but sends nothing, then waits
			// before the runnable ends.
			Constants.xbmcRequestURL(Utils.getHostsList(getActivity()).get(Utils.getIndex(getActivity())).getIpAddress(), "Action", Constants.CHANNEL_COMMAND_LEFT + "");
			processThread();
		}

		private void processThread()
		{
			try
			{
				// The one-second sleep holds whatever thread runs this runnable until it returns.
				Thread.sleep(1000);
			}
			catch(InterruptedException e)
			{
				// An interrupt only prints its trace; the interrupted status is not restored.
				e.printStackTrace();
			}
		}
	}
}
