/*
 * Scales a thumbnail of the image at the "path" extra and shows it for tagging. The bitmap is kept
 * in a public static field that Issue reads later. A dialog offers two choices: a label from
 * SearchLable, dropped at the centre of TagImageView, or a circle-person tag. addUser and addSay
 * save the views that they are given and start SearchCirclePerson or SearchSay. onActivityResult
 * writes the pick into those saved views. Publishing sends the tags and the sticker names on to
 * Issue.
 */
package cn.velviren.showfunny.image.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velviren.showfunny.R;
import cn.velviren.showfunny.bean.CirclePerson;
import cn.velviren.showfunny.bean.FansUser;
import cn.velviren.showfunny.custom_view.BaseImageView;
import cn.velviren.showfunny.custom_view.RoundedImageView;
import cn.velviren.showfunny.custom_view.TagImageView;
import cn.velviren.showfunny.image.util.ImageUtil;
import cn.velviren.showfunny.util.BitmapCache;
import cn.velviren.showfunny.util.BitmapUtils;
import cn.velviren.showfunny.util.DialogUtils;
import cn.velviren.showfunny.util.MyApplication;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

public class LabelAndCirclePerson extends Activity {
	public static final String IMAGE = "image";
	/**
	 * Request codes used by onActivityResult to tell apart the results from SearchLable,
	 * SearchCirclePerson and SearchSay.
	 */
	public static final int REQUEST_LABLE_CODElable = 0;
	public static final int REQUEST_CircleCodelable = 1;
	public static final int REQUEST_SAY = 2;
	/**
	 * These keys have to match the names Issue reads with getSerializableExtra.
	 */
	public static final String LABLES = "lables";
	public static final String CIRCLEPERSONS = "circlepersons";
	@ViewInject(R.id.title_name)
	private TextView mTitleName;
	@ViewInject(R.id.text_right)
	private TextView mRightText;
	@ViewInject(R.id.back_btn)
	private BaseImageView mBackBt;
	@ViewInject(R.id.my_image)
	private ImageView mImageView;
	@ViewInject(R.id.tagImageView)
	private TagImageView tagImageView;
	/**
	 * Static so Issue can read it. Each onCreate overwrites it, and it stays reachable after this
	 * activity is destroyed.
	 */
	public static Bitmap bitmap;

