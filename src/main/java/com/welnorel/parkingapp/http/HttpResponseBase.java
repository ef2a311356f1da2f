/*
 * Holds a response body as bytes and decodes it as UTF-8 on every getResponseBodyAsString call.
 * The byte getter returns the stored array itself.
 */
package com.welnorel.parkingapp.http;

import java.nio.charset.StandardCharsets;

/**
 * 响应体
 */
public class HttpResponseBase {
	private final byte[] body;

	public HttpResponseBase(byte[] body) {
		this.body = body;
	}

	public String getResponseBodyAsString() {
		return new String(body, StandardCharsets.UTF_8);
	}

	public byte[] getResponseBodyAsBytes() {
		return body;
	}
}
