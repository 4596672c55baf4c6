// Stands in for the app's backend (app, member, cloud album, statistics and guide hosts) and for
// Qiniu's upload host: one JDK HTTP server on 127.0.0.1:18080 over an in-memory Store.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.imageio.ImageIO;

public class StandInServer implements HttpHandler {
	public static final String HOST = "127.0.0.1";
	public static final int PORT = 18080;
	public static final String BASE = "http://" + HOST + ":" + PORT;
	/** Public prefix of Qiniu keys (string resource qn_header). */
	public static final String QN_HEADER = BASE + "/qiniu/file/";

	public static final String APP_OK = "10001100";
	public static final String APP_BAD = "10001200";
	public static final String APP_NOT_FOUND = "10001201";
	public static final String APP_DENIED = "10001202";
	public static final String MEMBER_OK = "10101100";
	public static final String MEMBER_BAD = "10101200";

	/** Creates a retried request may repeat (Volley retries on timeout): answered once. */
	private static final List<String> CREATES = Arrays.asList("/member/user/register",
			"/app/photo/review", "/app/photo/save", "/app/photo/saveV4", "/app/talk/save",
			"/cloud/photo/upload", "/app/feedback/submit", "/stat/userlog/upload");

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private static boolean started;
	private static boolean log;

	/** One endpoint family: answers the routes it knows, null for the others. */
	interface Family {
		Object handle(String route, JsonObject q) throws Exception;
	}

	/** A reply other than a JSON object with status 200. */
	static class Reply {
		final int status;
		final String type;
		final byte[] body;
		final Map<String, String> headers = new HashMap<String, String>();

		Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	private final Store store = new Store();
	private final Family[] families;
	/** Per create route: time, body and reply of its last call. */
	private final Map<String, Object[]> recent = new HashMap<String, Object[]>();

	private StandInServer() {
		families = new Family[] { new Accounts(store), new Social(store), new Photos(store),
				new Materials(store), new Uploads(store) };
	}

