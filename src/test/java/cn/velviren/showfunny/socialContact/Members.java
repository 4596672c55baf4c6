package cn.velviren.showfunny.socialContact;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import cn.velviren.showfunny.Screens;
import cn.velviren.showfunny.bean.Lable;
import cn.velviren.showfunny.bean.SavePhoto;
import cn.velviren.showfunny.bean.Sticker;
import cn.velviren.showfunny.bean.User;
import cn.velviren.showfunny.contoller.Controller;
import cn.velviren.showfunny.contoller.LoginController;

/** Test helpers of the social screens: users registered and logged in, photos posted, through the app's own controllers. */
public final class Members {
	public static final String PICTURE = "http://127.0.0.1:18080/files/article/1.png";

	private Members() {
	}

	public static Context ctx() {
		return RuntimeEnvironment.getApplication();
	}

	/** The handler message of one controller call. */
	public static Message reply(Consumer<Handler> call) {
		final Message[] got = new Message[1];
		call.accept(new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message m) {
				got[0] = Message.obtain(m);
			}
		});
		Screens.waitUntil(() -> got[0] != null);
		return got[0];
	}

	/** Registers a new user and logs in as it (the app's login writes both user stores); returns its name. */
	public static String login() {
		Screens.startServer();
		final String name = "u" + System.nanoTime();
		assertEquals(1, reply(h -> new LoginController(ctx(), h).register(name, name + "@test.cn", "pw")).what);
		loginAs(name);
		return name;
	}

	public static void loginAs(final String name) {
		Screens.freshUser();
		assertEquals(2, reply(h -> new LoginController(ctx(), h).login(name, "pw")).what);
	}

	public static String id() {
		return User.getInstance(ctx()).getUserId();
	}

	/** Posts a photo as the logged-in user, with one tag and one sticker; returns its id. */
	public static int post(String desc, String tag, String sticker) {
		return post("other", desc, tag, sticker);
	}

	/** comeFrom "pole": the photos of the selfie stick. */
	public static int post(String comeFrom, String desc, String tag, String sticker) {
		final SavePhoto p = new SavePhoto(comeFrom, PICTURE, id(), Arrays.asList(new Sticker(sticker, sticker + "_1.jpeg")),
				desc, Arrays.asList(new Lable(tag, 10, 20, 1, 0)), null, PICTURE);
		Message m = reply(h -> new Controller(ctx(), h).savePhoto(p));
		assertEquals(3, m.what);
		try {
			return new JSONObject((String) m.obj).getJSONObject("root").getInt("photoId");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
