/*
 * Hosts a two-page pager for one tag or sticker: a TagFragment photo grid and a
 * SharePersionFragment, with header labels for the photo count and the sharer count. The intent
 * supplies the tag name, id and flag, which the fragments read back through getId and getFlag.
 * TagFragment fills in the header counts through setPhotoNumberAndSharePersion. Clicking a label
 * or swiping switches pages, and MyOnPageChangeListener recolors the labels.
 */
package cn.velviren.showfunny.socialContact;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.velviren.showfunny.R;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class TagPhotoListAndSharePersion extends FragmentActivity {

	@ViewInject(R.id.view_pager)
	private ViewPager mViewPager;

	@ViewInject(R.id.photo_number)
	private TextView mPhotoNumber;

	@ViewInject(R.id.share_persion)
	private TextView mSharePersion;

	@ViewInject(R.id.titlename)
	TextView mTagName;

	private List<Fragment> fragments = new ArrayList<Fragment>();

	private String tagName;
	private String id;

	/**
	 * A flag equal to STICKER makes TagFragment load by sticker. Any other value, including null
	 * when the extra is absent, loads by tag id.
	 */
	public static final String STICKER = "sticker"; // 用于区分是否为贴字
	public static final String FLAG = "flag";
	public static final String TAG_NAME = "tagName";
	public static final String TAG_ID = "id";
	public String flag = "";

	/**
	 * Called by TagFragment when the first page of results arrives after a load or refresh.
	 */
	public void setPhotoNumberAndSharePersion(int photoNumber,
			int sharePersionsNumber) {
		mPhotoNumber.setText("照片　" + photoNumber);
		mSharePersion.setText("已分享的人　" + sharePersionsNumber);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tag_photo_list_share);
		ViewUtils.inject(this);

		initView();

	}

	private void initView() {

		tagName = getIntent().getStringExtra(TAG_NAME);
		// The literal key matches TAG_ID.
		id = getIntent().getStringExtra("id");
		flag = getIntent().getStringExtra(FLAG);

		mTagName.setText(tagName);

		System.out.println("tagName:-->" + tagName);
		System.out.println("id：" + id);
		// Page order matters: index 0 is the photo grid and index 1 the sharer list, matching the
		// label clicks and the colors in onPageSelected.
		fragments.add(new TagFragment());
		fragments.add(new SharePersionFragment());

		mViewPager.setAdapter(new PagerAdapter(getSupportFragmentManager(),
				fragments));

		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());

	}

	public String getFlag() {
		return flag;
	}

	@OnClick({ R.id.back_btn, R.id.photo_number, R.id.share_persion })
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.photo_number:
			mViewPager.setCurrentItem(0);
			break;

		case R.id.share_persion:
			mViewPager.setCurrentItem(1);
			break;

		default:
			break;
		}

	}

	public String getTagName() {
		return tagName;
	}

	public String getId() {
		return id;
	}

	public class PagerAdapter extends FragmentStatePagerAdapter {
		private List<Fragment> mList;

		public PagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public PagerAdapter(FragmentManager fm, List<Fragment> list) {
			super(fm);
			// A null list becomes an empty one, so getCount returns 0 instead of throwing.
			if (list != null) {
				mList = list;
			} else {
				mList = new ArrayList<Fragment>();
			}
			notifyDataSetChanged();
		}

		@Override
		public Fragment getItem(int position) {
			return mList.get(position);
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return "aaaa";
		}

		@Override
		public int getItemPosition(Object object) {

			// POSITION_NONE makes the pager treat every page as gone on notifyDataSetChanged and
			// call getItem again, which returns the same instance from mList.
			return POSITION_NONE;
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float currentItemPercent,
				int arg2) {

		}

		@Override
		public void onPageSelected(int currentItem) {
			// The selected page's label turns pink and the other turns white. Before the first
			// page change, the labels keep the colors set in the layout.
			switch (currentItem) {

			case 0:
				mPhotoNumber.setTextColor(getResources().getColor(R.color.pink));
				mSharePersion.setTextColor(getResources()
						.getColor(R.color.white));
				break;
			case 1:
				mPhotoNumber.setTextColor(getResources()
						.getColor(R.color.white));
				mSharePersion.setTextColor(getResources().getColor(R.color.pink));
				break;
			}

		}

	}

}
