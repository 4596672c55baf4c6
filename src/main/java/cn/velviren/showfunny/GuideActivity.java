/*
 * First-launch guide that pages through four GuideFragment instances in a ViewPager, with four
 * indicator dots. When the "first" preference is true it starts HomePageFragmentActivity and
 * finishes. Each page selection goes through onPageSelected to changePoint, which highlights the
 * dot whose index equals the page position. JPush is told about every pause and resume.
 */
package cn.velviren.showfunny;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import cn.velviren.showfunny.fragment.GuideFragment;
import cn.velviren.showfunny.util.SPUtils;
import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends FragmentActivity implements
		ViewPager.OnPageChangeListener{
	
	/**
	 * Four dots, one per guide page. changePoint indexes this array with 0 to 3, so its size has
	 * to match the number of fragments in listFragment.
	 */
	private View[] point = new View[4];
	
	private ViewPager viewPager;
	private RelativeLayout relativeLayout;
	
	private List<Fragment> listFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_activity_layout);
		//鉴别
		boolean first=(Boolean) SPUtils.get(this, "first", false);
		if(first){
			Intent data=new Intent(this,HomePageFragmentActivity.class);
			startActivity(data);
			finish();
		}
		findViewById();
		initView();
	}

	//获取Id
	private void findViewById(){
		relativeLayout = (RelativeLayout)findViewById(R.id.guidepoint);
		viewPager = (ViewPager)findViewById(R.id.viewpager);
		
		point[0] = findViewById(R.id.point1);
		point[1] = findViewById(R.id.point2);
		point[2] = findViewById(R.id.point3);
		point[3] = findViewById(R.id.point4);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	//配置
	@Override
	protected void onPause() {
		super.onPause();
		 JPushInterface.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}
	private void initView(){
		listFragment = new ArrayList<Fragment>();
		Bundle firstbundle=new Bundle();
		// The "who" values run from 1 to 4, while ViewPager positions run from 0 to 3.
		firstbundle.putInt("who", 1);
		GuideFragment firstfragment = GuideFragment.getInstance(firstbundle);
		Bundle secondbundle=new Bundle();
		secondbundle.putInt("who", 2);
		GuideFragment secondfragment = GuideFragment.getInstance(secondbundle);
		Bundle thirdbundle=new Bundle();
		thirdbundle.putInt("who", 3);
		GuideFragment thirdfragment = GuideFragment.getInstance(thirdbundle);
		Bundle fourbundle=new Bundle();
		fourbundle.putInt("who", 4);
		GuideFragment fourfragment = GuideFragment.getInstance(fourbundle);
		listFragment.add(firstfragment);
		listFragment.add(secondfragment);
		listFragment.add(thirdfragment);
		listFragment.add(fourfragment);
		
		TabPageIndicatorAdapter tabPageIndicatorAdapter = new TabPageIndicatorAdapter(getSupportFragmentManager());
		viewPager.setOnPageChangeListener(this);
		viewPager.setAdapter(tabPageIndicatorAdapter);
		
	}

	
	/**
	 * Serves the prebuilt fragments in list order. FragmentPagerAdapter keeps fragments once they
	 * are created, so getItem simply returns the list entry.
	 */
	class TabPageIndicatorAdapter extends FragmentPagerAdapter{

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
			// Pages carry no titles; the dot views do the indicating.
			return "";
		}
		
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// arg0 is the 0-based position of the newly selected page.
		changePoint(arg0);
	}
	
	/**
	 * Example: which = 2 gives point[2] guide_point and gives point[0], point[1] and point[3]
	 * guide_point_pre. Until the first page selection, the dots keep whatever backgrounds the
	 * layout gives them.
	 */
	private void changePoint(int which){
		for(int i=0;i<4;++i){
			if(which == i){
				point[i].setBackgroundResource(R.drawable.guide_point);
			} 
			else{
				point[i].setBackgroundResource(R.drawable.guide_point_pre);
			}
		}
	}
}
