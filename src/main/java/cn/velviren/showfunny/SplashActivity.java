/*
 * Plays a frame animation and, when it ends, opens NewMainActivity and closes itself with a custom
 * transition. MyAnimationDrawable wraps the AnimationDrawable and calls the end listener. The
 * activity is registered with MyApplication while it exists.
 */
package cn.velviren.showfunny;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import cn.velviren.showfunny.animation.MyAnimationDrawable;
import cn.velviren.showfunny.util.MyApplication;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class SplashActivity extends Activity {
	@ViewInject(R.id.frame_image)
	ImageView mImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		MyApplication.getInstance().addActivity(this, getClass().getName()); // 将当前的活动添加到活动管理器中
		// Injection has to happen before mImageView is used on the next lines, or the field is
		// null.
		ViewUtils.inject(this);
		// 设置好动画帧
		mImageView.setBackgroundResource(R.anim.splash_anim);
		// The cast holds only because the background was just set from the splash_anim resource,
		// which must be a frame animation.
		AnimationDrawable anim = (AnimationDrawable) mImageView.getBackground();

		MyAnimationDrawable dranim = new MyAnimationDrawable(anim, new MyAnimationDrawable.MyAnimationEndListener() {

			@Override
			public void onAnimationEnd() {

				Intent mIntent = new Intent(SplashActivity.this, NewMainActivity.class);
				startActivity(mIntent);
				// Finishing removes the splash from the back stack, so pressing back in the main
				// screen does not return here; the transition applies to this switch.
				finish();
				overridePendingTransition(R.anim.splash_alpha2, R.anim.splash_alpha);
			}
		});
		dranim.start();
	}

	@Override
	protected void onDestroy() {
		MyApplication.getInstance().removeActivity(getClass().getName()); // 将该活动从管理器中移除
		super.onDestroy();
	}

}
