/*
 * Thin static front over HttpUtil: setting stores the request and upload addresses there, and
 * reading returns HttpUtil.BASE_URL directly.
 */
package com.cydaza;

import com.cydaza.price.util.HttpUtil;

/**
 * 服务器地址配置。地址交给 HttpUtil 保存，HttpUtil.getUrl 以 getBase_RequestUrl 为前缀；
 * 未设置时为 null，HttpUtil.getUrl 便用它自己的默认地址。
 */
public class ConfigInfo {

	/**
	 * request：查询地址（以 "?info=" 结尾）；upload：提交地址；push：推送地址（应用中无读取者）。
	 * 空的参数不改变原来的地址。
	 */
	public static void SetNetRequestUrl(String request, String upload, String push) {
		HttpUtil.setBase_Url(request, upload);
	}

	public static String getBase_RequestUrl() {
		return HttpUtil.BASE_URL;
	}
}
