/*
 * Request wrapper with setters only. Callers set a header carrying the service code and a typed
 * body, then hand the wrapper to Gson.
 */
package com.cydaza.message;

import com.cydaza.message.header.AutoRequestMessageHeader;

/**
 * 发往服务器的请求，由 Gson 写成 {"header":{"service":N},"body":{...}}。
 */
public class BaseRequestMessage<T> {

	private AutoRequestMessageHeader header;
	private T body;

	public void setHeader(AutoRequestMessageHeader header) {
		this.header = header;
	}

	public void setBody(T body) {
		this.body = body;
	}
}
