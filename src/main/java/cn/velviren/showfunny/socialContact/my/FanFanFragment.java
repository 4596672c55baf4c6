/*
 * Shows the photos for the user id from User in a pull-to-refresh grid. It pages them from the
 * server in windows of twenty and caches the first page for each user. When the view is created, a
 * cached page is shown at once if there is one; otherwise the first window is requested through
 * the Controller, and the handler receives the results. The handler either appends a page to the
 * adapter or, for a fresh load or the first load after cached data, rebuilds the adapter, rewrites
 * the cache and broadcasts the result under UPDATA. Pulling down restarts paging at zero, idling
 * at the last item asks for the next window, and tapping a photo opens its details.
 */
package cn.velviren.showfunny.socialContact.my;

import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.Toast;

import cn.velviren.showfunny.ChooseCameraActivity;
import cn.velviren.showfunny.R;
import cn.velviren.showfunny.bean.HomepageDataResult;
import cn.velviren.showfunny.bean.Photo;
import cn.velviren.showfunny.bean.User;
import cn.velviren.showfunny.contoller.Controller;
import cn.velviren.showfunny.custom_view.pull.PullToRefreshBase;
import cn.velviren.showfunny.custom_view.pull.PullToRefreshGridView;
import cn.velviren.showfunny.receiver.AllMesageReceiver;
import cn.velviren.showfunny.socialContact.PhotoDetails;
import cn.velviren.showfunny.socialContact.my.adpater.FanFanAdapter;
import cn.velviren.showfunny.util.SettingsPerf;
import cn.velviren.showfunny.util.Utils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FanFanFragment extends Fragment implements PullToRefreshBase.OnRefreshListener<GridView>,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	/**
	 * Upper bound of the requested window, with form as its first index; each page request moves
	 * both up by count, so the windows go 0–20, then 20–40.
	 */
	private int end = 0;
	private int form = 0;
	@ViewInject(R.id.photo_wall)
	private PullToRefreshGridView mGridView;
	private int count = 20;
	private FanFanAdapter fanAdapter;
	private Activity mActivity;
	private List<Photo> photo;
	private Controller mController;
	@ViewInject(R.id.show_pic)
	private ImageView mShowImage;
	/**
	 * True while the grid shows data read from the cache; the next network result then replaces
	 * the adapter instead of appending, and clears this flag.
	 */
	private boolean isCache;
	public static final String UPDATA = "cn.velviren.showfunny.socialContact.my.FanFanFragment.update";
	public static final String DATA = "data";
	public static final String PHOTOID = "photoId";
	private AllMesageReceiver mesageReceiver;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Runs for every message, including the empty what 0 that onRefresh sends when
			// offline, so the pull-to-refresh indicator always stops.
			mGridView.onRefreshComplete();
			switch (msg.what) {
			case 1:
				if (msg.obj != null) {
					HomepageDataResult restult = (HomepageDataResult) msg.obj;
					// A non-null adapter means a page is already shown, so later pages are
					// appended; onRefresh nulls the adapter, which sends a refresh into the
					// rebuild branch below.
					if (fanAdapter != null && !isCache) {
						fanAdapter.add(restult.getPhotos());
					} else {
						mGridView.setVisibility(View.VISIBLE);
						mShowImage.setVisibility(View.GONE);
						// An empty first page hides the grid and shows the show_pic image instead,
						// which opens ChooseCameraActivity when tapped.
						if(restult.getPhotos().size()>0){
							fanAdapter = new FanFanAdapter(getActivity(),
									restult.getPhotos());
							mGridView.setAdapter(fanAdapter);
							// Only a non-empty result overwrites the per-user cache that
							// onViewCreated reads back; NewUserCenter reads and writes the same
							// key.
							SettingsPerf.putCache(
									mActivity,
									"fanfan_cache"
											+ User.getInstance(mActivity)
													.getUserId(),
									restult.getJsonObject());
						}else {
							mGridView.setVisibility(View.GONE);
							mShowImage.setVisibility(View.VISIBLE);
						}

						isCache = false;
						// Appended pages are not broadcast; only a rebuilt first page, or the
						// cached page in onViewCreated, goes out under UPDATA.
						Intent intent = new Intent(UPDATA);
						intent.putExtra(DATA, restult);
						mActivity.sendBroadcast(intent);
					}
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mActivity = getActivity();
		mGridView.setOnRefreshListener(this);
		mGridView.setOnScrollListener(this);
		mGridView.setOnItemClickListener(this);
		mController = new Controller(getActivity(), handler);
		try {
			JSONObject cache = SettingsPerf.getCache(mActivity,
					"fanfan_cache"
							+ User.getInstance(mActivity).getUserId());
			// On a cache hit no request is sent and end stays 0, so the first scroll to the bottom
			// asks for 0–20, and the handler uses that result to replace the cached adapter.
			if (cache != null) {
				HomepageDataResult restult = new HomepageDataResult(cache);
				fanAdapter = new FanFanAdapter(getActivity(),
						restult.getPhotos());
				mGridView.setAdapter(fanAdapter);
				Intent intent = new Intent(UPDATA);
				intent.putExtra(DATA, restult);
				mActivity.sendBroadcast(intent);
				isCache = true;
			} else {
				fanAdapter = null;
				form = 0;
				end = end + count;
				mController.getHomepageData(form, end, User.getInstance(
						getActivity()).getUserId());
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.fan_fan, null);
		ViewUtils.inject(this, mView);
		return mView;
	}

	@Override
	public void onRefresh(PullToRefreshBase<GridView> refreshView) {
		if (Utils.isNetWorkAvailable(mActivity)) {
			form = 0;
			end = 0;
			end = end + count;
			fanAdapter = null;
			mController.getHomepageData(form, end, User.getInstance(
					getActivity()).getUserId());
		} else {
			Toast.makeText(mActivity, "没有网络连接", Toast.LENGTH_SHORT).show();
			// Sent only so the handler stops the refresh indicator.
			handler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case SCROLL_STATE_FLING:

			break;
		case SCROLL_STATE_IDLE:
			// 当不滚动时
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				if (Utils.isNetWorkAvailable(mActivity)) {
					form = end;
					end = end + count;
					System.out.println("form" + form);
					System.out.println("end" + end);
					mController.getHomepageData(form, end, User.getInstance(
							getActivity()).getUserId());
				} else {
					Toast.makeText(mActivity, "没有网络连接", Toast.LENGTH_SHORT)
							.show();
				}
			}
			break;
		case SCROLL_STATE_TOUCH_SCROLL:

			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@OnClick({ R.id.show_pic })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.show_pic:
			Intent intent = new Intent(getActivity(), ChooseCameraActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), PhotoDetails.class);
		// The grid's items are Photo objects, and only the photo id is passed to PhotoDetails
		// under PHOTOID.
		intent.putExtra(PHOTOID, ((Photo) parent.getItemAtPosition(position)).getPhotoId());
		startActivity(intent);
	}
}
