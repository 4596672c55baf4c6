/*
 * Shows effect categories as swipeable tabs. onCreate binds the tab indicator and pager; initView
 * sets up the title bar and attaches an adapter while it is still empty; findEffectClassData then
 * reads the category rows and fills two parallel lists. The adapter serves page i from
 * listFragment and its tab title from listEffectClass, so both lists must grow in step. Each page
 * is a MoreEffectFragment that receives its category through an argument bundle under EFFECTCLASS.
 */
package cn.velviren.showfunny;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.velviren.showfunny.bean.EffectClass;
import cn.velviren.showfunny.custom_view.LineTabIndicator;
import cn.velviren.showfunny.fragment.MoreEffectFragment;
import cn.velviren.showfunny.util.EffectUtils;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.table.DbModel;

import java.util.ArrayList;
import java.util.List;

public class MoreEffectActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Bundle key under which each page fragment receives its EffectClass.
	 */
	public static final String EFFECTCLASS = "effectclass";

	private LineTabIndicator mTabPage;
	private ViewPager mViewPage;
	private FragmentPagerAdapter adapter;
	private List<MoreEffectFragment> listFragment;
	private List<EffectClass> listEffectClass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pose_choose_activity);
		// Must run before initView, which uses mViewPage and mTabPage.
		findViewById();
		initView();
	}

    private void initView() {
    	// 设置标题
    	TextView title = (TextView) findViewById(R.id.title);
    	title.setText("特效");
    	
    	// 隐藏第二个按钮
    	findViewById(R.id.buttonmenu).setVisibility(View.GONE);
    	
    	// 设置后退按钮
    	findViewById(R.id.backbutton).setOnClickListener(this);
    	
    	listFragment = new ArrayList<MoreEffectFragment>();
		listEffectClass = new ArrayList<EffectClass>();
    	
    	adapter = new TabPageIndicatorAdapter(getSupportFragmentManager());
		mViewPage.setAdapter(adapter);
		// Keeps up to four pages on each side of the current one alive, so nearby tabs are not
		// rebuilt while swiping.
		mViewPage.setOffscreenPageLimit(4);
		mTabPage.setViewPager(mViewPage);
		
		findEffectClassData();
	}

	/**
     * 查找特效分类数据
     */
    private void findEffectClassData() {
    	try {
    		DbUtils.create(this);
    		List<DbModel> list = EffectUtils.getEffectClassDbModel(this);
    		EffectClass effectClass;
    		/*
    		 * 添加所有分类，跳过分类ID为-1的特殊分类
    		 */
    		for (DbModel m : list) {
    			// Rows whose typeId is -1 get no tab. For example, rows with typeId 3, -1 and 5
    			// yield two tabs, titled from the rows with 3 and 5.
    			if (m.getInt("typeId") != -1) {
    				effectClass = new EffectClass();
        			effectClass.setTypeName(m.getString("typeName"));
        			effectClass.setTypeId(m.getInt("typeId"));
        			listEffectClass.add(effectClass);

        			Bundle bundle = new Bundle();
        			bundle.putSerializable(EFFECTCLASS, effectClass);
        			
        			MoreEffectFragment fragment = MoreEffectFragment.getInstance(bundle);
        			listFragment.add(fragment);
    			}

    		}
    		
    		// The adapter was attached while both lists were empty. ViewPager expects a notify
    		// call whenever getCount changes, and the indicator must redraw its tab titles.
    		adapter.notifyDataSetChanged();
    		mTabPage.notifyDataSetChanged();
    	} catch (Exception e) {
    		// When the lookup or the loop throws, the notify calls above are skipped and the error
    		// is only logged.
    		Log.e("MoreEffectActivity", "Failed to load effect classes", e);
    	}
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

			// Relies on listEffectClass and listFragment sharing indices.
			return listEffectClass.get(position).getTypeName();
		}

	}

	private void findViewById() {
		mTabPage = (LineTabIndicator) findViewById(R.id.indicator);
		mViewPage = (ViewPager) findViewById(R.id.pager);
	}

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.backbutton:
            finish();
        	break;
        default:
            break;
        }
    }
    
}
