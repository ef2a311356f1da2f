/*
 * Executes one prepared request on a shared client and retries after I/O failures as long as the
 * client's retry handler allows. It then turns the response into a byte body or an error. Call
 * makeRequestWithRetries first and pass its response to handleResponse.
 */
package com.welnorel.parkingapp.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * 执行一个请求，按客户端的重试策略重试
 */
public class HttpRequestBase {
	private final AbstractHttpClient client;
	private final HttpContext context;
	private final HttpUriRequest request;

	public HttpRequestBase(AbstractHttpClient client, HttpContext context, HttpUriRequest request) {
		this.client = client;
		this.context = context;
		this.request = request;
	}

	public HttpResponse makeRequestWithRetries() throws IOException {
		HttpRequestRetryHandler retry = client.getHttpRequestRetryHandler();
		// count is the number of attempts made so far. After the first failure the handler is
		// asked with 1, after the second with 2, and the last exception is rethrown once the
		// handler declines.
		for (int count = 1; ; count++) {
			try {
				return client.execute(request, context);
			} catch (IOException e) {
				if (!retry.retryRequest(e, count, context)) throw e;
			}
		}
	}

	// 状态码 >= 300 抛出 HttpResponseException；响应体总被读完，连接得以释放
	public HttpResponseBase handleResponse(HttpResponse response) throws IOException {
		StatusLine status = response.getStatusLine();
		if (status.getStatusCode() >= 300) {
			EntityUtils.consume(response.getEntity());
			throw new HttpResponseException(status.getStatusCode(), status.getReasonPhrase());
		}
		return new HttpResponseBase(EntityUtils.toByteArray(response.getEntity()));
	}
}
