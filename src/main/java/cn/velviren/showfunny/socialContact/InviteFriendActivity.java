/*
 * Lists share platforms for inviting friends, or for recommending one user when started with
 * isRecommend set. In that case the userB name, image and id extras are read and passed to every
 * share call. onCreate sets up the views and title, sets the same download site for Sina, QQ and
 * WeChat on the share service, then maps list taps to Constant helpers. The activity adds itself
 * to MyApplication's registry under its class name on create and removes that entry on destroy.
 */
package cn.velviren.showfunny.socialContact;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.velviren.showfunny.BaseActivity;
import cn.velviren.showfunny.R;
import cn.velviren.showfunny.adapter.inviteFriendAdpater;
import cn.velviren.showfunny.custom_view.BaseImageView;
import cn.velviren.showfunny.util.Constant;
import cn.velviren.showfunny.util.Contsant;
import cn.velviren.showfunny.util.MyApplication;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

public class InviteFriendActivity extends BaseActivity {

	@ViewInject(R.id.title_tv)
	private TextView title_tv;
	@ViewInject(R.id.platList)
	private ListView platList;
	@ViewInject(R.id.back_btn)
	private BaseImageView back_btn;
	private String TAG = "InviteFriendActivity";
	private boolean isRecommend = false;
	/**
	 * These stay empty unless isRecommend is true; then a missing extra makes getStringExtra
	 * return null in their place.
	 */
	private String userBName = "";
	private String userBImage = "";
	private String userBId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invertfriend);
		MyApplication.getInstance().addActivity(this, this.getClass().getName());
		ViewUtils.inject(this);
		// A missing extra means a plain invite, since the default is false.
		isRecommend = getIntent().getBooleanExtra("isRecommend", false);// 好友推荐
		if (isRecommend) {
			userBName = getIntent().getStringExtra("userBName");
			userBImage = getIntent().getStringExtra("userBImage");
			userBId = getIntent().getStringExtra("userBId");
		}

		initTitle();
		platList.setAdapter(new inviteFriendAdpater(this));
		// The listener captures this service, so every share uses the site set below.
		UMSocialService controller = UMServiceFactory
				.getUMSocialService("com.umeng.share");
		// The same download URL, built from R.string.share_dowonload, is set for each of the three
		// platforms.
		controller.setAppWebSite(SHARE_MEDIA.SINA, Contsant.appendRequesturl(
				this, R.string.share_dowonload));
		controller.setAppWebSite(SHARE_MEDIA.QQ, Contsant.appendRequesturl(this,
				R.string.share_dowonload));
		controller.setAppWebSite(SHARE_MEDIA.WEIXIN, Contsant.appendRequesturl(
				this, R.string.share_dowonload));

		platList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Cases follow adapter rows: 0 is Sina, 1 is QQ, 2 is WeChat and 3 is SMS.
				switch (position) {
				case 0:
					// 调用、新浪分享
					Constant.goFriendsList(InviteFriendActivity.this,
							controller, SHARE_MEDIA.SINA, isRecommend,
							userBName, userBImage, userBId);
					break;
				case 1:
					// 调用、QQ分享
					Constant.goFriendsList(InviteFriendActivity.this,
							controller, SHARE_MEDIA.QQ, isRecommend, userBName,
							userBImage, userBId);
					break;
				case 2:
					Constant.goFriendsList(InviteFriendActivity.this,
							controller, SHARE_MEDIA.WEIXIN, isRecommend, userBName,
							userBImage, userBId);
					break;
				// SMS goes through goShareSms, which takes no SHARE_MEDIA argument.
				case 3:
					// 调用、短信分享
					Constant.goShareSms(InviteFriendActivity.this, controller,
							isRecommend, userBName, userBImage, userBId);
					break;

				default:
					break;
				}

			}

		});

		back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The back button closes the activity, and onDestroy then removes it from the
				// registry.
				InviteFriendActivity.this.finish();
			}
		});
	}

	private void initTitle() {
		if (isRecommend) {
			this.title_tv.setText(R.string.recommend);
		} else {
			this.title_tv.setText(R.string.invite);
		}
	}

	@Override
	protected void onDestroy() {
		// It is removed under the same class name used in addActivity, so the entries match.
		MyApplication.getInstance().removeActivity(this.getClass().getName());
		super.onDestroy();
	}

}
