/*
 * Shows the tagged picture for publishing, lets the user pick share targets and uploads the
 * picture with its tags. The picture is read from LabelAndCirclePerson.bitmap, so that screen must
 * have run first. The labels, circle persons and sticker names come in as intent extras.
 * Submitting asks Controller for an upload token. The handler then moves through upload, saving
 * the photo record and opening SocialContactActivity. The isUp flag blocks a second submit while
 * one is still running.
 */
package cn.velviren.showfunny.image.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.velviren.showfunny.BaseActivity;
import cn.velviren.showfunny.R;
import cn.velviren.showfunny.bean.CirclePerson;
import cn.velviren.showfunny.bean.Lable;
import cn.velviren.showfunny.bean.SavePhoto;
import cn.velviren.showfunny.bean.Sticker;
import cn.velviren.showfunny.bean.User;
import cn.velviren.showfunny.contoller.Controller;
import cn.velviren.showfunny.custom_view.BaseImageView;
import cn.velviren.showfunny.custom_view.MyProgress;
import cn.velviren.showfunny.socialContact.SocialContactActivity;
import cn.velviren.showfunny.util.DialogUtils;
import cn.velviren.showfunny.util.MyApplication;
import cn.velviren.showfunny.util.SettingsPerf;
import cn.velviren.showfunny.util.Utils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//分享界面
public class Issue extends BaseActivity {
	@ViewInject(R.id.title_name)
	private TextView mTitleName;
	@ViewInject(R.id.text_right)
	private TextView mRightText;
	@ViewInject(R.id.back_btn)
	private BaseImageView mBackBt;
	@ViewInject(R.id.mimage)
	private ImageView mimage;
	@ViewInject(R.id.mEtext)
	private EditText mEtext;
	@ViewInject(R.id.mlable)
	private TextView textView;
	private List<CirclePerson> circlePersons;
	private List<Lable> lables;
	private List<Sticker> stickers;
	private Controller mContorller;

