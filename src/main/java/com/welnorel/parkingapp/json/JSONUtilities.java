/*
 * Parses JSON text with org.json and converts the result recursively into HashMap, ArrayList and
 * plain values, so callers never handle org.json types.
 */
package com.welnorel.parkingapp.json;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * JSON 文本转为 HashMap、ArrayList 与普通值（String、Integer/Long/Double、Boolean、null）
 */
public class JSONUtilities {
	public static Object parse(String text) throws JSONException {
		try {
			JSONTokener tokener = new JSONTokener(text);
			Object value = convert(tokener.nextValue());
			// nextClean returns 0 only at the end of the input, so text such as "1 2" is rejected
			// rather than parsed up to its first value.
			if (tokener.nextClean() != 0) throw new JSONException("Text after the value: " + text);
			return value;
		} catch (org.json.JSONException e) {
			// Rethrows org.json's exception as this package's checked exception, keeping the
			// message.
			throw new JSONException(e.getMessage());
		}
	}

	private static Object convert(Object value) throws org.json.JSONException {
		if (value instanceof JSONObject) {
			JSONObject object = (JSONObject) value;
			HashMap<String, Object> map = new HashMap<>();
			for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
				String key = keys.next();
				// Key order is not kept, because the result is a HashMap.
				map.put(key, convert(object.get(key)));
			}
			return map;
		}
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			ArrayList<Object> list = new ArrayList<>();
			for (int i = 0; i < array.length(); i++) list.add(convert(array.get(i)));
			return list;
		}
		// JSONObject.NULL becomes a real null. Numbers, strings and booleans pass through as the
		// tokener produced them.
		return value == JSONObject.NULL ? null : value;
	}
}
