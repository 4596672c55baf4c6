// Stand-in backend, photos: publishing, feed, hot and selfie-stick lists, detail, reviews, praise,
// report, tags and stickers with their photos and users, the cloud album and deletion.
package standin.server;

import static standin.server.StandInServer.APP_BAD;
import static standin.server.StandInServer.APP_DENIED;
import static standin.server.StandInServer.APP_NOT_FOUND;
import static standin.server.StandInServer.QN_HEADER;
import static standin.server.StandInServer.app;
import static standin.server.StandInServer.appOk;
import static standin.server.StandInServer.arr;
import static standin.server.StandInServer.day;
import static standin.server.StandInServer.id;
import static standin.server.StandInServer.map;
import static standin.server.StandInServer.str;
import static standin.server.StandInServer.time;
import static standin.server.StandInServer.window;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.server.Store.Photo;
import standin.server.Store.Review;
import standin.server.Store.User;

class Photos implements StandInServer.Family {
	private final Store store;

	Photos(Store store) {
		this.store = store;
	}

	public Object handle(String route, JsonObject q) {
		User viewer = store.viewer(q);
		Photo photo = store.photos.get(id(q, "photoId"));
		if (route.equals("/app/photo/save") || route.equals("/app/photo/saveV4")) {
			return save(q, viewer, route.endsWith("V4"));
		} else if (route.equals("/app/photo/funList")) {
			List<Photo> mine = new ArrayList<Photo>();
			if (Store.canWrite(viewer)) {
				for (Photo p : store.newest()) {
					if (p.owner == viewer.id || store.follows(viewer.id, p.owner)) {
						mine.add(p);
					}
				}
			}
			List<Photo> feed = new ArrayList<Photo>();
			String text = str(q, "searchWhere").toLowerCase();
			for (Photo p : mine.isEmpty() ? store.newest() : mine) {
				if (p.desc.toLowerCase().contains(text) || tagged(p, text)) {
					feed.add(p);
				}
			}
			List<Object> root = new ArrayList<Object>();
			for (Photo p : window(feed, q)) {
				root.add(store.listPhoto(p, viewer));
			}
			return appOk(root);
		} else if (route.equals("/app/photo/hot") || route.equals("/app/photo/pole")) {
			boolean pole = route.endsWith("pole");
			List<Photo> list = new ArrayList<Photo>();
			for (Photo p : store.newest()) {
				if (!pole || "pole".equals(p.comeFrom)) {
					list.add(p);
				}
			}
			Collections.sort(list, new Comparator<Photo>() {
				public int compare(Photo a, Photo b) {
					return b.praises.size() - a.praises.size();
				}
			});
			List<Object> root = new ArrayList<Object>();
			for (Photo p : window(list, q)) {
				root.add(map("id", p.id, "path", p.thumb, "desc", p.desc, "count", p.praises.size()));
			}
			return map("appCode", StandInServer.APP_OK, "type", pole ? "pole" : "hot", "root", root);
		} else if (route.equals("/app/photo/detail")) {
			return photo == null ? app(APP_NOT_FOUND) : appOk(store.listPhoto(photo, viewer));
		} else if (route.equals("/app/photo/review") || route.equals("/app/photo/praise")
				|| route.equals("/app/photo/cancelPraise") || route.equals("/app/photo/report")) {
			if (!Store.canWrite(viewer)) {
				return app(APP_DENIED);
			}
			if (photo == null) {
				return app(APP_NOT_FOUND);
			}
			if (route.endsWith("review")) {
				if (str(q, "review").length() == 0) {
					return app(APP_BAD);
				}
				Review r = new Review();
				r.id = store.nextId();
				r.author = viewer.id;
				r.text = str(q, "review");
				for (Review parent : photo.reviews) {
					if (parent.id == id(q, "parentId")) {
						r.parentAuthor = parent.author;
					}
				}
				photo.reviews.add(r);
				store.notice(photo.owner, viewer.id, photo.id, "review", r.text);
				if (r.parentAuthor > 0 && r.parentAuthor != photo.owner) {
					store.notice(r.parentAuthor, viewer.id, photo.id, "reply", r.text);
				}
				return appOk(map("id", r.id));
			} else if (route.endsWith("cancelPraise")) {
				photo.praises.remove(viewer.id);
				for (int i = store.notices.size() - 1; i >= 0; i--) {
					Store.Notice n = store.notices.get(i);
					if (n.photo == photo.id && n.from == viewer.id && n.kind.equals("praise")) {
						store.notices.remove(i);
					}
				}
			} else if (route.endsWith("praise")) {
				if (!photo.praises.containsKey(viewer.id)) {
					photo.praises.put(viewer.id, StandInServer.now());
					store.notice(photo.owner, viewer.id, photo.id, "praise", "");
				}
			} else {
				photo.reporters.add(viewer.id);
			}
			return appOk(map("photoId", photo.id, "praiseCount", photo.praises.size()));
		} else if (route.equals("/app/mark/hot")) {
			List<Object> root = new ArrayList<Object>();
			for (Map.Entry<Integer, List<Photo>> e : byMark().entrySet()) {
				root.add(map("markId", e.getKey(), "markDesc", store.marks.get(e.getKey()), "count", e.getValue().size()));
			}
			return appOk(window(root, q));
		} else if (route.equals("/app/mark/withPhoto")) {
			List<Object> root = new ArrayList<Object>();
			for (Map.Entry<Integer, List<Photo>> e : byMark().entrySet()) {
				Photo p = e.getValue().get(0);
				root.add(map("id", p.id, "path", p.thumb, "desc", store.marks.get(e.getKey()), "markId",
						String.valueOf(e.getKey())));
			}
			return appOk(window(root, q));
		} else if (route.equals("/app/mark/searchPhotos") || route.equals("/app/mark/photos")
				|| route.equals("/app/mark/users") || route.equals("/app/sticker/photos")
				|| route.equals("/app/sticker/users")) {
			boolean sticker = route.startsWith("/app/sticker/");
			String text = str(q, "searchWhere").trim().toLowerCase();
			List<Photo> found = new ArrayList<Photo>();
			for (Photo p : store.newest()) {
				if (route.equals("/app/mark/searchPhotos") ? tagged(p, text)
						: sticker ? p.stickers.contains(id(q, "stickerId")) : store.hasMark(p, id(q, "markId"))) {
					found.add(p);
				}
			}
			Map<Integer, Photo> byUser = new LinkedHashMap<Integer, Photo>();
			for (Photo p : found) {
				if (!byUser.containsKey(p.owner)) {
					byUser.put(p.owner, p);
				}
			}
			if (route.endsWith("users")) {
				List<Object> root = new ArrayList<Object>();
				for (Photo p : window(new ArrayList<Photo>(byUser.values()), q)) {
					root.add(map("id", String.valueOf(p.id), "path", p.thumb, "desc", p.desc, "photoCreatedDate",
							time(p.created), "userId", String.valueOf(p.owner), "userName", store.name(p.owner),
							"userIconPath", store.icon(p.owner)));
				}
				return appOk(root);
			}
			List<Object> list = new ArrayList<Object>();
			for (Photo p : window(found, q)) {
				list.add(map("id", p.id, "path", p.thumb));
			}
			return appOk(map("countpto", found.size(), "countprn", byUser.size(), "retList", list));
		} else if (route.equals("/cloud/photo/delete")) {
			if (photo == null) {
				return app(APP_NOT_FOUND);
			}
			if (viewer == null || photo.owner != viewer.id) {
				return app(APP_DENIED);
			}
			store.deletePhoto(photo);
			return appOk(map("photoId", photo.id));
		} else if (route.startsWith("/cloud/album/")) {
			return album(route, q);
		}
		return null;
	}