	/** Starts the server once in this process; a stand-in already on the port is used as is. */
	public static synchronized void ensureStarted() {
		if (started) {
			return;
		}
		try {
			HttpServer server = HttpServer.create(new InetSocketAddress(HOST, PORT), 0);
			server.createContext("/", new StandInServer());
			server.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "standin-server");
					t.setDaemon(true);
					return t;
				}
			}));
			server.start();
		} catch (BindException e) {
			// another class loader (a second Robolectric sandbox) or process already serves it
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		started = true;
	}

	public static void main(String[] args) {
		log = true;
		ensureStarted();
		System.out.println("stand-in server listening on " + BASE + "/ (Ctrl-C stops it)");
	}

	public void handle(HttpExchange ex) {
		String route = ex.getRequestURI().getPath();
		Reply reply;
		try {
			byte[] body = readAll(ex.getRequestBody());
			reply = answer(route, ex, body);
		} catch (Exception e) {
			e.printStackTrace();
			reply = json(500, map("error", String.valueOf(e)));
		}
		try {
			for (Map.Entry<String, String> h : reply.headers.entrySet()) {
				ex.getResponseHeaders().set(h.getKey(), h.getValue());
			}
			ex.getResponseHeaders().set("Content-Type", reply.type);
			boolean head = "HEAD".equals(ex.getRequestMethod());
			ex.sendResponseHeaders(reply.status, head || reply.body.length == 0 ? -1 : reply.body.length);
			if (!head) {
				OutputStream out = ex.getResponseBody();
				out.write(reply.body);
			}
			if (log) {
				System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + reply.status);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			ex.close();
		}
	}

	private Reply answer(String route, HttpExchange ex, byte[] body) throws Exception {
		if (route.startsWith("/files/") || route.startsWith("/qiniu/file/")) {
			return Uploads.serveFile(store, route, ex.getRequestHeaders().getFirst("Range"));
		}
		if (route.equals("/") || route.equals("/qiniu/upload")) {
			synchronized (store) {
				return Uploads.qiniuUpload(store, ex.getRequestHeaders().getFirst("Content-Type"), body);
			}
		}
		if (route.equals("/stored")) {
			// what the app sends and never reads back, for a reader of the stand-in
			synchronized (store) {
				return json(200, map("feedback", store.feedback, "usageLog", store.usageLog, "outbox", store.outbox));
			}
		}
		if (route.startsWith("/app/page/")) {
			synchronized (store) {
				return Social.page(store, route, ex.getRequestURI().getRawQuery());
			}
		}
		String text = new String(body, StandardCharsets.UTF_8);
		JsonObject q = new JsonObject();
		if (text.trim().length() > 0) {
			JsonElement e = JsonParser.parseString(text);
			if (e.isJsonObject()) {
				q = e.getAsJsonObject();
			}
		}
		synchronized (store) {
			Object[] last = recent.get(route);
			if (last != null && now() - (Long) last[0] < 5000 && text.equals(last[1])) {
				return (Reply) last[2];
			}
			for (Family f : families) {
				Object r = f.handle(route, q);
				if (r != null) {
					Reply reply = r instanceof Reply ? (Reply) r : json(200, r);
					if (CREATES.contains(route)) {
						recent.put(route, new Object[] { now(), text, reply });
					}
					return reply;
				}
			}
		}
		return json(404, map("error", "no such route: " + route));
	}

	// ---- replies ----

	static Reply json(int status, Object body) {
		return new Reply(status, "application/json;charset=UTF-8",
				GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
	}

	static Reply html(int status, String title, String bodyHtml) {
		String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title)
				+ "</title></head><body><h1>" + esc(title) + "</h1>" + bodyHtml + "</body></html>";
		return new Reply(status, "text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** An ordered JSON object from key, value pairs. */
	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	static Map<String, Object> app(String code) {
		return map("appCode", code);
	}

	static Map<String, Object> appOk(Object root) {
		return map("appCode", APP_OK, "root", root);
	}

	static Map<String, Object> member(String code) {
		return map("appCode", code);
	}

	static Map<String, Object> state(boolean ok, String msg) {
		return ok ? map("state", "0") : map("state", "1", "msg", msg);
	}

	// ---- request values: ids and windows come as numbers or as text ----

	static String str(JsonObject q, String key) {
		JsonElement e = q.get(key);
		if (e == null || e.isJsonNull()) {
			return "";
		}
		return e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	/** The id under key, or -1 when absent or not a number. */
	static int id(JsonObject q, String key) {
		try {
			return (int) Double.parseDouble(str(q, key).trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	static JsonArray arr(JsonObject q, String key) {
		JsonElement e = q.get(key);
		if (e != null && e.isJsonPrimitive()) {
			e = JsonParser.parseString(e.getAsString());
		}
		return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
	}

	/** Items [from, end) of the list; from and end in either order, an empty window means 20. */
	static <T> List<T> window(List<T> all, JsonObject q) {
		int from = Math.max(0, id(q, "from"));
		int end = Math.max(0, id(q, "end"));
		int lo = Math.min(from, end);
		int hi = Math.max(from, end);
		if (hi == lo) {
			hi = lo + 20;
		}
		return new ArrayList<T>(all.subList(Math.min(lo, all.size()), Math.min(hi, all.size())));
	}

	// ---- time, digests, images ----

	/** Wall-clock time (new Date, which a Robolectric sandbox leaves real). */
	static long now() {
		return new Date().getTime();
	}

	static String time(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
	}

	static String day(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
	}

	static String hex(String algorithm, byte[] data) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance(algorithm).digest(data)) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static String md5(String s) {
		return hex("MD5", s.getBytes(StandardCharsets.UTF_8));
	}

	/** "jpg" or "png" by the file's first bytes, else null. */
	static String imageType(byte[] b) {
		if (b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) {
			return "jpg";
		}
		if (b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
			return "png";
		}
		return null;
	}

	/** A base64 image as sent by the app (line breaks, optional data: prefix), or null. */
	static byte[] base64Image(String text) {
		String s = text.replaceAll("\\s", "");
		if (s.startsWith("data:")) {
			s = s.substring(s.indexOf(',') + 1);
		}
		try {
			byte[] b = Base64.getDecoder().decode(s);
			return imageType(b) != null && b.length <= 5 << 20 ? b : null;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/** A solid-colour PNG (placeholder art of the seed data). */
	static byte[] png(int width, int height, int rgb) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				image.setRGB(x, y, rgb);
			}
		}
		return encode(image, "png");
	}

	static byte[] encode(BufferedImage image, String format) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, format, out);
			return out.toByteArray();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
