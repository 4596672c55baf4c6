/*
 * Shows a paged, pull-to-refresh grid of photos for one tag or sticker, taking the id and flag
 * from its host TagPhotoListAndSharePersion. Each load asks Controller for the range from to end,
 * using listPhotoBySticker or getlistPhotoByMarkId depending on flag. The handler receives each
 * result as message 1. The first result after a reset builds the adapter and reports the counts to
 * the host, and later results are appended. Pulling to refresh resets the range, and stopping at
 * the last item requests the next page.
 */
package cn.velviren.showfunny.socialContact;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.velviren.showfunny.R;
import cn.velviren.showfunny.bean.DiscoverPhoto;
import cn.velviren.showfunny.bean.Search_ImageResult;
import cn.velviren.showfunny.contoller.Controller;
import cn.velviren.showfunny.custom_view.pull.PullToRefreshBase;
import cn.velviren.showfunny.custom_view.pull.PullToRefreshGridView;
import cn.velviren.showfunny.socialContact.my.adpater.DiscoverPhotoAdapter;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class TagFragment extends Fragment implements
		PullToRefreshBase.OnRefreshListener<GridView>,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	private Controller mController;

	@ViewInject(R.id.photo_wall)
	private PullToRefreshGridView mGridView;

	private PullToRefreshGridView mGrivate;

	private DiscoverPhotoAdapter mAdapter;

	private String id;
	/**
	 * Each page starts at the previous end. With count 10 the requests run 0 to 10, then 10 to 20,
	 * then 20 to 30.
	 */
	private int from, end; // 分页加载的起止位置
	private int count = 10;
	private String flag = ""; // 标识是按贴字还是按标签加载图片

	TagPhotoListAndSharePersion activity;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				// The refresh indicator is stopped for every message 1, even when obj is null.
				mGridView.onRefreshComplete();
				if (msg.obj != null) {
					Search_ImageResult restult = (Search_ImageResult) msg.obj;
					// mAdapter is null only on the first load or after onRefresh. Then the host's
					// photo and sharer counts are updated and a new adapter replaces the grid's
					// contents; otherwise the photos are appended.
					if (mAdapter == null) {
						activity.setPhotoNumberAndSharePersion(restult
								.getCountopto(), restult.getCountprn());
						mAdapter = new DiscoverPhotoAdapter(activity,
								restult.getDiscoverPhoto());
						mGridView.setAdapter(mAdapter);
					} else {
						mAdapter.add(restult.getDiscoverPhoto());
					}
				}
				break;
			}
		}
	};

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// The cast requires the host to be TagPhotoListAndSharePersion, whose id and flag are set
		// in its onCreate before the pager adds this fragment.
		activity = (TagPhotoListAndSharePersion) getActivity();
		id = activity.getId();
		flag = activity.getFlag();
		mController = new Controller(getActivity(), handler);

		from = 0;
		end = 0 + count;
		mAdapter = null;

		if (TagPhotoListAndSharePersion.STICKER.equals(flag)) {
			mController.listPhotoBySticker(from, end, id);
		} else {
			mController.getlistPhotoByMarkId(from, end, id);
		}
		mGridView.setOnRefreshListener(this);
		mGridView.setOnScrollListener(this);
		mGridView.setOnItemClickListener(this);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View mView = inflater.inflate(R.layout.tagfragment, null);
		activity = (TagPhotoListAndSharePersion) getActivity();
		ViewUtils.inject(this, mView);
		return mView;

	}

	@Override
	public void onRefresh(PullToRefreshBase<GridView> refreshView) {

		from = 0;
		end = 0 + count;
		// Clearing the adapter makes the next result rebuild the grid from scratch instead of
		// appending to the old list.
		mAdapter = null;
		if (TagPhotoListAndSharePersion.STICKER.equals(flag)) {
			mController.listPhotoBySticker(from, end, id);
		} else {
			mController.getlistPhotoByMarkId(from, end, id);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// Loads the next page only once scrolling stops with the last item visible. For
			// example, with 10 items the last visible position 9 equals getCount() minus 1, so
			// from becomes 10 and end becomes 20.
			if (view.getLastVisiblePosition() == view.getCount() - 1) {

				from = end;
				end = end + count;
				System.out.println("form" + from);
				System.out.println("end" + end);
				if (TagPhotoListAndSharePersion.STICKER.equals(flag)) {
					mController.listPhotoBySticker(from, end, id);
				} else {
					mController.getlistPhotoByMarkId(from, end, id);
				}

			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), PhotoDetails.class);
		// The clicked item is cast to DiscoverPhoto, and its id is passed as the string extra
		// photoId.
		intent.putExtra("photoId", String.valueOf(((DiscoverPhoto) parent.getItemAtPosition(position)).getId()));
		startActivity(intent);
	}

}
