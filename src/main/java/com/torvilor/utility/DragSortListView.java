package com.torvilor.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A ListView whose rows are moved by dragging: a press on a row and a release over another row
 * hand both positions to the DropListener.
 */
public class DragSortListView extends ListView {

	public interface DropListener {
		void drop(int from, int to);
	}

	private DropListener dropListener;
	private int dragFrom = INVALID_POSITION;

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDropListener(DropListener listener) {
		dropListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			dragFrom = pointToPosition((int) ev.getX(), (int) ev.getY());
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			dragFrom = pointToPosition((int) ev.getX(), (int) ev.getY());
		}
		boolean handled = super.onTouchEvent(ev);
		if (action == MotionEvent.ACTION_UP && dragFrom != INVALID_POSITION) {
			int to = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (to != INVALID_POSITION && to != dragFrom && dropListener != null) {
				dropListener.drop(dragFrom, to);
			}
		}
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			dragFrom = INVALID_POSITION;
		}
		return handled;
	}

	/**
	 * Moves the checked state of row from to row to, shifting the rows between by one.
	 */
	public void moveCheckState(int from, int to) {
		boolean checked = isItemChecked(from);
		int step = from < to ? 1 : -1;
		for (int i = from; i != to; i += step) {
			setItemChecked(i, isItemChecked(i + step));
		}
		setItemChecked(to, checked);
	}
}
