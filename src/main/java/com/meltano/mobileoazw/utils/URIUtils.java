/*
 * Parses and rebuilds URL query strings. getParams relies on truncateUrlPage to cut out the text
 * after the first '?', then splits it into key-value pairs; appendParams adds pairs to an existing
 * query, and setParams replaces the query, using urlPage to keep only the address.
 */
package com.meltano.mobileoazw.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class URIUtils {
	/**
	 * @content 截取URL字符串 <br>
	 * @param strURL
	 *            <br>
	 * @return String 地址的参数串 <br>
	 */
	private static String truncateUrlPage(String strURL) {
		String strAllParam = null;
		String s = strURL.trim();
		String[] arrSplit = null;
		// Splitting on every '?' keeps only the part between the first and second one; e.g.
		// a?x=1?y=2 gives x=1, and a URL without '?' gives null.
		arrSplit = s.split("[?]");
		if (s.length() > 1 && arrSplit.length > 1) {
			if (arrSplit[1] != null) {
				strAllParam = arrSplit[1];
			}
		}
		return strAllParam;
	}

	/**
	 * @content 截取URL字符串 <br>
	 * @param strURL
	 *            <br>
	 * @return String 地址 <br>
	 */
	public static String urlPage(String strURL) {
		String strPage = null;
		String s = strURL.trim();
		String[] arrSplit = null;
		arrSplit = s.split("[?]");
		if (s.length() > 0 && arrSplit.length > 0) {
			if (arrSplit[0] != null) {
				strPage = arrSplit[0];
			}
		}
		return strPage;
	}

	/**
	 * @content 解析出URL参数中的键值对 <br>
	 *          没有值的key(如?key或?key=)将记录为 key=""键值对
	 * @param URL
	 *            URL地址 <br>
	 * @return Map 解析出URL参数中的键值对 <br>
	 */
	public static Map<String, String> getParams(String URL) {
		Map<String, String> mapRequest = new HashMap<String, String>();

		String[] arrSplit = null;
		String strUrlParam = truncateUrlPage(URL);
		if (strUrlParam == null) {
			return mapRequest;
		}
		// 每个键值为一组
		arrSplit = strUrlParam.split("[&]");
		for (String strSplit : arrSplit) {
			String[] arrSplitEqual = null;
			// The limit of 2 keeps later '=' inside the value, so k=a=b maps k to a=b; a bare key
			// like flag maps to an empty string, and a repeated key keeps its last value.
			arrSplitEqual = strSplit.split("[=]", 2);

			// 解析出键值
			if (arrSplitEqual.length > 1) {
				// 正确解析
				mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);
			} else {
				if (!"".equals(arrSplitEqual[0])) {
					// 只有参数没有值，值记为空串
					mapRequest.put(arrSplitEqual[0], "");
				}
			}
		}
		return mapRequest;
	}

	public static String appendParams(String url, Map<String, String> params) {
		if (params != null) {
			StringBuffer bufParams = new StringBuffer();
			// Adds '?' when the URL has no query yet, or '&' when it has one not already ending in
			// '&'; pairs with empty values are skipped, so with none left the URL ends in a lone
			// separator.
			if (url.indexOf("?") == -1) {
				bufParams.append("?");
			} else if (!url.endsWith("&")) {
				bufParams.append("&");
			}
			boolean start = true;
			for (String key : params.keySet()) {
				if (!TextUtils.isEmpty(params.get(key))) {
					if (start) {
						start = false;
					} else {
						bufParams.append("&");
					}
					bufParams.append(key).append("=").append(params.get(key));
				}
			}
			url += bufParams.toString();
		}
		return url;
	}
	/**
	 *  替换地址中的参数
	 * @param url
	 * @param params
	 * @return
	 */
	public static String setParams(String url, Map<String, String> params) {
 	    // Any existing query is dropped first, so p?a=1 with {b=2} becomes p?b=2; null params
 	    // leave only the address.
 	    url = URIUtils.urlPage(url);
		StringBuffer bufParams = new StringBuffer();			
		if (params != null) {
			bufParams.append("?");
			boolean start = true;
			for (String key : params.keySet()) {
				if (!TextUtils.isEmpty(params.get(key))) {
					if (start) {
						start = false;
					} else {
						bufParams.append("&");
					}
					bufParams.append(key).append("=").append(params.get(key));
				}
			}
		}
		url += bufParams.toString();
		return url;
	}
}
