package com.cydaza;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向滚动时通知已登记的监听者，用来让对比表各行跟随表头滚动。
 */
public class HScrollView extends HorizontalScrollView {
	private List<OnScrollChangedListener> listeners = new ArrayList<OnScrollChangedListener>();

	public HScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void AddOnScrollChangedListener(OnScrollChangedListener listener) {
		listeners.add(listener);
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
