/*
 * Shows sticker categories as swipeable tabs. `onCreate` styles the title bar, connects the pager
 * to its adapter and the tab indicator, then asks `Controller` to download the category list. When
 * `handler` receives success, `initData` adds one `StickerFragment` per category and refreshes
 * both the adapter and the indicator.
 */
package cn.velviren.showfunny;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velviren.showfunny.bean.StickerType;
import cn.velviren.showfunny.bean.StickerTypeResult;
import cn.velviren.showfunny.business.Business;
import cn.velviren.showfunny.contoller.Controller;
import cn.velviren.showfunny.custom_view.myactionbar.TabPageIndicator;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class StickersActivity extends FragmentActivity implements ViewPager.OnPageChangeListener {

	@ViewInject(R.id.indicator)
	private TabPageIndicator mTabPage;
	@ViewInject(R.id.pager)
	private ViewPager mViewPage;
	/**
	 * One fragment per category, kept in the same order as `sticketypeList` so `getItem` and
	 * `getPageTitle` match up by index.
	 */
	private List<StickerFragment> mFragments = new ArrayList<StickerFragment>();
	private FragmentPagerAdapter adapter;
	@ViewInject(R.id.home_lef_bt)
	private ImageView backBt;
	private int from;
	private int end;
	private Controller controller;
	private List<StickerType> sticketypeList = new ArrayList<StickerType>();

	/**
	 * Taken from the `fromsticker` intent extra, false when absent.
	 */
	private boolean fromSticker = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stickers_activity);
		findViewById(R.id.set_bt).setVisibility(View.GONE);
		ViewUtils.inject(this);
		backBt.setImageResource(R.drawable.delet_bt_select);
		TextView textView = (TextView) findViewById(R.id.title_tv);
		textView.setText("贴纸中心");
		textView.setTextColor(Color.parseColor("#ee4db8"));
		findViewById(R.id.title).setBackgroundColor(Color.parseColor("#6c5561"));
		initView();
		// Created after `initView`, so `adapter` already exists by the time `handler` calls
		// `initData`.
		controller = new Controller(this, handler);
		controller.downloadStickerFirst();
		fromSticker = getIntent().getBooleanExtra("fromsticker", false);
	}

	/**
	 * Only success is handled; on any other message the pager stays empty.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case Business.SUCCEED:
				StickerTypeResult stickerTypeList = (StickerTypeResult)msg.obj;
				initData(stickerTypeList);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Replaces the category list with the server's list and appends a fragment for each category;
	 * a null list adds nothing, but the views are still refreshed.
	 */
	protected void initData(StickerTypeResult stickerTypeList) {
		System.out.println("initData");
		sticketypeList=stickerTypeList.getStickerTypes();
		System.out.println("sticketypeList::"+(sticketypeList!=null?sticketypeList.size():0));
		if(sticketypeList!=null){
			for (int i=0;i<sticketypeList.size();i++) {
				Bundle args=new Bundle();
				args.putSerializable("postTypeList", sticketypeList.get(i));
				StickerFragment stickerFragment=StickerFragment.getInstance(args);
				mFragments.add(stickerFragment);
			}
		}
		adapter.notifyDataSetChanged();
		mTabPage.notifyDataSetChanged();
	}
	

	private void initView() {
		adapter = new TabPageIndicatorAdapter(getSupportFragmentManager());
		System.out.println("mViewPage"+mViewPage);
		mViewPage.setAdapter(adapter);
		// Keeps two pages on each side of the current one alive while swiping.
		mViewPage.setOffscreenPageLimit(2);
		mTabPage.setViewPager(mViewPage);
	}

	/**
	 * Page count comes from `mFragments` while titles come from `sticketypeList`, so both lists
	 * must stay the same length and order.
	 */
	class TabPageIndicatorAdapter extends FragmentPagerAdapter{
		
		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return mFragments.get(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return sticketypeList.get(position).getName();
		}

		@Override
		public int getCount() {
			return mFragments.size();
		}
		
	}

		
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {

	}
	
	/**
	 * The left title button, switched to a delete icon in `onCreate`, just closes this screen.
	 */
	@OnClick(R.id.home_lef_bt)
	public void onClick(View view){
		switch(view.getId()){
			case R.id.home_lef_bt:
				finish();
				break;
		}
	}


}
