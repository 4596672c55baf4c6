/*
 * Searches users by name. While the field has text, a row offers the search; tapping the row calls
 * Controller.searchUser, and the handler's case 1 shows the result count and list. from is never
 * assigned, so it keeps its default of 0, and each search asks for up to count (20) users from 0.
 */
package cn.velviren.showfunny.socialContact;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.velviren.showfunny.BaseActivity;
import cn.velviren.showfunny.R;
import cn.velviren.showfunny.bean.SearchUserResult;
import cn.velviren.showfunny.contoller.Controller;
import cn.velviren.showfunny.socialContact.adpater.SearchUserAdpater;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class SearchFansAndAttention extends BaseActivity implements TextWatcher {
	private int from;
	private int end;
	private int count = 20;
	@ViewInject(R.id.seach_top)
	private LinearLayout mSearchTop;
	private Controller mController;
	@ViewInject(R.id.search_et)
	private EditText mSearchEd;
	@ViewInject(R.id.serarch_lab)
	private TextView mSerarch_lab;
	@ViewInject(R.id.serarch_lab_count)
	private TextView mSearchLabCount;
	@ViewInject(R.id.mList)
	private ListView listView;
	private SearchUserAdpater mAdpater;
	private String data;
	/**
	 * Clearing the field fires onTextChanged with empty text, which hides mSearchTop. Setting it
	 * visible afterwards keeps the result label showing, so these two lines must stay in this
	 * order.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				SearchUserResult result = (SearchUserResult) msg.obj;
				mSerarch_lab.setText("搜索到:" + mSearchEd.getText().toString().trim());
				mSearchLabCount.setText(result.getSearchUsers().size() + "人");
				mAdpater = new SearchUserAdpater(result.getSearchUsers(), SearchFansAndAttention.this, mController);
				listView.setAdapter(mAdpater);
				mSearchEd.setText("");
				mSearchTop.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_fans_and_attention);
		ViewUtils.inject(this);
		mController = new Controller(this, handler);
		// This listener alone decides whether the search row is shown while the user types.
		mSearchEd.addTextChangedListener(this);
		 ((ImageView) findViewById(R.id.labe_image)).setImageResource(R.drawable.search_people);
	}

	@OnClick({ R.id.cancel, R.id.seach_top })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			finish();
			break;
		case R.id.seach_top:
			data = mSearchEd.getText().toString();
			// An empty field sends no request.
			if (data.length() > 0) {
				mController.searchUser(from, count, data);
			}
			break;
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		data = s.toString();
		if (data.length() > 0) {
			mSerarch_lab.setText("搜索\"" + data + "\"");
			mSearchTop.setVisibility(View.VISIBLE);
			mSearchLabCount.setText("");
			mAdpater = null;
		} else {
			mSearchTop.setVisibility(View.GONE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

}
