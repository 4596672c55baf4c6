/*
 * Tests for WelcomeActivity's login, registration and password-recovery flows. They use small
 * helpers: type fills a field; click taps a view and runs the main looper; toastAfter clears old
 * toasts, taps and waits for a new toast, then returns its text. A successful login is recognised
 * when the screen finishes and HomeActivity starts next. storedUser then confirms that the SPUtils
 * id, the SettingsPerf id and a NewUser row all agree. Tests that need the login form call
 * clearUser after Screens.signUp; autoLoginAfterLogin keeps the signed-up user, so the screen
 * finishes on its own.
 */
package cn.velviren.showfunny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.EditText;

import cn.velviren.showfunny.bean.NewUser;
import cn.velviren.showfunny.bean.User;
import cn.velviren.showfunny.util.SPUtils;
import cn.velviren.showfunny.util.SettingsPerf;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;

/** The old login screen: name or email login, auto-login, register, forgotten password, third-party login. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private Activity a;

	/**
	 * The server is started once for the whole class, not once per test.
	 */
	@BeforeClass
	public static void server() {
		Screens.startServer();
	}

	@Before
	public void open() {
		Screens.freshUser();
	}

	private void welcome() {
		a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
	}

	private void type(int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private void click(int id) {
		a.findViewById(id).performClick();
		// Idling runs the work the click posted to the main looper, such as showing a form, before
		// the next field is typed.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String toastAfter(int id) {
		// Without this reset, waitUntil could be satisfied by a toast from an earlier step.
		ShadowToast.reset();
		click(id);
		Screens.waitUntil(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** The logged-in user as the screens read it: both id stores and the NewUser row. */
	private NewUser storedUser() throws Exception {
		// The default is 0, so an id above 0 shows that a login stored it. The next line checks
		// that the second store holds the same id as a string.
		int uid = (Integer) SPUtils.get(app, "user", 0);
		assertTrue(uid > 0);
		assertEquals(String.valueOf(uid), SettingsPerf.getUserId(app));
		// findFirst gives null when no row matches; thirdLogin asserts on that.
		return DbUtils.create(app).findFirst(Selector.from(NewUser.class).where("uid", "=", uid));
	}

	@Test
	public void loginByNameStoresUserAndOpensHome() throws Exception {
		String name = Screens.signUp();
		User.getInstance(app).clearUser();
		welcome();
		assertNull(shadowOf(app).getNextStartedActivity());
		// The first tap only reveals the login fields. As loginRefusesEmptyFields shows, the
		// second tap submits them.
		click(R.id.btn_user_login);
		type(R.id.login_username, name);
		type(R.id.login_userpw, "wrong");
		assertEquals(app.getString(R.string.message_login_failed), toastAfter(R.id.btn_user_login));
		// A failed login leaves the SPUtils id at its default of 0.
		assertEquals(0, SPUtils.get(app, "user", 0));

		type(R.id.login_userpw, "secret");
		click(R.id.btn_user_login);
		Screens.waitUntil(() -> a.isFinishing());
		Screens.nextStarted(HomeActivity.class);
		assertEquals(name, storedUser().getName());
	}

	@Test
	public void loginRefusesEmptyFields() {
		welcome();
		click(R.id.btn_user_login);
		assertEquals("用户名不能为空", toastAfter(R.id.btn_user_login));
		type(R.id.login_username, "someone");
		assertEquals("密码不能为空", toastAfter(R.id.btn_user_login));
	}

	@Test
	public void autoLoginAfterLogin() {
		Screens.signUp();
		welcome();
		assertTrue(a.isFinishing());
		Screens.nextStarted(HomeActivity.class);
	}

	@Test
	public void registerTellsTakenNameAndEmailAndLogsNewAccountIn() throws Exception {
		String taken = Screens.signUp();
		User.getInstance(app).clearUser();
		welcome();
		// Registration is checked in this order: the confirmation mismatch first, then the taken
		// name, then the taken email. Each step fixes the field that failed, so the next check can
		// be reached.
		click(R.id.btn_user_reg);
		type(R.id.userName, taken);
		type(R.id.email, "other" + taken + "@example.org");
		type(R.id.passwd, "pw");
		type(R.id.passwd_conform, "pw2");
		assertEquals(app.getString(R.string.message_conform), toastAfter(R.id.btn_user_register));
		type(R.id.passwd_conform, "pw");
		assertEquals(app.getString(R.string.message_name_constraint), toastAfter(R.id.btn_user_register));
		type(R.id.userName, "new" + taken);
		// This is the address signUp registered, as forgottenPasswordSendsEmail confirms.
		type(R.id.email, taken + "@example.org");
		assertEquals(app.getString(R.string.message_email_constraint), toastAfter(R.id.btn_user_register));

		type(R.id.email, "new" + taken + "@example.org");
		click(R.id.btn_user_register);
		Screens.waitUntil(() -> a.isFinishing());
		Screens.nextStarted(HomeActivity.class);
		assertEquals("new" + taken, storedUser().getName());
	}

	@Test
	public void forgottenPasswordSendsEmail() {
		String name = Screens.signUp();
		welcome();
		click(R.id.btn_user_login);
		// tv_fp on the login form opens the recovery form. An unknown address fails; the
		// registered address succeeds.
		click(R.id.tv_fp);
		type(R.id.forget_email, "nobody" + name + "@example.org");
		assertEquals("数据提交失败", toastAfter(R.id.btn_email_forget));
		type(R.id.forget_email, name + "@example.org");
		assertEquals("数据提交成功，请去注册邮箱查看。", toastAfter(R.id.btn_email_forget));

		// FindAccountActivity performs the same check, but first refuses an empty address.
		a = Robolectric.buildActivity(FindAccountActivity.class).setup().get();
		assertEquals("请输入邮箱地址!", toastAfter(R.id.bt_login));
		type(R.id.et_email, "nobody" + name + "@example.org");
		assertEquals("数据提交失败", toastAfter(R.id.bt_login));
		type(R.id.et_email, name + "@example.org");
		assertEquals("数据提交成功，请去注册邮箱查看。", toastAfter(R.id.bt_login));
	}

	/**
	 * Each provider's login must close this screen and open home. It must also store a user,
	 * record the source name that getUserLoginFrom reports, and clear the tourist flag.
	 */
	private void thirdLogin(int button, String from) throws Exception {
		welcome();
		click(button);
		Screens.waitUntil(() -> a.isFinishing());
		Screens.nextStarted(HomeActivity.class);
		assertNotNull(storedUser());
		assertEquals(from, User.getInstance(app).getUserLoginFrom());
		assertFalse(SettingsPerf.getTourist(app));
	}

	@Test
	public void thirdPartyLoginStoresUserAndOpensHome() throws Exception {
		thirdLogin(R.id.btn_weibo_login, "SINA");
		thirdLogin(R.id.btn_qq_login, "QQ");
		thirdLogin(R.id.btn_wechar_login, "WECHAR");
	}
}
