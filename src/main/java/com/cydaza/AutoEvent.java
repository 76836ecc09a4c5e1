/*
 * Holds an event id and its label; the constructor sets both and no method changes them
 * afterwards.
 */
package com.cydaza;

/**
 * 统计事件：事件 id 与标签，由 BasicActivity.onAutoEvent 交给 StatService.onEvent。
 */
public class AutoEvent {

	private String actionName;
	private String lable;

	public AutoEvent(String actionName, String lable) {
		this.actionName = actionName;
		this.lable = lable;
	}

	public String getActionName() {
		return actionName;
	}

	public String getLable() {
		return lable;
	}
}
