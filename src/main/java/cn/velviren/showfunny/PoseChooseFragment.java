/*
 * Shows a grid of pose images bundled with the app for one pose category and hands the one the
 * user taps back to the hosting activity. onResume reads the fragment arguments and posts a
 * message to handler. For a query message, handler takes the category name from the PoseTypeList,
 * refills listPath through getListPath and attaches the adapter to the grid. A tap puts that
 * entry's path and the category name into an Intent, sets it as the activity result and finishes
 * the activity. writeHistory and readHistory keep a list of Pose in an XML file at
 * FileUtil.getHistoryPath, newest first.
 */
package cn.velviren.showfunny;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import cn.velviren.showfunny.adapter.PoseChoseNativeAdapter;
import cn.velviren.showfunny.bean.NativePose;
import cn.velviren.showfunny.bean.Pose;
import cn.velviren.showfunny.bean.PoseHistoryXml;
import cn.velviren.showfunny.bean.PoseTypeList;
import cn.velviren.showfunny.util.Constant;
import cn.velviren.showfunny.util.FileUtil;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PoseChooseFragment extends Fragment implements AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener {

	/**
	 * Message codes for handler. handleMessage acts only on QUREYPOSE, so a HISTORY message
	 * reaches the default branch.
	 */
	private final int QUREYPOSE = 5;
	private final int HISTORY = 234;
	/**
	 * Set from poseTypeList in handler. It picks the asset set in getListPath and is returned with
	 * the result in onItemClick.
	 */
	private String typeName;
	private PoseChoseNativeAdapter adapter;

	private PoseTypeList poseTypeList;

	/**
	 * getListPath clears and refills this same list rather than replacing it. onItemClick indexes
	 * it by grid position, so its order must match what the grid shows.
	 */
	private List<NativePose> listPath = new ArrayList<NativePose>();

	/**
	 * Fragments need a public no-argument constructor so the framework can re-create them;
	 * getInstance supplies the arguments.
	 */
	public PoseChooseFragment() {
	}

	/**
	 * Filled by ViewUtils.inject in onCreateView and null before that, so onResume must not run
	 * ahead of view creation.
	 */
	@ViewInject(R.id.photo_wall)
	private GridView mGridView;

	private Activity mActivity;

	/**
	 * Fills listPath with the asset paths for typeName. For example, Hand
	 * gives assets/shoupai/clap_01.png through clap_09.png and then clap_10.png, ten entries in
	 * all. Freeman and Lovers add an eleventh. The "_0" + i form only fits single digits, so 10
	 * and 11 are added by hand. A typeName that matches no constant adds nothing.
	 */
	public void getListPath() {
		String basePath = "assets/";
		// Clearing first keeps repeated loads from stacking a second copy of the same paths.
		listPath.clear();
		if (Constant.Hand.equals(typeName)) {
			for (int i = 1; i <= 9; i++) {
				listPath.add(new NativePose(basePath + "shoupai/" + "clap_0" + i + ".png"));
			}
			listPath.add(new NativePose(basePath + "shoupai/" + "clap_10" + ".png"));
		} else if (Constant.Monopod.equals(typeName)) {
			for (int i = 1; i <= 9; i++) {
				listPath.add(new NativePose(basePath + "ganpai/" + "selfie_0" + i + ".png"));
			}
			listPath.add(new NativePose(basePath + "ganpai/" + "selfie_10" + ".png"));
		} else if (Constant.Assist.equals(typeName)) {
			for (int i = 1; i <= 9; i++) {
				listPath.add(new NativePose(basePath + "tapai/" + "he_0" + i + ".png"));
			}
			listPath.add(new NativePose(basePath + "tapai/" + "he_10" + ".png"));
		} else if (Constant.Freeman.equals(typeName)) {
			for (int i = 1; i <= 9; i++) {
				listPath.add(new NativePose(basePath + "qupai/" + "fun_0" + i + ".png"));
			}
			listPath.add(new NativePose(basePath + "qupai/" + "fun_10" + ".png"));
			listPath.add(new NativePose(basePath + "qupai/" + "fun_11" + ".png"));
		} else if (Constant.Lovers.equals(typeName)) {
			for (int i = 1; i <= 9; i++) {
				listPath.add(new NativePose(basePath + "lovers/" + "lovers_0" + i + ".png"));
			}
			listPath.add(new NativePose(basePath + "lovers/" + "lovers_10" + ".png"));
			listPath.add(new NativePose(basePath + "lovers/" + "lovers_11" + ".png"));
		}

	}

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.pose_choose_fragment, null);
		ViewUtils.inject(this, mView);
		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onResume() {
		// Captured on every resume because handler and onItemClick use it to build the adapter and
		// to set the result.
		mActivity = getActivity();
		mGridView.setOnItemClickListener(this);

		// The work is posted to handler, so loading runs in a later pass of the handler's message
		// loop rather than inside onResume itself.
		android.os.Message msg = new android.os.Message();
		Bundle arguments = getArguments();
		if (arguments != null) {
			poseTypeList = (PoseTypeList) arguments.get("postTypeList");
		}

		// The value Constant.Recent selects history mode; any other value selects a query for the
		// category in "postTypeList".
		String what = arguments.getString("what");

		if (Constant.Recent.equals(what)) {
			msg.what = HISTORY;
		} else {
			msg.what = QUREYPOSE;
			// Only query messages carry the arguments bundle, because handleMessage reads
			// "postTypeList" back from msg.getData().
			msg.setData(arguments);
		}

		handler.sendMessage(msg);
		super.onResume();
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case QUREYPOSE:
				poseTypeList = (PoseTypeList) msg.getData().getSerializable("postTypeList");
				typeName = poseTypeList.getName();
				getListPath();
				// The adapter is built once around listPath. Later loads refill that list and only
				// reattach the same adapter.
				if (adapter == null) {
					adapter = new PoseChoseNativeAdapter(mActivity, listPath);
				}
				mGridView.setAdapter(adapter);
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Factory for the fragment. args is expected to hold "what" and, for a query, a Serializable
	 * PoseTypeList under "postTypeList".
	 */
	public static PoseChooseFragment getInstance(Bundle args) {
		PoseChooseFragment pageFragment = new PoseChooseFragment();
		pageFragment.setArguments(args);
		return pageFragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NativePose pose = listPath.get(position);
		Intent data = new Intent();
		data.putExtra("posepath", pose.getPath());
		data.putExtra("posetypename", typeName);
		// Result code 9 with extras "posepath" and "posetypename". Finishing hands them to the
		// caller's onActivityResult if this activity was started for a result.
		mActivity.setResult(9, data);
		mActivity.finish();
	}

	/**
	 * Moves pose to the front of the saved history. For example, history [A, B] with pose B
	 * becomes [B, A], and a new C then gives [C, B, A]. Removal relies on Pose.equals. An empty or
	 * unparsed list becomes [pose]. Any exception is logged, and both streams are closed in
	 * finally.
	 */
	private void writeHistory(Pose pose) {
		FileOutputStream fos = null;
		FileInputStream fin = null;
		try {
			String path = FileUtil.getHistoryPath();
			if (path == null) {
				Toast.makeText(mActivity, "sdcard 不能使用!", Toast.LENGTH_LONG).show();
			}
			fin = new FileInputStream(path);
			List<Pose> listPose = PoseHistoryXml.getPoses(fin);
			// Opening with append false truncates the file, so the old list must be fully parsed
			// through fin before this line.
			fos = new FileOutputStream(path, false);
			if (listPose != null && listPose.size() > 0) {
				if (listPose.contains(pose)) {
					listPose.remove(pose);
					listPose.add(0, pose);
				} else {
					listPose.add(0, pose);
				}
			} else {
				listPose = new ArrayList<Pose>();
				listPose.add(pose);
			}
			PoseHistoryXml.save(listPose, fos);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("xhc", "--xx" + e.getMessage());
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (fin != null) {
				try {
					fin.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns the parsed history, or null when opening or parsing the file throws.
	 */
	private List<Pose> readHistory() {
		FileInputStream fin = null;
		List<Pose> listPose = null;
		try {
			String path = FileUtil.getHistoryPath();
			if (path == null) {
				Toast.makeText(mActivity, "sdcard 不能使用!", Toast.LENGTH_LONG).show();
			}
			fin = new FileInputStream(path);
			listPose = PoseHistoryXml.getPoses(fin);

		} catch (Exception e) {
			Log.e("xhc", "--xxxxx" + e.getMessage());
			e.printStackTrace();
		} finally {
			if (fin != null) {
				try {
					fin.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return listPose;
	}

}
