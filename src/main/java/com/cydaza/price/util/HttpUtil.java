/*
 * Static helpers that build HTTP GET and POST requests, send them with Apache HttpClient or, in
 * reqestHttpGet, with HttpURLConnection, and return the response body as a string. getUrl
 * URL-encodes a payload and appends it to a base taken from ConfigInfo, from the caller, or from a
 * fixed endpoint. The query methods pass a request to getHttpResponse, which makes a fresh
 * DefaultHttpClient with its own timeouts on each call. They read the body only on status 200 and
 * return null after I/O failures, so callers check for null instead of catching exceptions.
 */
package com.cydaza.price.util;

import android.text.TextUtils;

import com.cydaza.ConfigInfo;
import com.cydaza.utils.Tools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpUtil {
	/**
	 * Static state shared by every caller; both stay null until setBase_Url receives non-empty
	 * values.
	 */
	public static String BASE_URL;
	public static String POST_URL;
	
	/**
	 * Each argument is applied on its own: an empty or null value keeps the address already
	 * stored, so one address can be changed without touching the other.
	 */
	public static void setBase_Url (String base_url , String post_url){
		Tools.debug("test", "setBase_Url:"+base_url+"posturl:"+post_url);
		if (!TextUtils.isEmpty(base_url)) {
			BASE_URL = base_url;
		}
		
		if (!TextUtils.isEmpty(post_url)) {
			POST_URL = post_url;
		}
	}
	
	public static HttpGet getHttpGet(String url){
		HttpGet request=new HttpGet(url);
		return request;		
	}
	
	public static String getPostUrl(){
		return POST_URL;
	}
	
	/**
	 * Builds a POST to the fixed endpoint below with the pairs form-encoded as UTF-8; with a null
	 * list the request has no body.
	 */
	public static HttpPost getPostRequest(ArrayList<NameValuePair> parameList) throws UnsupportedEncodingException {
		String url = "http://market.example:6666/2car/v2.0/marketService/marketServlet";
		Tools.debug("NET", "SendMessageToServer url = "+url);
		HttpPost httpRequest = new HttpPost(url);
		if(parameList != null)httpRequest.setEntity(new UrlEncodedFormEntity(parameList,"UTF-8"));
		return httpRequest;
	}
	
	/**
	 * Returns null when str is empty, or when building the url throws, because the catch leaves
	 * url unset.
	 */
	public static String getUrl(String str){
		
		String url=null;
		if(TextUtils.isEmpty(str)){
			
		}else{
			try {
				// The payload is URL-encoded before appending, so "a b&c" becomes "a+b%26c". With
				// no configured base, the fixed endpoint with its info= parameter is used;
				// otherwise the payload is appended straight onto the configured base with nothing
				// in between.
				if(TextUtils.isEmpty(ConfigInfo.getBase_RequestUrl())){
					url = new StringBuilder("http://market.example:6666/2car/v2.0/marketService/marketServlet?info=").append(URLEncoder.encode(str, "utf-8")).toString();
				}else{
					url = new StringBuilder(ConfigInfo.getBase_RequestUrl()).append(URLEncoder.encode(str, "utf-8")).toString();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return url;
	}
	
	/**
	 * Same encoding as getUrl(String) but against the given base; an empty base gives null, not a
	 * url made of the payload alone.
	 */
	public static String getUrl(String base_url,String str){
		
		String url=null;
		if(TextUtils.isEmpty(base_url)){
			
		}else{
			try {
				url = new StringBuilder(base_url).append(URLEncoder.encode(str, "utf-8")).toString();
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return url;
	}
	
	public static HttpPost getHttpPost(String url){
		HttpPost request=new HttpPost(url);
		return request;		
	}
	
	/**
	 * Waits 20 seconds to connect and 20 seconds for data. A new client is made per call, so no
	 * connection or cookie state carries over between requests.
	 */
	public static HttpResponse getHttpResponse(HttpGet request) throws ClientProtocolException, IOException{
        HttpParams httpParameters = new BasicHttpParams();  
        HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);  
        HttpConnectionParams.setSoTimeout(httpParameters, 20000);  
        DefaultHttpClient httpclient=new DefaultHttpClient();
        httpclient.setParams(httpParameters);
		HttpResponse response=httpclient.execute(request);
		return response;
	}
	
	/**
	 * Same as the GET variant except that the read timeout is 30 seconds.
	 */
	public static HttpResponse getHttpResponse(HttpPost request) throws ClientProtocolException, IOException{
        HttpParams httpParameters = new BasicHttpParams();  
        HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);  
        HttpConnectionParams.setSoTimeout(httpParameters, 30000);  
        DefaultHttpClient httpclient=new DefaultHttpClient();
        httpclient.setParams(httpParameters);
		HttpResponse response=httpclient.execute(request);
		return response;
	}
	
	
	/**
	 * Sends a POST with no body to url; any status other than 200, or a protocol or I/O failure,
	 * gives null.
	 */
	public static String queryStringForPost(String url){
		HttpPost request=HttpUtil.getHttpPost(url);
		String result=null;
		try {
			HttpResponse response=HttpUtil.getHttpResponse(request);			
			if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
				result=EntityUtils.toString(response.getEntity());	
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	
	}
	
	/**
	 * A null request skips the network and returns null; the status is logged before the 200
	 * check, so failed calls still leave a trace.
	 */
	public static String queryStringForPost(HttpPost request){
		String result=null;
		try {
			if (request!=null) {
				HttpResponse response=HttpUtil.getHttpResponse(request);
				Tools.debug("NET", ".....HttpResponse'statusCode="+response.getStatusLine().getStatusCode());
				if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
					result=EntityUtils.toString(response.getEntity());		
				}	
			}
			
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	
	}
	
	/**
	 * An empty url returns null without a request. The last catch also turns unchecked exceptions,
	 * such as one raised while building the request from a bad url, into a null result.
	 */
	public static String queryStringForGet(String url){
		String result=null;
		if(TextUtils.isEmpty(url)){
			
		}else{
			HttpGet request=HttpUtil.getHttpGet(url);
			try {
				HttpResponse response=HttpUtil.getHttpResponse(request);
				Tools.debug("NET", " httpForGet return:"+response.getStatusLine().getStatusCode());
				if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
					result=EntityUtils.toString(response.getEntity());		
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				Tools.debug("NET", e.toString());
			} catch (IOException e) {
				e.printStackTrace();
				Tools.debug("NET", e.toString());
			}catch (Exception e) {
				e.printStackTrace();
				Tools.debug("NET", e.toString());
			}
		}
		return result;
	
	}
	
	/**
	 * Lines are joined with no separator, so line breaks in the body are lost. Returns null for an
	 * empty url or when the stream cannot be opened or read, as with a status of 400 or above.
	 */
	public static String reqestHttpGet(String url) {
		// Uses HttpURLConnection instead of HttpClient, with 20 seconds to connect and 10 seconds
		// to read.
		String result = null;

		if (TextUtils.isEmpty(url)) {

		} else {

			BufferedReader in = null;
			HttpURLConnection connection = null;

			StringBuffer sb = null;
			try {
				URL u = new URL(url);
				connection = (HttpURLConnection) u.openConnection();
				connection.setConnectTimeout(20000);
				connection.setReadTimeout(10000);
				connection.connect();

				in = new BufferedReader(new InputStreamReader(connection.getInputStream()));

				sb = new StringBuffer("");
				String line;
				
				while ((line = in.readLine()) != null) {
					sb.append(line);
				}

			} catch (MalformedURLException e) {
				// Thrown by new URL before sb is created, so sb is still null and the result is
				// null.
				Tools.debug("NET", e.toString());
				e.printStackTrace();
			} catch (IOException e) {
				Tools.debug("NET", e.toString());
				e.printStackTrace();
				sb = null;
			} finally {
				// The reader is closed before the connection is released; a failure to close is
				// logged and does not change the result.
				try {
					if (in != null) {
						in.close();
					}
					if (connection != null) {
						connection.disconnect();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

			// a body cut off by an error is not returned
			if (sb != null) {
				result = sb.toString();
			}
		}
		return result;
	}

}
