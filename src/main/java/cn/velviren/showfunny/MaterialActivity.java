/*
 * Shows up to six of the newest poses, stickers and effects in three grids, and opens a full list
 * screen for each category. getData asks the Controller for fresh data when a network is
 * available, or otherwise reads the local database directly. The handler parses each category's
 * JSON reply with Gson and saves it when it is non-empty. It then rebuilds that grid from the
 * database, so the grids always show stored rows. The failure layout appears only when all three
 * lists are empty.
 */
package cn.velviren.showfunny;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import cn.velviren.showfunny.adapter.EffectAdapter;
import cn.velviren.showfunny.adapter.NewPoseAdapter;
import cn.velviren.showfunny.adapter.NewStickerAdapter;
import cn.velviren.showfunny.bean.Effect;
import cn.velviren.showfunny.bean.EffectList;
import cn.velviren.showfunny.bean.NewPose;
import cn.velviren.showfunny.bean.NewSticker;
import cn.velviren.showfunny.business.Business;
import cn.velviren.showfunny.contoller.Controller;
import cn.velviren.showfunny.custom_view.MGridView;
import cn.velviren.showfunny.custom_view.MyProgress;
import cn.velviren.showfunny.util.Constant;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class MaterialActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton imgBtSticker, imgBtPose, imgEffect;
	/**
	 * Each grid shows one category. Its adapter is created in initView and later receives new
	 * lists through setList.
	 */
	private MGridView effectGridView, poseGridView, stickerGridView;// 六个小饰品的GridView
	private List<NewPose> listPose;
	private List<NewSticker> listSticker;
	private List<Effect> listEffect;
	private Gson gson;
	private DbUtils dbUtils;
	private NewPoseAdapter poseAdaper;
	private NewStickerAdapter stickerAdapter;
	private EffectAdapter effectAdapter;
	private Controller controller;
	private RelativeLayout rlPose, rlSticker, rlEffect;
	private LinearLayout llFail, llLoading;
	private Button btRrefresh;
	private ImageView loading;
	private ScrollView scrollView;

	/**
	 * 获取各项网络请求的结果的handler
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// The pose, sticker and effect cases record the request time through Constant before
			// parsing, so the time is updated even when a reply holds no items.
			switch (msg.what) {

			// 解析获取的贴纸数据
			case 1002: {
				Constant.setStickerRequestTime(MaterialActivity.this);
				String json = (String) msg.obj;
				NewSticker.StickerList stickerList = gson.fromJson(json,
						NewSticker.StickerList.class);
				// When the count is zero nothing is saved, and the grid is refilled from whatever
				// the database already holds.
				if (stickerList.getStickerCount() > 0) {
					listSticker = stickerList.getStickerList();
					saveSticker();// 保存贴纸到数据库
				}

				displayStickerData();

			}
				break;


			// 解析获取的pose饰品
			case 1001: {
				Constant.setPoseRequestTime(MaterialActivity.this);
				String json = (String) msg.obj;
				NewPose.PoseList poseList = gson.fromJson(json,
						NewPose.PoseList.class);
				if (poseList.getPoseCount() > 0) {
					listPose = poseList.getPoseList();
					savePose();// 保存pose饰品到数据库
				}
				displayPoseData();

			}
				break;

			// 获取出的effect数据
			case 423: {
				Constant.setEffectRequestTime(MaterialActivity.this);
				String json = (String) msg.obj;
				EffectList effectList = gson.fromJson(json, EffectList.class);
				if (effectList.getEffectCount() > 0) {
					listEffect = effectList.getEffectList();
					saveEffect();// 保存已获效果到数据库
				}

				displayEffectData();
			}
				break;
			// 下载成功
			case Business.DOWN_LOAD_SUCCEED: {
				MyProgress.changeProgressHUD("下载成功...");
				// The 500 ms delay keeps the new HUD text visible before the dialog closes.
				postDelayed(new Runnable() {

					@Override
					public void run() {
						MyProgress.dismisProgressHUD();
					}
				}, 500);
				displayStickerData();
				displayPoseData();
				displayEffectData();
				break;
			}
			case Business.DOWN_LOAD_START: {
				MyProgress.showProgressHUD(MaterialActivity.this, // 显示下载的dialog
						"正在下载...", false, true, null);
				break;
			}
			case Business.DOWN_LOAD_FAIL: {
				MyProgress.changeProgressHUD("下载失败...");
				postDelayed(new Runnable() {

					@Override
					public void run() {
						MyProgress.dismisProgressHUD();
					}
				}, 500);
				break;
			}

			// 下载初始化的数据
			case 0:
				// Refills all three grids from the database without saving anything.
				displayStickerData();
				displayPoseData();
				displayEffectData();
				break;
			}
		}
	};

	/**
	 * 保存获取的Pose数据
	 */
	private void savePose() {
		// Does nothing on null. A DbException is printed and dropped, so the grid then shows only
		// rows stored earlier.
		if (listPose != null) {
			try {
				dbUtils.saveAll(listPose);// 数据保存
			} catch (DbException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 保存获取的effect的数据
	 */
	private void saveEffect() {
		if (listEffect != null) {
			try {
				dbUtils.saveAll(listEffect);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 保存获取的Sticker的数据
	 */
	private void saveSticker() {
		if (listSticker != null) {
			try {

				dbUtils.saveAll(listSticker);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 显示无数据的布局
	 */
	private void displayUiWithNothing() {
		// Acts only when all three lists are empty, so one empty category leaves the others shown.
		// On the offline path, stickers load first while poses and effects are still the empty
		// lists from initView, so this shows the failure layout. A later non-empty pose load calls
		// displayUiHavePoseData, which hides it again.
		if ((listEffect == null || listEffect.size() <= 0)
				&& (listPose == null || listPose.size() <= 0)
				&& (listSticker == null || listSticker.size() <= 0)) {
			scrollView.setVisibility(View.GONE);
			llFail.setVisibility(View.VISIBLE);
			llLoading.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示有effect 数据的布局
	 */
	private void displayUiHaveEffectData() {

		scrollView.setVisibility(View.VISIBLE);
		rlEffect.setVisibility(View.VISIBLE);
		llLoading.setVisibility(View.GONE);
		llFail.setVisibility(View.GONE);

	}

	/**
	 * 显示有Pose数据的布局
	 */
	private void displayUiHavePoseData() {
		scrollView.setVisibility(View.VISIBLE);
		rlPose.setVisibility(View.VISIBLE);
		llFail.setVisibility(View.GONE);
		llLoading.setVisibility(View.GONE);
	}

	/**
	 * 显示有StickerData数据的布局
	 */
	private void displayUiHaveStickerData() {
		scrollView.setVisibility(View.VISIBLE);
		rlSticker.setVisibility(View.VISIBLE);
		llFail.setVisibility(View.GONE);
		llLoading.setVisibility(View.GONE);
	}

	/**
	 * 显示加载中的布局
	 */
	private void displayUiLoadingState() {
		// Shows the spinner and hides both the content and the failure layout. Each display method
		// calls stopLoading first, so whichever category arrives first ends the loading state.
		showLoading();
		llLoading.setVisibility(View.VISIBLE);
		llFail.setVisibility(View.GONE);
		scrollView.setVisibility(View.GONE);

	}

	/**
	 * 显示加载动画
	 */
	private void showLoading() {
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.right_loading_anim);
		loading.setAnimation(animation);
		loading.startAnimation(animation);
		loading.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏加载动画
	 */
	private void stopLoading() {
		// Clears the animation and hides its container.
		loading.clearAnimation();
		llLoading.setVisibility(View.GONE);

	}

	/**
	 * 从数据库中取出effect饰品的数据显示到布局中
	 */
	private void displayEffectData() {
		stopLoading();
		try {
			// Newest six effects by createdTime.
			listEffect = dbUtils.findAll(Selector.from(Effect.class)
					.where("typeId", "<>", -1).orderBy("createdTime", true)
					.limit(6));
			// A null result becomes an empty list, so the empty checks in displayUiWithNothing do
			// not meet null from this path.
			if (listEffect == null || listEffect.size() <= 0) {
				listEffect = new ArrayList<Effect>();
				displayUiWithNothing();
			} else {

				displayUiHaveEffectData();
				effectAdapter.setList(listEffect);
			}

		} catch (Exception e) {
			e.printStackTrace();
			listEffect = new ArrayList<Effect>();
			displayUiWithNothing();
		}
	}

	/**
	 * 从数据库中取出pose饰品的数据显示到布局中
	 */
	private void displayPoseData() {
		stopLoading();
		try {
			listPose = dbUtils.findAll(Selector.from(NewPose.class)
					.where("typeId", "<>", Integer.MAX_VALUE)
					.orderBy("createdTime", true).limit(6));
			if (listPose != null && listPose.size() > 0) {
				displayUiHavePoseData();
				poseAdaper.setList(listPose);
			} else {
				listPose = new ArrayList<NewPose>();
				displayUiWithNothing();
			}
		} catch (DbException e) {
			e.printStackTrace();
			listPose = new ArrayList<NewPose>();
			displayUiWithNothing();
		}
	}

	/**
	 * 从数据库中取出sticker数据到布局中
	 */
	private void displayStickerData() {
		stopLoading();
		try {
			listSticker = dbUtils
					.findAll(Selector.from(NewSticker.class)
							.where("typeId", "<>", Integer.MAX_VALUE)
							.orderBy("createdTime", true)
							.limit(6));
			if (listSticker != null && listSticker.size() > 0) {
				displayUiHaveStickerData();
				stickerAdapter.setList(listSticker);
			} else {
				listSticker = new ArrayList<NewSticker>();
				displayUiWithNothing();
			}
		} catch (DbException e) {
			e.printStackTrace();
			listSticker = new ArrayList<NewSticker>();
			displayUiWithNothing();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.material_layout);
		findViewById();
		initView();
	}

	private void findViewById() {
		effectGridView = (MGridView) findViewById(R.id.effect_gridview);
		rlEffect = (RelativeLayout) findViewById(R.id.rl_effect);
		poseGridView = (MGridView) findViewById(R.id.pose_gridview);
		stickerGridView = (MGridView) findViewById(R.id.sticker_gridview);
		imgBtSticker = (ImageButton) findViewById(R.id.bt_img_sticker);
		imgBtPose = (ImageButton) findViewById(R.id.bt_img_pose);
		imgEffect = (ImageButton) findViewById(R.id.bt_img_effect);
		btRrefresh = (Button) findViewById(R.id.bt_refresh);
		rlPose = (RelativeLayout) findViewById(R.id.rl_pose);
		rlSticker = (RelativeLayout) findViewById(R.id.rl_sticker);
		llFail = (LinearLayout) findViewById(R.id.ll_netfail);
		llLoading = (LinearLayout) findViewById(R.id.ll_loading);
		loading = (ImageView) findViewById(R.id.loading);
		scrollView = (ScrollView) findViewById(R.id.scview);

	}

	private void initView() {

		findViewById(R.id.backbutton).setOnClickListener(this);
		btRrefresh.setOnClickListener(this);
		findViewById(R.id.buttonmenu).setVisibility(View.GONE);

		// The lists start empty so the adapters below have a list to wrap and the empty check
		// works before any load.
		listPose = new ArrayList<NewPose>();
		listSticker = new ArrayList<NewSticker>();
		listEffect = new ArrayList<Effect>();

		// Dates in parsed JSON must use this pattern.
		gson = new GsonBuilder().setDateFormat(
				"yyyy-MM-dd HH:mm:ss").create();
		dbUtils = DbUtils.create(this); // 数据库

		// The controller is given the handler defined above, which is where the three category
		// replies are parsed.
		controller = new Controller(this, handler);

		imgBtSticker.setOnClickListener(this);
		imgBtPose.setOnClickListener(this);
		imgEffect.setOnClickListener(this);
		poseAdaper = new NewPoseAdapter(this, listPose, controller);
		stickerAdapter = new NewStickerAdapter(this, listSticker, controller);
		effectAdapter = new EffectAdapter(this, listEffect, controller);

		poseGridView.setAdapter(poseAdaper);
		stickerGridView.setAdapter(stickerAdapter);
		effectGridView.setAdapter(effectAdapter);
		// Called last because its display methods call setList on adapters that must already
		// exist.
		getData();

	}

	/**
	 * 取出数据显示到布局上
	 */
	private void getData() {
		// With a network, the loading layout stays until the first category is displayed. Offline,
		// the grids are filled from the database at once and a toast reports the missing
		// connection.
		if (cn.velviren.showfunny.util.Utils.isNetWorkAvailable(this)) { // 有网络连接
			displayUiLoadingState();
			controller.getNewPose();
			controller.getNewSticker();
			controller.getEffect();
		} else { // 没网络连接
			displayPoseData();
			displayStickerData();
			displayEffectData();
			Toast.makeText(MaterialActivity.this,
					getResources().getString(R.string.networkdisconnect) , Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void onClick(View v) {
		// Built for every click but used only by the three cases that open a list screen.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.backbutton:
			finish();
			break;
		// Refresh reruns getData, so the network check is repeated.
		case R.id.bt_refresh:
			getData();
			break;

		case R.id.bt_img_pose:
			intent.setClass(MaterialActivity.this, MorePoseActivity.class);
			startActivity(intent);
			break;
		case R.id.bt_img_sticker:
			intent.setClass(MaterialActivity.this, MoreStickerActivity.class);
			startActivity(intent);
			break;
		case R.id.bt_img_effect:
			intent.setClass(MaterialActivity.this, MoreEffectActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

}
