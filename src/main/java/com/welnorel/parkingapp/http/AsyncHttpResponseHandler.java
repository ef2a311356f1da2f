/*
 * Subclasses override the empty callbacks. run executes the request on the worker thread that
 * calls it and posts each callback to the main looper.
 */
package com.welnorel.parkingapp.http;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

/**
 * 请求回调，全部在主线程：onStart，然后 onSuccess 或 onFailure(error, content)，最后 onFinish
 */
public class AsyncHttpResponseHandler {
	private final Handler main = new Handler(Looper.getMainLooper());

	public void onStart() {
	}

	public void onSuccess(String content) {
	}

	public void onFailure(Throwable error) {
	}

	public void onFailure(Throwable error, String content) {
	}

	public void onFinish() {
	}

	// 在请求线程上执行请求，结果交给主线程
	void run(HttpRequestBase request) {
		main.post(this::onStart);
		try {
			// A status of 300 or more throws HttpResponseException, which is an IOException, so it
			// reaches onFailure with the reason phrase as content. The posts run in the order they
			// are made.
			String body = request.handleResponse(request.makeRequestWithRetries()).getResponseBodyAsString();
			main.post(() -> onSuccess(body));
		} catch (IOException e) {
			main.post(() -> onFailure(e, e.getMessage()));
		}
		main.post(this::onFinish);
	}
}
