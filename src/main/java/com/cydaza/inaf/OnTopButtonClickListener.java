package com.cydaza.inaf;

import android.view.View;

/**
 * 顶部按钮点击回调接口
 */
public interface OnTopButtonClickListener {
	/**
	 * Receives the clicked top-bar view's id along with the view.
	 */
	void onClick(int id, View v);
}
