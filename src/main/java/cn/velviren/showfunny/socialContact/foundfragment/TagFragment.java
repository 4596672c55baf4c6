/*
 * Shows a pull-to-refresh grid of tags, loaded page by page through mController.listMarkWithPhoto.
 * Each item is read as a DiscoverPhoto carrying a mark id and a description. Start and refresh
 * reset the range to 0..count and null the adapter, so the handler's next reply replaces the grid.
 * Stopping at the last item advances the range, and that reply is appended. Tapping a tag opens
 * TagPhotoListAndSharePersion with the tag's id and name as extras.
 */
package cn.velviren.showfunny.socialContact.foundfragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.Toast;

import cn.velviren.showfunny.R;
import cn.velviren.showfunny.bean.DiscoverPhoto;
import cn.velviren.showfunny.bean.DiscoverTagPhotoResult;
import cn.velviren.showfunny.contoller.Controller;
import cn.velviren.showfunny.custom_view.pull.PullToRefreshBase;
import cn.velviren.showfunny.custom_view.pull.PullToRefreshBase.OnRefreshListener;
import cn.velviren.showfunny.custom_view.pull.PullToRefreshGridView;
import cn.velviren.showfunny.socialContact.TagPhotoListAndSharePersion;
import cn.velviren.showfunny.socialContact.my.adpater.DiscoverTagPhotoAdapter;
import cn.velviren.showfunny.util.Utils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class TagFragment extends Fragment implements
		OnRefreshListener<GridView>, OnScrollListener,
		OnItemClickListener {
	@ViewInject(R.id.photo_wall)
	private PullToRefreshGridView mGridView;
	private Activity mActivity;
	/**
	 * Page size. After every assignment here, end is count past from.
	 */
	private int count = 15;
	private int from;
	private int end;
	private DiscoverTagPhotoAdapter fanAdapter;
	private Controller mController;
	private String tagName;
	/**
	 * Extra keys under which onItemClick puts the tag id and name.
	 */
	public static final String TAG_ID = "id";
	public static final String TAG_NAME = "tagName";

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mActivity = getActivity();
		mGridView.setOnRefreshListener(this);
		mGridView.setOnScrollListener(this);
		mController = new Controller(mActivity , handler);
		fanAdapter = null;// 保证每次进来都是刷新状态
		from = 0;
		end = 0;
		// The first request covers 0 to 15, and the nulled adapter makes its reply build a new
		// one.
		end = end + count;
		mController.listMarkWithPhoto(from, end);
		mGridView.setOnItemClickListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View mView = inflater.inflate(R.layout.tagfragment, null);
		ViewUtils.inject(this, mView);
		System.out.println("onCreateView");
		return mView;
	}

	@Override
	public void onRefresh(PullToRefreshBase<GridView> refreshView) {
		// With no network, no request goes out and the handler never runs, so onRefreshComplete is
		// called here to stop the pull indicator.
		if (Utils.isNetWorkAvailable(mActivity)) {
			from = 0;
			end = 0;
			end = end + count;
			// Makes the next reply replace the grid instead of appending to the old tags.
			fanAdapter = null;
			mController.listMarkWithPhoto(from, end);
		} else {
			mGridView.onRefreshComplete();
			Toast.makeText(mActivity, "没有网络连接", Toast.LENGTH_SHORT).show();
		}

	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Runs for every message, so any reply ends a pending pull-to-refresh.
			mGridView.onRefreshComplete();
			switch (msg.what) {
			case 1:
				if (msg.obj != null) {
					DiscoverTagPhotoResult restult = (DiscoverTagPhotoResult) msg.obj;
					// A null adapter marks a fresh load, so a new adapter is built. Otherwise the
					// reply is a bottom-scroll page and is appended.
					if (fanAdapter == null) {

						fanAdapter = new DiscoverTagPhotoAdapter(mActivity,
								restult.getDiscoverPhotos());
						mGridView.setAdapter(fanAdapter);

					} else {

						fanAdapter.add(restult.getDiscoverPhotos());
					}

				}
				break;

			}

		}
	};

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		// 当不滚动时
		case OnScrollListener.SCROLL_STATE_IDLE:
			// 判断滚动到底部
			if (view.getLastVisiblePosition() == (view.getCount() - 1)) {// 已经滚动到底部
				from = end;
				end = end + count;// 每次加载多显示count条
				System.out.println("form" + from);
				System.out.println("end" + end);
				mController.listMarkWithPhoto(from, end);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		DiscoverPhoto photo = (DiscoverPhoto) parent.getItemAtPosition(position);
		Intent intent = new Intent(getActivity(),TagPhotoListAndSharePersion.class);
		// The mark id is sent as the tag id, and the desc field as the tag name.
		intent.putExtra(TAG_ID, photo.getMarkId());
		intent.putExtra(TAG_NAME, photo.getDesc());
		getActivity().startActivity(intent);
	}
}
