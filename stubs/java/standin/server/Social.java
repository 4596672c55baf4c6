// Stand-in backend, social graph: user search and pages, follows, fans, notices, private letters,
// feedback, shared-article titles and the HTML pages (message, article, download, discovery index).
package standin.server;

import static standin.server.StandInServer.APP_BAD;
import static standin.server.StandInServer.APP_DENIED;
import static standin.server.StandInServer.APP_NOT_FOUND;
import static standin.server.StandInServer.BASE;
import static standin.server.StandInServer.MEMBER_BAD;
import static standin.server.StandInServer.MEMBER_OK;
import static standin.server.StandInServer.app;
import static standin.server.StandInServer.appOk;
import static standin.server.StandInServer.esc;
import static standin.server.StandInServer.html;
import static standin.server.StandInServer.id;
import static standin.server.StandInServer.map;
import static standin.server.StandInServer.member;
import static standin.server.StandInServer.now;
import static standin.server.StandInServer.str;
import static standin.server.StandInServer.time;
import static standin.server.StandInServer.window;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.server.Store.Notice;
import standin.server.Store.Photo;
import standin.server.Store.Talk;
import standin.server.Store.User;

class Social implements StandInServer.Family {
	/** Articles shared from the discovery page: id -> {title, html}; their images are generated. */
	static final String[][] ARTICLES = { { "1", "自拍杆使用小技巧", "<p>三脚架、蓝牙遥控和定时拍照，让自拍更轻松。</p>" },
			{ "2", "贴纸玩法大全", "<p>帽子、眼镜和表情贴纸，给照片加点趣味。</p>" } };
	/** Broadcast messages shown by the message page: id -> {title, text}. */
	static final String[][] MESSAGES = { { "1", "欢迎使用", "<p>新的姿势和贴纸已经上线，快去素材中心看看吧。</p>" },
			{ "2", "系统通知", "<p>照片发布后，好友可以点赞和评论。</p>" } };

	private final Store store;

	Social(Store store) {
		this.store = store;
		for (String[] a : ARTICLES) {
			store.putFile("/files/article/" + a[0] + ".png", StandInServer.png(120, 80, 0x3f8fd2));
		}
	}

