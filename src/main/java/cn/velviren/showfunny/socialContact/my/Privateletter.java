/*
 * Conversation screen with one friend, whose id and name come from the launching intent.
 * Controller is asked for the talks in the window from..end; the handler builds the adapter from
 * the first reply and appends later ones. Pulling the list moves the window forward by one page.
 * Sending a message calls saveTalk; on success (what 500) the window resets to the first page and
 * the whole conversation is rebuilt.
 */
package cn.velviren.showfunny.socialContact.my;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.velviren.showfunny.BaseActivity;
import cn.velviren.showfunny.R;
import cn.velviren.showfunny.bean.TalkResult;
import cn.velviren.showfunny.contoller.Controller;
import cn.velviren.showfunny.custom_view.CommonFooterView;
import cn.velviren.showfunny.custom_view.pull.PullToRefreshBase;
import cn.velviren.showfunny.custom_view.pull.PullToRefreshListView;
import cn.velviren.showfunny.socialContact.my.adpater.PrivateletterAdpater;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class Privateletter extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<ListView> {
	@ViewInject(R.id.mListView)
	private PullToRefreshListView mListView;
	@ViewInject(R.id.message)
	private EditText message;
	private TextView sendMessage;
	private PrivateletterAdpater mAdpater;
	private Controller mController;
	/**
	 * The request window always spans one page, end = from + count: 0..20 at first, then 20..40
	 * after one pull.
	 */
	private int end = 0;
	private int from = 0;
	private int count = 20;
	private String friendId;
	private String mMessageString;
	private String userName;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Runs for every reply, success or failure, so the pull indicator always stops.
			mListView.onRefreshComplete();
			switch (msg.what) {
			case 1:
				TalkResult result = (TalkResult) msg.obj;
				// The adapter is null on the first load and after a successful send, so the reply
				// then replaces the list instead of being appended.
				if (mAdpater == null) {
					mAdpater = new PrivateletterAdpater(Privateletter.this,
							result);
					mListView.setAdapter(mAdpater);
				} else {
					mAdpater.add(result.getTalks());
				}
				// The input is cleared on every talk-list reply, including plain page loads.
				message.setText("");
				// Scrolls to the last row so the newest loaded message is visible.
				mListView.getRefreshableView()
						.setSelection(mAdpater.getCount()-1);
				break;
			case 500:
				// Back to the first page: end becomes 0 + 20 = 20. Dropping the adapter makes the
				// reload, which includes the new message, rebuild the list.
				from = 0;
				end = 0;
				end += count;
				mAdpater = null;
				mController.getTalkList(from, end, friendId);
				System.out.println("成功");
				break;
			case 501:
				// On failure only a log line is written; the typed text stays in the field because
				// it is cleared only in case 1.
				System.out.println("失败");

				break;

			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privateletter);
		ViewUtils.inject(this);
		friendId = getIntent().getStringExtra("friendId");
		userName = getIntent().getStringExtra("userName");
		mController = new Controller(this, handler);
		// The first window is 0..20.
		end += count;
		TextView  titleName = (TextView) findViewById(R.id.title_tv);
		titleName.setText(userName);
		mController.getTalkList(from, end, friendId);
		mListView.setOnRefreshListener(this);
		// The load-more footer stays hidden; older pages come only from pull-to-refresh.
		mListView.setState(CommonFooterView.State.HIDE); 
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Shifts the window one page on; for example 0..20 becomes 20..40, and the reply is
		// appended because the adapter already exists.
		from += count;
		end += count;
		mController.getTalkList(from, end, friendId);
	}

	@OnClick({ R.id.send_message, R.id.back_btn })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.send_message:
			mMessageString = message.getText().toString();
			// TextUtils.isEmpty rejects only null and "", so whitespace-only text is still sent.
			if (TextUtils.isEmpty(mMessageString)) {
				Toast.makeText(this, "请输入文字", Toast.LENGTH_SHORT).show();
				return;
			}
			mController.saveTalk(mMessageString, friendId);
			break;
		case R.id.back_btn:
			finish();
			break;

		}
	}
}
