/*
 * Shows a pull-to-refresh photo grid that is filled page by page from mController. mController is
 * built around the handler field, so its replies come back as what-1 messages. onViewCreated and
 * onRefresh reset the range to 0..count and null the adapter, so the next reply replaces the grid.
 * Stopping at the bottom moves the range forward, and that reply is appended. Tapping a cell opens
 * PhotoDetails for that photo.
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
import cn.velviren.showfunny.bean.DiscoverPhotoResult;
import cn.velviren.showfunny.contoller.Controller;
import cn.velviren.showfunny.custom_view.pull.PullToRefreshBase;
import cn.velviren.showfunny.custom_view.pull.PullToRefreshBase.OnRefreshListener;
import cn.velviren.showfunny.custom_view.pull.PullToRefreshGridView;
import cn.velviren.showfunny.socialContact.PhotoDetails;
import cn.velviren.showfunny.socialContact.my.adpater.DiscoverPhotoAdapter;
import cn.velviren.showfunny.util.Utils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class GavelockFragment extends Fragment implements
		OnRefreshListener<GridView>, OnScrollListener,
		OnItemClickListener {
	@ViewInject(R.id.photo_wall)
	private PullToRefreshGridView mGridView;
	private Activity mActivity;
	/**
	 * Page size for each request. After every assignment in this class, end is count past from.
	 */
	private int count = 12;
	private int from;
	private int end;
	private DiscoverPhotoAdapter fanAdapter;
	private Controller mController;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mActivity = getActivity();
		mGridView.setOnRefreshListener(this);
		mGridView.setOnScrollListener(this);
		mController = new Controller(mActivity, handler);
		fanAdapter = null;// 保证每次进来都是刷新状态
		from = 0;
		end = 0;
		// The first request covers 0 to 12. fanAdapter was just nulled, so the handler builds a
		// fresh adapter for the reply.
		end = end + count;
		mController.getlistPolePhoto(from, end);
		mGridView.setOnItemClickListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// ViewUtils.inject fills mGridView from this view. Android calls onViewCreated only after
		// this method returns, so the field is set before it is used there.
		View mView = inflater.inflate(R.layout.gavelockfragment, null);
		ViewUtils.inject(this, mView);
		System.out.println("onCreateView");
		return mView;
	}

	@Override
	public void onRefresh(PullToRefreshBase<GridView> refreshView) {
		// With no network, no request goes out and the handler never runs. onRefreshComplete has
		// to be called here to stop the pull indicator.
		if (Utils.isNetWorkAvailable(mActivity)) {
			from = 0;
			end = 0;

			end = end + count;
			fanAdapter = null;
			mController.getlistPolePhoto(from, end);
		} else {
			mGridView.onRefreshComplete();
			Toast.makeText(mActivity, "没有网络连接", Toast.LENGTH_SHORT).show();
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// This runs for every message, whatever its what value, so any controller reply ends a
			// pending pull-to-refresh.
			mGridView.onRefreshComplete();
			switch (msg.what) {
			case 1:
				if (msg.obj != null) {
					DiscoverPhotoResult restult = (DiscoverPhotoResult) msg.obj;
					// A null adapter means a fresh load from view creation or refresh, so the
					// reply replaces the grid. Otherwise the reply is a bottom-scroll page and is
					// appended.
					if (fanAdapter == null) {

						fanAdapter = new DiscoverPhotoAdapter(mActivity,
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
				mController.getlistPolePhoto(from, end);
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
		Intent intent = new Intent(getActivity(), PhotoDetails.class);
		// Each grid item is cast to DiscoverPhoto, and its id is sent to PhotoDetails as a string
		// extra.
		intent.putExtra("photoId", String.valueOf(((DiscoverPhoto) parent.getItemAtPosition(position)).getId()));
		startActivity(intent);
	}
}
