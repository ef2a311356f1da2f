// Stand-in for xUtils 2's HttpUtils (the library is not served here): one HttpURLConnection request per send.
package com.lidroid.xutils.http.client;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpUtils {
	// onStart runs at once; the request runs on its own thread and the outcome is posted to the main looper
	public void send(final HttpRequest.HttpMethod method, final String url, final RequestCallBack<String> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		callBack.onStart();
		new Thread(() -> {
			try {
				HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
				c.setRequestMethod(method.name());
				if (c.getResponseCode() >= 300) throw new IOException(c.getResponseCode() + " " + c.getResponseMessage());
				try (InputStream in = c.getInputStream()) {
					String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
					main.post(() -> callBack.onSuccess(new ResponseInfo<>(body)));
				}
			} catch (IOException e) {
				main.post(() -> callBack.onFailure(new HttpException(e), e.getMessage()));
			}
		}).start();
	}
}
