/*
 * Shows the hot-photo grid with pull-to-refresh and bottom paging, and keeps a per-user cache of
 * the last replacing reply in SettingsPerf. On view creation, a cached result is shown with no
 * network request and isCache is set. Without a cache, the first page 0..count is requested
 * through mController, whose replies reach the handler. The handler replaces the grid and rewrites
 * the cache when no adapter exists or cached data is shown; otherwise it appends.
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
import cn.velviren.showfunny.bean.User;
import cn.velviren.showfunny.contoller.Controller;
import cn.velviren.showfunny.custom_view.pull.PullToRefreshBase;
import cn.velviren.showfunny.custom_view.pull.PullToRefreshBase.OnRefreshListener;
import cn.velviren.showfunny.custom_view.pull.PullToRefreshGridView;
import cn.velviren.showfunny.socialContact.PhotoDetails;
import cn.velviren.showfunny.socialContact.my.adpater.DiscoverPhotoAdapter;
import cn.velviren.showfunny.util.SettingsPerf;
import cn.velviren.showfunny.util.Utils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class HotFragment extends Fragment implements
		OnRefreshListener<GridView>, OnScrollListener,
		OnItemClickListener {
	@ViewInject(R.id.photo_wall)
	private PullToRefreshGridView mGridView;
	private Activity mActivity;
	private int count = 15;
	private int from;
	private int end;
	private DiscoverPhotoAdapter fanAdapter;
	private Controller mController;
	/**
	 * True while the grid shows cached data, so the next reply replaces that data instead of being
	 * appended to it.
	 */
	private boolean isCache;
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mActivity = getActivity();
		mGridView.setOnRefreshListener(this);
		mGridView.setOnScrollListener(this);
		mController = new Controller(mActivity, handler);
		mGridView.setOnItemClickListener(this);
		try {
			// The key joins a fixed prefix with the current user id, so each user gets a separate
			// cache. The handler writes under the same key.
			JSONObject cache = SettingsPerf.getCache(mActivity, "hot_fragment" + User.getInstance(mActivity).getUserId());
			// On a cache hit, from and end are not reset. On a fresh fragment both are 0, so a
			// bottom scroll requests 0 to 15, and because isCache is true that reply replaces the
			// cached grid.
			if (cache != null) {
				DiscoverPhotoResult restult = new DiscoverPhotoResult(cache);
				fanAdapter = new DiscoverPhotoAdapter(mActivity, restult.getDiscoverPhotos());
				mGridView.setAdapter(fanAdapter);
				isCache = true;
			}else{
				fanAdapter = null;// 保证每次进来都是刷新状态
				from = 0;
				end = 0;
				end = end + count;
				mController.getlistHOTPhoto(from, end);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.hotfragment, null);
		ViewUtils.inject(this, mView);
		System.out.println("onCreateView");
		return mView;
	}

	@Override
	public void onRefresh(PullToRefreshBase<GridView> refreshView) {
		if (Utils.isNetWorkAvailable(mActivity)) {
			from = 0;
			end = 0;
			end = end + count;
			// Nulling the adapter sends the next reply to the replace branch, which also rewrites
			// the cache.
			fanAdapter = null;
			mController.getlistHOTPhoto(from, end);
		} else {
			mGridView.onRefreshComplete();
			Toast.makeText(mActivity, "没有网络连接", Toast.LENGTH_SHORT).show();
		}

	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			mGridView.onRefreshComplete();
			switch (msg.what) {
			case 1:
				if (msg.obj != null) {
					DiscoverPhotoResult restult = (DiscoverPhotoResult) msg.obj;
					// Only bottom-scroll pages over live data are appended. Appended pages are
					// never cached, so the cache holds only the last replacing reply.
					if (fanAdapter != null && !isCache) {
						fanAdapter.add(restult.getDiscoverPhotos());
					} else {
						fanAdapter = new DiscoverPhotoAdapter(mActivity,
								restult.getDiscoverPhotos());
						mGridView.setAdapter(fanAdapter);
						isCache = false;
						// Saves restult.getjString() under the per-user key, which onViewCreated
						// reads back through SettingsPerf.getCache.
						SettingsPerf.putCache(mActivity, "hot_fragment" + User.getInstance(mActivity).getUserId(), restult.getjString());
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
				// For example, with from 0 and end 15, stopping at the last item requests 15 to
				// 30.
				from = end;
				end = end + count;// 每次加载多显示count条
				System.out.println("form" + from);
				System.out.println("end" + end);
				mController.getlistHOTPhoto(from, end);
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
		// The clicked item is cast to DiscoverPhoto, and its id goes to PhotoDetails as a string
		// extra.
		intent.putExtra("photoId", String.valueOf(((DiscoverPhoto) parent.getItemAtPosition(position)).getId()));
		startActivity(intent);
	}
}
