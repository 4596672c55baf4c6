/*
 * Reads a user name and a password. A login click checks that neither is empty, shows a progress
 * HUD and calls LoginController.login. The controller is given the handler field, which dismisses
 * the HUD for any message. On ERROR it shows a failure toast. On SUCCEED or SUCCEED_LOGIN it hides
 * the keyboard, sets the tourist flag to false, shows the login dialog with msg.obj and replaces
 * the activity with HomeActivity.
 */
package cn.velviren.showfunny.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.velviren.showfunny.HomeActivity;
import cn.velviren.showfunny.R;
import cn.velviren.showfunny.business.LoginBusiness;
import cn.velviren.showfunny.contoller.LoginController;
import cn.velviren.showfunny.custom_view.MyProgress;
import cn.velviren.showfunny.util.DialogUtils;
import cn.velviren.showfunny.util.SettingsPerf;

import java.util.Map;

/** 登录界面的填写信息部分
 */
public class LoginFragment extends Fragment implements View.OnClickListener{
	private EditText mUserNameEdt;
	private EditText  mPwdEdt;
	private Button mLoginBtn; //登录按钮
	private TextView forgetPwd ;
	
	public void initView(View view){
		view.findViewById(R.id.btn_user_login).setOnClickListener(this);
		mUserNameEdt = (EditText) view.findViewById(R.id.login_username);
		mPwdEdt = (EditText) view.findViewById(R.id.login_userpw);
	}
	private LoginController controller;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_login, container, false);
		// The handler is non-null here because its field initializer ran when the fragment was
		// constructed.
		controller = new LoginController(getActivity(), handler);
		initView(view);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_fp: //忘记密码
			Intent intent = new Intent(getActivity(),ForgetPwd.class);
			startActivity(intent);
			break;

		case R.id.btn_user_login: //用户点击登录时
	         if (isUserNameAndPwdOk()) {
	        	MyProgress.showProgressHUD(getActivity(), "正在登录", true, true, null);
				controller.login(mUserNameEdt.getText().toString(), mPwdEdt.getText().toString());
			}
			break;
		default:
			break;
		}
	}
	
	//登录成功还是失败
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			// The HUD is dismissed before the null check, so the HUD shown in onClick is removed
			// even when the fragment has already left its activity.
			MyProgress.dismisProgressHUD();
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case LoginBusiness.ERROR:
				Toast.makeText(getActivity(), R.string.message_login_failed, Toast.LENGTH_SHORT).show();
				break;
			case LoginBusiness.SUCCEED:
			case LoginBusiness.SUCCEED_LOGIN: //登录成功，进入首页
				MyProgress.dismisProgressHUD();
				// getCurrentFocus() returns null when no view holds focus, so the window token is
				// only read when a focused view exists.
				if(getActivity().getCurrentFocus()!= null){
					InputMethodManager imm = ((InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
					imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
				}
				SettingsPerf.putTourist(getActivity(), false);
				// msg.obj must be a String or null, since it is cast before being passed to
				// DialogUtils.loginSuccess.
				DialogUtils.loginSuccess(getActivity(), (String) msg.obj);
				//进入首页，并且退出此界面
				Intent mIntent = new Intent(getActivity(), HomeActivity.class);
				startActivity(mIntent);
				// The hosting activity is finished after HomeActivity is started, so the login
				// screen does not stay on the back stack.
				getActivity().finish();
				default:
				break;
			}
		};
	};	
	
	
	//判断用户是否可以登录了
	public boolean isUserNameAndPwdOk() {
		// The name is checked first, so at most one toast appears: an empty name with any password
		// reports the name and returns false. The text is not trimmed, so a name made only of
		// spaces passes.
		boolean result = false;
		String userName = mUserNameEdt.getText().toString();
		String userPwd = mPwdEdt.getText().toString();
		if (TextUtils.isEmpty(userName)) {
			Toast.makeText(getActivity(), "用户名不能为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(userPwd)) {
			Toast.makeText(getActivity(), "密码不能为空", Toast.LENGTH_SHORT).show();
		} else {
			result = true;
		}
		return result;
	}
	
	private void toMap(Map<String, Object> info) {
		for (int i = 0; i < info.size(); i++) {
		}
	}
	
}
