/*
 * Shows a pull-to-refresh list of photos with comment, reply, praise and report actions. Pages
 * load through a Controller, and its replies come back to the handler as message codes.
 * onViewCreated shows any cached list for the current user at once and then requests the window
 * from 0 to 20. Refresh resets that window and load-next slides it forward; the handler replaces
 * the adapter for the first page and appends later ones. A bottom edit bar holds the photo and
 * optional review being answered, and a connectivity receiver, registered in onViewCreated and
 * unregistered in onDestroyView, toggles a no-network bar.
 */
package cn.velviren.showfunny.socialContact;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import cn.velviren.showfunny.R;
import cn.velviren.showfunny.bean.ListPhoto;
import cn.velviren.showfunny.bean.ListPhotoResult;
import cn.velviren.showfunny.bean.Review;
import cn.velviren.showfunny.bean.User;
import cn.velviren.showfunny.contoller.Controller;
import cn.velviren.showfunny.custom_view.CommonFooterView;
import cn.velviren.showfunny.custom_view.LoadTipsView;
import cn.velviren.showfunny.custom_view.pull.PullToRefreshBase;
import cn.velviren.showfunny.custom_view.pull.PullToRefreshListView;
import cn.velviren.showfunny.socialContact.adpater.FunlistAdpater;
import cn.velviren.showfunny.util.SettingsPerf;
import cn.velviren.showfunny.util.Utils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.controller.UMSocialService;

import org.json.JSONException;
import org.json.JSONObject;

