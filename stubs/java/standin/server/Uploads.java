// Stand-in backend, uploads and files: Qiniu upload tokens and Qiniu's form upload, the files under
// /files/ and /qiniu/file/ (with Range), the base64 avatar and album uploads, the usage log.
package standin.server;

import static standin.server.StandInServer.APP_BAD;
import static standin.server.StandInServer.app;
import static standin.server.StandInServer.appOk;
import static standin.server.StandInServer.arr;
import static standin.server.StandInServer.id;
import static standin.server.StandInServer.json;
import static standin.server.StandInServer.map;
import static standin.server.StandInServer.md5;
import static standin.server.StandInServer.now;
import static standin.server.StandInServer.state;
import static standin.server.StandInServer.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import standin.server.StandInServer.Reply;
import standin.server.Store.User;

class Uploads implements StandInServer.Family {
	/** The key the app signs album uploads and usage logs with. */
	static final String SIGN_KEY = "YOUR_SIGN_KEY";
	/** The stand-in's Qiniu access and secret keys. */
	static final String ACCESS_KEY = "standin-access-key";
	static final String SECRET_KEY = "standin-secret-key";

	private final Store store;

	Uploads(Store store) {
		this.store = store;
	}

	public Object handle(String route, JsonObject q) throws Exception {
		if (route.equals("/app/upload/token")) {
			String bucket = str(q, "bucketName").trim();
			if (bucket.length() == 0) {
				return app(APP_BAD);
			}
			String policy = b64(StandInServer.GSON.toJson(map("scope", bucket, "deadline", now() / 1000 + 3600))
					.getBytes(StandardCharsets.UTF_8));
			return appOk(ACCESS_KEY + ":" + sign(policy) + ":" + policy);
		} else if (route.equals("/cloud/user/uploadHeader")) {
			User u = store.user(id(q, "userid"));
			byte[] image = StandInServer.base64Image(str(q, "filestream"));
			if (!Store.canWrite(u) || image == null) {
				return json(400, state(false, u == null ? "no such user" : "not a JPEG or PNG image"));
			}
			u.iconPath = store.putFile("/files/avatar/" + u.id + "-" + now() + "." + StandInServer.imageType(image),
					image);
			return map("state", "0", "imgurl", u.iconPath);
		} else if (route.equals("/cloud/photo/upload")) {
			User u = store.user(id(q, "userId"));
			String text = str(q, "userId") + str(q, "comeFrom") + str(q, "photoDesc") + SIGN_KEY;
			byte[] image = StandInServer.base64Image(str(q, "filestream"));
			if (!md5(text).equalsIgnoreCase(str(q, "sign"))) {
				return state(false, "bad sign");
			}
			if (!Store.canWrite(u) || image == null) {
				return state(false, u == null ? "no such user" : "not a JPEG or PNG image");
			}
			String name = "/files/photo/" + u.id + "-" + now();
			byte[] normal = scaled(image, 640);
			byte[] thumb = scaled(image, 150);
			if (normal == null || thumb == null) {
				return state(false, "unreadable image");
			}
			store.addPhoto(u.id, str(q, "comeFrom"), str(q, "photoDesc"), store.putFile(name + ".jpg", normal),
					store.putFile(name + "-thumb.jpg", thumb));
			return state(true, null);
		} else if (route.equals("/stat/userlog/upload")) {
			String timer = str(q, "timer").trim();
			if (!timer.matches("\\d+") || !md5(timer + SIGN_KEY).equalsIgnoreCase(str(q, "sign"))) {
				return state(false, "bad sign");
			}
			if (Math.abs(now() - Long.parseLong(timer)) > 24 * 3600 * 1000L) {
				return state(false, "timer out of range");
			}
			for (JsonElement e : arr(q, "data")) {
				Map<String, Object> row = new HashMap<String, Object>();
				for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
					row.put(f.getKey(), f.getValue().isJsonPrimitive() ? f.getValue().getAsString() : f.getValue().toString());
				}
				store.usageLog.add(row);
			}
			return state(true, null);
		}
		return null;
	}

	/** Qiniu's form upload: multipart token, key and file; stores the file under /qiniu/file/key. */
	static Reply qiniuUpload(Store store, String contentType, byte[] body) throws Exception {
		Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
		Map<String, byte[]> parts = b.find() ? multipart(body, b.group(1)) : new HashMap<String, byte[]>();
		String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : "";
		String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : null;
		byte[] file = parts.get("file");
		String[] t = token.split(":");
		if (t.length != 3 || !t[0].equals(ACCESS_KEY) || !t[1].equals(sign(t[2]))) {
			return qiniu(401, map("error", "bad token"));
		}
		// Only the deadline and scope of the decoded policy are read. Qiniu's own service also
		// applies other policy fields, such as insertOnly, returnBody and fsizeLimit, and this
		// stub ignores them.
		JsonObject policy = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(t[2]),
				StandardCharsets.UTF_8)).getAsJsonObject();
		if (policy.get("deadline").getAsLong() < now() / 1000) {
			return qiniu(401, map("error", "expired token"));
		}
		if (file == null) {
			return qiniu(400, map("error", "file not specified"));
		}
		String hash = etag(file);
		key = key == null ? hash : key;
		// Any bucket name in the scope is accepted, and every bucket shares the one key space
		// under /qiniu/file/. Qiniu keeps keys per bucket and rejects a bucket that does not
		// exist.
		String scope = str(policy, "scope");
		if (scope.contains(":") && !scope.endsWith(":" + key)) {
			return qiniu(401, map("error", "key doesn't match with scope"));
		}
		byte[] old = store.files.get("/qiniu/file/" + key);
		// A different file under a key that is already used gets 614 here even when the scope is
		// bucket:key. In Qiniu's own service that scope allows overwriting the key. Sending the
		// same bytes again succeeds, as it does in Qiniu.
		if (old != null && !Arrays.equals(old, file)) {
			return qiniu(614, map("error", "file exists"));
		}
		store.files.put("/qiniu/file/" + key, file);
		return qiniu(200, map("hash", hash, "key", key));
	}

	private static Reply qiniu(int status, Object body) {
		Reply r = json(status, body);
		r.headers.put("X-Reqid", UUID.randomUUID().toString().replace("-", ""));
		return r;
	}

	/** The parts of a multipart/form-data body by name. */
	static Map<String, byte[]> multipart(byte[] body, String boundary) {
		Map<String, byte[]> parts = new HashMap<String, byte[]>();
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(body, delimiter, 0);
		while (at >= 0) {
			int headStart = at + delimiter.length;
			int headEnd = indexOf(body, blank, headStart);
			int next = headEnd < 0 ? -1 : indexOf(body, delimiter, headEnd);
			if (next < 0) {
				break;
			}
			String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
			Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head);
			if (name.find()) {
				parts.put(name.group(1), Arrays.copyOfRange(body, headEnd + blank.length, next - 2));
			}
			at = next;
		}
		return parts;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	/** A stored file, whole or the one byte range asked for. */
	static Reply serveFile(Store store, String path, String range) {
		byte[] data;
		synchronized (store) {
			data = store.files.get(path);
		}
		if (data == null) {
			return StandInServer.html(404, "Not found", "<p>" + StandInServer.esc(path) + "</p>");
		}
		String kind = StandInServer.imageType(data);
		String type = kind == null ? "application/octet-stream" : kind.equals("png") ? "image/png" : "image/jpeg";
		Matcher m = Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range == null ? "" : range);
		Reply r;
		if (m.matches() && m.group(1).length() + m.group(2).length() > 0) {
			long len = data.length;
			long from = m.group(1).length() > 0 ? Long.parseLong(m.group(1)) : Math.max(0, len - Long.parseLong(m.group(2)));
			long to = m.group(1).length() > 0 && m.group(2).length() > 0 ? Math.min(len - 1, Long.parseLong(m.group(2))) : len - 1;
			if (from >= len || from > to) {
				r = new Reply(416, type, new byte[0]);
				r.headers.put("Content-Range", "bytes */" + len);
				return r;
			}
			r = new Reply(206, type, Arrays.copyOfRange(data, (int) from, (int) to + 1));
			r.headers.put("Content-Range", "bytes " + from + "-" + to + "/" + len);
		} else {
			r = new Reply(200, type, data);
		}
		r.headers.put("Accept-Ranges", "bytes");
		return r;
	}

	private static String b64(byte[] data) {
		return Base64.getUrlEncoder().encodeToString(data);
	}

	/** Qiniu's token sign: URL-safe base64 of HMAC-SHA1 of the encoded policy. */
	private static String sign(String encodedPolicy) {
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(SECRET_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
			return b64(mac.doFinal(encodedPolicy.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Qiniu's etag: SHA-1 of the data (of its 4 MB blocks' SHA-1s when larger), prefixed, base64. */
	static String etag(byte[] data) throws Exception {
		int block = 4 << 20;
		ByteArrayOutputStream sums = new ByteArrayOutputStream();
		for (int i = 0; i == 0 || i < data.length; i += block) {
			sums.write(MessageDigest.getInstance("SHA-1").digest(Arrays.copyOfRange(data, i, Math.min(data.length, i + block))));
		}
		boolean one = sums.size() == 20;
		byte[] sum = one ? sums.toByteArray() : MessageDigest.getInstance("SHA-1").digest(sums.toByteArray());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(one ? 0x16 : 0x96);
		out.write(sum);
		return b64(out.toByteArray());
	}

	/** The image as a JPEG at most width pixels wide, or null when it can't be read. */
	static byte[] scaled(byte[] image, int width) throws Exception {
		BufferedImage src = ImageIO.read(new ByteArrayInputStream(image));
		if (src == null) {
			return null;
		}
		int w = Math.min(width, src.getWidth());
		int h = Math.max(1, src.getHeight() * w / src.getWidth());
		BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		out.getGraphics().drawImage(src, 0, 0, w, h, null);
		return StandInServer.encode(out, "jpg");
	}
}
