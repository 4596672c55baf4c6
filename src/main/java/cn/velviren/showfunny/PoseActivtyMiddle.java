/*
 * Shows the pose library as tabbed pages, with one PoseFragment per pose type fetched through
 * Controller. onCreate sets up the title bar and an empty pager, then requests the first 10 types
 * starting at offset from. The Handler receives the Business.SUCCEED result on the main thread,
 * and initData builds one fragment per type, then refreshes both the adapter and the tab
 * indicator. Tab titles are read from poseTypeList at the same index as the fragments, so the two
 * lists must stay in step.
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

import cn.velviren.showfunny.bean.PoseTypeList;
import cn.velviren.showfunny.bean.PoseTypeListResult;
import cn.velviren.showfunny.business.Business;
import cn.velviren.showfunny.contoller.Controller;
import cn.velviren.showfunny.custom_view.myactionbar.TabPageIndicator;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class PoseActivtyMiddle extends FragmentActivity implements ViewPager.OnPageChangeListener{

    /**
     * 分页标签容器
     */
    @ViewInject(R.id.indicator)
    private TabPageIndicator mTabPage;

    /**
     * 分页内容容器
     */
    @ViewInject(R.id.pager)
    private ViewPager mViewPage;

    /**
     * 分页数据适配器
     */
    FragmentPagerAdapter adapter;

    /**
     * 分页内容Fragment数据集
     */
    private List<PoseFragment> mFragments = new ArrayList<PoseFragment>();

    /**
     * Nothing shown assigns this, so it stays 0 and the first request starts at offset 0.
     */
    private  int from;

    private  int end;

    private Controller controller;

    private List<PoseTypeList> poseTypeList = new ArrayList<PoseTypeList>();

    /**
     * Only Business.SUCCEED is handled; any other message leaves the pager without tabs.
     */
    private Handler handler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case Business.SUCCEED:
                    PoseTypeListResult result = (PoseTypeListResult) msg.obj;
                    initData(result);
                    break;
            }
        };

    };

    @ViewInject(R.id.home_lef_bt)
    private ImageView backBt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pose_activity);
        findViewById(R.id.set_bt).setVisibility(View.GONE);
        // Injection must run before backBt is used, because fields marked with @ViewInject stay
        // null until then.
        ViewUtils.inject(this);
        backBt.setImageResource(R.drawable.delet_bt_select);
        TextView tv = (TextView) findViewById(R.id.title_tv);
        tv.setText("Pose库");
        tv.setTextColor(Color.parseColor("#ee4db8"));
        findViewById(R.id.title).setBackgroundColor(Color.parseColor("#6c5561"));
        initView();
        controller = new Controller(this,handler);
        // The request is sent after initView, so the adapter already exists when the result
        // arrives in initData.
        controller.downloadPoseFirst(10, from);

    }


    /**
     * Handler Callback data
     * @param result pose type list result
     */
    protected void initData(PoseTypeListResult result) {
        // Fragments are appended to mFragments rather than replacing it, so every result handled
        // adds its types as new tabs.
        poseTypeList = result.getPoseTypeLists();

        if(poseTypeList != null){
            for(int i=0;i<poseTypeList.size();i++){
                Bundle bundle = new Bundle();
                // Each fragment receives its pose type as a Serializable under the key
                // "postTypeList".
                bundle.putSerializable("postTypeList", poseTypeList.get(i));
                PoseFragment poseFragment = PoseFragment.getInstance(bundle);
                mFragments.add(poseFragment);
            }
        }

        // Both refreshes are needed: the adapter one rebuilds the pages, and the indicator one
        // redraws the tab titles.
        adapter.notifyDataSetChanged();

        mTabPage.notifyDataSetChanged();
    }

    /**
     * init pager and tab indicator
     */
    private void initView() {
        adapter = new TabPageIndicatorAdapter(getSupportFragmentManager());
        mViewPage.setAdapter(adapter);
        // Keeps up to 4 pages on each side of the current one alive, so their fragments are not
        // destroyed while swiping.
        mViewPage.setOffscreenPageLimit(4);
        mTabPage.setViewPager(mViewPage);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        Log.e("tag_b", "切换page = "+arg0);
    }

    @OnClick({ R.id.home_lef_bt })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_lef_bt:
                finish();
                break;
        }
    }

    class TabPageIndicatorAdapter extends FragmentPagerAdapter {

        public TabPageIndicatorAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int arg0) {
            return mFragments.get(arg0);
        }


        @Override
        public CharSequence getPageTitle(int position) {
            // Assumes poseTypeList has at least as many entries as mFragments, which initData
            // keeps true by building one fragment per type.
            return poseTypeList.get(position).getName();
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }
}