public class FunListFragment extends Fragment implements
		PullToRefreshBase.OnRefreshListener<ListView>, PullToRefreshListView.OnLoadNextListener {

	/** 每一次加载的图片数 */
	private int count = 20;
	/** 开始 结束 */
	private int from, end;

	private Spanned fromHtml;

	public Activity mActivity;
	/** listview */
	@ViewInject(R.id.mListView)
	private PullToRefreshListView mListView;
	@ViewInject(R.id.net_work_set)
	private LinearLayout net_work;
	private boolean isCache;

	/**
	 * Set by setAt once the grey reply prefix is in the edit box, so sending strips that prefix.
	 * The 200 reply clears it.
	 */
	private boolean isAnd;

	/**
	 * The comment being answered; null means the next send is a plain comment on the photo.
	 */
	private Review review;

	private Controller mController;

	/** 显示没有网络的bar */
	private ListenerNetWork lister;
	@ViewInject(R.id.load_view)
	private LoadTipsView loadView;

	private ListPhoto photo;

	private FunlistAdpater mAdpater;

	/**
	 * 文字编辑
	 */
	@ViewInject(R.id.message)
	private EditText editTx;

	private View mview;

	@ViewInject(R.id.send_message)
	private ImageView imageView;
	/**
	 * Text of the last send, kept so the 200 reply can add it to the list as a local Review.
	 */
	String data;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each message ends the pull spinner and hides the load view first, even ones that
			// only show a toast.
			mListView.onRefreshComplete();
			loadView.setVisibility(View.GONE);
			switch (msg.what) {
			case 1:
				if (msg.obj != null) {
					ListPhotoResult obj = (ListPhotoResult) msg.obj;
					// 第一页(刷新)换掉列表, 后面的页接在后面
					if (mAdpater == null || from == 0) {
						mAdpater = new FunlistAdpater(mActivity, SocialContactActivity.mController,
								FunListFragment.this, obj.getListPhots());
						mListView.setAdapter(mAdpater);
					} else {
						mAdpater.add(obj.getListPhots());
						mAdpater.notifyDataSetChanged();
					}
					// With count 20, a page of 12 hides the footer as the end of the list, while a
					// full page of 20 resets it so another load can start.
					mListView.setState(obj.getListPhots().size() < count ? CommonFooterView.State.HIDE
							: CommonFooterView.State.RESET);
				}
				break;
			// Comment accepted: closes the edit bar and appends the new Review to the photo saved
			// by showBottomEdit, so the list updates without reloading.
			case 200:
				isAnd = false;
				mview.setVisibility(View.GONE);
				User user = User.getInstance(getActivity());
				if (review == null) {// 评论
					Toast.makeText(getActivity(), "评论成功", Toast.LENGTH_SHORT)
							.show();
					// The empty strings sit where a reply puts the target's user id and name. The
					// user id must parse as an int, or parseInt throws NumberFormatException.
					photo.getReviews().add(
							new Review(
									Integer.parseInt(user.getUserId()), "", user
											.getName(), "", data));
				} else {// 回复
					Toast.makeText(getActivity(), "回复成功", Toast.LENGTH_SHORT)
							.show();
					photo.getReviews()
							.add(new Review(
									Integer.parseInt(user.getUserId()), review
											.getUserId()+"", user.getName(), review
											.getUserName(), data));
				}
				// Clearing the review makes the next send a plain comment again.
				review = null;
				editTx.setText("");
				mAdpater.notifyDataSetChanged();
				break;
			case 201:
				Toast.makeText(getActivity(), "评论失败", Toast.LENGTH_SHORT).show();
				break;
			case 600:
				Toast.makeText(getActivity(), "举报成功", Toast.LENGTH_SHORT).show();
				break;
			case 601:
				Toast.makeText(getActivity(), "举报失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// The bottom edit bar, shown by showBottomEdit and hidden on send success or on a list
		// touch.
		mview = view.findViewById(R.id.bottom_edite);
		mActivity = getActivity();
		initView();
		mController = new Controller(getActivity(), handler);
		try {
			// 获取是否有缓存
			JSONObject cache = SettingsPerf.getCache(mActivity,
					"funlist_cache" + User.getInstance(mActivity).getUserId());
			if (cache != null) {
				ListPhotoResult cacheResult = new ListPhotoResult(cache);
				mAdpater = new FunlistAdpater(mActivity, SocialContactActivity.mController,
						FunListFragment.this, cacheResult.getListPhots());
				mListView.setAdapter(mAdpater);
				loadView.setVisibility(View.GONE);
				isCache = true;
				from = 0;
				end = 0;
				// Gives the first window: from 0, end 20.
				end = end + count;
				mController.getgetFunListPhoto(from, end, "");
			} else {
				from = 0;
				end = 0;
				end = end + count;
				mController.getgetFunListPhoto(from, end, "");
				// The connectivity receiver and the super call below run in both cases, so the
				// no-network bar is wired up with or without a cache.
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This runs after the try block, so the no-network bar is wired up even when reading the
		// cache throws JSONException.
		IntentFilter fiter = new IntentFilter();
		lister = new ListenerNetWork() {
			@Override
			public void showView() {
				net_work.setVisibility(View.VISIBLE);
			}

			@Override
			public void HiddView() {
				net_work.setVisibility(View.GONE);
			}
		};
		fiter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		mActivity.registerReceiver(lister, fiter);
		super.onViewCreated(view, savedInstanceState);
	}

	private void initView() {
		mListView.setOnRefreshListener(this);
		mListView.setOnLoadNextListener(this);
		// Touching the list hides the edit bar and the soft keyboard.
		mListView.setOnTouchHidKey(new PullToRefreshBase.OnTouchHidKey() {
			@Override
			public void hidKey() {
				if(mview.getVisibility() == View.VISIBLE){
					mview.setVisibility(View.GONE);
				}
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editTx.getWindowToken(), 0);
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.fun_framgent, null);
		ViewUtils.inject(this, mView);
		return mView;
	}

	@Override
	public void onDestroyView() {
		// The null check and reset keep a second call from unregistering again, which would make
		// unregisterReceiver throw IllegalArgumentException.
		if (lister != null) {
			mActivity.unregisterReceiver(lister);
			lister = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resets to the first window, 0 to 20. With no network, the spinner stops at once and the
		// current list stays.
		from = 0;
		end = 0;
		end = end + count;
		System.out.println("end:" + end);
		System.out.println("from:" + from);
		if (Utils.isNetWorkAvailable(mActivity)) {
			mController.getgetFunListPhoto(from, end, "");
		} else {
			mListView.onRefreshComplete();
			Toast.makeText(mActivity, "没有网络连接", Toast.LENGTH_SHORT).show();
		}
	}

	public abstract class ListenerNetWork extends BroadcastReceiver {

		private ConnectivityManager connectivityManager;
		private NetworkInfo info;

		@Override
		public void onReceive(Context context, Intent intent) {
			// A null active network or one that is not available shows the bar; otherwise the bar
			// is hidden.
			if (intent.getAction().equals(
					"android.net.conn.CONNECTIVITY_CHANGE")) {
				connectivityManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				info = connectivityManager.getActiveNetworkInfo();
				if (info != null && info.isAvailable()) {
					HiddView();
				} else {
					showView();
				}
			}
		}

		public abstract void showView();

		public abstract void HiddView();

	}

	@Override
	public void onLoadNext() {
		// The footer shows loading before the check, and the no-network path switches it to
		// NOTNETWORK.
		mListView.setState(CommonFooterView.State.LOADING);
		// Slides the window forward by count, e.g. 0–20 becomes 20–40. This happens only when the
		// network is available.
		if (Utils.isNetWorkAvailable(mActivity)) {
			from = end;
			end = end + count;
			System.out.println("from:" + from);
			System.out.println("from:" + end);
			mController.getgetFunListPhoto(from, end, "");
		} else {
			mListView.onRefreshComplete();
			mListView.setState(CommonFooterView.State.NOTNETWORK);
			Toast.makeText(mActivity, "没有网络连接", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {

	}

	/**
	 * Opens the edit bar for the photo. A non-null review pre-fills the grey reply prefix through
	 * setAt, and both are kept for onClick and the 200 reply.
	 */
	public void showBottomEdit(ListPhoto photo, Review review) {
		editTx.setText("");
		if (mview.getVisibility() == View.GONE) {
			mview.setVisibility(View.VISIBLE);
		}
		if (review != null) {
			String userName = review.getUserName();
			// For a reviewer named A, this gives the text 回复A： in colour #c2c2c2.
			fromHtml = Html
					.fromHtml("<font color=" + "\"#c2c2c2" + "\"" + ">回复"
							+ userName + "：" + "</font>");
			setAt(fromHtml);
		}
		this.photo = photo;
		this.review = review;
	}

	@OnClick({R.id.send_message ,R.id.net_work_set})
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.send_message:
			data = editTx.getText().toString();
			if (TextUtils.isEmpty(data)) {
				Toast.makeText(getActivity(), "发表的评论不能为空", Toast.LENGTH_SHORT)
						.show();
			} else {
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editTx.getWindowToken(), 0);
				if (isAnd) {
					// Strips the prefix the user left in place, so 回复A：hi is sent as hi.
					// String.replace removes every occurrence, not only the leading one.
					if (data.startsWith(fromHtml.toString())) {
						data = data.replace(fromHtml.toString(), "");
					}
				}
				System.out.println("data"+data);
					// A reply passes the review id as the third argument, and a plain comment
					// passes an empty string.
					if (review == null) {
						mController.reviewPhoto(photo.getId(), data, "");
					} else {
						mController.reviewPhoto(photo.getId(), data,
								String.valueOf(review.getId()));
					}
				}
			break;
		case  R.id.net_work_set:
			// Opens the system settings screen so the user can turn a network on.
			Intent  set_net= new Intent(android.provider.Settings.ACTION_SETTINGS);
			 startActivity(set_net);
			break;
		default:
			break;
		}

	}

	public void setAt(Spanned fromHtml) {
		editTx.setText(fromHtml);
		editTx.requestFocus();
		isAnd = true;
		// Puts the cursor after the prefix so typing continues the reply.
		editTx.setSelection(fromHtml.length());
	}

	/**
	 * 点赞
	 * 
	 * @param photoId
	 */
	public void praisePhoto(int photoId) {
		// Results come back to the handler, where only the report codes 600 and 601 have cases;
		// others fall to default.
		mController.praisePhoto(photoId);
	}

	public void cancelPraisePhoto(int photoId) {
		mController.cancelPraisePhoto(photoId);
	}

	public void report(int photoId) {
		mController.report(photoId);
	}

	public UMSocialService controller;
}
