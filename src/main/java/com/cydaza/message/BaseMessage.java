/*
 * Reply wrapper with only a getter; Gson sets body by reflection.
 */
package com.cydaza.message;

/**
 * 服务器应答：{"body": ...}，由 Gson 填入，body 的类型由调用方的 TypeToken 决定。
 */
public class BaseMessage<T> {

	private T body;

	public T getBody() {
		return body;
	}
}
