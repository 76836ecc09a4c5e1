/*
 * Lets the host pin one child to a fixed rectangle. After RelativeLayout has placed all children
 * by its rules, onLayout lays the view passed to setView out again at the stored l, t, r, b, in
 * this layout's coordinates. The host sets the four edges before the next layout pass.
 */
package com.cydaza.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 记住一个子控件被手动摆放的位置(setL/setT/setR/setB + setView)，
 * 父布局重新布局时把它放回该位置，免得被 RelativeLayout 的规则挪回原处。
 */
public class MyRelativeLayout extends RelativeLayout {
	private int l, t, r, b;
	private View view;

	public MyRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// With no view set, the layout behaves as a plain RelativeLayout.
		if (view != null) {
			view.layout(l, t, r, b);
		}
	}

	public void setL(int l) {
		this.l = l;
	}

	public void setT(int t) {
		this.t = t;
	}

	public void setR(int r) {
		this.r = r;
	}

	public void setB(int b) {
		this.b = b;
	}

	public void setView(View view) {
		this.view = view;
	}
}
