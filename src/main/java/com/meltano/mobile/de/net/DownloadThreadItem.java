/*
 * Describes one download job: a request URL built from a command path and query parameters, the
 * bean naming the target file, and the listener to notify. Two jobs count as equal when their
 * built URLs are equal.
 */
package com.meltano.mobile.de.net;

import java.util.Map;

public class DownloadThreadItem {
	private String url;
	private HttpClientManager.FileDownloadListener downloadlistner;
	private OfficeDocBean bean;

	@Override
	public boolean equals(Object o) {
		boolean isEquals = false;
		if (o instanceof DownloadThreadItem) {
			DownloadThreadItem other = (DownloadThreadItem) o;
			if (url.equals(other.url)) {
				isEquals = true;
			}
		}
		return isEquals;
	}

	/**
	 * Each parameter is appended as key=value&, so "a.jsp" with {version=3} gives
	 * "a.jsp?version=3&", and null parameters leave just "a.jsp?".
	 */
	public DownloadThreadItem(String commendId, Map<String, String> param, OfficeDocBean bean,
			HttpClientManager.FileDownloadListener downloadlistner) {
		StringBuffer urlBuffer = new StringBuffer(commendId + "?");
		if (param != null) {
			for (String key : param.keySet()) {
				urlBuffer.append(key).append("=").append(param.get(key)).append("&");
			}
		}
		this.url = urlBuffer.toString();
		this.bean = bean;
		this.downloadlistner = downloadlistner;
	}

	public String getUrl() {
		return url;
	}

	public OfficeDocBean getBean() {
		return bean;
	}

	public HttpClientManager.FileDownloadListener getDownloadlistner() {
		return downloadlistner;
	}

}