	public Object handle(String route, JsonObject q) {
		User viewer = store.viewer(q);
		int me = viewer == null ? -1 : viewer.id;
		if (route.equals("/app/user/search")) {
			String text = str(q, "searchWhere").trim().toLowerCase();
			List<Object> root = new ArrayList<Object>();
			for (User u : store.users.values()) {
				if (text.length() > 0 && u.id != me && u.id != Store.TOURIST && u.name.toLowerCase().contains(text)) {
					root.add(map("id", String.valueOf(u.id), "name", u.name, "iconPath", u.iconPath, "isAttention",
							store.follows(me, u.id)));
				}
			}
			return appOk(window(root, q));
		} else if (route.equals("/app/user/homepage") || route.equals("/app/user/personpage")) {
			boolean person = route.endsWith("personpage");
			User target = store.user(id(q, person ? "friendId" : "userId"));
			if (target == null) {
				return app(APP_NOT_FOUND);
			}
			List<Object> photos = new ArrayList<Object>();
			int praises = 0;
			for (Photo p : store.newest()) {
				if (p.owner == target.id) {
					photos.add(map("photoId", String.valueOf(p.id), "picPath", p.thumb, "photoHdPath", p.path,
							"createdDate", time(p.created)));
					praises += p.praises.size();
				}
			}
			return appOk(map("userId", target.id, "name", target.name, "iconPath", target.iconPath, "sex",
					target.sex, "isFriend", person && store.follows(me, target.id), "photoCount", photos.size(),
					"praiseCount", praises, "attentionCount", store.followed(target.id).size(), "fansCount",
					store.fans(target.id).size(), "photos", window(photos, q)));
		} else if (route.equals("/app/relation/add") || route.equals("/app/relation/cancel")) {
			User friend = store.user(id(q, "friendId"));
			if (!Store.canWrite(viewer)) {
				return app(APP_DENIED);
			}
			if (friend == null) {
				return app(APP_NOT_FOUND);
			}
			if (friend == viewer) {
				return app(APP_BAD);
			}
			store.follow(me, friend.id, route.endsWith("add"));
			return appOk(map("friendId", String.valueOf(friend.id), "isAttention", store.follows(me, friend.id),
					"fansCount", store.fans(friend.id).size()));
		} else if (route.equals("/app/relation/attentions")) {
			List<Integer> ids = viewer == null ? new ArrayList<Integer>() : store.followed(me);
			List<Object> list = new ArrayList<Object>();
			for (int u : window(ids, q)) {
				list.add(map("id", String.valueOf(u), "name", store.name(u), "picPath", store.icon(u)));
			}
			return appOk(map("attentionCount", ids.size(), "attentions", list));
		} else if (route.equals("/app/relation/fans")) {
			List<Integer> ids = viewer == null ? new ArrayList<Integer>() : store.fans(me);
			List<Object> list = new ArrayList<Object>();
			for (int u : window(ids, q)) {
				list.add(map("id", String.valueOf(u), "name", store.name(u), "picPath", store.icon(u), "isAttention",
						store.follows(me, u)));
			}
			return appOk(map("jsonObject", ids.size(), "fans", list));
		} else if (route.equals("/app/relation/listFans")) {
			List<Integer> ids = viewer == null ? new ArrayList<Integer>() : store.fans(me);
			for (int u : store.followed(me)) {
				if (!ids.contains(u)) {
					ids.add(u);
				}
			}
			String text = str(q, "searchWhere").toLowerCase();
			List<Object> root = new ArrayList<Object>();
			for (int u : ids) {
				if (store.name(u).toLowerCase().contains(text)) {
					root.add(map("userId", String.valueOf(u), "userName", store.name(u), "iconPath", store.icon(u)));
				}
			}
			return appOk(window(root, q));
		} else if (route.equals("/app/message/reviews")) {
			List<Object> root = new ArrayList<Object>();
			for (int i = store.notices.size() - 1; i >= 0; i--) {
				Notice n = store.notices.get(i);
				Photo p = store.photos.get(n.photo);
				if (n.to == me && p != null) {
					root.add(map("photoId", n.photo, "photoPath", p.thumb, "userId", String.valueOf(n.from), "userName",
							store.name(n.from), "iconPath", store.icon(n.from), "comefrom", n.kind, "rcontent", n.text,
							"rctime", time(n.created)));
				}
			}
			return appOk(window(root, q));
		} else if (route.equals("/app/talk/conversations")) {
			Map<Integer, Talk> last = new LinkedHashMap<Integer, Talk>();
			for (int i = store.talks.size() - 1; i >= 0; i--) {
				Talk t = store.talks.get(i);
				int other = t.from == me ? t.to : t.to == me ? t.from : -1;
				if (other >= 0 && !last.containsKey(other)) {
					last.put(other, t);
				}
			}
			List<Object> root = new ArrayList<Object>();
			for (Map.Entry<Integer, Talk> e : last.entrySet()) {
				int u = e.getKey();
				root.add(map("id", String.valueOf(u), "userName", store.name(u), "iconPath", store.icon(u), "lastTalk",
						e.getValue().content, "lastTalkTime", time(e.getValue().created), "isFriend",
						String.valueOf(store.follows(me, u)), "isFans", String.valueOf(store.follows(u, me))));
			}
			return appOk(window(root, q));
		} else if (route.equals("/app/talk/list")) {
			User friend = store.user(id(q, "friendId"));
			if (viewer == null || friend == null) {
				return app(APP_NOT_FOUND);
			}
			List<Object> latestFirst = new ArrayList<Object>();
			for (int i = store.talks.size() - 1; i >= 0; i--) {
				Talk t = store.talks.get(i);
				if (t.from == me && t.to == friend.id || t.from == friend.id && t.to == me) {
					latestFirst.add(map("id", t.id, "userId", t.from, "content", t.content, "createTime",
							time(t.created)));
				}
			}
			List<Object> page = window(latestFirst, q);
			Collections.reverse(page);
			return appOk(map("sendUser", talkUser(viewer), "receiveUser", talkUser(friend), "talkList", page));
		} else if (route.equals("/app/talk/save")) {
			User friend = store.user(id(q, "friendId"));
			if (!Store.canWrite(viewer)) {
				return app(APP_DENIED);
			}
			if (friend == null) {
				return app(APP_NOT_FOUND);
			}
			if (friend == viewer || str(q, "content").length() == 0) {
				return app(APP_BAD);
			}
			Talk t = new Talk();
			t.id = store.nextId();
			t.from = me;
			t.to = friend.id;
			t.content = str(q, "content");
			t.created = now();
			store.talks.add(t);
			return appOk(map("id", t.id));
		} else if (route.equals("/app/feedback/submit")) {
			if (str(q, "content").trim().length() == 0) {
				return member(MEMBER_BAD);
			}
			store.feedback.add(new String[] { str(q, "affiliationTextFieldWay"), str(q, "content"), time(now()) });
			return member(MEMBER_OK);
		} else if (route.equals("/app/article/shareTitle")) {
			for (String[] a : ARTICLES) {
				if (a[0].equals(str(q, "id").trim())) {
					return map("state", "0", "title", a[1], "titleimage", BASE + "/files/article/" + a[0] + ".png");
				}
			}
			return map("state", "1", "msg", "no such article");
		}
		return null;
	}

	private Map<String, Object> talkUser(User u) {
		return map("userId", String.valueOf(u.id), "userName", u.name, "iconPath", u.iconPath);
	}

	/** The WebView pages: message?messageId=, article?id=, download, the discovery index. */
	static StandInServer.Reply page(Store store, String route, String query) {
		String arg = query == null ? "" : query.substring(query.indexOf('=') + 1);
		if (route.equals("/app/page/download")) {
			return html(200, "ShowFunny", "<p>趣拍相机 Android 版：美颜相机、姿势、贴纸和照片社区。</p>");
		}
		if (route.equals("/app/page/index")) {
			StringBuilder list = new StringBuilder();
			for (String[] a : ARTICLES) {
				list.append("<p><a href=\"" + BASE + "/app/page/article?id=" + a[0] + "\">" + esc(a[1]) + "</a></p>");
			}
			return html(200, "探索发现", list.toString());
		}
		String[][] table = route.equals("/app/page/article") ? ARTICLES
				: route.equals("/app/page/message") ? MESSAGES : new String[0][];
		for (String[] a : table) {
			if (a[0].equals(arg)) {
				String image = table == ARTICLES ? "<img src=\"" + BASE + "/files/article/" + a[0] + ".png\">" : "";
				return html(200, a[1], image + a[2]);
			}
		}
		return html(404, "Not found", "<p>" + esc(route + " " + arg) + "</p>");
	}
}
