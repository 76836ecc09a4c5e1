/*
 * Records the down point and compares each move's travel from it, leaving every other decision to
 * ScrollView.
 */
package com.cydaza.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 只在竖直滑动多于水平滑动时才拦截触摸，横向拖动(如里程滑块)留给子控件。
 */
public class MyScrollView extends ScrollView {
	private float downX, downY;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Example: a move 30 px right and 10 px down from the down point returns false; 10 px
			// right and 30 px down goes to ScrollView, which may start scrolling.
			if (Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
				return false;
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
