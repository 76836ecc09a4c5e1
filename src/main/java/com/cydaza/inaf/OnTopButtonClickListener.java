package com.cydaza.inaf;

import android.view.View;

/**
 * 顶部按钮点击回调接口
 */
public interface OnTopButtonClickListener {
	/**
	 * Receives a visibility value along with the clicked top-bar view.
	 */
	void onClick(int visibility, View v);
}
