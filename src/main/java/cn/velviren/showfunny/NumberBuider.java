/*
 * Shows an account-binding screen for QQ and Sina, with one label per platform showing either the
 * binding or the unbind text. onCreate marks the platform used to log in as bound, and onResume
 * rechecks the stored OAuth state of both platforms each time the page returns. Tapping a label
 * starts authorization or offers removal, depending on the text it currently shows.
 * onActivityResult passes SSO results to the Umeng handler so authorization can complete.
 */
package cn.velviren.showfunny;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velviren.showfunny.bean.User;
import cn.velviren.showfunny.util.Constant;
import cn.velviren.showfunny.util.DialogUtils;
import cn.velviren.showfunny.util.UMSocialServiceInstance;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.utils.OauthHelper;

public class NumberBuider extends BaseActivity {
	private UMSocialService mController;
	/**
	 * These fields are filled by ViewUtils.inject, so they are null until onCreate has called it.
	 */
	@ViewInject(R.id.home_lef_bt)
	private ImageView backBt;
	@ViewInject(R.id.sinaname)
	private TextView sinaName;
	@ViewInject(R.id.qqname)
	private TextView qqName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.number_buider);
		mController = UMSocialServiceInstance.getUMSocialServiceLoginInstance();
		ViewUtils.inject(this);

		findViewById(R.id.set_bt).setVisibility(View.GONE);
		ViewUtils.inject(this);
		backBt.setImageResource(R.drawable.delet_bt_select);
		TextView textV = (TextView) findViewById(R.id.title_tv);
		textV.setText("账号绑定");
		textV.setTextColor(Color.parseColor("#ffffff"));
		findViewById(R.id.title).setBackgroundResource(
				R.drawable.bg_mypage_title);
		// Only the platform recorded as the login source is marked bound here; the other waits for
		// the OAuth check in onResume.
		if (User.getInstance(this).getUserLoginFrom().equals("SINA")) {
			sinaName.setText(R.string.binding);
		} else if (User.getInstance(this).getUserLoginFrom().equals("QQ")) {
			qqName.setText(R.string.binding);

		}

	}

	@Override
	protected void onResume() {
		// obtain SSO users state
		super.onResume();
		// Runs on every return to the page, so a label changes to the binding text once its
		// platform's authorization has been stored.
		if (OauthHelper.isAuthenticated(this, SHARE_MEDIA.QQ)) {
			qqName.setText(R.string.binding);
		}
		if (OauthHelper.isAuthenticated(this, SHARE_MEDIA.SINA)) {
			sinaName.setText(R.string.binding);
		}

	}

	@OnClick({ 2131558746, 2131559059, 2131559060, 2131559061 })
	public void onClick(View v) {

		// A label showing the unbind text means the platform is not authorized, so a tap starts
		// OAuth; any other text opens the dialog that deletes the authorization. Both helpers are
		// given the label itself.
		switch (v.getId()) {

		case R.id.home_lef_bt:
			finish();
			break;
		case R.id.qqname:

			if (qqName.getText().equals(getResources().getString(R.string.unbind))) {
				Constant.doOauthVerify(this, SHARE_MEDIA.QQ, mController,
						qqName);
				qqName.invalidate();
			} else {
				DialogUtils.showDeleteOauth(this, mController, SHARE_MEDIA.QQ,
						qqName);
				qqName.invalidate();

			}
			break;
		case R.id.sinaname:
			if (sinaName.getText().equals(getResources().getString(R.string.unbind))) {
				Constant.doOauthVerify(this, SHARE_MEDIA.SINA, mController,
						sinaName);
				sinaName.invalidate();

			} else {
				DialogUtils.showDeleteOauth(this, mController, SHARE_MEDIA.SINA,
						sinaName);
				sinaName.invalidate();
			}

			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The SSO handler for this request code must receive the result, or the QQ or Sina
		// authorization started from this page never completes.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
