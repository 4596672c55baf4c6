/*
 * Checks the change-password screen against the local server. submit fills the three fields,
 * clicks submit, waits for the toast the screen shows and returns its text for the assertions. The
 * cases run in order on one signed-up account, so the last case sets the password back to the
 * original.
 */
package cn.velviren.showfunny.socialContact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.os.Looper;
import android.widget.EditText;

import cn.velviren.showfunny.R;
import cn.velviren.showfunny.Screens;

/** Change password: the repeat must match, the server checks the old password and keeps the new one. */
@RunWith(RobolectricTestRunner.class)
public class ChangepwdActivityTest {

	private ChangepwdActivity a;

	@BeforeClass
	public static void server() {
		Screens.startServer();
	}

	private String submit(String old, String fresh, String again) {
		((EditText) a.findViewById(R.id.old_pwd)).setText(old);
		((EditText) a.findViewById(R.id.new_pwd)).setText(fresh);
		((EditText) a.findViewById(R.id.other_pwd)).setText(again);
		// Clearing old toasts makes the wait below end only on this submit's own toast, not on one
		// left by the previous call.
		ShadowToast.reset();
		a.findViewById(R.id.submit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Screens.waitUntil(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void changesPassword() {
		Screens.freshUser();
		Screens.signUp();
		a = Robolectric.buildActivity(ChangepwdActivity.class).setup().get();
		// A mismatched repeat gives the mismatch message even though the old password is right.
		assertEquals("输入密码不一致", submit("secret", "newer", "other"));
		assertEquals("密码修改失败", submit("wrong", "newer", "newer"));
		assertEquals("密码修改成功", submit("secret", "newer", "newer"));
		// After a successful change the old-password field is emptied.
		assertEquals("", ((EditText) a.findViewById(R.id.old_pwd)).getText().toString());
		// Changing back succeeds only if the server now checks against the new password.
		assertEquals("密码修改成功", submit("newer", "secret", "secret"));
	}
}
