/*
 * Collects string parameters in insertion order and encodes them in UTF-8, either as a query
 * string for GET or as a URL-encoded form entity for POST. Both encodings are rebuilt from the map
 * on every call.
 */
package com.welnorel.parkingapp.http;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * 请求参数：GET 的查询串或 POST 的 UTF-8 表单
 */
public class RequestParams {
	private final Map<String, String> params = new LinkedHashMap<>();

	/**
	 * Putting an existing key replaces its value but keeps the key's first position in the order.
	 */
	public void put(String key, String value) {
		params.put(key, value);
	}

	String getParamString() {
		return URLEncodedUtils.format(pairs(), StandardCharsets.UTF_8);
	}

	HttpEntity getEntity() {
		return new UrlEncodedFormEntity(pairs(), StandardCharsets.UTF_8);
	}

	private List<NameValuePair> pairs() {
		List<NameValuePair> list = new ArrayList<>();
		for (Map.Entry<String, String> e : params.entrySet()) list.add(new BasicNameValuePair(e.getKey(), e.getValue()));
		return list;
	}
}
