/*
 * List of the user's conversations. Controller fetches windows of from..end through
 * getUserAndTalkList, and the handler either builds the adapter or appends to it. Pull-to-refresh
 * resets to the first page and replaces the list; reaching the bottom loads the next page and
 * appends it. A reply shorter than a page hides the footer. Tapping a row opens Privateletter for
 * that conversation, and the search button opens PrivateLetterSearch.
 */
package cn.velviren.showfunny.socialContact.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.velviren.showfunny.BaseActivity;
import cn.velviren.showfunny.R;
import cn.velviren.showfunny.bean.TalkList;
import cn.velviren.showfunny.bean.TalkListResult;
import cn.velviren.showfunny.contoller.Controller;
import cn.velviren.showfunny.custom_view.BaseImageView;
import cn.velviren.showfunny.custom_view.CommonFooterView;
import cn.velviren.showfunny.custom_view.pull.PullToRefreshBase;
import cn.velviren.showfunny.custom_view.pull.PullToRefreshListView;
import cn.velviren.showfunny.socialContact.my.adpater.PrivateletterListAdpater;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class PrivateletterList extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<ListView>, PullToRefreshListView.OnLoadNextListener ,AdapterView.OnItemClickListener{
	@ViewInject(R.id.back_btn)
	private BaseImageView mBackBt;
	@ViewInject(R.id.mListView)
	private PullToRefreshListView mListView;
	@ViewInject(R.id.search_bt)
	private ImageButton mPrvateBt;
	private Controller mController;
	private PrivateletterListAdpater mAdpater;
	private int end = 0;
	private int from = 0;
	private int count = 20;
	/**
	 * These values equal the literal keys Privateletter reads from its intent.
	 */
	public static final String USER_NAME = "userName";
	public static final String FRIEND_ID = "friendId";
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Called for every reply, so a pending pull animation ends whether the reply came from
			// a refresh or a load-next.
			mListView.onRefreshComplete();
			switch (msg.what) {
			case 1:
				TalkListResult result = (TalkListResult) msg.obj;
				// A short page means nothing follows; for example 13 rows against a count of 20
				// hides the footer.
				if (result.getTalks().size() < count) {
					mListView.setState(CommonFooterView.State.HIDE);
				}
				// The first result, or the first after a refresh, creates the adapter. Later pages
				// go to add().
				if (mAdpater == null) {
					mAdpater = new PrivateletterListAdpater(
							PrivateletterList.this, result.getTalks());
					mListView.setAdapter(mAdpater);
				} else {
					mAdpater.add(result.getTalks());
				}

				break;

			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privateletter_list);
		ViewUtils.inject(this);
		mPrvateBt.setVisibility(View.VISIBLE);
		mPrvateBt.setImageResource(R.drawable.private_letter_to);
		initView();
		// The first window is 0..20.
		end = count;
		mController = new Controller(this, handler);
		mController.getUserAndTalkList(from, end);
		mListView.setOnRefreshListener(this);
		mListView.setOnLoadNextListener(this);
		mListView.setOnItemClickListener(this);
		
	}

	private void initView() {
		((TextView) findViewById(R.id.title_tv)).setText("私信");
		
	}

	@OnClick({ R.id.search_bt, R.id.back_btn })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.search_bt:
			Intent intent = new Intent(this, PrivateLetterSearch.class);
			startActivity(intent);
			break;
		case R.id.back_btn:
			finish();
			break;
		}
	}

	@Override
	public void onLoadNext() {
		// Shows the loading footer, then moves the window one page on, for example 0..20 to
		// 20..40; the reply is appended because the adapter is kept.
		mListView.setState(CommonFooterView.State.LOADING);
		from += count;
		end += count;
		mController.getUserAndTalkList(from, end);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resets the window to the first page. Dropping the adapter makes the result replace the
		// list.
		mAdpater = null;
		from = 0;
		end = count;
		mController.getUserAndTalkList(from, end);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this,Privateletter.class);
		// List positions here are one ahead of adapter indices (the pull header); the list's own
		// adapter accounts for it.
		TalkList  talklist = (TalkList) parent.getItemAtPosition(position);
		// Keys come from the shared constants, so sender and receiver stay in step.
		intent.putExtra(FRIEND_ID, talklist.getId());
		intent.putExtra(USER_NAME,talklist.getUserName());
		startActivity(intent);
	}

}
