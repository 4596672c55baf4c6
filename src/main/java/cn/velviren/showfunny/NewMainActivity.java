/*
 * Builds a pose picker over the face camera, but only when the stored "pose_switch" flag is true.
 * There are two horizontal lists: the pose categories from NewPoseUtils, and the poses of the
 * selected category. Tapping a category reloads mPoses and refreshes the pose list. Tapping a pose
 * loads its downloaded image into mPoseImage. The first category is shown at start, without the
 * toast.
 */
package cn.velviren.showfunny;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import cn.velviren.showfunny.bean.NewPose;
import cn.velviren.showfunny.bean.PoseClass;
import cn.velviren.showfunny.util.NewPoseUtils;
import cn.velviren.showfunny.util.SPUtils;

import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 美颜相机: FaceCameraActivity的相机 (拍照加美颜效果). 设置里打开pose开关 ("pose_switch") 时,
 * 上方显示已下载的pose分类和pose, 选中的pose半透明地盖在预览上.
 */
public class NewMainActivity extends FaceCameraActivity {

	private List<PoseClass> mPoseClasses;
	/**
	 * Replaced with a new list by showPoses rather than changed in place, and handed to the
	 * adapter each time; the pose click handler reads this field, so a tapped position indexes the
	 * list currently shown.
	 */
	private List<NewPose> mPoses = new ArrayList<NewPose>();
	private PoseListAdapter mPoseListAdapter;
	private ImageView mPoseImage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if ((Boolean) SPUtils.get(this, "pose_switch", false)) {
			initPose();
		}
	}

	private void initPose() {
		View view = View.inflate(this, R.layout.new_main_pose, null);
		// The pose layer is added full-screen on top of the camera layout, which is why its views
		// are found through view and not the activity.
		addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mPoseImage = (ImageView) view.findViewById(R.id.pose_image);

		// The same list object backs the category adapter, so a position from its click handler
		// indexes straight into it.
		mPoseClasses = NewPoseUtils.getPoseClass(this);
		RecyclerView txtView = (RecyclerView) view.findViewById(R.id.pose_recycler_txtview);
		LinearLayoutManager txtManager = new LinearLayoutManager(this);
		txtManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		txtView.setLayoutManager(txtManager);
		final PoseListTxtAdapter txtAdapter = new PoseListTxtAdapter(this, mPoseClasses);
		txtAdapter.setOnItemClickLitener(new PoseListAdapter.OnItemClickLitener() {
			@Override
			public void onItemClick(View view, int pos) {
				// 刷新选中和没选中的分类
				txtAdapter.notifyDataSetChanged();
				showPoses(mPoseClasses.get(pos), true);
			}
		});
		txtView.setAdapter(txtAdapter);

		RecyclerView poseView = (RecyclerView) view.findViewById(R.id.pose_recycler_view);
		LinearLayoutManager poseManager = new LinearLayoutManager(this);
		poseManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		poseView.setLayoutManager(poseManager);
		mPoseListAdapter = new PoseListAdapter(this, mPoses);
		mPoseListAdapter.setOnItemClickLitener(new PoseListAdapter.OnItemClickLitener() {
			@Override
			public void onItemClick(View view, int pos) {
				// Loads the image at the tapped pose's download path into the overlay, replacing
				// any pose shown before.
				new BitmapUtils(NewMainActivity.this).display(mPoseImage,
						mPoses.get(pos).getDownloadPath());
			}
		});
		poseView.setAdapter(mPoseListAdapter);
		// With no categories, nothing is loaded and the pose row stays empty.
		if (mPoseClasses.size() > 0) {
			showPoses(mPoseClasses.get(0), false);
		}
	}

	/** 显示一个分类里已下载的pose */
	private void showPoses(PoseClass poseClass, boolean showToast) {
		// A null result becomes an empty list, so the adapter and the click handler never see
		// null. The toast appears only for user taps (showToast true), not at start. Example:
		// tapping a category with nothing downloaded shows the toast naming it and empties the
		// pose row.
		List<NewPose> poses = NewPoseUtils.getNewPose(this, poseClass);
		mPoses = poses == null ? new ArrayList<NewPose>() : poses;
		if (mPoses.size() == 0 && showToast) {
			Toast.makeText(this, "请到素材库下载“" + poseClass.getTypeName() + "”pose",
					Toast.LENGTH_SHORT).show();
		}
		mPoseListAdapter.setNewPoses(mPoses);
		mPoseListAdapter.notifyDataSetChanged();
	}
}
