/*
 * Shows the poses of one category in a grid. The category arrives in the argument bundle built by
 * getInstance. On every onResume, init rebuilds the Controller, the list and the NewPoseAdapter,
 * then runs displayData, which queries the NewPose rows with that typeId. The handler is handed to
 * the Controller; it turns download messages into a progress overlay and reloads the grid after a
 * successful download.
 */
package cn.velviren.showfunny;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import cn.velviren.showfunny.adapter.NewPoseAdapter;
import cn.velviren.showfunny.bean.NewPose;
import cn.velviren.showfunny.bean.PoseClass;
import cn.velviren.showfunny.business.Business;
import cn.velviren.showfunny.contoller.Controller;
import cn.velviren.showfunny.custom_view.MyProgress;
import cn.velviren.showfunny.debugutil.DebugFile;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class MorePoseChooseFragment extends Fragment {
	private GridView gridView;
	private List<NewPose> listPose;
	private NewPoseAdapter poseAdaper;
	private DbUtils dbUtils;
	private Controller controller;
	private PoseClass poseClass;
	
	/**
	 * Created on the thread that constructs the fragment, so its messages are handled on that
	 * thread's looper.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Business.DOWN_LOAD_START:
				MyProgress.showProgressHUD(getActivity(), "正在下载...", false, false, null);
				break;
			case Business.DOWN_LOAD_FAIL:
				MyProgress.changeProgressHUD("下载失败...");
				// The failure text stays visible for 500 ms before the overlay is dismissed.
				this.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						MyProgress.dismisProgressHUD();
					}
				}, 500);
				break;
			case Business.DOWN_LOAD_SUCCEED:
				MyProgress.changeProgressHUD("下载成功...");
				this.postDelayed(new Runnable() {

					@Override
					public void run() {
						MyProgress.dismisProgressHUD();
					}
				}, 500);
				// Re-queries this category's rows and refreshes the grid.
				displayData();
				break;
			case 0:
				DebugFile.getInstance(getActivity()).writeLog("MaterialActivity fail", "请求数据失败");
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
	}
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null root means the layout's root gets no layout params from the
		// container.
		return inflater.inflate(R.layout.pose_choose_fragment, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Only locates the grid here; data loading is deferred to onResume, which comes after
		// this.
		findViewById(view);
		super.onViewCreated(view, savedInstanceState);
	}

	private void findViewById(View view) {
		gridView = (GridView) view.findViewById(R.id.photo_wall);
		
	}
	
	private void init() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Arguments are expected here, since displayData reads poseClass for its query.
			poseClass = (PoseClass) bundle.get(MorePoseActivity.POSECLASS);
		}
		
		controller = new Controller(getActivity(), handler);
		listPose = new ArrayList<NewPose>();
		dbUtils = DbUtils.create(getActivity());
		poseAdaper = new NewPoseAdapter(getActivity(), listPose, controller);
		
		gridView.setAdapter(poseAdaper);
		
		displayData();
	}

	/**
	 * 根据不同的Fragment显示不同数据
	 * 获取某一个分类的数据
	 */
	private void displayData() {
		try {
			// Clearing first keeps repeated reloads from duplicating rows.
			listPose.clear();
			List<NewPose> listNewPose = dbUtils.findAll(Selector.from(NewPose.class).where("typeId", "=", poseClass.getTypeId()));
			if (listNewPose != null && listNewPose.size() > 0) {
				listPose.addAll(listNewPose);
				// When the query returns null or no rows, setList is not called.
				poseAdaper.setList(listPose);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public static MorePoseChooseFragment getInstance(Bundle bundle) {
		MorePoseChooseFragment pageFragment = new MorePoseChooseFragment();
		// The fragment manager restores arguments set here when it recreates the fragment, so the
		// category survives where a plain field would not.
		pageFragment.setArguments(bundle);
		return pageFragment;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Each resume rebuilds the controller and adapter and reloads the grid from the database.
		init();
	}
}
