/*
 * Shows a pageable grid of poses of one type fetched through Controller, hides poses already saved
 * in the local database, and lets the user download one from a dialog. onCreate requests the first
 * page, and Controller answers through handler, whose SUCCEED case passes the poses to initData.
 * Stopping the scroll at the last item requests the next window. Tapping a tile opens a dialog
 * showing its bitmap. Its download button calls Controller.downloadImage, and DOWN_LOAD_SUCCEED
 * saves the pose to the database and drops it from the grid.
 */
package cn.velviren.showfunny;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import android.widget.ImageView;
import android.widget.Toast;

import cn.velviren.showfunny.adapter.PoseAdpater;
import cn.velviren.showfunny.bean.Pose;
import cn.velviren.showfunny.bean.PoseResult;
import cn.velviren.showfunny.bean.PoseTypeList;
import cn.velviren.showfunny.business.Business;
import cn.velviren.showfunny.contoller.Controller;
import cn.velviren.showfunny.custom_view.MyProgress;
import cn.velviren.showfunny.custom_view.RoundedImageView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class PoseFragment extends Fragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

  /**
   * count is the page size, and from and end are the window bounds passed to downloadPoseByTypeId.
   * The first request sends end 25 and from 0, the next sends end 50 and from 25.
   */
  private int count = 25;
  private int end;
  private int from;
  private Activity mActivity;
  private Controller mController;

  private PoseTypeList poseTypeList;
  @ViewInject(R.id.photo_wall)
  private GridView mGridView;
  private PoseAdpater mAdpater;

  /**
   * After the first load this holds the list returned by the adapter's getPoses. onItemClick
   * indexes it by grid position, and later pages are appended to it.
   */
  private List<Pose> poses;

  public List<Pose> getPoses() {
    return poses;
  }

  /**
   * Receives Controller's replies on the handler's thread, so the grid and toasts are touched from
   * there.
   */
  private Handler handler = new Handler() {

    @Override
    public void handleMessage(android.os.Message msg) {
      switch (msg.what) {
        case Business.SUCCEED:
          PoseResult result = (PoseResult) msg.obj;
          initData(result.getPoses());
          break;
        case Business.DOWN_LOAD_SUCCEED:
          DbUtils dbUtils = DbUtils.create(mActivity);
          try {
            Pose pose = (Pose) msg.obj;
            // Saving the pose marks it as downloaded for the filter in initData. Removing it from
            // the adapter's list takes it out of the grid, which relies on Pose.equals.
            dbUtils.save(pose);
            mAdpater.getPoses().remove(pose);
            mAdpater.notifyDataSetChanged();
          } catch (DbException e) {
            e.printStackTrace();
            Toast.makeText(mActivity, "下载失败", Toast.LENGTH_SHORT).show();
            MyProgress.dismisProgressHUD();
            break;
          }
          Toast.makeText(mActivity, "下载成功", Toast.LENGTH_SHORT).show();
          MyProgress.dismisProgressHUD();
          break;
        case Business.DOWN_LOAD_FAIL:
          Toast.makeText(mActivity, "下载失败", Toast.LENGTH_SHORT).show();
          MyProgress.dismisProgressHUD();
          break;
        default:
          break;
      }
    }

  };

  /**
   * The first call builds the adapter from poses not yet in the database. Later calls append each
   * new page as received, without that database check.
   */
  protected void initData(List<Pose> poses) {
    Log.i("rsy", poses.size() + "rsy");
    if (mAdpater == null) {
      this.poses = new ArrayList<Pose>();
      DbUtils db = DbUtils.create(getActivity());
      try {
        // Skip poses that have already been downloaded
        List<Pose> findAll = db.findAll(Pose.class);
        for (int i = 0; i < poses.size(); i++) {
          // A null result from findAll is treated as no saved poses, so every fetched pose is
          // kept.
          if (findAll == null || !findAll.contains(poses.get(i))) {
            this.poses.add(poses.get(i));
          }
        }
      } catch (DbException e) {
        // If findAll throws, the loop never runs and the grid starts empty.
        e.printStackTrace();
      }
      mAdpater = new PoseAdpater(mActivity, this.poses);
      this.poses = mAdpater.getPoses();
      mGridView.setAdapter(mAdpater);

    } else {
      this.poses.addAll(poses);
      mAdpater.setListPose(this.poses);
    }
  }

  public PoseFragment() {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Log.e("xhc", "xxxxx  oncreate  xxxxx");
    Bundle arguments = getArguments();
    if (arguments != null) {
      poseTypeList = (PoseTypeList) arguments.get("postTypeList");
    }
    // The activity is already attached when onCreate runs. Controller gets handler so its results
    // come back through handleMessage.
    mActivity = getActivity();
    mController = new Controller(mActivity, handler);
    // end goes from 0 to 25 here, so the first request covers the first page.
    end += count;

    // Needs the PoseTypeList from the arguments under "postTypeList".
    mController.downloadPoseByTypeId(poseTypeList.getTypeId(), end, from);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View mView = inflater.inflate(R.layout.pose_fragment, null);
    ViewUtils.inject(this, mView);
    return mView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    mGridView.setOnScrollListener(this);
    mGridView.setOnItemClickListener(this);
    // When the view is rebuilt while the fragment still holds loaded poses, the existing adapter
    // is reattached to the new grid instead of fetching again.
    if (poses != null && poses.size() > 0) {
      if (mGridView != null) {
        if (mAdpater != null) {
          mGridView.setAdapter(mAdpater);
          mAdpater.notifyDataSetChanged();
        }
      }
    }
    super.onViewCreated(view, savedInstanceState);
  }

  public static PoseFragment getInstance(Bundle args) {
    PoseFragment pageFragment = new PoseFragment();
    pageFragment.setArguments(args);
    return pageFragment;
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    switch (scrollState) {
      case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
        // The last visible position equals count minus 1 only when the grid is scrolled to its
        // end. With 25 items that means position 24 is visible.
        if (view.getLastVisiblePosition() == view.getCount() - 1) {
          if (cn.velviren.showfunny.util.Utils.isNetWorkAvailable(mActivity)) {
            // The window only moves when the network check passes, so a refused request does not
            // skip a page.
            from = end;
            end += count;
            mController.downloadPoseByTypeId(poseTypeList.getTypeId(), end, from);
          } else {
            Toast.makeText(mActivity, "没有网络连接", Toast.LENGTH_SHORT).show();
          }
        }
        break;

      default:
        break;
    }
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
      int totalItemCount) {

  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Pose pose;
    try {
      // Reuses the tile's current bitmap for the dialog. If the drawable is missing or not a
      // BitmapDrawable, the exception is logged and no dialog opens.
      pose = poses.get(position);
      ImageView image = (ImageView) view.findViewById(R.id.photo);
      Drawable drawable = image.getDrawable();
      BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
      Bitmap bitmap = bitmapDrawable.getBitmap();
      showDownloadDiaglog(bitmap, pose);
    } catch (Exception e) {
      Log.e("xhc", " wrong " + e.getMessage());
    }
  }

  /**
   * The close button only dismisses. Download shows the progress HUD and starts downloadImage, and
   * the HUD is closed when handler gets DOWN_LOAD_SUCCEED or DOWN_LOAD_FAIL.
   */
  public void showDownloadDiaglog(Bitmap bitmap, final Pose pose) {
    final Dialog downloaDdialog = new Dialog(mActivity, R.style.dialog);
    downloaDdialog.setContentView(R.layout.download_dialog);
    RoundedImageView imageView = (RoundedImageView) downloaDdialog.findViewById(R.id.user_header_img);
    downloaDdialog.findViewById(R.id.colose_bt).setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        downloaDdialog.dismiss();
      }
    });
    downloaDdialog.findViewById(R.id.download).setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        MyProgress.showProgressHUD(mActivity, "正在下载...", true, true, null);
        mController.downloadImage(pose);
        downloaDdialog.dismiss();
      }
    });
    imageView.setImageBitmap(bitmap);
    downloaDdialog.show();
  }
}
