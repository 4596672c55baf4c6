/*
 * Shows one photo's details and comments, and lets the user post a comment or reply to one.
 * onCreate reads "photoId" from the intent and asks ImageController for the photo; results return
 * to the handler as message codes. Code 800 builds the adapter from the ListPhoto, and code 200
 * appends the just-posted comment locally. Codes 600, 601 and 201 only show toasts. Several fields
 * link sending to the result: review holds the reply target, fromHtml the reply prefix, isAnd
 * whether that prefix was inserted, and data the text that was sent. Praise, unpraise and report
 * calls are passed to Controller.
 */
package cn.velviren.showfunny.socialContact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.velviren.showfunny.BaseActivity;
import cn.velviren.showfunny.R;
import cn.velviren.showfunny.bean.ListPhoto;
import cn.velviren.showfunny.bean.Review;
import cn.velviren.showfunny.bean.User;
import cn.velviren.showfunny.contoller.Controller;
import cn.velviren.showfunny.contoller.ImageController;
import cn.velviren.showfunny.socialContact.adpater.PhotoDdtailsAdpater;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class PhotoDetails extends BaseActivity implements AbsListView.OnScrollListener {
	public static int OK = 200;
	@ViewInject(R.id.mListView)
	private ListView mListView;

	@ViewInject(R.id.message)
	private EditText editTx;

	@ViewInject(R.id.title_tv)
	private TextView titleTv;
	@ViewInject(R.id.bottom_edite)
	private View mview;
	@ViewInject(R.id.send_message)
	private ImageView imageView;
	private ImageController mController;
	private Controller controller;
	private Review review;
	private Spanned fromHtml;
	private ListPhoto restult;
	private PhotoDdtailsAdpater mAdpater;
	/**
	 * The broadcast action sent by setTabSelection.
	 */
	public static final String TABSelection = "cn.velviren.showfunny.socialContact.PhotoDetails.";
	private String data;
	private boolean isAnd;
	private String photoId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_details);
		ViewUtils.inject(this);
		titleTv.setText("详情");
		mController = new ImageController(this, handler);
		controller = new Controller(this, handler);
		mListView.setOnScrollListener(this);
		photoId = getIntent().getStringExtra("photoId");
		mController.getDetailPhoto(photoId);
	}

	/**
	 * Opens the input bar. With a review, it pre-fills a reply prefix and later sends as a reply
	 * to that review. With null, the next send is a plain comment.
	 */
	public void showBottomEdit(Review review) {
		if (mview.getVisibility() == View.GONE) {
			mview.setVisibility(View.VISIBLE);
		}
		if (review != null) {
			String userName = review.getUserName();
			// toString of the Spanned drops the font color and leaves plain text. For example,
			// userName "abc" gives "回复abc：", and that plain text is what onClick strips before
			// sending.
			fromHtml = Html.fromHtml("<font color=\"#c2c2c2\">回复" + userName + "：</font>");
			setAt(fromHtml);
		}
		this.review = review;

	}

	@OnClick({ R.id.back_btn, R.id.send_message })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.send_message:
			// 发表评论
			data = editTx.getText().toString();
			if (TextUtils.isEmpty(data)) {
				Toast.makeText(this, "发表的评论不能为空", Toast.LENGTH_SHORT).show();
				return;
			} else {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editTx.getWindowToken(), 0);
				// The prefix is stripped only when setAt inserted it. replace removes every
				// occurrence of the prefix, not just the leading one, so "回复abc：hi" is sent as
				// "hi".
				if (isAnd) {
					if (data.startsWith(fromHtml.toString())) {
						data = data.replace(fromHtml.toString(), "");
					}
				}
				System.out.println("data" + data);
				// An empty third argument posts a top-level comment, and a review id posts a reply
				// to it. restult must already be set by code 800.
				if (review == null) {
					controller.reviewPhoto(restult.getId(), data, "");
				} else {
					controller.reviewPhoto(restult.getId(), data, String.valueOf(review.getId()));
				}
			}
			break;

		}
	}

	// 赞相片
	public void praisePhoto(int id) {
		controller.praisePhoto(id);
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 800:
				if (msg.obj != null) {
					restult = (ListPhoto) msg.obj;
					System.out.println("restult:" + restult);
					mAdpater = new PhotoDdtailsAdpater(PhotoDetails.this, restult);
					mListView.setAdapter(mAdpater);
				}
				break;

			case 600:
				Toast.makeText(PhotoDetails.this, "举报成功", Toast.LENGTH_SHORT).show();
				break;
			case 601:
				Toast.makeText(PhotoDetails.this, "举报失败", Toast.LENGTH_SHORT).show();
				break;
			// Adds the new comment to the loaded list instead of reloading the photo. The author
			// is the current user, whose id goes through Integer.parseInt. For a reply, the
			// review's author is copied in before review is cleared, so the next send is a plain
			// comment.
			case 200:
				// 回复成功或评论成功
				mview.setVisibility(View.GONE);
				isAnd = false;
				User user = User.getInstance(PhotoDetails.this);
				if (review == null) {
					Toast.makeText(PhotoDetails.this, "评论成功", Toast.LENGTH_SHORT).show();
					restult.getReviews().add(
							new Review(Integer.parseInt(user.getUserId()), "", user.getName(), "", data));
				} else {
					Toast.makeText(PhotoDetails.this, "回复成功", Toast.LENGTH_SHORT).show();
					restult.getReviews()
							.add(
									new Review(Integer.parseInt(user.getUserId()),
											String.valueOf(review.getUserId()), user.getName(), review.getUserName(),
											data));

				}
				review = null;
				editTx.setText("");
				mAdpater.notifyDataSetChanged();
				break;
			case 201:
				Toast.makeText(PhotoDetails.this, "评论失败", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	// 取消赞相片
	public void cancelPraisePhoto(int id) {
		controller.cancelPraisePhoto(id);
	}

	/**
	 * Puts the cursor after the prefix and sets isAnd so onClick knows to strip it.
	 */
	public void setAt(Spanned fromHtml) {
		editTx.setText(fromHtml);
		editTx.requestFocus();
		isAnd = true;
		editTx.setSelection(fromHtml.length());

	}

	/**
	 * Any scroll state change hides the input bar and the keyboard.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mview.getVisibility() == View.VISIBLE) {
			mview.setVisibility(View.GONE);
		}
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editTx.getWindowToken(), 0);

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	public void report(int photoId) {
		controller.report(photoId);
	}

	/**
	 * Sends the TABSelection broadcast, then opens SocialContactActivity with myTag 3.
	 */
	public void setTabSelection() {
		Intent sIntent = new Intent(TABSelection);
		sendBroadcast(sIntent);
		Intent MyInten = new Intent(this, SocialContactActivity.class);
		MyInten.putExtra("myTag", 3);
		startActivity(MyInten);
	}

}
