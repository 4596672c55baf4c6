/*
 * Screen for choosing a private-letter recipient. On creation it asks Controller for the user's
 * fans; the handler given to Controller receives the replies, where what 400 carries a fans list
 * and what 1 a search result. Each reply is turned into SearchUser rows for a fresh
 * SearchPrivateLetterUserAdpater. Typing shows a "search" bar; tapping it sends the current text
 * as a user search. Tapping a row opens Privateletter for that user.
 */
package cn.velviren.showfunny.socialContact.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.velviren.showfunny.BaseActivity;
import cn.velviren.showfunny.R;
import cn.velviren.showfunny.bean.Fans;
import cn.velviren.showfunny.bean.FansListResult;
import cn.velviren.showfunny.bean.SearchUser;
import cn.velviren.showfunny.bean.SearchUserResult;
import cn.velviren.showfunny.contoller.Controller;
import cn.velviren.showfunny.socialContact.my.adpater.SearchPrivateLetterUserAdpater;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class PrivateLetterSearch extends BaseActivity implements TextWatcher,
		AdapterView.OnItemClickListener {
	@ViewInject(R.id.search_et)
	private EditText mSearchEd;
	@ViewInject(R.id.serarch_lab)
	private TextView mSerarch_lab;
	@ViewInject(R.id.seach_top)
	private LinearLayout mSearchTop;
	@ViewInject(R.id.serarch_lab_count)
	private TextView mSearchLabCount;
	@ViewInject(R.id.mList)
	private ListView listView;
	private Controller mController;
	private String data;
	/**
	 * Neither is assigned in this class, so every request starts at 0.
	 */
	private int from;
	private int end;
	/**
	 * Page size sent with both the fans request and every search request.
	 */
	private int count = 20;
	private SearchPrivateLetterUserAdpater mAdpater;
	/**
	 * Created while the activity is constructed on the main thread, so messages are handled there
	 * and may touch views.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				SearchUserResult result = (SearchUserResult) msg.obj;
				// The label reads the search text before the field is cleared below; swapping
				// these steps would show an empty query.
				mSerarch_lab.setText("搜索到:"
						+ mSearchEd.getText().toString().trim());
				mSearchLabCount.setText(result.getSearchUsers().size() + "人");
				mAdpater = new SearchPrivateLetterUserAdpater(
						result.getSearchUsers(),
						PrivateLetterSearch.this, mController);
				listView.setAdapter(mAdpater);
				System.out.println("result:" + result.getSearchUsers().size());
				// Clearing the field fires onTextChanged with empty text, which hides the bar, so
				// the bar is made visible again on the next line.
				mSearchEd.setText("");
				mSearchTop.setVisibility(View.VISIBLE);
				break;
			// Fans are mapped field by field (id, picture path, name) into SearchUser so both
			// replies share one adapter type.
			case 400:
				FansListResult fanresult = (FansListResult) msg.obj;
				List<Fans> fanss = fanresult.getFans();
				List<SearchUser> searchUsers = new ArrayList<SearchUser>();
				for (int i = 0; i < fanss.size(); i++) {
					Fans naFans = fanss.get(i);
					SearchUser user = new SearchUser(naFans.getId(),
							naFans.getPicPath(), naFans.getName());
					searchUsers.add(user);
				}
				mAdpater = new SearchPrivateLetterUserAdpater(searchUsers,
						PrivateLetterSearch.this, mController);
				listView.setAdapter(mAdpater);
				break;

			}

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prvateletter_search);
		ViewUtils.inject(this);
		mController = new Controller(this, handler);
		mSearchEd.addTextChangedListener(this);
		((ImageView) findViewById(R.id.labe_image))
				.setImageResource(R.drawable.search_people);
		((ImageView) findViewById(R.id.search))
				.setImageResource(R.drawable.private_letter_to);
		listView.setOnItemClickListener(this);
		// The first screen shows fans: from is 0 and count 20, so it requests the first 20.
		mController.getFansData(from, count);
	}

	@OnClick({ R.id.cancel, R.id.seach_top })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.seach_top:
			// The text is read at click time, so it matches what the bar currently shows.
			data = mSearchEd.getText().toString();
			mController.searchUser(from, count, data);
			break;
		case R.id.cancel:
			finish();
			break;

		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Runs on every edit. Non-empty text turns the bar into a prompt and clears the old count.
		data = s.toString();
		if (data.length() > 0) {
			mSerarch_lab.setText("搜索\"" + data + "\"");
			mSearchTop.setVisibility(View.VISIBLE);
			mSearchLabCount.setText(""); 
			// Only the field is cleared; the ListView keeps showing the adapter it already has
			// until the next reply arrives.
			mAdpater = null;
		} else {
			// Also reached when the search handler clears the field after a result.
			mSearchTop.setVisibility(View.GONE);
		}

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Reads the row from the list's own adapter. On this screen list positions map directly
		// to adapter indices.
		SearchUser user = (SearchUser) parent.getItemAtPosition(position);
		// The extra keys "friendId" and "userName" match what Privateletter reads in onCreate.
		Intent intent = new Intent(this,Privateletter.class);
		intent.putExtra("friendId", user.getId());
		intent.putExtra("userName", user.getName());
		startActivity(intent);
	}
}
