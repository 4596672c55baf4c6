/*
 * Drives the account-binding screen under Robolectric with the user marked as signed in through
 * SINA. It checks both labels, binds and then unbinds QQ by tapping its label, and leaves through
 * the back button. Each bind step is checked by waiting on the label text and then the OauthHelper
 * state.
 */
package cn.velviren.showfunny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import cn.velviren.showfunny.bean.User;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.OauthHelper;

/** Account binding: the bound state, binding and unbinding through the sign-in stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NumberBuiderTest {

	@Test
	public void bindsAndUnbinds() {
		// The User singleton would otherwise carry an earlier test's login source into this
		// application.
		Screens.freshUser();
		Application app = RuntimeEnvironment.getApplication();
		User.getInstance(app).setUserLoginFrom("SINA");
		NumberBuider a = Robolectric.buildActivity(NumberBuider.class).setup().get();
		TextView sina = (TextView) a.findViewById(R.id.sinaname);
		TextView qq = (TextView) a.findViewById(R.id.qqname);
		String bound = app.getString(R.string.binding);
		String unbound = app.getString(R.string.unbind);
		assertEquals(bound, sina.getText().toString());
		assertEquals(unbound, qq.getText().toString());

		qq.performClick();
		Screens.waitUntil(() -> bound.equals(qq.getText().toString()));
		assertTrue(OauthHelper.isAuthenticated(app, SHARE_MEDIA.QQ));

		qq.performClick();
		// A second tap on a bound label asks first; clicking the dialog's view with id woman
		// confirms the unbind.
		ShadowDialog.getLatestDialog().findViewById(R.id.woman).performClick();
		Screens.waitUntil(() -> unbound.equals(qq.getText().toString()));
		assertFalse(OauthHelper.isAuthenticated(app, SHARE_MEDIA.QQ));

		a.findViewById(R.id.home_lef_bt).performClick();
		// Runs pending main-looper work before checking that the back button finished the screen.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
	}
}
