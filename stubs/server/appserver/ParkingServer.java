// Stand-in for the parking app's server (the real service can't be had here): its JSON API over the files in dataDir.
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ParkingServer {
	// Same as Constant.APP_KEY in the app
	static final String APP_KEY = "welnorel-parking";
	private static final Map<String, String> codes = new ConcurrentHashMap<>();
	private static final List<String> feedback = new CopyOnWriteArrayList<>();
	private static final AtomicInteger ids = new AtomicInteger();
	private static final SecureRandom random = new SecureRandom();

	public static void main(String[] args) throws IOException {
		HttpServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, Path.of(args.length > 1 ? args[1] : "stubs/data"));
		System.out.println("Listening on http://127.0.0.1:" + s.getAddress().getPort() + "/");
	}

	public static HttpServer start(int port, Path dataDir) throws IOException {
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.createContext("/", ex -> handle(ex, dataDir));
		s.start();
		return s;
	}

	// The last code made for that phone, or null
	public static String codeFor(String phone) {
		return codes.get(phone);
	}

	public static List<String> feedback() {
		return feedback;
	}

	private static void handle(HttpExchange ex, Path dir) throws IOException {
		String path = ex.getRequestURI().getPath();
		if (path.equals("/download/update.apk")) {
			send(ex, "application/vnd.android.package-archive", Files.readAllBytes(dir.resolve("update.apk")));
			return;
		}
		Map<String, String> q = form(ex.getRequestURI().getRawQuery());
		q.putAll(form(new String(ex.getRequestBody().readAllBytes(), UTF_8)));
		String phone = q.getOrDefault("loginname", "");
		boolean ok = key(phone).equals(q.get("key"));
		String json;
		switch (path) {
		case "/api/generatecaptchar":
			if (!ok) {
				json = "{\"status\":1}";
				break;
			}
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(phone, code);
			System.out.println("SMS to " + phone + ": " + code);
			json = "{\"status\":0,\"id\":" + ids.incrementAndGet() + "}";
			break;
		case "/api/clogin":
			json = "{\"status\":" + (ok && q.getOrDefault("password", "").equals(codes.get(phone)) ? 0 : 1) + "}";
			break;
		case "/api/supportcity":
			json = !ok ? "{\"status\":1}" : Files.readAllLines(dir.resolve("supportcity.txt"), UTF_8).stream().map(String::strip).filter(c -> !c.isEmpty())
					.map(c -> "{\"CityName\":" + quote(c) + "}").collect(Collectors.joining(",", "{\"status\":0,\"Data\":[", "]}"));
			break;
		case "/api/product":
			Properties p = new Properties();
			try (Reader r = Files.newBufferedReader(dir.resolve("product.properties"), UTF_8)) {
				p.load(r);
			}
			json = "{\"status\":" + (ok && p.getProperty("ProductId").equals(q.get("productid")) ? 0 : 1) + ",\"ProductId\":" + quote(p.getProperty("ProductId")) + ",\"Version\":" + quote(p.getProperty("Version"))
					+ ",\"Dowload\":" + quote("http://" + ex.getRequestHeaders().getFirst("Host") + "/download/update.apk") + ",\"Update\":" + quote(p.getProperty("Update")) + "}";
			break;
		case "/api/feedback":
			if (ok) feedback.add(q.getOrDefault("content", ""));
			json = "{\"status\":" + (ok ? 0 : 1) + "}";
			break;
		default:
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		send(ex, "application/json;charset=UTF-8", json.getBytes(UTF_8));
	}

	private static Map<String, String> form(String text) {
		Map<String, String> m = new HashMap<>();
		if (text == null || text.isEmpty()) return m;
		for (String pair : text.split("&")) {
			int i = pair.indexOf('=');
			m.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), UTF_8));
		}
		return m;
	}

	// The app's key: MD5 of the app key's bytes then the login name's, in hex without leading zeros
	static String key(String loginname) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(APP_KEY.getBytes(UTF_8));
			return new BigInteger(1, md.digest(loginname.getBytes(UTF_8))).toString(16);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
