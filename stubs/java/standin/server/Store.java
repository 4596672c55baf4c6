// In-memory data of the stand-in backend (standin.server.StandInServer): users, photos and their
// tags, people and stickers, reviews, praises, follows, notices, private letters and stored files.
package standin.server;

import static standin.server.StandInServer.BASE;
import static standin.server.StandInServer.id;
import static standin.server.StandInServer.map;
import static standin.server.StandInServer.now;
import static standin.server.StandInServer.time;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Store {
	/** The tourist account: anyone may read as it, nobody writes as it. */
	static final int TOURIST = 350;

	static class User {
		int id;
		String name, email = "", password, openId, sex = "", birthday = "", resume = "", address = "",
				iconPath = "";
	}

	static class Photo {
		int id, owner;
		String comeFrom, desc, path, thumb;
		long created;
		final List<Object[]> marks = new ArrayList<Object[]>(); // {markId, markInfo}
		final List<Object[]> persons = new ArrayList<Object[]>(); // {fansId, personDesc, personInfo}
		final List<Integer> stickers = new ArrayList<Integer>();
		final List<Review> reviews = new ArrayList<Review>();
		final LinkedHashMap<Integer, Long> praises = new LinkedHashMap<Integer, Long>();
		final Set<Integer> reporters = new HashSet<Integer>();
	}

	static class Review {
		int id, author, parentAuthor;
		String text;
	}

	/** A review, reply or praise addressed to a user. */
	static class Notice {
		int to, from, photo;
		String kind, text;
		long created;
	}

	static class Talk {
		int id, from, to;
		String content;
		long created;
	}

	final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
	final Map<Integer, Photo> photos = new LinkedHashMap<Integer, Photo>();
	final Map<Integer, String> marks = new LinkedHashMap<Integer, String>();
	final Map<Integer, String[]> stickers = new LinkedHashMap<Integer, String[]>(); // {name, type}
	/** follower -> (followed -> time), oldest first. */
	final Map<Integer, LinkedHashMap<Integer, Long>> following = new HashMap<Integer, LinkedHashMap<Integer, Long>>();
	final List<Notice> notices = new ArrayList<Notice>();
	final List<Talk> talks = new ArrayList<Talk>();
	/** Served bytes by URL path (/files/..., /qiniu/file/<key>). */
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	/** Mails "sent" (to, subject, body), feedback, reports and usage-log rows, kept for reading. */
	final List<String[]> outbox = new ArrayList<String[]>();
	final List<String[]> feedback = new ArrayList<String[]>();
	final List<Map<String, Object>> usageLog = new ArrayList<Map<String, Object>>();
	private int nextUser = TOURIST + 1;
	private int next = 1;

	Store() {
		User tourist = new User();
		tourist.id = TOURIST;
		tourist.name = "游客";
		users.put(TOURIST, tourist);
	}

	int nextId() {
		return next++;
	}

	User addUser(String name) {
		User u = new User();
		u.id = nextUser++;
		u.name = name;
		users.put(u.id, u);
		return u;
	}

	User user(int id) {
		return users.get(id);
	}

	/** The user named by the request's userId, or null (anonymous). */
	User viewer(JsonObject q) {
		return users.get(id(q, "userId"));
	}

	static boolean canWrite(User u) {
		return u != null && u.id != TOURIST;
	}

	User byName(String name) {
		for (User u : users.values()) {
			if (u.name.equals(name)) {
				return u;
			}
		}
		return null;
	}

	User byEmail(String email) {
		for (User u : users.values()) {
			if (email.length() > 0 && u.email.equalsIgnoreCase(email)) {
				return u;
			}
		}
		return null;
	}

	/** The account fields the app reads at top level of a login reply or in a profile root. */
	static Map<String, Object> profile(User u) {
		return map("uid", u.id, "userId", u.id, "name", u.name, "email", u.email, "sex", u.sex,
				"birthday", u.birthday, "resume", u.resume, "iconPath", u.iconPath, "address", u.address);
	}

	String name(int userId) {
		User u = users.get(userId);
		return u == null ? "" : u.name;
	}

	String icon(int userId) {
		User u = users.get(userId);
		return u == null ? "" : u.iconPath;
	}

	// ---- follows ----

	boolean follows(int a, int b) {
		LinkedHashMap<Integer, Long> m = following.get(a);
		return m != null && m.containsKey(b);
	}

	void follow(int a, int b, boolean on) {
		LinkedHashMap<Integer, Long> m = following.get(a);
		if (m == null) {
			following.put(a, m = new LinkedHashMap<Integer, Long>());
		}
		if (on && !m.containsKey(b)) {
			m.put(b, now());
		} else if (!on) {
			m.remove(b);
		}
	}

	/** Whom a follows, latest first. */
	List<Integer> followed(int a) {
		List<Integer> l = new ArrayList<Integer>();
		if (following.containsKey(a)) {
			l.addAll(following.get(a).keySet());
		}
		Collections.reverse(l);
		return l;
	}

	/** Who follows b, latest first. */
	List<Integer> fans(final int b) {
		List<Integer> l = new ArrayList<Integer>();
		for (Map.Entry<Integer, LinkedHashMap<Integer, Long>> e : following.entrySet()) {
			if (e.getValue().containsKey(b)) {
				l.add(e.getKey());
			}
		}
		Collections.sort(l, new Comparator<Integer>() {
			public int compare(Integer x, Integer y) {
				return Long.compare(following.get(y).get(b), following.get(x).get(b));
			}
		});
		return l;
	}

	// ---- photos ----

	List<Photo> newest() {
		List<Photo> l = new ArrayList<Photo>(photos.values());
		Collections.reverse(l);
		return l;
	}

	Photo addPhoto(int owner, String comeFrom, String desc, String path, String thumb) {
		Photo p = new Photo();
		p.id = nextId();
		p.owner = owner;
		p.comeFrom = comeFrom;
		p.desc = desc;
		p.path = path;
		p.thumb = thumb;
		p.created = now();
		photos.put(p.id, p);
		return p;
	}

	int markId(String text) {
		for (Map.Entry<Integer, String> e : marks.entrySet()) {
			if (e.getValue().equals(text)) {
				return e.getKey();
			}
		}
		int id = nextId();
		marks.put(id, text);
		return id;
	}

	int stickerId(String name, String type) {
		for (Map.Entry<Integer, String[]> e : stickers.entrySet()) {
			if (e.getValue()[0].equals(name)) {
				return e.getKey();
			}
		}
		int id = nextId();
		stickers.put(id, new String[] { name, type });
		return id;
	}

	boolean hasMark(Photo p, int markId) {
		for (Object[] m : p.marks) {
			if ((Integer) m[0] == markId) {
				return true;
			}
		}
		return false;
	}

	/** A photo as the app's ListPhoto reads it, seen by viewer (may be null). */
	Map<String, Object> listPhoto(Photo p, User viewer) {
		List<Object> praises = new ArrayList<Object>();
		for (int u : p.praises.keySet()) {
			praises.add(map("userId", String.valueOf(u), "userName", name(u), "iconPath", icon(u)));
		}
		List<Object> reviews = new ArrayList<Object>();
		for (Review r : p.reviews) {
			boolean reply = r.parentAuthor > 0;
			reviews.add(map("id", r.id, "userId", r.author, "userName", name(r.author), "iconPath",
					icon(r.author), "review", r.text, "parentUserId", reply ? String.valueOf(r.parentAuthor) : "",
					"parentUserName", reply ? name(r.parentAuthor) : ""));
		}
		List<Object> marksOut = new ArrayList<Object>();
		for (Object[] m : p.marks) {
			marksOut.add(map("markId", m[0], "markDesc", marks.get(m[0]), "markInfo", m[1]));
		}
		List<Object> persons = new ArrayList<Object>();
		for (Object[] m : p.persons) {
			User u = users.get(m[0]);
			persons.add(map("userIcon", u == null ? "" : u.iconPath, "userName", u == null ? m[1] : u.name,
					"personInfo", m[2], "personDesc", m[1]));
		}
		List<Object> stickersOut = new ArrayList<Object>();
		for (int s : p.stickers) {
			stickersOut.add(map("stickerId", s, "stickerName", stickers.get(s)[0], "stickerType", stickers.get(s)[1]));
		}
		return map("id", p.id, "userId", String.valueOf(p.owner), "userName", name(p.owner), "iconPath",
				icon(p.owner), "path", p.path, "desc", p.desc, "comeFrom", p.comeFrom, "createdDate", time(p.created),
				"isPraise", viewer != null && p.praises.containsKey(viewer.id), "praises", praises, "reviews",
				reviews, "marks", marksOut, "markPersons", persons, "stickers", stickersOut);
	}

	void notice(int to, int from, int photo, String kind, String text) {
		if (to == from) {
			return;
		}
		Notice n = new Notice();
		n.to = to;
		n.from = from;
		n.photo = photo;
		n.kind = kind;
		n.text = text;
		n.created = now();
		notices.add(n);
	}

	/** Removes a photo, its notices and the files of this server it points at. */
	void deletePhoto(Photo p) {
		photos.remove(p.id);
		for (Iterator<Notice> it = notices.iterator(); it.hasNext();) {
			if (it.next().photo == p.id) {
				it.remove();
			}
		}
		for (String url : new String[] { p.path, p.thumb }) {
			if (url.startsWith(BASE)) {
				files.remove(url.substring(BASE.length()));
			}
		}
	}

	/** Stores bytes under a URL path and returns the absolute URL. */
	String putFile(String path, byte[] data) {
		files.put(path, data);
		return BASE + path;
	}
}
