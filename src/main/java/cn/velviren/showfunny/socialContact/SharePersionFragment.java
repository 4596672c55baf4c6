/*
 * Lists, page by page, the users tied to one sticker or mark. The host TagPhotoListAndSharePersion
 * supplies the id and a flag: "sticker" uses getUserAndPhotoByStickerId, and any other flag uses
 * listUserAndPhotoByMarkId. Each request covers the window from to end, count (20) wide.
 * onViewCreated loads the first window, onLoadNext moves to the next one, and onRefresh starts
 * over. The handler's case 1 either creates the adapter or appends to it.
 */
package cn.velviren.showfunny.socialContact;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.velviren.showfunny.R;
import cn.velviren.showfunny.bean.ShareUserResult;
import cn.velviren.showfunny.contoller.Controller;
import cn.velviren.showfunny.custom_view.CommonFooterView;
import cn.velviren.showfunny.custom_view.pull.PullToRefreshBase;
import cn.velviren.showfunny.custom_view.pull.PullToRefreshListView;
import cn.velviren.showfunny.socialContact.adpater.SharePersionAdpater;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class SharePersionFragment extends Fragment implements PullToRefreshListView.OnLoadNextListener,
		PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {

	private String id;
	private int from;
	private int end;
	private int count = 20;
	@ViewInject(R.id.mListView)
	private PullToRefreshListView mListView;
	private Controller mController;
	private SharePersionAdpater mAdpater;
	private TagPhotoListAndSharePersion activity;
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				ShareUserResult restult = (ShareUserResult) msg.obj;
				mListView.onRefreshComplete();
				// Fewer than count users in a response is treated as the last page, and the footer is
				// hidden.
				if (restult.getSharedUsers().size() < count) {
					mListView.setState(CommonFooterView.State.HIDE);
				} else {
					mListView.setState(CommonFooterView.State.RESET);
				}
				// A null adapter, as on first load or after onRefresh, means the response replaces
				// the list; otherwise it is appended to the list.
				if (mAdpater == null) {
					mAdpater = new SharePersionAdpater(restult.getSharedUsers(), getActivity());
					mListView.setAdapter(mAdpater);
				} else {
					mAdpater.add(restult.getSharedUsers());
				}
				break;

			default:
				break;
			}
		};
	};

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mController = new Controller(getActivity(), handler);
		from = 0;
		// On a new instance end starts at 0, so the first window is 0 to 20.
		end += count;
		// The cast requires the host activity to be TagPhotoListAndSharePersion.
		activity = (TagPhotoListAndSharePersion) getActivity();
		id = activity.getId();
		if ("sticker".equals(activity.getFlag())) {
			mController.getUserAndPhotoByStickerId(from, end, id);
		} else {
			mController.listUserAndPhotoByMarkId(from, end, id);
		}
		mListView.setOnLoadNextListener(this);
		mListView.setOnRefreshListener(this);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.shard_persion, null);
		ViewUtils.inject(this, mView);
		return mView;
	}

	@Override
	public void onLoadNext() {
		// Moves the window forward by count. For example, after the first page (0 to 20) the next
		// request asks for 20 to 40.
		mListView.setState(CommonFooterView.State.LOADING);
		from = end;
		end += count;
		if ("sticker".equals(activity.getFlag())) {
			mController.getUserAndPhotoByStickerId(from, end, id);
		} else {
			mController.listUserAndPhotoByMarkId(from, end, id);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Dropping the adapter makes the handler build a new one, and the window goes back to 0 to
		// 20.
		mAdpater = null;
		from = 0;
		end = 0;
		end += count;
		if ("sticker".equals(activity.getFlag())) {
			mController.getUserAndPhotoByStickerId(from, end, id);
		} else {
			mController.listUserAndPhotoByMarkId(from, end, id);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

}