	/** savePhoto and its v4 form: the photo, its tags, circled people and stickers. */
	private Object save(JsonObject q, User viewer, boolean v4) {
		String path = str(q, "photoPath");
		String thumb = str(q, "thumbnailPhotoPath");
		if (!Store.canWrite(viewer)) {
			return app(APP_DENIED);
		}
		if (path.length() == 0) {
			return app(APP_BAD);
		}
		for (String url : new String[] { path, thumb }) {
			if (url.startsWith(QN_HEADER) && !store.files.containsKey(url.substring(StandInServer.BASE.length()))) {
				return app(APP_NOT_FOUND);
			}
		}
		Photo p = store.addPhoto(viewer.id, v4 || str(q, "comeFrom").length() == 0 ? "other" : str(q, "comeFrom"),
				v4 ? "" : str(q, "photoDesc"), path, thumb.length() > 0 ? thumb : path);
		if (!v4) {
			for (JsonElement e : arr(q, "pms")) {
				JsonObject m = e.getAsJsonObject();
				p.marks.add(new Object[] { store.markId(str(m, "markDesc")), str(m, "markInfo") });
			}
			for (JsonElement e : arr(q, "ppms")) {
				JsonObject m = e.getAsJsonObject();
				p.persons.add(new Object[] { id(m, "fansId"), str(m, "personDesc"), str(m, "personInfo") });
			}
		}
		for (JsonElement e : arr(q, "stickers")) {
			JsonObject m = e.getAsJsonObject();
			p.stickers.add(store.stickerId(str(m, "stickerName"), str(m, "stickerType")));
		}
		return appOk(map("photoId", p.id));
	}