	/**
	 * Holds the same Bitmap object as LabelAndCirclePerson's static field, since only the
	 * reference is assigned.
	 */
	private Bitmap bitmap;
	/**
	 * Set only by message 5 and read by uploadfileToNet, so an upload before a token arrives would
	 * pass null.
	 */
	private String token;
	private String path;
	/**
	 * The date string from message 5 is both the upload key and the suffix of the stored photo
	 * paths, so uploadImage depends on it being set first.
	 */
	private String key;
	/**
	 * Used both for OAuth when a checkbox is tapped and for sharing in uploadImage.
	 */
	final UMSocialService controller = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	/**
	 * Position matters: 0 qq, 1 zqq, 2 webchar, 3 wechar_friend, 4 sin, 5 renren. initView checks
	 * boxes by these indexes, and shareAll receives the whole list.
	 */
	private List<CheckBox> checkBoxs;
	/**
	 * True from submit until a failure message resets it. Success leaves it set because the
	 * activity finishes.
	 */
	private boolean isUp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.issue);
		// Registered under the class name, and onDestroy removes it with the same key.
		MyApplication.getInstance().addActivity(this, this.getClass().getName());
		ViewUtils.inject(this);
		System.out.println("Issue");
		// The handler field is already built here, because field initializers run before onCreate.
		mContorller = new Controller(this, handler);
		// This is null if LabelAndCirclePerson has not created its bitmap in this process.
		bitmap = LabelAndCirclePerson.bitmap;
		mimage.setImageBitmap(bitmap);
		initView();
	}

	private void initView() {
		findViewById(R.id.filter).setVisibility(View.GONE);
		mTitleName.setText(R.string.lable_and_circle);
		mTitleName.setVisibility(View.VISIBLE);
		mRightText.setVisibility(View.VISIBLE);
		mRightText.setText(R.string.issue);
		lables = (List<Lable>) getIntent().getSerializableExtra("lables");
		circlePersons = (List<CirclePerson>) getIntent().getSerializableExtra(
				"circlepersons");
		List<String> list = (ArrayList<String>) getIntent()
				.getSerializableExtra("stickerList");
		stickers = new ArrayList<Sticker>();
		// A null list leaves stickers empty. Each entry drops its last five characters to form the
		// type, so "abcde12345" gives type "abcde", and every entry must be at least five
		// characters long.
		for (int i = 0; list != null && i < list.size(); i++) {
			String str = list.get(i);
			System.out.println("str:" + str);
			String type = str.substring(0, str.length() - 5);
			stickers.add(new Sticker(type, str));
		}
		StringBuffer sb = new StringBuffer();
		// Every label gets a leading '#' and the last one also gets a closing '#'. For ["a","b"],
		// step 0 appends "#a" and step 1 appends "#b#", giving "#a#b#".
		for (int i = 0; lables != null && i < lables.size(); i++) {
			if (i == lables.size() - 1) {
				sb.append("#" + lables.get(i).getLableName() + "#");
			} else {
				sb.append("#" + lables.get(i).getLableName());
			}
		}
		textView.setText(sb.toString());
		checkBoxs = new ArrayList<CheckBox>();
		checkBoxs.add((CheckBox) findViewById(R.id.qq_cb));
		checkBoxs.add((CheckBox) findViewById(R.id.zqq_cb));
		checkBoxs.add((CheckBox) findViewById(R.id.webchar_cb));
		checkBoxs.add((CheckBox) findViewById(R.id.wechar_friend_cb));
		checkBoxs.add((CheckBox) findViewById(R.id.sin_cb));
		checkBoxs.add((CheckBox) findViewById(R.id.renren_cb));
		// The two WeChat boxes start checked without any stored-authorization check. The QQ pair,
		// Sina and Renren start checked only when their platform's authorization is saved.
		checkBoxs.get(2).setChecked(true);
		checkBoxs.get(3).setChecked(true);
		// Both the QQ box and the zqq box depend on the single "QQ" authorization flag.
		if (SettingsPerf.getIsAauth(this, "QQ")) {
			checkBoxs.get(0).setChecked(true);
			checkBoxs.get(1).setChecked(true);
		}

		if (SettingsPerf.getIsAauth(this, "SINA")) {
			checkBoxs.get(4).setChecked(true);
		}
		if (SettingsPerf.getIsAauth(this, "RENREN")) {
			checkBoxs.get(5).setChecked(true);
		}

		// Tapping QQ, zqq, Sina or Renren without saved authorization starts OAuth for that
		// platform and passes the tapped box along. The two WeChat boxes have no case and do
		// nothing extra.
		for (int i = 0; i < checkBoxs.size(); i++) {
			checkBoxs.get(i).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.qq_cb:
						if (!SettingsPerf.getIsAauth(Issue.this, "QQ")) {
							DialogUtils.doOauthVerify(Issue.this, controller,
									SHARE_MEDIA.QQ, v);
						}

						break;

					case R.id.sin_cb:
						if (!SettingsPerf.getIsAauth(Issue.this, "SINA")) {
							DialogUtils.doOauthVerify(Issue.this, controller,
									SHARE_MEDIA.SINA, v);
						}
						break;

					case R.id.renren_cb:
						if (!SettingsPerf.getIsAauth(Issue.this, "RENREN")) {
							DialogUtils.doOauthVerify(Issue.this, controller,
									SHARE_MEDIA.RENREN, v);
						}
						break;
					case R.id.zqq_cb:
						if (!SettingsPerf.getIsAauth(Issue.this, "QQ")) {
							DialogUtils.doOauthVerify(Issue.this, controller,
									SHARE_MEDIA.QQ, v);
						}
						break;
					default:
						break;
					}

				}
			});
		}
	}

	@OnClick({ R.id.back_btn, R.id.text_right })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_right:
			// Submitting starts a chain run through the handler. The token request leads to
			// message 5, then the upload, then message 2, then the photo record is saved, then
			// message 3.
			if (isUp) {
				break;
			}
			isUp=true;
			MyProgress.showProgressHUD(Issue.this, "正在提交图片", true, true, null);
			mContorller.getUploadtoken(getString(R.string.pearlcamera));
			break;
		case R.id.back_btn:
			this.finish();
			break;

		default:
			break;
		}

	}

	/**
	 * Reads the token field, so it is only called from message 5 after the token has been stored.
	 */
	public void uploadfileToNet(Bitmap bitmap, String key) {
		mContorller.uploadPictureQiniu(bitmap, key, token);
	}

	/**
	 * Message codes are 0 for token failure, 5 for the token in obj, 2 for upload done, 401 and
	 * 402 for upload failure, and 3 for the photo record saved. Every failure closes the progress
	 * dialog.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				isUp=false;
				MyProgress.dismisProgressHUD();
				Toast.makeText(Issue.this, "获取TOKEN失败", Toast.LENGTH_SHORT).show();
				System.out.println("TokenError");
				break;
			case 5:
				// The key is made from the current time, so two submissions get different keys
				// only if the dates differ when formatted.
				token = (String) msg.obj;
				key = Utils.getStringDate(new Date());
				uploadfileToNet(bitmap, key);
				break;
			// 图片上传完成，保存照片信息
			case 2:
				uploadImage();
				break;
			case 401:
				isUp=false;
				MyProgress.dismisProgressHUD();
				Toast.makeText(Issue.this, "图片上传失败", Toast.LENGTH_SHORT).show();
				System.out.println("UPLOAD_PICTURE_ERROR");
				break;
			case 402:
				isUp=false;
				MyProgress.dismisProgressHUD();
				Toast.makeText(Issue.this, "图片上传失败", Toast.LENGTH_SHORT).show();
				break;
			// 照片信息保存成功
			case 3:
				MyProgress.dismisProgressHUD();
				Intent intent = new Intent(Issue.this,
						SocialContactActivity.class);
				startActivity(intent);
				Issue.this.finish();
				Toast.makeText(Issue.this, "图片上传成功", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Builds the photo record with the current user id, source "other" and the trimmed
	 * description, plus the labels, circle persons and stickers passed in. It sends the record
	 * through Controller. Sharing to the checked platforms starts right away, without waiting for
	 * message 3.
	 */
	private synchronized void uploadImage() {
		SavePhoto savePhoto = new SavePhoto();
		String userId = User.getInstance(this).getUserId();
		savePhoto.setUserid(userId);
		savePhoto.setComeFrom("other");
		String photoHeadr = getString(R.string.qn_header);
		// With key K, the photo is stored as qn_header + "normalK" and the thumbnail as qn_header
		// + "thumbK". The same normal URL is what gets shared.
		savePhoto.setPhotoPath(photoHeadr + "normal" + key);
		savePhoto.setThumbnailPhotoPath(photoHeadr + "thumb" + key);
		savePhoto.setPhotoDesc(mEtext.getText().toString().trim());
		savePhoto.setCirclPersons(circlePersons);
		savePhoto.setLables(lables);
		savePhoto.setStickers(stickers);
		mContorller.savePhoto(savePhoto);
		DialogUtils.shareAll(this, controller, checkBoxs, bitmap,
				getString(R.string.qn_header) + "normal" + key, User
						.getInstance(this).getName());
	}

	@Override
	protected void onDestroy() {
		MyApplication.getInstance().removeActivity(this.getClass().getName());
		super.onDestroy();
	}

}
