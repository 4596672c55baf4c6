/*
 * Shows pose-choosing pages as tabs, with one PoseChooseFragment per fixed pose category from
 * Constant, and marks the first tab as history. initView sets up the pager and asks Controller for
 * default poses and stickers, whose result returns through the same Handler. Each onResume posts
 * INITDATA, and initData then rebuilds poseTypeList and mFragments from scratch and refreshes the
 * pager and the tabs. The pose button closes the screen, and the storage button opens
 * PoseActivtyMiddle.
 */
package cn.velviren.showfunny;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import cn.velviren.showfunny.bean.DefaultList;
import cn.velviren.showfunny.bean.Pose;
import cn.velviren.showfunny.bean.PoseTypeList;
import cn.velviren.showfunny.business.Business;
import cn.velviren.showfunny.contoller.Controller;
import cn.velviren.showfunny.custom_view.myactionbar.TabPageIndicator;
import cn.velviren.showfunny.util.Constant;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class PoseChooseActivity extends FragmentActivity implements ViewPager.OnPageChangeListener{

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

    @ViewInject(R.id.pose_button)
    private ImageButton pose_button;

    @ViewInject(R.id.poseStorage)
    private Button poseStorage;


    /**
     * 分页数据适配器
     */
    private FragmentPagerAdapter adapter;

    /**
     * 分页内容Fragment数据集
     */
    private List<PoseChooseFragment> mFragments = new ArrayList<PoseChooseFragment>();

    private int from;

    private int end;

    private Controller controller;

    private List<PoseTypeList> poseTypeList = new ArrayList<PoseTypeList>();

    /**
     * This is a local message code for rebuilding the tabs, and it is handled by the same switch
     * as the controller's result codes.
     */
    private final int  INITDATA = 1000;

    public static final String HISTORY = "history";

    private Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case Business.SUCCEED:
                    DefaultList results = (DefaultList) msg.obj;

                    results.getPoses();
                    break;

                case INITDATA:
                    initData();
                    break;

            }
        }

        ;

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pose_choose_activity);
        ViewUtils.inject(this);
        initView();
    }

    @Override
    protected void onResume() {
        // sendMessage queues the rebuild on the main thread, so initData runs after onResume has
        // returned, not inside it.
        Message msg = new Message();
        msg.what = INITDATA ;
        handler.sendMessage(msg);
        super.onResume();
    }

    /**
     * Handler Callback data
     *
     */
    protected void initData() {
        System.out.println("initData");
        DbUtils.create(this);

        try {
            List<String> list = new ArrayList<String>();
            list.add(Constant.Freeman);
            list.add(Constant.Lovers);
            list.add(Constant.Hand);
            list.add(Constant.Monopod);
            list.add(Constant.Assist);

            if (list != null) {
                // Clearing first makes each resume rebuild the tabs instead of appending to them,
                // so the five categories stay five tabs however often the screen resumes.
                poseTypeList.clear();
                for (int i = 0; i < list.size(); i++) {
                    poseTypeList.add(new PoseTypeList(list.get(i), "10000"));
                }
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

        if (poseTypeList != null) {
            // mFragments is cleared for the same reason, which keeps it the same length as
            // poseTypeList for the adapter's titles.
            mFragments.clear();
            for (int i = 0; i < poseTypeList.size(); i++) {
                Bundle bundle = new Bundle();
                // Only the first category's fragment gets "what" set to HISTORY; the others have
                // no "what" entry.
                if(i== 0)
                 bundle.putString("what", HISTORY);
                bundle.putSerializable("postTypeList", poseTypeList.get(i));
                PoseChooseFragment poseFragment = PoseChooseFragment
                        .getInstance(bundle);
                mFragments.add(poseFragment);
            }
        }

        adapter.notifyDataSetChanged();

        mTabPage.notifyDataSetChanged();
    }

    /**
     * init pager and tab indicator
     */
    private void initView() {
        new PoseChooseFragment();
        adapter = new TabPageIndicatorAdapter(getSupportFragmentManager());
        mViewPage.setAdapter(adapter);
        // A limit of 6 on each side is more than the five categories, so every tab's fragment
        // stays alive once created.
        mViewPage.setOffscreenPageLimit(6);
        mTabPage.setViewPager(mViewPage);

        controller = new Controller(this, handler);

        // The controller reports back through handler, where Business.SUCCEED carries a
        // DefaultList.
        controller.getDefaultPoseAndsticker();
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
     * The intent is built for every click but is used only by the storage button.
     */
    @OnClick({R.id.pose_button, R.id.poseStorage})
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.pose_button:
                finish();
                break;

            case R.id.poseStorage:
                intent.setClass(this, PoseActivtyMiddle.class);
                startActivity(intent);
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

            return poseTypeList.get(position).getName();
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }

    /**
     * A thread that queries the local database for each given pose, looking up Pose rows whose
     * path equals that pose's path. A DbException for one pose is printed, and the loop continues
     * with the next pose.
     */
    class comparePose extends Thread {
        List<Pose> listPose = null;

        public comparePose(List<Pose> listPose) {
            this.listPose = listPose;
        }

        @Override
        public void run() {
            DbUtils db = DbUtils.create(PoseChooseActivity.this);
            for (Pose p : listPose) {
                try {
                    List<Pose> l = db.findAll(Selector.from(Pose.class)
                            .where("path", "=", p.getPath()));
                    if (l != null) {
                        l.size();
                    }

                } catch (DbException e) {
                    e.printStackTrace();
                }

            }

        }

    }

}
