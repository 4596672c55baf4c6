// Stand-in backend, accounts: login, register, password reset, third-party login, profile,
// password change and recommended users (member host and app host user/*).
package standin.server;

import static standin.server.StandInServer.APP_OK;
import static standin.server.StandInServer.MEMBER_BAD;
import static standin.server.StandInServer.MEMBER_OK;
import static standin.server.StandInServer.id;
import static standin.server.StandInServer.map;
import static standin.server.StandInServer.member;
import static standin.server.StandInServer.str;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import standin.server.Store.User;

class Accounts implements StandInServer.Family {
	static final String BAD_LOGIN = "10101201";
	static final String BAD_OLD_PASSWORD = "10101202";
	static final String NO_SUCH_EMAIL = "10101203";
	static final String NAME_TAKEN = "10101206";
	static final String EMAIL_TAKEN = "10101207";

	private final Store store;

	Accounts(Store store) {
		this.store = store;
	}

	static String hash(String password) {
		return StandInServer.hex("SHA-256", ("standin:" + password).getBytes(StandardCharsets.UTF_8));
	}

	public Object handle(String route, JsonObject q) {
		if (route.equals("/member/user/login")) {
			String holder = str(q, "loginHolder").trim();
			String passwd = str(q, "passwd");
			if (holder.length() == 0 || passwd.length() == 0) {
				return member(MEMBER_BAD);
			}
			User u = store.byName(holder);
			if (u == null) {
				u = store.byEmail(holder);
			}
			if (u == null || u.password == null || !u.password.equals(hash(passwd))) {
				return member(BAD_LOGIN);
			}
			return loggedIn(u);
		} else if (route.equals("/member/user/register")) {
			String name = str(q, "name").trim();
			String email = str(q, "email").trim();
			String passwd = str(q, "passwd");
			if (name.length() == 0 || email.length() == 0 || passwd.length() == 0) {
				return member(MEMBER_BAD);
			}
			if (store.byName(name) != null) {
				return member(NAME_TAKEN);
			}
			if (store.byEmail(email) != null) {
				return member(EMAIL_TAKEN);
			}
			User u = store.addUser(name);
			u.email = email;
			u.password = hash(passwd);
			return map("appCode", MEMBER_OK, "root", map("uid", u.id, "userId", u.id));
		} else if (route.equals("/member/user/forgetPwd")) {
			User u = store.byEmail(str(q, "email").trim());
			if (u == null) {
				return member(NO_SUCH_EMAIL);
			}
			String fresh = UUID.randomUUID().toString().substring(0, 8);
			u.password = hash(fresh);
			store.outbox.add(new String[] { u.email, "password reset",
					"Hello " + u.name + ", your new password is " + fresh });
			return member(MEMBER_OK);
		} else if (route.equals("/app/user/thirdLogin")) {
			String openId = str(q, "thirdPartyOpenId").trim();
			if (openId.length() == 0) {
				return member(MEMBER_BAD);
			}
			User u = null;
			for (User x : store.users.values()) {
				if (openId.equals(x.openId)) {
					u = x;
				}
			}
			if (u == null) {
				String name = str(q, "name").trim().length() > 0 ? str(q, "name").trim() : "user";
				String unique = name;
				for (int i = 2; store.byName(unique) != null; i++) {
					unique = name + i;
				}
				u = store.addUser(unique);
				u.openId = openId;
				u.sex = str(q, "sex");
				u.address = str(q, "address");
			}
			if (str(q, "iconPath").length() > 0) {
				u.iconPath = str(q, "iconPath");
			}
			return loggedIn(u);
		} else if (route.equals("/app/user/saveFields")) {
			User u = store.user(id(q, "userId"));
			if (u == null || u.id == Store.TOURIST) {
				return member(MEMBER_BAD);
			}
			String name = str(q, "name").trim();
			if (name.length() > 0 && store.byName(name) != null && store.byName(name) != u) {
				return member(NAME_TAKEN);
			}
			String sex = str(q, "sex");
			if (sex.equals("MALE") || sex.equals("FEMALE")) {
				u.sex = sex;
			}
			if (str(q, "iconPath").startsWith("http")) {
				u.iconPath = str(q, "iconPath");
			}
			u.name = name.length() > 0 ? name : u.name;
			u.birthday = q.has("birthday") ? str(q, "birthday") : u.birthday;
			u.resume = q.has("resume") ? str(q, "resume") : u.resume;
			u.address = q.has("address") ? str(q, "address") : u.address;
			return map("appCode", MEMBER_OK, "root", Store.profile(u));
		} else if (route.equals("/app/user/updatePwd")) {
			User u = store.byEmail(str(q, "email").trim());
			if (u == null) {
				return member(NO_SUCH_EMAIL);
			}
			if (u.password == null || !u.password.equals(hash(str(q, "passwd")))) {
				return member(BAD_OLD_PASSWORD);
			}
			if (str(q, "newPasswd").length() == 0) {
				return member(MEMBER_BAD);
			}
			u.password = hash(str(q, "newPasswd"));
			return member(MEMBER_OK);
		} else if (route.equals("/app/user/random")) {
			int viewer = id(q, "userId");
			List<User> others = new ArrayList<User>();
			for (User u : store.users.values()) {
				if (u.id != viewer && u.id != Store.TOURIST && !store.follows(viewer, u.id)) {
					others.add(u);
				}
			}
			Collections.shuffle(others);
			List<Object> root = new ArrayList<Object>();
			for (User u : others.subList(0, Math.max(0, Math.min(id(q, "count"), others.size())))) {
				root.add(map("userId", String.valueOf(u.id), "userName", u.name, "iconPath", u.iconPath));
			}
			return map("appCode", APP_OK, "root", root);
		}
		return null;
	}

	/** The login reply: success code and the user's fields at top level. */
	private static Map<String, Object> loggedIn(User u) {
		Map<String, Object> m = member(MEMBER_OK);
		m.putAll(Store.profile(u));
		return m;
	}
}
