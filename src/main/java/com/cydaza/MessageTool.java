/*
 * Both overloads build the final URL through HttpUtil.getUrl, log it when debugging is on, and
 * return whatever HttpUtil.queryStringForGet returns. Callers must Base64-decode the reply
 * themselves and handle null.
 */
package com.cydaza;

import com.cydaza.price.util.HttpUtil;
import com.cydaza.utils.Tools;

/**
 * 以 GET 发送 Base64 编码的请求，返回服务器的原始应答（Base64 文本），失败返回 null。
 */
public class MessageTool {

	/** 发往 ConfigInfo 中的查询地址（未设置时为默认地址）。 */
	public static String SendMessageToServer(String info) {
		String url = HttpUtil.getUrl(info);
		Tools.debug("NET", "SendMessageToServer url = " + url);
		return HttpUtil.queryStringForGet(url);
	}

	/** 发往指定的地址，baseUrl 须以 "?info=" 结尾。 */
	public static String SendMessageToServer(String baseUrl, String info) {
		String url = HttpUtil.getUrl(baseUrl, info);
		Tools.debug("NET", "SendMessageToServer url = " + url);
		return HttpUtil.queryStringForGet(url);
	}
}
