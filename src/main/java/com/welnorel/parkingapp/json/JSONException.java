/*
 * Checked error that JSONUtilities.parse raises when the text is not a single valid JSON value.
 */
package com.welnorel.parkingapp.json;

/**
 * JSON 文本格式错误
 */
public class JSONException extends Exception {
	public JSONException(String message) {
		super(message);
	}
}
