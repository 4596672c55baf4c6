/*
 * Hosts a two-page ViewPager and keeps two arrow images in step with the page shown. onCreate
 * binds the views, then initView attaches the adapter and listeners. A tap on the right image
 * moves to page 1, and a tap on the left image moves to page 0. onPageSelected then shows only the
 * arrow that leads to the other page. The fragments array is shared with the inner adapter, which
 * reads it whenever the pager asks for a page.
 */
package cn.velviren.showfunny;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import cn.velviren.showfunny.fragment.ApplicationCenterFragment;
import cn.velviren.showfunny.fragment.HomePageFragment;

public class HomePageFragmentActivity extends FragmentActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	/**
	 * Its length of two is the page count that the adapter reports.
	 */
	private Fragment[] fragments = new Fragment[2];
	private ViewPager viewPager;
	private ImageView imgLeft, imgRight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homefragmentlayout);
		findViewById();
		initView();
	}

	private void findViewById() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		imgRight = (ImageView) findViewById(R.id.main_right);
		imgLeft = (ImageView) findViewById(R.id.main_left);

	}

	private void initView() {
		viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
		viewPager.setOnPageChangeListener(this);
		fragments[0] = new HomePageFragment();
		fragments[1] = new ApplicationCenterFragment();
		imgRight.setOnClickListener(this);
		imgLeft.setOnClickListener(this);
		// The pager starts on page 0, so the initial state matches what onPageSelected sets for
		// index 0.
		showRight();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// Page 0 shows only the right arrow and any other page shows only the left one, so each
		// visible arrow leads to the page not shown.
		if (arg0 == 0) {
			showRight();
		} else {
			showLeft();
		}
	}

	private void showRight() {
		imgLeft.setVisibility(View.GONE);
		imgRight.setVisibility(View.VISIBLE);
	}

	private void showLeft() {
		imgLeft.setVisibility(View.VISIBLE);
		imgRight.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_right:
			viewPager.setCurrentItem(1);
			break;
		
		case R.id.main_left:
			
			viewPager.setCurrentItem(0);
			break;
		}

	}

	class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			return fragments[arg0];
		}

		@Override
		public int getCount() {
			return fragments.length;
		}

	}

}
