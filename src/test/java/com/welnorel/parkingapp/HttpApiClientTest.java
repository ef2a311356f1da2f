/*
 * Tests drive the shared HttpApiClient singleton against the local app server and read results
 * through an OnDataReadyListener that records every outcome in a list. The calls are asynchronous,
 * so each test waits until the list reaches the expected size before it reads any entry. One test
 * starts its own JDK HttpServer to see the raw request headers and to serve a quoted JSON reply.
 * The last two tests call setParamObject and JSONUtilities.parse directly, with no network.
 */
package com.welnorel.parkingapp;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import com.welnorel.parkingapp.events.OnDataReadyListener;
import com.welnorel.parkingapp.helpers.HttpApiClient;
import com.welnorel.parkingapp.http.RequestParams;
import com.welnorel.parkingapp.json.JSONException;
import com.welnorel.parkingapp.json.JSONUtilities;
import com.welnorel.parkingapp.utils.Constant;
import com.welnorel.parkingapp.utils.KeyUtil;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.client.HttpResponseException;
import org.apache.http.entity.StringEntity;
import org.junit.Test;

import appserver.ParkingServer;

public class HttpApiClientTest extends AppTest {
	final List<Object> replies = new ArrayList<Object>();
	final OnDataReadyListener listener = into(replies);

	/**
	 * Results and exceptions go into the same list, so its size counts finished calls of either
	 * kind; the object and message given with an error are dropped.
	 */
	static OnDataReadyListener into(List<Object> replies) {
		return new OnDataReadyListener() {
			@Override
			public void onDataReady(Object result) {
				replies.add(result);
			}

			@Override
			public void onDataError(Exception exception, Object t, String errMsg) {
				replies.add(exception);
			}
		};
	}

	static HttpApiClient client() {
		return HttpApiClient.getInstance(app());
	}

	@Test
	public void getsAndPostsReachTheServer() throws Exception {
		// The key is derived from the same login name that is sent, here the empty one.
		String url = Constant.SERVER + "api/supportcity?loginname=&key=" + KeyUtil.getKey("");
		List<Object> errors = new ArrayList<Object>();
		client().getData(url, app(), false, listener, false);
		// This call reports to its own list, so its failure can't be taken for the first reply,
		// since the two calls may finish in either order.
		client().getData(Constant.SERVER + "api/none", app(), false, into(errors), false);
		waitFor(() -> replies.size() == 1 && errors.size() == 1);
		assertTrue(errors.get(0) instanceof HttpResponseException);
		assertTrue(((String) replies.get(0)).contains("{\"CityName\":\"上海\"}"));
		// The blocking getData overload must return the same body the listener got.
		assertEquals(replies.get(0), client().getData(url));

		RequestParams params = new RequestParams();
		params.put("loginname", "13812345678");
		params.put("key", KeyUtil.getKey("13812345678"));
		// A different login name is sent here, yet the city list must match the first reply.
		client().doGet(Constant.SERVER + "api/supportcity", app(), params, false, listener);
		waitFor(() -> replies.size() == 2);
		assertEquals(replies.get(0), replies.get(1));
		params.put("content", "停车场信息很准");
		client().doPost(app(), Constant.SERVER + "api/feedback", params, false, listener);
		waitFor(() -> replies.size() == 3);
		assertTrue(ParkingServer.feedback().contains("停车场信息很准"));
		assertArrayEquals(Files.readAllBytes(new File("stubs/data/update.apk").toPath()), client().getBinaryBytes(Constant.SERVER + "download/update.apk"));
	}

	@Test
	public void aFailedRequestReachesTheListenerOnce() throws Exception {
		client().doGet(Constant.SERVER + "api/none", app(), null, false, listener);
		waitFor(() -> replies.size() == 1);
		// Gives a second, duplicate callback time to arrive before the count is checked again.
		settle();
		assertEquals(1, replies.size());
		assertTrue(replies.get(0) instanceof HttpResponseException);
		assertNull(client().getData(Constant.SERVER + "api/none"));
	}

	@Test
	public void jsonPostUnwrapsTheQuotedReplyAndSendsTheUserAgent() throws Exception {
		List<String> agents = new ArrayList<String>();
		// Port 0 lets the system choose a free port, which is read back below to build the URL.
		HttpServer api = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		api.createContext("/", ex -> {
			agents.add(ex.getRequestHeaders().getFirst("User-Agent"));
			// The body is a JSON string whose content is JSON text; only its data array may reach
			// the listener, as a list of Integers.
			byte[] body = "\"{\\\"status\\\":\\\"0\\\",\\\"data\\\":[1,2]}\"".getBytes();
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		api.start();
		client().doPost(app(), "http://127.0.0.1:" + api.getAddress().getPort() + "/", new StringEntity("{}"), listener);
		waitFor(() -> replies.size() == 1);
		api.stop(0);
		assertEquals(Arrays.asList(1, 2), replies.get(0));
		assertTrue(agents.get(0), agents.get(0).startsWith("Android com.welnorel.parkingapp 1.0 "));
	}

	@Test
	public void setParamObjectPassesOnlyStatusZero() {
		assertEquals(0, client().setParamObject("\"{\\\"status\\\":0}\"").get("status"));
		assertNotNull(client().setParamObject("\"{\\\"status\\\":\\\"0\\\"}\""));
		// A non-zero status, or text cut off before the closing brace, gives null rather than an
		// exception.
		assertNull(client().setParamObject("\"{\\\"status\\\":1}\""));
		assertNull(client().setParamObject("\"{\\\"status\\\":0\""));
		// Empty input, an object without a status and an array also give null.
		for (String unexpected : new String[] { "", "\"{}\"", "\"[0]\"" }) {
			assertNull(unexpected, client().setParamObject(unexpected));
		}
	}

	@Test
	public void jsonTextBecomesMapsListsAndValues() throws Exception {
		assertEquals(Arrays.asList("a", 1, true, null), JSONUtilities.parse("[\"a\",1,true,null]"));
		for (String malformed : new String[] { "{\"a\":", "[1] 2", "" }) {
			try {
				JSONUtilities.parse(malformed);
				fail(malformed);
			} catch (JSONException expected) {
			}
		}
	}
}