	/** Cloud album: the user's photos grouped by day, a day's photos by page, a day's count. */
	private Object album(String route, JsonObject q) {
		User u = store.user(id(q, "userid"));
		if (u == null) {
			return map("state", "1", "msg", "no such user", "num", 0);
		}
		String date = str(q, "date");
		Map<String, List<Photo>> days = new LinkedHashMap<String, List<Photo>>();
		for (Photo p : store.newest()) {
			if (p.owner == u.id) {
				if (!days.containsKey(day(p.created))) {
					days.put(day(p.created), new ArrayList<Photo>());
				}
				days.get(day(p.created)).add(p);
			}
		}
		List<Photo> ofDay = days.containsKey(date) ? days.get(date) : new ArrayList<Photo>();
		List<Object> data = new ArrayList<Object>();
		if (route.equals("/cloud/album/list")) {
			for (Map.Entry<String, List<Photo>> e : days.entrySet()) {
				Photo p = e.getValue().get(0);
				data.add(map("userid", u.id, "picpath", p.thumb, "hdphotopath", p.path, "createddate", e.getKey(),
						"count", e.getValue().size()));
			}
		} else if (route.equals("/cloud/album/photos")) {
			int size = Math.max(1, id(q, "pagecolumn"));
			int from = (Math.max(1, id(q, "pagenum")) - 1) * size;
			for (Photo p : ofDay.subList(Math.min(from, ofDay.size()), Math.min(from + size, ofDay.size()))) {
				data.add(map("id", p.id, "photoid", p.id, "userid", u.id, "picpath", p.thumb, "hdphotopath", p.path,
						"createddate", day(p.created)));
			}
		} else if (route.equals("/cloud/album/photoCount")) {
			return map("state", "0", "num", ofDay.size());
		} else {
			return null;
		}
		return map("state", "0", "msg", "", "data", data);
	}

	private boolean tagged(Photo p, String text) {
		for (Object[] m : p.marks) {
			if (store.marks.get(m[0]).toLowerCase().contains(text)) {
				return true;
			}
		}
		return false;
	}

	/** Tags that have photos, most used first, each with its photos newest first. */
	private Map<Integer, List<Photo>> byMark() {
		List<Map.Entry<Integer, List<Photo>>> entries = new ArrayList<Map.Entry<Integer, List<Photo>>>();
		for (int markId : store.marks.keySet()) {
			List<Photo> l = new ArrayList<Photo>();
			for (Photo p : store.newest()) {
				if (store.hasMark(p, markId)) {
					l.add(p);
				}
			}
			if (!l.isEmpty()) {
				entries.add(new java.util.AbstractMap.SimpleEntry<Integer, List<Photo>>(markId, l));
			}
		}
		Collections.sort(entries, new Comparator<Map.Entry<Integer, List<Photo>>>() {
			public int compare(Map.Entry<Integer, List<Photo>> a, Map.Entry<Integer, List<Photo>> b) {
				return b.getValue().size() - a.getValue().size();
			}
		});
		Map<Integer, List<Photo>> m = new LinkedHashMap<Integer, List<Photo>>();
		for (Map.Entry<Integer, List<Photo>> e : entries) {
			m.put(e.getKey(), e.getValue());
		}
		return m;
	}
}
