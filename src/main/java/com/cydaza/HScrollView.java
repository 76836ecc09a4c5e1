/*
 * Horizontal scroll view that never handles touch itself and passes every change of scroll
 * position to its registered listeners. Several rows can then be kept at the same horizontal
 * offset as one leading view.
 */
package com.cydaza;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向滚动时通知已登记的监听者，用来让对比表各行跟随表头滚动。
 */
public class HScrollView extends HorizontalScrollView {
	/**
	 * Listeners are called in the order they were added. A listener added twice is called twice,
	 * and there is no way to remove one.
	 */
	private List<OnScrollChangedListener> listeners = new ArrayList<OnScrollChangedListener>();

	public HScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void AddOnScrollChangedListener(OnScrollChangedListener listener) {
		listeners.add(listener);
	}

	/**
	 * 自己不接收触摸：触摸落到所在的表头或列表上，由 CompareActivity 交给表头的 onTouchEvent，
	 * 表头滚动后各行随它滚动。
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		for (OnScrollChangedListener listener : listeners) {
			listener.onScrollChanged(l, t, oldl, oldt);
		}
	}

	public interface OnScrollChangedListener {
		void onScrollChanged(int l, int t, int oldl, int oldt);
	}
}
