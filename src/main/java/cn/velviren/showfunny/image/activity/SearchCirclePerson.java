/*
 * Lets the user pick a person. The list starts with fans loaded through ImageController, and a
 * typed name can be searched through Controller. Both controllers post to the shared handler,
 * which builds a new PersonAdapter for each result. Typing only updates the label row, and tapping
 * that row starts the search. A tapped list entry is returned as a FansUser with OK. An empty
 * search opens a dialog: its cancel button returns the typed name as a FansUser with empty id and
 * icon, and its OK button opens the invite screen and sets isShare, so a later cancel returns that
 * name too.
 */
package cn.velviren.showfunny.image.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velviren.showfunny.R;
import cn.velviren.showfunny.bean.FansUser;
import cn.velviren.showfunny.bean.FansUserListResult;
import cn.velviren.showfunny.bean.SearchUser;
import cn.velviren.showfunny.bean.SearchUserResult;
import cn.velviren.showfunny.contoller.Controller;
import cn.velviren.showfunny.contoller.ImageController;
import cn.velviren.showfunny.custom_view.pull.PullToRefreshListView;
import cn.velviren.showfunny.image.adpater.PersonAdapter;
import cn.velviren.showfunny.socialContact.InviteFriendActivity;
import cn.velviren.showfunny.util.MyApplication;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class SearchCirclePerson extends Activity implements
		AdapterView.OnItemClickListener, TextWatcher {
	@ViewInject(R.id.search_et)
	private EditText mSearchEd;
	@ViewInject(R.id.serarch_lab_count)
	private TextView mSearchLabCount;
	@ViewInject(R.id.serarch_lab)
	private TextView mSerarch_lab;
	/** 增加标签 */
	@ViewInject(R.id.search)
	private ImageView mSearchIm;
	/**
	 * 返回
	 */
	@ViewInject(R.id.cancel)
	private TextView mCancelTv;
	@ViewInject(R.id.labe_image)
	private ImageView searchImage;

	/** 新圈 */
	@ViewInject(R.id.seach_top)
	private LinearLayout mSearchTop;
	@ViewInject(R.id.mListView)
	private PullToRefreshListView mListView;
	private PersonAdapter mAdapter;
	/**
	 * Page size: the first fan load and every search ask for the range 0 to 20.
	 */
	private int count = 20;
	private int from, end;
	/**
	 * Holds the last text typed or searched. It becomes the name of the FansUser returned when no
	 * listed person is picked.
	 */
	private String data;
	private Controller controller;
	/**
	 * Set when the user goes to the invite screen from the dialog. After that, the cancel button
	 * returns OK with the typed name instead of CANCEL.
	 */
	private boolean isShare;

	public static final String LABLE = "lable";

	public static final int OK = 200;
	public static final int CANCEL = 400;
	private ImageController mController;

	/**
	 * Both controllers are built with this handler: message 800 carries the first fan list as a
	 * FansUserListResult, message 1 a SearchUserResult from a search. Each result replaces the
	 * adapter.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 800:
				mAdapter = new PersonAdapter(((FansUserListResult) msg.obj).getFansUsers(),
						SearchCirclePerson.this);
				mListView.setAdapter(mAdapter);
				break;
			case 1:
				SearchUserResult searresult = (SearchUserResult) msg.obj;
				if (searresult != null
						&& searresult.getSearchUsers().size() != 0) {

					// Search results are copied into FansUser objects (id, icon, name), so the
					// same PersonAdapter that shows fans can show them.
					List<FansUser> fansUsers = new ArrayList<FansUser>();
					for (int i = 0; i < searresult.getSearchUsers().size(); i++) {
						SearchUser searchUser = searresult.getSearchUsers()
								.get(i);
						FansUser fansUser = new FansUser(searchUser.getId(),
								searchUser.getIconPath(), searchUser.getName());
						fansUsers.add(fansUser);
					}

					mAdapter = new PersonAdapter(fansUsers,
							SearchCirclePerson.this);
					mListView.setAdapter(mAdapter);
				} else {
					// A null result or an empty list counts as no match, so the user can go to the
					// invite screen or keep the typed name.
					showDiolog();
				}
				break;

			default:
				break;
			}
		};
	};

	/**
	 * 搜索不到用户时的提示对话框
	 */
	private void showDiolog() {
		final Dialog dialog = new Dialog(SearchCirclePerson.this,
				R.style.MyDialog);
		View mview = View.inflate(SearchCirclePerson.this,
				R.layout.normal_entry_dialog, null);
		Button bt_normal_ok = (Button) mview.findViewById(R.id.dialog_ok);

		Button bt_normal_cancle = (Button) mview
				.findViewById(R.id.dialog_cancle);
		TextView title = (TextView) mview.findViewById(R.id.dialog_title);
		TextView context = (TextView) mview.findViewById(R.id.dialog_content);

		title.setText("去圈人");
		String str = "这二货不在";
		context.setText("\"" + str + "\"");

		bt_normal_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SearchCirclePerson.this,
						InviteFriendActivity.class);
				intent.putExtra("isRecommend", false);
				startActivity(intent);
				// The dialog stays open and nothing is returned here. The flag only changes what
				// the cancel button does later.
				isShare = true;
			}
		});

		bt_normal_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns the typed text as a person with an empty id and icon path.
				FansUser user = new FansUser("", "", data);
				System.out.println("user" + user);
				Intent intent = new Intent();
				intent.putExtra("user", user);
				setResult(OK, intent);
				dialog.dismiss();
				finish();
			}
		});
		dialog.setContentView(mview);
		dialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_person);
		MyApplication.getInstance().addActivity(this, getClass().getName());
		controller = new Controller(this, handler);
		ViewUtils.inject(this);
		mSearchEd.setHint("");
		mSearchEd.addTextChangedListener(this);
		mListView.setOnItemClickListener(this);
		searchImage.setImageResource(R.drawable.search_people);
		mController = new ImageController(this, handler);
		from = 0;
		// end starts at 0, so it becomes 20, and the first load asks for fans 0 to 20 with an
		// empty filter.
		end += count;
		mController.getlistFans(from, end, "");
	}

	@OnClick({ R.id.cancel, R.id.seach_top })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.cancel:
			// With isShare false, CANCEL is set with no intent, so the caller gets no user.
			if (isShare) {
				FansUser user = new FansUser("", "", data);
				Intent intent = new Intent();
				intent.putExtra("user", user);
				setResult(OK, intent);
			} else {

				setResult(CANCEL);
			}
			finish();
			break;

		case R.id.seach_top:
			// 搜索用户
			data = mSearchEd.getText().toString();
			if (!TextUtils.isEmpty(data)) {
				// Empty text does not start a search. Otherwise the results arrive as message 1.
				controller.searchUser(0, count, data);
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position counts the list's pull header, so the user is read through the list itself.
		FansUser user = (FansUser) parent.getItemAtPosition(position);
		System.out.println("user" + user);
		Intent intent = new Intent();
		intent.putExtra("user", user);
		setResult(OK, intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		MyApplication.getInstance().addActivity(this, getClass().getName());

		super.onDestroy();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		data = s.toString();
		if (data.length() > 0) {
			// 新圈
			mSerarch_lab.setText("新圈：\"" + data + "\"");
			mSearchTop.setVisibility(View.VISIBLE);
			mSearchLabCount.setText("");
			// Only the field is cleared. The list keeps showing the old adapter until the next
			// result replaces it.
			mAdapter = null;
		} else {
			mSearchTop.setVisibility(View.GONE);
		}

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
