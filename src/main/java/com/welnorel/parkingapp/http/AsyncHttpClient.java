/*
 * Runs HTTP requests built from a URL and RequestParams on a cached thread pool. Each request is
 * wrapped in HttpRequestBase and passed to its AsyncHttpResponseHandler, which reports back on the
 * main thread. All requests share one client, one connection manager and one HttpContext.
 */
package com.welnorel.parkingapp.http;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;

/**
 * 异步 HTTP 客户端：请求在线程池中执行，回调在主线程
 */
public class AsyncHttpClient {
	/**
	 * The thread-safe connection manager lets several pool threads use this single client at the
	 * same time.
	 */
	private final DefaultHttpClient httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager());
	private final HttpContext httpContext = new BasicHttpContext();
	private final ExecutorService executor = Executors.newCachedThreadPool();

	public void setUserAgent(String userAgent) {
		HttpProtocolParams.setUserAgent(httpClient.getParams(), userAgent);
	}

	public HttpClient getHttpClient() {
		return httpClient;
	}

	public HttpContext getHttpContext() {
		return httpContext;
	}

	public void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		// Params go on the query string. For example, url "a?x=1" with param k=v becomes
		// "a?x=1&k=v", and url "a" becomes "a?k=v". Null params leave the url unchanged.
		send(new HttpGet(params == null ? url : url + (url.contains("?") ? "&" : "?") + params.getParamString()), handler);
	}

	public void post(Context context, String url, Header[] headers, RequestParams params, String contentType, AsyncHttpResponseHandler handler) {
		HttpPost post = new HttpPost(url);
		post.setHeaders(headers);
		// params must not be null here, because its entity is always built.
		post.setEntity(params.getEntity());
		// A null contentType leaves the Content-Type to the form entity.
		if (contentType != null) post.setHeader(HTTP.CONTENT_TYPE, contentType);
		send(post, handler);
	}

	public void post(Context context, String url, HttpEntity entity, String contentType, AsyncHttpResponseHandler handler) {
		HttpPost post = new HttpPost(url);
		post.setEntity(entity);
		post.setHeader(HTTP.CONTENT_TYPE, contentType);
		send(post, handler);
	}

	private void send(HttpUriRequest request, final AsyncHttpResponseHandler handler) {
		final HttpRequestBase base = new HttpRequestBase(httpClient, httpContext, request);
		// Returns at once. The request, its retries and the reading of the response all happen on
		// a pool thread inside handler.run.
		executor.execute(() -> handler.run(base));
	}
}
