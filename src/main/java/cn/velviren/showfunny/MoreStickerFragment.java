/*
 * Shows the stickers of one category in a grid. The category comes from the argument bundle set by
 * getInstance. Once the view exists, initView reads it, builds a Controller bound to the handler
 * and a NewStickerAdapter over listSticker, and displayData loads the NewSticker rows whose typeId
 * matches. The handler reacts to Controller download messages with a progress overlay and reloads
 * the grid after success.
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

import cn.velviren.showfunny.adapter.NewStickerAdapter;
import cn.velviren.showfunny.bean.NewSticker;
import cn.velviren.showfunny.bean.StickerClass;
import cn.velviren.showfunny.business.Business;
import cn.velviren.showfunny.contoller.Controller;
import cn.velviren.showfunny.custom_view.MyProgress;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示某一贴纸分类的Fragment
 */
public class MoreStickerFragment extends Fragment {
	private GridView gridView;
	private List<NewSticker> listSticker;
	private NewStickerAdapter stickerAdaper;
	private DbUtils dbUtils;
	private Controller controller;
	private StickerClass stickerClass;
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Business.DOWN_LOAD_START:
				MyProgress.showProgressHUD(getActivity(), "正在下载...", false, false, null);
				break;
			case Business.DOWN_LOAD_FAIL:
				MyProgress.changeProgressHUD("下载失败...");
				// The failure text stays up for 500 ms before the overlay is removed.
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
				// Reloads this category's rows so the grid is refreshed after the download.
				displayData();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.pose_choose_fragment, null);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		findViewById(view);
		// Runs once per view creation, so a page whose view the pager destroys and recreates
		// reloads its data.
		initView();
		super.onViewCreated(view, savedInstanceState);
	}
	
	private void findViewById(View view) {
		gridView = (GridView) view.findViewById(R.id.photo_wall);
	}
	
	private void initView() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Arguments are expected here, since displayData reads stickerClass for its query.
			stickerClass = (StickerClass) bundle.get(MoreStickerActivity.STICKERCLASS);
		}

		controller = new Controller(getActivity(), handler);

		dbUtils = DbUtils.create(getActivity());
		listSticker = new ArrayList<NewSticker>();
		stickerAdaper = new NewStickerAdapter(getActivity(), listSticker, controller);

		gridView.setAdapter(stickerAdaper);
		
		displayData();
	}

	public static MoreStickerFragment getInstance(Bundle bundle) {
		MoreStickerFragment pageFragment = new MoreStickerFragment();
		// The fragment manager keeps arguments across fragment recreation, which is why the
		// category is passed this way.
		pageFragment.setArguments(bundle);
		return pageFragment;
	}
	
	/**
	 * 根据不同的Fragment显示不同数据
	 * 获取某一个分类的数据
	 */
	private void displayData() {
		try {
			// Cleared first so a reload after a download does not duplicate rows.
			listSticker.clear();
			List<NewSticker> listNewSticker = dbUtils.findAll(Selector.from(NewSticker.class).where("typeId", "=", stickerClass.getTypeId()));
			if (listNewSticker != null && listNewSticker.size() > 0) {
				listSticker.addAll(listNewSticker);
				// When the query returns null or no rows, the adapter is not updated.
				stickerAdaper.setList(listNewSticker);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
