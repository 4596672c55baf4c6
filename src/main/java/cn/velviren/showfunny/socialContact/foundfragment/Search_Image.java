/*
 * Searches photos by tag keyword. Typing shows a search bar naming the keyword, and tapping the
 * bar sends the trimmed text to mController. The handler then shows the returned photos and their
 * total count. Clicks are bound through xUtils @OnClick, and cancel switches the host activity
 * back to tab 1. Tapping a photo opens PhotoDetails with its id.
 */
package cn.velviren.showfunny.socialContact.foundfragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velviren.showfunny.R;
import cn.velviren.showfunny.bean.DiscoverPhoto;
import cn.velviren.showfunny.bean.Search_ImageResult;
import cn.velviren.showfunny.contoller.Controller;
import cn.velviren.showfunny.socialContact.PhotoDetails;
import cn.velviren.showfunny.socialContact.SocialContactActivity;
import cn.velviren.showfunny.socialContact.my.adpater.DiscoverPhotoAdapter;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class Search_Image extends Fragment implements TextWatcher,
		OnItemClickListener {

	@ViewInject(R.id.photo_wall)
	private GridView mGridView;
	@ViewInject(R.id.serarch_lab)
	private TextView mSearchLab;
	@ViewInject(R.id.search_text)
	private TextView mTextView;
	@ViewInject(R.id.search_et)
	private EditText mSearchEt;
	@ViewInject(R.id.serarch_lab_count)
	private TextView mSearchLabCount;
	@ViewInject(R.id.seach_top)
	private LinearLayout mSearchTop;

	private String searchString;
	private Activity mActivity;
	private DiscoverPhotoAdapter mAdapter;
	/**
	 * Page size. With from and end at their default 0, a search requests 0 to 15.
	 */
	private int count = 15;
	private int from;
	private int end;
	private Controller mController;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		System.out.println("Search_Image");
		mActivity = getActivity();
		mSearchEt.setHint("请输入标签的关键字搜索相关图片");
		mSearchEt.addTextChangedListener(this);
		// Replies to searches made through this controller arrive on handler.
		mController = new Controller(mActivity, handler);
		// 设置gridview点击事件
		mGridView.setOnItemClickListener(this);

		super.onViewCreated(view, savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		System.out.println("onCreateView");
		View mView = inflater.inflate(R.layout.search_image, null);
		ViewUtils.inject(this, mView);

		return mView;
	}

	/**
	 * xUtils binds this method to clicks on both ids during ViewUtils.inject in onCreateView.
	 */
	@OnClick({ R.id.seach_top, R.id.cancel })
	public void onClcik(View view) {

		switch (view.getId()) {
		case R.id.seach_top:
			System.out.println("bbbbbbb");
			searchString = mSearchEt.getText().toString().trim();
			// Empty or whitespace-only text sends no request.
			if (searchString.length() > 0) {
				mController.searchImage(from, end + count, searchString);
			}

			break;
		// Requires the host activity to be SocialContactActivity; any other host fails the cast.
		case R.id.cancel:
			((SocialContactActivity) getActivity()).setTabSelection(1);
			break;

		default:
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String text = s.toString();
		// Each non-empty edit hides the old results and nulls mAdapter, so the next search reply
		// builds a new adapter instead of appending.
		if (text.length() > 0) {
			mSearchLab.setText("搜索\"" + text + "\"标签");
			mGridView.setVisibility(View.GONE);
			mSearchTop.setVisibility(View.VISIBLE);
			mSearchLabCount.setText("");
			mAdapter = null;//刷新创建本届面
		} else {
			mSearchLab.setText("");
			mSearchTop.setVisibility(View.GONE);
		}

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), PhotoDetails.class);
		intent.putExtra("photoId", String.valueOf(((DiscoverPhoto) parent.getItemAtPosition(position)).getId()));
		startActivity(intent);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mGridView.setVisibility(View.VISIBLE);
				// Clearing the field fires onTextChanged with empty text, which blanks mSearchLab
				// and hides mSearchTop. The next two lines must come after this call to show the
				// keyword and the bar again.
				mSearchEt.setText("");
				mSearchLab.setText(searchString);
				mSearchTop.setVisibility(View.VISIBLE);
				// A null reply still shows the grid and the keyword but leaves the grid's previous
				// contents.
				if (msg.obj != null) {
					Search_ImageResult restult = (Search_ImageResult) msg.obj;
					// 处理服务器查询结果
					mSearchLabCount.setText("已搜索到相关标签照片"
							+ restult.getCountopto() + "张");
					if (mAdapter == null) {
						mAdapter = new DiscoverPhotoAdapter(mActivity,
								restult.getDiscoverPhoto());
						mGridView.setAdapter(mAdapter);
					} else {
						mAdapter.add(restult.getDiscoverPhoto());
					}

				}
				break;
			default:
				break;

			}

		}
	};

}
