/*
 * Hosts the app's entry screens as fragments swapped into one container: welcome, login, register
 * and forgotten password, chosen by the click handlers that take a View. On creation it registers
 * itself in the MyApplication activity map and finishes every other registered activity. Then,
 * unless it was launched with tag "register", it reads the stored user name and the password
 * decrypted with DesUtils, and jumps to HomeActivity when both are non-empty. Social single
 * sign-on results from the Umeng service are passed on in onActivityResult.
 */
package cn.velviren.showfunny;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import cn.velviren.showfunny.contoller.Controller;
import cn.velviren.showfunny.fragment.ForgetPwd;
import cn.velviren.showfunny.fragment.LoginFragment;
import cn.velviren.showfunny.fragment.RegisterFragment;
import cn.velviren.showfunny.fragment.WelcomeFragment;
import cn.velviren.showfunny.socialContact.SocialContactActivity;
import cn.velviren.showfunny.util.DesUtils;
import cn.velviren.showfunny.util.MyApplication;
import cn.velviren.showfunny.util.SettingsPerf;

import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.Map;
import java.util.Set;

public class WelcomeActivity extends FragmentActivity {
	private static String USER_RECORD_FILE = "VELVIREN.USER";
	// 定义FragmentManager对象管理器
	private FragmentManager fm = getSupportFragmentManager();
	private Controller controller;
	private DesUtils desUtils;
	private ProgressDialog busyDialog;
	/**
	 * Umeng social service under the "com.umeng.login" descriptor; onActivityResult asks its
	 * config for the SSO handler that matches a request code.
	 */
	public final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.login", RequestType.SOCIAL);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		// The map holds this activity once it is registered, so the loop skips its own class name
		// and finishes each other non-null entry, leaving this as the only live screen.
		MyApplication.getInstance().addActivity(this, getClass().getName());
		Map<String, Activity> activitys = MyApplication.getInstance().getActivitys();
		Set<String> keySet = activitys.keySet();
		for (String string : keySet) {
			if (!string.equals(getClass().getName())) {
				Activity activity = activitys.get(string);
				if (activity!=null) {
					activity.finish();
				}
			}
		}

		controller = new Controller(this, handler);
		try {
			// If construction throws, desUtils stays null and the auto-login block below ends in
			// its catch, so the welcome fragment is still shown.
			desUtils = new DesUtils(getResources().getString(R.string.key));
		} catch (Exception e) {
			e.printStackTrace();
		}
		busyDialog = new ProgressDialog(this);
		String tag = getIntent().getStringExtra("tag");
		// When launched with tag "register", auto-login is skipped and no fragment is added here.
		if (!"register".equals(tag)) {
			// 拿到用户的 数据 登录
			// 获得用户名
			try {
				String userName = SettingsPerf.getUserName(this);
				String dpwd = SettingsPerf.getPwd(this);
				// Any exception from reading or decrypting the stored credentials is caught below,
				// and the welcome fragment is shown anyway.
				String pwd = desUtils.decrypt(dpwd);

				// A missing name or password means there is no saved login, so nothing happens
				// here and the welcome fragment below is committed.
				if (TextUtils.isEmpty(userName)||TextUtils.isEmpty(pwd)) {
					
				}else{
					
					Intent mIntent = new Intent(WelcomeActivity.this,HomeActivity.class);
					startActivity(mIntent);
					// finish() takes this entry screen out of the task, so pressing Back in
					// HomeActivity does not return here.
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			fm.beginTransaction()
					.setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_up)
					.replace(R.id.fragment_container, new WelcomeFragment())
					.commit();
		}
	}

	/**
	 * Passed to Controller at creation; its handleMessage ignores every message.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
		}
	};

	// 欢迎页面点击跳转到相对应fragment
	public void welcomeClick(View view) {
		// Both buttons slide the new fragment in upward, and replace drops whatever fragment the
		// container held.
		switch (view.getId()) {
		// 点击登录
		case R.id.btn_user_login:
			fm.beginTransaction()
					.setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_up)
					.replace(R.id.fragment_container, new LoginFragment())
					.commit();
			break;
		// 点击注册
		case R.id.btn_user_reg:
			fm.beginTransaction()
					.setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_up)
					.replace(R.id.fragment_container, new RegisterFragment())
					.commit();
			break;
		}
	}

	// 点击返回跳转到欢迎页面
	public void backClick(View view) {
		// Uses the downward animation pair, the reverse of the one in welcomeClick, when returning
		// to the welcome fragment.
		fm.beginTransaction()
				.setCustomAnimations(R.anim.slide_out_down, R.anim.slide_in_down)
				.replace(R.id.fragment_container, new WelcomeFragment())
				.commit();
	}

	// 注册和忘记密码公用返回按钮 统一跳转回登录页面
	public void backClickForget(View view) {
		fm.beginTransaction()
				.setCustomAnimations(R.anim.slide_out_down, R.anim.slide_in_down)
				.replace(R.id.fragment_container, new LoginFragment()).commit();
	}

	/**
	 * Opens SocialContactActivity on top, as a tourist, and leaves this activity running.
	 */
	public void goMain(View view) {
		SettingsPerf.putTourist(this, true);
		Intent mIntent = new Intent();
		mIntent.setClass(WelcomeActivity.this, SocialContactActivity.class);
		startActivity(mIntent);
	}

	// 点击登录界面忘记密码跳转忘记密码界面
	public void goForget(View view) {
		fm.beginTransaction()
				.setCustomAnimations(R.anim.slide_out_down, R.anim.slide_in_down)
				.replace(R.id.fragment_container, new ForgetPwd()).commit();
	}

	/**
	 * Does nothing if the dialog is not showing.
	 */
	public void colseBusyDialog() {
		if (busyDialog.isShowing()) {
			busyDialog.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Removes the entry under the same class-name key that onCreate added, so the map does not
		// keep a destroyed activity.
		MyApplication.getInstance().removeActivity(getClass().getName());
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/**
		 * 使用SSO授权必须添加如下代码
		 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		// Only request codes that belong to an SSO platform return a handler; any other code gives
		// null and is ignored.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
