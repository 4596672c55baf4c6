/*
 * Shows the stickers of one StickerType, passed in the arguments, as an expandable list with every
 * group opened. When the view is created, a Controller request fetches the first page. All
 * Controller results arrive on the handler: the list result builds the adapter. A finished
 * download is saved to the local xUtils database and removed from the adapter's group, then the
 * list is refreshed. The download dialog shows a progress HUD, and each download branch of the
 * handler dismisses it.
 */
package cn.velviren.showfunny;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import cn.velviren.showfunny.adapter.BaesExpandableAdapter;
import cn.velviren.showfunny.bean.DownSticker;
import cn.velviren.showfunny.bean.DownStickerResult;
import cn.velviren.showfunny.bean.StickerType;
import cn.velviren.showfunny.business.Business;
import cn.velviren.showfunny.contoller.Controller;
import cn.velviren.showfunny.custom_view.MyProgress;
import cn.velviren.showfunny.custom_view.RoundedImageView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class StickerFragment extends Fragment{
	
	private Activity mActivity;
	
	@ViewInject(R.id.expandableListView)
	private  ExpandableListView mExpandableListView;

	/**
	 * Read from the "postTypeList" argument; onViewCreated needs its type id, so the fragment must
	 * be built with that argument.
	 */
	private StickerType stickerType;
	
	private BaesExpandableAdapter baesExpandableAdapter;
	
	/**
	 * Paging window: from stays 0 and end grows by count before the request, so the first request
	 * asks for 0 to 20.
	 */
	private int from;
	private int end;
	private int count = 20;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		if (bundle != null) {
			stickerType = (StickerType) bundle.get("postTypeList");
		}
		super.onCreate(savedInstanceState);
	}

	
	/**
	 * Runs when the handler gets the list result. The fragment itself is passed to the adapter
	 * along with the keys and the sticker map.
	 */
	protected void initData(DownStickerResult downStickerResult) {
		
		baesExpandableAdapter = new BaesExpandableAdapter(mActivity, downStickerResult.getKeys(), downStickerResult.getStickerList(),this);
		mExpandableListView.setAdapter(baesExpandableAdapter);
		// Read once, before any group is expanded, when the visible rows are only the group
		// headers, so i walks each group index. This local shadows the page-size field.
		int count = mExpandableListView.getCount();
		for (int i=0; i<count; i++) {
			mExpandableListView.expandGroup(i);
		}
		
		
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		
		// Must be set before the Controller and the handler use it as their context.
		mActivity = getActivity();
		
		
		// 取消ExpandableListView的默认图标
		mExpandableListView.setGroupIndicator(null);
		
	    // Controller results come back on the handler: what 1 is the sticker list, 3000 is one
	    // finished download, 3002 a failed one.
	    mController = new Controller(mActivity, handler);	
	    
	  //请求网络获取图片数据
	  end += count;
		mController.downloadStickerByTypeId(stickerType.getTypeId(), from, end);
		
		super.onViewCreated(view, savedInstanceState);
		
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// ViewUtils.inject fills the ViewInject fields from this view, so mExpandableListView is
		// ready by onViewCreated.
		View mView = inflater.inflate(R.layout.sticker_fragment, null);
		ViewUtils.inject(this, mView);
		return mView;
	}
	
	/**
	 * The bundle should carry a StickerType under "postTypeList", which onCreate reads.
	 */
	public static StickerFragment getInstance(Bundle bundle){
		StickerFragment pageFragment=new StickerFragment();
		pageFragment.setArguments(bundle);
		return pageFragment;
	}
	
private Controller mController;
	
	
	/**
	 * A no-argument Handler is bound to the Looper of the thread that creates the fragment, so
	 * handleMessage runs on that thread and can update the list.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Business.SUCCEED:
				DownStickerResult downStickerResult  = (DownStickerResult) msg.obj;
				initData(downStickerResult);
				break;
			case Business.DOWN_LOAD_SUCCEED:
				
				// The downloaded sticker is saved first. Then it is removed from the adapter's
				// list for its child type name, so it drops out of the download list; flag reports
				// whether a matching entry was found.
				DbUtils dbUtils = DbUtils.create(mActivity);
				DownSticker downSticker =  null;
				try {
					downSticker = (DownSticker) msg.obj;
					dbUtils.save(downSticker);
					boolean flag = baesExpandableAdapter.getDownStickers().get(downSticker.getChildTypeName()).remove(downSticker);
					System.out.println("flag:"+flag);
					baesExpandableAdapter.notifyDataSetChanged();
				} catch (DbException e) {
					e.printStackTrace();
					MyProgress.dismisProgressHUD();
					Toast.makeText(mActivity, "下载失败", Toast.LENGTH_SHORT).show();
					break;
				}
				
				// Reached only when the save succeeds: the progress is dismissed and the toast is shown.
				MyProgress.dismisProgressHUD();
				
				Toast.makeText(mActivity, "下载成功", Toast.LENGTH_SHORT).show();
				
				
				break;
			case Business.DOWN_LOAD_FAIL:
				MyProgress.dismisProgressHUD();
				Toast.makeText(mActivity, "下载失败", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		};
	};


	
	/**
	 * Preview dialog for one sticker. Download shows progress and starts the request. The result
	 * arrives as message 3000, or 3002 when the download fails.
	 */
	public void showDownloadDiaglog(Bitmap bitmap, final DownSticker sticker){
		
		// The dialog closes right after the download request starts, but the HUD stays up until
		// the handler gets the download result.
		final Dialog downloaDdialog = new Dialog(mActivity, R.style.dialog);
		
		downloaDdialog.setContentView(R.layout.download_dialog);
		
		RoundedImageView cover = (RoundedImageView)downloaDdialog.findViewById(R.id.content);
		
		// The cover only gets a fixed background drawable; the sticker bitmap goes into
		// user_header_img further down.
		cover.setImageResource(R.drawable.sticker_dialog_bg_color);
		
		
		RoundedImageView downstickerImge = (RoundedImageView) downloaDdialog.findViewById(R.id.user_header_img);
		
		downloaDdialog.findViewById(R.id.colose_bt).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				downloaDdialog.dismiss();
			}
		});
        downloaDdialog.findViewById(R.id.download).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyProgress.showProgressHUD(mActivity, "正在下载...", true,true,null);
				mController.downloadSticker(sticker);
				downloaDdialog.dismiss();
				
			}
		});
        downstickerImge.setImageBitmap(bitmap);
		
		downloaDdialog.show();
		
	}
	
	
}
