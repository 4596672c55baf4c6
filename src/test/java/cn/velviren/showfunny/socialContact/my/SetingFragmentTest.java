package cn.velviren.showfunny.socialContact.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import cn.velviren.showfunny.R;
import cn.velviren.showfunny.Screens;
import cn.velviren.showfunny.socialContact.SocialContactActivity;
import cn.velviren.showfunny.util.SPUtils;
import cn.velviren.showfunny.util.SettingsPerf;

/** The settings page of the social My tab: its logout row. */
@RunWith(RobolectricTestRunner.class)
public class SetingFragmentTest {

	@BeforeClass
	public static void server() {
		Screens.startServer();
	}

	@Test
	public void logoutRowClearsUserAndCloses() {
		Screens.freshUser();
		Application app = RuntimeEnvironment.getApplication();
		Screens.signUp();
		SocialContactActivity a = Robolectric.buildActivity(SocialContactActivity.class).setup().get();
		a.setTabSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		a.findViewById(R.id.set_text).performClick(); // the pager's settings page
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = null;
		for (Fragment f : a.getSupportFragmentManager().getFragments().get(1).getChildFragmentManager().getFragments()) {
			if (f instanceof SetingFragment) {
				list = (ListView) f.getView().findViewById(R.id.mList);
			}
		}
		list.performItemClick(null, 4, 4);
		assertEquals(0, SPUtils.get(app, "user", 0));
		assertEquals("", SettingsPerf.getUserId(app));
		assertTrue(a.isFinishing());
	}
}
