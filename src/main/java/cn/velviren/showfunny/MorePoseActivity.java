/*
 * Shows pose categories as swipeable tabs, one MorePoseChooseFragment per category. onCreate binds
 * the indicator and pager, then initView sets up the title bar, attaches an empty adapter and
 * calls getPoseClassData. That method turns each category row into a PoseClass and a fragment that
 * carries it under POSECLASS. Page i takes its fragment from listFragment and its tab title from
 * listPoseClass, so the two lists are meant to stay index-aligned. Unlike the effect screen, every
 * category row becomes a tab, with no typeId filter.
 */
package cn.velviren.showfunny;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.velviren.showfunny.bean.PoseClass;
import cn.velviren.showfunny.custom_view.LineTabIndicator;
import cn.velviren.showfunny.util.NewPoseUtils;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.table.DbModel;

import java.util.ArrayList;
import java.util.List;

public class MorePoseActivity extends FragmentActivity implements View.OnClickListener {
	public static final String POSECLASS = "PoseClass";
	
	private LineTabIndicator mTabPage;
	private ViewPager mViewPage;
	private FragmentPagerAdapter adapter;
	private DbUtils dbUtils;
	private List<MorePoseChooseFragment> listFragment;
	private List<PoseClass> listPoseClass;
	
	private Handler handler = new Handler() {
    	@Override
        public void handleMessage(Message msg) {
    		switch (msg.what) {
    		}
    	}
	};
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pose_choose_activity);
        findViewById();
        initView();
    }

	/**
     * 获取数据库中的分类数据
     */
    private void getPoseClassData() {
    	try {
    		listFragment.clear();
    		
    		List<DbModel> list = NewPoseUtils.getPoseDbModel(this);
    		// A null or empty result leaves the pager with no pages and skips the notify calls.
    		if (list != null && list.size() > 0) {
    			int typeId;
    			String typeName;
    			PoseClass poseClass;
    			
    			/*
    			 * 添加所有分类
    			 */
    			for (DbModel m : list) {
    				typeId = m.getInt("typeId");
    				typeName = m.getString("typeName");
    				
    				poseClass = new PoseClass();
    				poseClass.setTypeId(typeId);
    				poseClass.setTypeName(typeName);
    				// The class and its fragment are appended together, so index i in both lists
    				// refers to the same category.
    				listPoseClass.add(poseClass);

    				Bundle bundle = new Bundle();
    				bundle.putSerializable(POSECLASS, poseClass);
    				
    				MorePoseChooseFragment fragment = MorePoseChooseFragment.getInstance(bundle);
    				listFragment.add(fragment);
    			}
    			
    			// Needed because the adapter was attached before any page existed. ViewPager
    			// expects a notify whenever getCount changes.
    			adapter.notifyDataSetChanged();
    			mTabPage.notifyDataSetChanged();
    		}
    	} catch (Exception e) {
			// Any failure is printed to the log, and the pages built so far are not announced to
			// the adapter.
			e.printStackTrace();
    	}
    }

    private void findViewById() {
    	mTabPage = (LineTabIndicator) findViewById(R.id.indicator);
		mViewPage = (ViewPager) findViewById(R.id.pager);
	}
    
    /**
     * Called from onCreate after findViewById, since it needs the pager and indicator fields
     * already set.
     */
    private void initView() {
    	// 设置标题
    	TextView title = (TextView) findViewById(R.id.title);
    	title.setText(R.string.pose);
    	
    	// 隐藏第二个按钮
    	findViewById(R.id.buttonmenu).setVisibility(View.GONE);
    	
    	// 设置后退按钮
    	findViewById(R.id.backbutton).setOnClickListener(this);
    	
    	dbUtils = DbUtils.create(this);
    	
    	listFragment = new ArrayList<MorePoseChooseFragment>();
		listPoseClass = new ArrayList<PoseClass>();
    	
    	adapter = new TabPageIndicatorAdapter(getSupportFragmentManager());
		mViewPage.setAdapter(adapter);
		// Keeps up to four pages on each side of the current page alive.
		mViewPage.setOffscreenPageLimit(4);
		mTabPage.setViewPager(mViewPage);
		
		getPoseClassData();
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

			return listPoseClass.get(position).getTypeName();
		}

	}

    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backbutton:
			// The back button closes the screen; other clicks are ignored.
			finish();
			break;
		default:
			break;
		}
	}
}
