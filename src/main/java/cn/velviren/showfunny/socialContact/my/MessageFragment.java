/*
 * Lists review messages in pages of ten, below a fixed private-letter header row. onViewCreated
 * adds the header, resets paging and asks the Controller for the first window. The handler's case
 * 1 builds the adapter from the first result and appends later ones. Stopping at the end of the
 * list requests the next window, the header row opens PrivateletterList, and any other row opens
 * that message's photo details.
 */
package cn.velviren.showfunny.socialContact.my;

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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.velviren.showfunny.R;
import cn.velviren.showfunny.bean.MessageList;
import cn.velviren.showfunny.bean.MessageListResult;
import cn.velviren.showfunny.contoller.Controller;
import cn.velviren.showfunny.socialContact.PhotoDetails;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class MessageFragment extends Fragment implements AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener {
	@ViewInject(R.id.mList)
	private ListView mListView;
	private Controller mController;
	private int end;
	/**
	 * Start of the requested window, with end as its upper bound; the windows go 0–10, then 10–20.
	 */
	private int from;
	private int count = 10;
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				MessageListResult resutl = (MessageListResult) msg.obj;
				// onViewCreated nulls mAdpater, so the first result after the view is created
				// makes a new adapter and later results append.
				if (mAdpater == null) {
					mAdpater = new MessageAdpater(getActivity(),
							resutl.getMessageLists());
					mListView.setAdapter(mAdpater);
				} else {
					mAdpater.add(resutl.getMessageLists());
				}
				break;

			default:
				break;
			}
		}
	};
	private MessageAdpater mAdpater;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Runs before any adapter is set, because on older platform versions a header view must be
		// added before setAdapter; mListView was already injected in onCreateView.
		intitView(view);
		super.onViewCreated(view, savedInstanceState);
		mController = new Controller(getActivity(), handler);
		mListView.setOnScrollListener(this);
		mAdpater = null;
		from = 0;
		end = 0;
		end = end + count;
		mListView.setOnItemClickListener(this);
		mController.getReviewsList(from, end);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.message, null);
		ViewUtils.inject(this, mView);
		return mView;
	}

	public void intitView(View view) {
		View mSetingView = View.inflate(getActivity(), R.layout.setings_item,
				null);
		mListView.addHeaderView(mSetingView);
		ImageView mImageView = (ImageView) mSetingView.findViewById(R.id.my_image);
		mImageView
				.setImageDrawable(getResources().getDrawable(
						R.drawable.private_letter));
		TextView mTextview = (TextView) mSetingView.findViewById(R.id.textcontent);
		mTextview.setText(R.string.private_letter);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case SCROLL_STATE_FLING:

			break;
		case SCROLL_STATE_IDLE:
			// 当不滚动时
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				from = end;
				end = end + count;
				System.out.println("form" + from);
				System.out.println("end" + end);
				mController.getReviewsList(from, end);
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		System.out.println("position:" + position);
		// Position 0 is the header added in intitView; message rows start at 1, so position - 1
		// indexes the adapter.
		if (position == 0) {
			Intent intent = new Intent(getActivity(), PrivateletterList.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent(getActivity(), PhotoDetails.class);
			MessageList photo = (MessageList) mAdpater.getItem(position - 1);
			System.out.println("ID" + photo.getPhotoId());
			// The id is sent as a String under the same photoId key that FanFanFragment uses.
			intent.putExtra("photoId", String.valueOf(photo.getPhotoId()));
			startActivity(intent);
		}
	}
}
