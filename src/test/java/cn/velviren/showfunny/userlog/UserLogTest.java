package cn.velviren.showfunny.userlog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Context;
import android.net.ConnectivityManager;

import cn.velviren.showfunny.HomePageFragmentActivity;
import cn.velviren.showfunny.R;
import cn.velviren.showfunny.Screens;
import cn.velviren.showfunny.bean.UserLogBean;
import cn.velviren.showfunny.util.Constant;
import cn.velviren.showfunny.util.SPUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;

@RunWith(RobolectricTestRunner.class)
public class UserLogTest {

	private HomePageFragmentActivity hub;

	@Before
	public void setUp() {
		Screens.startServer();
		hub = Robolectric.buildActivity(HomePageFragmentActivity.class).setup().get();
	}

	private void useBeautyCamera() {
		hub.findViewById(R.id.bt_camera).performClick();
	}

	private int localCount() throws Exception {
		return DbUtils.create(hub).<UserLogBean> findFirst(Selector.from(UserLogBean.class)
				.where("functionId", "=", hub.getString(R.string.meiyanxiangji))).getCount();
	}

	/** Rows the server stored for the beauty camera with this count. */
	private static int uploads(String count) throws Exception {
		int n = 0;
		for (JsonElement e : JsonParser.parseString(Screens.stored()).getAsJsonObject().getAsJsonArray("usageLog")) {
			if ("meiyanxiangji".equals(e.getAsJsonObject().get("functionId").getAsString())
					&& count.equals(e.getAsJsonObject().get("count").getAsString())) {
				n++;
			}
		}
		return n;
	}

	/** Uses are counted per function id; on a later day the counts go to the server and the date moves on. */
	@Test
	public void usesCountedThenSentOnALaterDay() throws Exception {
		useBeautyCamera();
		useBeautyCamera();
		assertEquals(2, localCount());
		assertEquals(Constant.getToday(), SPUtils.get(hub, "userlogdate", ""));

		SPUtils.put(hub, "userlogdate", "2000-01-01");
		int before = uploads("3");
		useBeautyCamera();
		Screens.waitUntil(() -> Constant.getToday().equals(SPUtils.get(hub, "userlogdate", "")));
		assertEquals(before + 1, uploads("3"));
		assertEquals(3, localCount()); // the use that sent them is stored like any other
	}

	/** Offline, a use is counted locally even on a later day: nothing is sent, the date stays. */
	@Test
	public void offlineUseStaysLocal() throws Exception {
		SPUtils.put(hub, "userlogdate", "2000-01-01");
		shadowOf((ConnectivityManager) hub.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		useBeautyCamera();
		useBeautyCamera();
		assertEquals(2, localCount());
		assertEquals("2000-01-01", SPUtils.get(hub, "userlogdate", ""));
	}
}
