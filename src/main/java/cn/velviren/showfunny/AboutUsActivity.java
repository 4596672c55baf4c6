/*
 * Shows the app's label and version name and routes taps on three views: the back button closes
 * the screen, one row opens Feedbook and the other opens ProtocolActivity. onCreate inflates the
 * layout before findViewById and initView, because both look up views that exist only after
 * setContentView.
 */
package cn.velviren.showfunny;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * 布局文件
	 */
	private TextView tvVersion;
	private RelativeLayout advice,introdeceVersion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus_layout);
		findViewById();
		initView();
	}

	/**
	 * This no-argument overload shadows nothing; calls that pass an id still reach the framework's
	 * findViewById.
	 */
	private void findViewById() {
		tvVersion = (TextView) findViewById(R.id.tv_version);
		advice = (RelativeLayout) findViewById(R.id.rl_advice);
		introdeceVersion = (RelativeLayout) findViewById(R.id.rl_service);
	}

	private void initView() {
		// The label and version are joined with a literal "V", so a label "App" and versionName
		// "1.0" show as "AppV1.0".
		try {
			// 调用特殊包名取出版本信息
			PackageInfo info = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			// 调用getPackageManager()的getApplicationInfo()方法获取
			// 一个包的ApplicationInfo对象，这个对象包含了一个应用的全部信息
			ApplicationInfo applicationInfo = getPackageManager()
					.getApplicationInfo(getPackageName(), 0);
			// 获取应用名称，也是就android：label
			String mVersion = getPackageManager().getApplicationLabel(
					applicationInfo) + "V" + info.versionName;
			tvVersion.setText(mVersion);
		} catch (PackageManager.NameNotFoundException e) {
			// A failed lookup leaves the layout's own text in place, and the click listeners below
			// are still attached.
			e.printStackTrace();
		}

		advice.setOnClickListener(this);
		introdeceVersion.setOnClickListener(this);
		findViewById(R.id.backbutton).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the two row branches use this intent; ids that match no case fall through and do
		// nothing.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.backbutton: // 返回
			finish();
			break;
		case R.id.rl_advice: // 意见反馈
			intent.setClass(this, Feedbook.class);
			startActivity(intent);
			break;
		case R.id.rl_service: // 服务条款
			intent.setClass(this, ProtocolActivity.class);
			startActivity(intent);
			break;
		}
	}
}
