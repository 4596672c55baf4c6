/*
 * Shows the user-center page: the logged-in user's header, and a grid of that user's cloud albums,
 * with the logged-out and empty states as fallbacks. onCreate binds views, then initView reads the
 * stored uid under the "user" key and picks a state. When the user is logged in and online,
 * Controller.getMyData answers through handler, which parses the album JSON, shows it and stores
 * new albums in the local database. When offline, or when the fetch fails or returns nothing, the
 * grid is filled from that database instead. listUserAlbum is the list behind the grid, so
 * position-based clicks depend on it matching the adapter. Results from the profile editor, the
 * album viewer and social SSO login all come back through onActivityResult.
 */
package cn.velviren.showfunny;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.velviren.showfunny.adapter.MyAlbumAdapter;
import cn.velviren.showfunny.bean.NewUser;
import cn.velviren.showfunny.bean.User;
import cn.velviren.showfunny.bean.UserAlbum;
import cn.velviren.showfunny.business.Business;
import cn.velviren.showfunny.contoller.Controller;
import cn.velviren.showfunny.custom_view.MGridView;
import cn.velviren.showfunny.custom_view.MyScrollView;
import cn.velviren.showfunny.custom_view.RoundedImageView;
import cn.velviren.showfunny.socialContact.CompileDatum;
import cn.velviren.showfunny.util.DialogUtils;
import cn.velviren.showfunny.util.SPUtils;
import cn.velviren.showfunny.util.UMSocialServiceInstance;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.socialize.sso.UMSsoHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class NewMyActivity extends BaseActivity implements
		MyScrollView.ScrollBottomListener, AdapterView.OnItemClickListener,
		View.OnClickListener, DialogUtils.LoginResult {
	private MGridView gridView;
	private RoundedImageView headImageView;
	private TextView tvUserName, tvTitle, tvWarn;
	private ImageView imgGender, imgWarn;
	private MyScrollView myScrollView;
	private ImageButton setInfo;
	private Button btLogin;
	/**
	 * Uid read from the "user" preference; zero or less means no one is logged in, and click
	 * handling uses it to choose between the login dialog and the real action.
	 */
	private int userLogin;

	private Gson gson;
	private ImageLoader imageLoader = null;
	public DisplayImageOptions options;

	/**
	 * Request codes that let onActivityResult tell a result from CompileDatum (mRequestCode) from
	 * one from AlbumActivity (mRequestCodePhoto).
	 */
	private static final int mRequestCode = 1, mRequestCodePhoto = 2;

	private DbUtils dbUtils;
	private MyAlbumAdapter adapter;

	private List<UserAlbum> listUserAlbum;

	private Controller controller;
	/**
	 * Receives the Controller's replies: what 0 carries the album JSON in msg.obj, while
	 * Business.STATE_ERROR falls back to the cached albums.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				UserAlbum.UserAlbumList userAlbumList = gson.fromJson(msg.obj.toString(),
						UserAlbum.UserAlbumList.class);
				// A null, missing or empty data list does not clear the grid; the cached albums
				// are shown instead.
				if (userAlbumList != null && userAlbumList.getData() != null
						&& userAlbumList.getData().size() > 0) {
					listUserAlbum.clear();
					listUserAlbum.addAll(userAlbumList.getData());
					adapter.setList(listUserAlbum);
					myScrollView.smoothScrollBy(0, 0);
					// A copy is passed because saveOrUpdateAlbum removes entries from its
					// argument; passing listUserAlbum itself would also strip those albums from
					// the list the adapter shows.
					List<UserAlbum> list = new ArrayList<UserAlbum>();
					list.addAll(listUserAlbum);
					saveOrUpdateAlbum(list);
				} else {
					displayDataFromDb();
				}

				break;
			case Business.STATE_ERROR:
				displayDataFromDb();
				break;

			}

		};
	};

	/**
	 * Saves only albums not already stored, comparing each incoming album with every stored one
	 * via equals. On a match it removes the entry and steps i back, so the element that shifted
	 * into that slot is not skipped. For example, incoming [A, B, C] with stored [B] removes B at
	 * i=1, rechecks index 1 (now C), and saves A and C. Any exception is printed and swallowed.
	 */
	private void saveOrUpdateAlbum(List<UserAlbum> listUserAlbum) {
		try {
			List<UserAlbum> list = dbUtils.findAll(UserAlbum.class);
			if (list != null) {
				for (int i = 0; i < listUserAlbum.size(); i++) {
					for (UserAlbum ua : list) {
						if (ua.equals(listUserAlbum.get(i))) {
							listUserAlbum.remove(i);
							i--;
							break;
						}
					}
				}
			}
			for (UserAlbum u : listUserAlbum) {
				dbUtils.save(u);
			}

		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Reassigns listUserAlbum to the stored rows, so adapter.setList is needed to point the grid
	 * at the new list. When findAll returns null, the grid gets an empty list and the no-album
	 * warning appears.
	 */
	private void displayDataFromDb() {
		try {
			List<UserAlbum> list = dbUtils.findAll(UserAlbum.class);
			listUserAlbum = list != null ? list : new ArrayList<UserAlbum>();
			adapter.setList(listUserAlbum);
			if (list == null) {
				displayUiDontHaveData();
			}
		} catch (DbException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_user_center);
		findViewById();
		initView();
	}

	private void findViewById() {
		gridView = (MGridView) findViewById(R.id.items_grid);
		headImageView = (RoundedImageView) findViewById(R.id.user_header_img);
		tvUserName = (TextView) findViewById(R.id.tv_user_name);
		tvTitle = (TextView) findViewById(R.id.current_scale);
		myScrollView = (MyScrollView) findViewById(R.id.scview);
		setInfo = (ImageButton) findViewById(R.id.buttonmenu);
		imgGender = (ImageView) findViewById(R.id.img_gender);
		imgWarn = (ImageView) findViewById(R.id.img_warn);
		tvWarn = (TextView) findViewById(R.id.tv_warn);
		btLogin = (Button) findViewById(R.id.bt_login);
	}

	private void initView() {

		findViewById(R.id.title).setVisibility(View.GONE);
		findViewById(R.id.backbutton).setOnClickListener(this);

		// RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, halving the memory each
		// decoded album image takes.
		BitmapFactory.Options mOptions = new BitmapFactory.Options();
		mOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				// 设置下载的图片是否缓存在内存中
				.showImageOnLoading(R.drawable.pose_bg).cacheInMemory(true)
				// 设置下载的图片是否缓存在SD卡中
				.cacheOnDisc(true)
				.imageScaleType(
						ImageScaleType.IN_SAMPLE_INT)
				// 设置图片进行解码的类
				.decodingOptions(mOptions)
				// 设置图片的解码类型
				.bitmapConfig(Bitmap.Config.RGB_565)
				// 设置图片在下载前是否重置，复位
				.resetViewBeforeLoading(true)
				.build();

		dbUtils = DbUtils.create(this);
		// The controller posts its results to handler, so it must exist before
		// displayUiLoginAndHaveData requests data.
		controller = new Controller(this, handler);
		/** 解析 Json Gson */

		gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();

		setInfo.setOnClickListener(this);
		btLogin.setOnClickListener(this);
		headImageView.setOnClickListener(this);
		// The adapter and grid are wired before any display method runs, because those methods
		// call adapter.setList.
		listUserAlbum = new ArrayList<UserAlbum>();
		adapter = new MyAlbumAdapter(listUserAlbum, this);
		gridView.setAdapter(adapter);
		myScrollView.setScrollBottomListener(this);
		gridView.setOnItemClickListener(this);

		// The stored uid decides the starting state; offline, a logged-in user sees the cached
		// albums plus a network toast.
		userLogin = (Integer) SPUtils.get(this, "user", 0);
		if (userLogin <= 0) {

			displayUiDontLogin();

		} else {
			userLogined();
			if (cn.velviren.showfunny.util.Utils.isNetWorkAvailable(this)) {
				displayUiLoginAndHaveData();
			} else {
				displayDataFromDb();
				Toast.makeText(this,
						getResources().getString(R.string.networkdisconnect),
						Toast.LENGTH_LONG).show();
			}
		}
		myScrollView.smoothScrollBy(0, 0);
	}

	/**
	 * Logged-out state: name, gender and grid are hidden; the login button, warning icon, default
	 * face and login prompt are shown.
	 */
	private void displayUiDontLogin() {
		tvUserName.setVisibility(View.GONE);
		imgGender.setVisibility(View.GONE);
		btLogin.setVisibility(View.VISIBLE);
		gridView.setVisibility(View.GONE);
		imgWarn.setVisibility(View.VISIBLE);
		tvWarn.setVisibility(View.VISIBLE);
		headImageView.setImageResource(R.drawable.bg_homepage_face_default);
		tvWarn.setText("你还没有登录哦!\n\r   快去登录吧！");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/** 使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = UMSocialServiceInstance
				.getUMSocialServiceLoginInstance().getConfig()
				.getSsoHandler(requestCode);
		// Forwards the result to the social SSO handler registered for this request code, so a
		// login started from the login dialog can finish.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

		// From CompileDatum, 12301 refreshes the header. 1021 deletes stored users and clears the
		// logged-in user, so the page shows the logged-out state.
		if (requestCode == mRequestCode && resultCode == CompileDatum.UPDATE) {
			userLogined();
		} else if (requestCode == mRequestCode
				&& resultCode == CompileDatum.EXIT) {

			try {
				dbUtils.deleteAll(NewUser.class);
			} catch (DbException e) {
				e.printStackTrace();
			}

			User.getInstance(this).clearUser();
			userLogin = 0;
			displayUiDontLogin();

		} else if (requestCode == mRequestCodePhoto
				&& resultCode == AlbumActivity.DELETESUCCESS) {

			displayUiLoginAndHaveData();

		}
	}

	/**
	 * 展示没有数据的 ui
	 */
	private void displayUiDontHaveData() {
		gridView.setVisibility(View.GONE);
		imgWarn.setVisibility(View.VISIBLE);
		tvWarn.setVisibility(View.VISIBLE);
		tvWarn.setText("你还没有云相册快去发布照片吧！");
	}

	/**
	 * 展示已经登录后有数据的ui
	 */
	private void displayUiLoginAndHaveData() {

		// Reads the uid from preferences instead of the field and only asks the server when it is
		// positive. The grid is made visible right away, and its contents arrive later through
		// handler.
		int userId = (Integer) SPUtils.get(this, "user", 0);
		if (userId > 0) {

			controller.getMyData();
		}

		gridView.setVisibility(View.VISIBLE);
		imgWarn.setVisibility(View.GONE);
		tvWarn.setVisibility(View.GONE);
	}

	/**
	 * 登录成功后
	 */
	private void userLogined() {
		tvUserName.setVisibility(View.VISIBLE);
		imgGender.setVisibility(View.VISIBLE);
		btLogin.setVisibility(View.GONE);
		NewUser user = null;
		try {
			user = dbUtils.findFirst(Selector.from(NewUser.class).where("uid",
					"=", userLogin));
			if (user == null) {
				return;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		imageLoader.displayImage(user.getIconPath(), headImageView);
		if ("MALE".equals(user.getSex())) {
			imgGender.setImageResource(R.drawable.icon_male);
		} else {
			imgGender.setImageResource(R.drawable.icon_female);
		}
		tvUserName.setText(user.getName());
	}

	/**
	 * Reaching the bottom of the scroll view loads nothing more; every album comes from the single
	 * fetch.
	 */
	@Override
	public void scrollBottom() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped album's creation date, formatted yyyy-MM-dd, is the only thing passed to
		// AlbumActivity, as the "date" extra.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String date = sdf.format(listUserAlbum.get(position).getCreateddate());
		Intent intent = new Intent(this, AlbumActivity.class);
		intent.putExtra("date", date);
		startActivityForResult(intent, mRequestCodePhoto);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.backbutton:
			finish();
			break;
		case R.id.user_header_img:
			// Tapping the header only opens the login dialog when logged out; when logged in it
			// does nothing.
			if (userLogin <= 0) {
				DialogUtils.showLoginLayout(this, this);
			}
			break;
		case R.id.bt_login:
			DialogUtils.showLoginLayout(this, this);
			break;
		// The profile editor opens only for a logged-in user, and for a result, so its UPDATE and
		// EXIT codes reach onActivityResult.
		case R.id.buttonmenu:
			if (userLogin <= 0) {
				DialogUtils.showLoginLayout(this, this);
				break;
			}
			intent.setClass(this, CompileDatum.class);
			startActivityForResult(intent, mRequestCode);
			break;
		}
	}

	@Override
	public void loginSuccess() {
		Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
		// Re-reads the stored uid after login so userLogined can find the new user's row before
		// the albums are requested.
		userLogin = (Integer) SPUtils.get(this, "user", 1);
		userLogined();
		displayUiLoginAndHaveData();
	}

	@Override
	public void loginFail() {
		Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
	}
}