	private String path;
	private RoundedImageView reImageView;
	private ImageLoader loader;
	private RequestQueue mQueue;
	private TextView textView;
	/**
	 * circlePerson, reImageView, textView and mSay stay null until addUser or addSay sets them,
	 * and onActivityResult writes into them.
	 */
	private CirclePerson circlePerson;
	private EditText mSay;
	private LinearLayout view;
	/**
	 * Passed on to Issue without change.
	 */
	private ArrayList<String> stickerList;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lable_and_circleperson);
		MyApplication.getInstance().addActivity(this, getClass().getName());
		ViewUtils.inject(this);
		path = getIntent().getStringExtra("path");
		stickerList = getIntent().getStringArrayListExtra("stickerList");
		bitmap = BitmapUtils.setScaleImage(this,
				ImageUtil.createImageThumbnail(path));
		mImageView.setImageBitmap(bitmap);
		mQueue = Volley.newRequestQueue(this);
		// Uses the shared BitmapCache to load the avatar of the user picked in SearchCirclePerson.
		loader = new ImageLoader(mQueue, BitmapCache.getBitmapCache());
		initView();
		// The tag dialog opens as soon as the screen is created, and again on every tap of
		// tagImageView.
		showDialog();
	}

	private void initView() {
		findViewById(R.id.filter).setVisibility(View.GONE);
		mTitleName.setText(R.string.lable_and_circle);
		mTitleName.setVisibility(View.VISIBLE);
		mRightText.setVisibility(View.VISIBLE);
		mRightText.setText(R.string.issue);
		view = (LinearLayout) findViewById(R.id.buttoms);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
		};
	};

	@OnClick({ R.id.back_btn, R.id.text_right, R.id.tagImageView })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			this.finish();
			break;
		case R.id.tagImageView:
			showDialog();
			break;
		case R.id.text_right:
			System.out.println("intoIssue");
			Intent intent = new Intent(this, Issue.class);
			// This activity is not finished, so going back from Issue returns here with the tags
			// intact.
			intent.putExtra(LABLES, tagImageView.getLables());
			intent.putExtra(CIRCLEPERSONS, tagImageView.getCirclePersons());
			intent.putExtra("stickerList", stickerList);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	private void showDialog() {
		DialogUtils.showLableDialog(this, new DialogUtils.LableButttomLister() {

			@Override
			public void intoLable() {
				Intent intent = new Intent(LabelAndCirclePerson.this,
						SearchLable.class);
				LabelAndCirclePerson.this.startActivityForResult(intent,
						REQUEST_LABLE_CODElable);
			}

			@Override
			public void intoCircleperson() {
				// Adds a circle-person tag with placeholder text at the top-left corner, 0,0.
				tagImageView.addCirleTag("这个二货是谁?", 0, 0);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_LABLE_CODElable:
			switch (resultCode) {
			case SearchLable.OK:
				String str = data.getStringExtra("lable");
				// The label goes at the view's centre. A 640×480 view gives x=320 and y=240.
				int x = (int) (tagImageView.getWidth() * 0.5);
				int y = (int) (tagImageView.getHeight() * 0.5);
				tagImageView.addTextTag(str, x, y);
				break;
			case SearchLable.CANCEL:
				System.out.println("取消");
				break;
			default:
				break;
			}
			break;
		case REQUEST_CircleCodelable:
			switch (resultCode) {
			case SearchCirclePerson.OK:
				// Fills the circlePerson saved by addUser with the picked user's id and name. The
				// avatar is fetched only when an icon path exists, with ic_launcher used for both
				// the default and the error image.
				FansUser user = (FansUser) data
						.getSerializableExtra("user");
				System.out.println("user:" + user);
				circlePerson.setFansId(user.getUserId());

				circlePerson.setUserName(user.getUserName());
				textView.setText(user.getUserName());
				if (user.getIconPath() != null) {
					ImageLoader.ImageListener listener = ImageLoader.getImageListener(
							reImageView, R.drawable.ic_launcher,
							R.drawable.ic_launcher);
					loader.get(user.getIconPath(), listener);
				}
				break;
			case SearchCirclePerson.CANCEL:
				System.out.println("取消");
				break;

			default:
				break;
			}
			break;
		default:
			// Here SearchSay.OK carries the text under "say", which goes into the field stored by
			// addSay.
			switch (resultCode) {
			case SearchSay.OK:
				String say = data.getStringExtra("say");
				mSay.setText(say);
				break;

			default:
				break;
			}
			break;
		}

	}

	/**
	 * Saves the avatar view, the person and the name view for the REQUEST_CircleCodelable result,
	 * then opens the user search.
	 */
	public void addUser(final RoundedImageView view,
			final CirclePerson circlePerson, TextView textView2) {
		this.circlePerson = circlePerson;
		reImageView = view;
		textView = textView2;

		Intent intent = new Intent(LabelAndCirclePerson.this,
				SearchCirclePerson.class);
		LabelAndCirclePerson.this.startActivityForResult(intent,
				REQUEST_CircleCodelable);

	}

	/**
	 * Also replaces circlePerson, so a later circle-person result writes into whichever person was
	 * set last.
	 */
	public void addSay(EditText say, CirclePerson circlePerson2) {
		mSay = say;
		circlePerson = circlePerson2;
		Intent intent = new Intent(LabelAndCirclePerson.this, SearchSay.class);
		LabelAndCirclePerson.this.startActivityForResult(intent, REQUEST_SAY);
	}

	@Override
	protected void onDestroy() {
		MyApplication.getInstance().removeActivity(this.getClass().getName());
		// Stops the Volley queue so that pending avatar requests do not deliver into views of a
		// destroyed activity.
		mQueue.stop();
		super.onDestroy();
	}
}
