/*
 * Shows sticker categories as swipeable tabs, one MoreStickerFragment per category. initView
 * attaches an empty adapter to the pager and indicator. findStickerClassData then reads the
 * category rows, turning each into a StickerClass stored in listStickerClass and a fragment stored
 * in listFragment that carries it under STICKERCLASS. Page i takes both its fragment and its tab
 * title from index i of these two lists.
 */
package cn.velviren.showfunny;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.velviren.showfunny.bean.StickerClass;
import cn.velviren.showfunny.custom_view.LineTabIndicator;
import cn.velviren.showfunny.util.NewStickerUtils;

import com.lidroid.xutils.db.table.DbModel;

import java.util.ArrayList;
import java.util.List;

public class MoreStickerActivity extends FragmentActivity implements
		View.OnClickListener {
	public static final String STICKERCLASS = "StickerClass";
	
	private LineTabIndicator mTabPage;
	private ViewPager mViewPage;
	private FragmentPagerAdapter adapter;
	private List<MoreStickerFragment> listFragment;
	private List<StickerClass> listStickerClass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pose_choose_activity);

		// Must come before initView, which uses both fields.
		findViewById();
		initView();
	}

	private void findViewById() {
		mTabPage = (LineTabIndicator) findViewById(R.id.indicator);
		mViewPage = (ViewPager) findViewById(R.id.pager);
	}

	private void initView() {
		// 设置标题
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("贴纸");

		// 隐藏第二个按钮
		findViewById(R.id.buttonmenu).setVisibility(View.GONE);

		// 设置后退按钮
		findViewById(R.id.backbutton).setOnClickListener(this);

		listFragment = new ArrayList<MoreStickerFragment>();
		listStickerClass = new ArrayList<StickerClass>();

		adapter = new TabPageIndicatorAdapter(getSupportFragmentManager());
		mViewPage.setAdapter(adapter);
		// Up to four pages on either side of the current one are kept alive.
		mViewPage.setOffscreenPageLimit(4);
		mTabPage.setViewPager(mViewPage);

		findStickerClassData();
	}

	class TabPageIndicatorAdapter extends FragmentPagerAdapter {

		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);

		}

		@Override
		public Fragment getItem(int position) {

			return listFragment.get(position);
		}

		@Override
		public int getCount() {
			return listFragment.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {

			// Index i here must match the fragment at index i in listFragment.
			return listStickerClass.get(position).getTypeName();
		}

	}

	private void findStickerClassData() {
		List<DbModel> list = NewStickerUtils.getStickerDbModel(this);
		// A null or empty result leaves both lists empty, giving a pager with no pages.
		if (list != null && list.size() > 0) {
			// 添加所有分类
			for (DbModel d : list) {
				StickerClass stickerClass = new StickerClass();
				stickerClass.setTypeId(d.getInt("typeId"));
				stickerClass.setTypeName(d.getString("typeName"));
				listStickerClass.add(stickerClass);

				Bundle bundle = new Bundle();
				bundle.putSerializable(STICKERCLASS, stickerClass);

				MoreStickerFragment fragment = MoreStickerFragment
						.getInstance(bundle);
				listFragment.add(fragment);
			}
		}

		// Runs even when no rows were found. ViewPager expects a notify whenever getCount changes,
		// and the indicator rebuilds its tabs from the pager.
		adapter.notifyDataSetChanged();
		mTabPage.notifyDataSetChanged();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the back button is handled; it closes the screen.
		case R.id.backbutton:
			finish();
			break;
		default:
			break;
		}
	}
}
