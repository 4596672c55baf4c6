/*
 * Shows a two-page image carousel with indicator dots and a caption, plus buttons that open the
 * face camera or video recording screens. While the fragment is resumed, a background thread sends
 * message 1 to myHandler every delayTime ms. The handler advances the ViewPager, and the
 * page-change listener then updates the dots and caption. onResume sets running and starts a new
 * thread; onPause clears running and tells the thread to stop.
 */
package cn.velviren.showfunny.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velviren.showfunny.FaceCameraActivity;
import cn.velviren.showfunny.R;
import cn.velviren.showfunny.RecordVideoActivity;
import cn.velviren.showfunny.userlog.UserLog;

import java.util.ArrayList;
import java.util.List;

public class ApplicationCenterFragment extends Fragment implements View.OnClickListener
{

    /**
     * Auto-advance timer; it is replaced on every onResume.
     */
    private MyThread thread;

    private static int MEDIA_TYPE_IMAGE = 1;

    private static int MEDIA_TYPE_VIDEO = 2;

    /**
     * Number of pages; it sizes points and res and bounds the loop in initView. The handler wraps
     * pages with the literal 2, which equals this count.
     */
    private final int pointCount = 2;

    private View[] points = new View[pointCount];

    /**
     * Milliseconds between automatic page turns.
     */
    private int delayTime = 3000;

    private ViewPager viewPager;

    private TextView tvMessage;

    private Button btMore, btQu, btShe;

    private List<ImageView> listImageView = new ArrayList<ImageView>();

    /**
     * Caption string resource ids indexed by page, filled in initView and read by
     * changePointAndMessage.
     */
    private int[] res = new int[pointCount];

    /**
     * Set and cleared by the lifecycle callbacks and read by the handler, so ticks that arrive
     * after onPause do nothing.
     */
    private boolean running = false;

    private int currentItem = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.application_center_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // Must run first, because initView uses the buttons and the ViewPager that it looks up.
        findViewById(view);
        initView(view);

    }

    private void findViewById(View view)
    {
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        points[0] = view.findViewById(R.id.point1);
        points[1] = view.findViewById(R.id.point2);
        tvMessage = (TextView) view.findViewById(R.id.tvmessage);
        btMore = (Button) view.findViewById(R.id.gengduo);
        btQu = (Button) view.findViewById(R.id.quweixiangji);
        btShe = (Button) view.findViewById(R.id.shexiangji);
    }

    private void initView(View view)
    {
        // Hides the back and menu buttons of the title bar included in this layout.
        view.findViewById(R.id.backbutton).setVisibility(View.GONE);
        view.findViewById(R.id.buttonmenu).setVisibility(View.GONE);

        btShe.setOnClickListener(this);
        btMore.setOnClickListener(this);
        btQu.setOnClickListener(this);
        ((TextView) view.findViewById(R.id.title)).setText(R.string.application_center);

        ImageView img = null;
        for (int i = 0; i < pointCount; i++)
        {
            img = new ImageView(getActivity());
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            RelativeLayout.LayoutParams fp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
            img.setLayoutParams(fp);
            // The page index selects both the image and its caption id, so a new page needs a new
            // case here and a new point view.
            switch (i)
            {
                case 0:
                    img.setImageResource(R.drawable.quweixiangji_jpg);
                    res[0] = R.string.quweixiangji_message;
                    break;
                case 1:
                    img.setImageResource(R.drawable.shexiangji_jpg);
                    res[1] = R.string.shexiangji_message;
                    break;
            }
            listImageView.add(img);
        }

        MyPagerAdapter adapter = new MyPagerAdapter();
        viewPager.setAdapter(adapter);
        // changePointAndMessage runs only when a page is selected, not for the initial page 0.
        viewPager.setOnPageChangeListener(new PageChangeListener());

    }

    @Override
    public void onResume()
    {
        super.onResume();
        running = true;

        // On a later resume the old thread is told to stop and is replaced. The old thread may
        // still finish its current sleep and post one more tick before it exits.
        if (thread == null)
        {
            thread = new MyThread();
            thread.start();
        }
        else
        {
            thread.stop_();
            thread = null;
            thread = new MyThread();
            thread.start();
        }

    }

    @Override
    public void onPause()
    {
        super.onPause();
        running = false;
        // stop_ only clears the loop flag. The thread finishes its sleep, posts one last message
        // and then exits, and running being false makes the handler ignore that message.
        thread.stop_();

    }

    private class MyThread extends Thread
    {

        private boolean flag = true;

        @Override
        public void run()
        {
            super.run();

            while (flag)
            {
                try
                {
                    // An interrupt is only logged, and the loop then goes on to post a tick early.
                    Thread.sleep(delayTime);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }

                // Removing pending messages before sending keeps at most one tick queued.
                myHandler.removeMessages(1);
                myHandler.sendEmptyMessage(1);
            }

        }

        public void stop_()
        {
            flag = false;
        }
    }

    class MyPagerAdapter extends PagerAdapter
    {

        @Override
        public int getCount()
        {
            return listImageView.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1)
        {
            // Pages are keyed by the ImageView itself, which is what instantiateItem returns.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // The same ImageView instances from listImageView are reused; destroyItem removes the
            // view for that position from the container.
            container.addView(listImageView.get(position), 0);
            return listImageView.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            container.removeView(listImageView.get(position));
        }
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener
    {

        @Override
        public void onPageScrollStateChanged(int arg0)
        {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2)
        {

        }

        @Override
        public void onPageSelected(int arg0)
        {
            changePointAndMessage(arg0);

        }

    }

    /**
     * For example, with which = 1, point 1 gets guide_point, point 0 gets guide_point_pre and the
     * caption becomes res[1].
     */
    private void changePointAndMessage(int which)
    {
        for (int i = 0; i < points.length; i++)
        {
            if (i == which)
            {
                points[i].setBackgroundResource(R.drawable.guide_point);

                tvMessage.setText(res[i]);

            }
            else
            {
                points[i].setBackgroundResource(R.drawable.guide_point_pre);
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        // Each case logs a UserLog event before opening its activity. A click on btMore matches no
        // case and has no effect.
        switch (v.getId())
        {

            case R.id.quweixiangji:
                // 做用户统计
                UserLog.getInstance().sendUserLog(R.string.quweixiangji, getActivity());
                Intent intentQu = new Intent();
                intentQu.setClass(getActivity(), FaceCameraActivity.class);
                startActivity(intentQu);

                break;
            case R.id.shexiangji:
                // 做用户统计
                UserLog.getInstance().sendUserLog(R.string.shexiangjilog, getActivity());
                Intent intent = new Intent(getActivity(), RecordVideoActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * A Handler built with no arguments binds to the Looper of the thread that creates the
     * fragment, and handles its messages there.
     */
    private Handler myHandler = new Handler()
                              {
                                  @Override
                                  public void handleMessage(Message msg)
                                  {
                                      super.handleMessage(msg);
                                      if (running == true)
                                      {
                                          // For example, from page 1: 1 + 1 = 2, and 2 % 2 = 0, so
                                          // the carousel wraps back to the first page.
                                          currentItem = viewPager.getCurrentItem() + 1;
                                          currentItem = currentItem % 2;
                                          viewPager.setCurrentItem(currentItem);
                                      }
                                  }
                              };

}
