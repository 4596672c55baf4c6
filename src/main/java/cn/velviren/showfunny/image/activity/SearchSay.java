/*
 * Loads saved messages through Controller into a list, lets the user pick one or type a new one,
 * and returns the text under "say". The handler fills the list when Controller posts message 1
 * with a list of Say objects. Typing shows a row that repeats the text. Tapping that row saves the
 * text as a Say in the local database and returns it.
 */
package cn.velviren.showfunny.image.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.velviren.showfunny.R;
import cn.velviren.showfunny.bean.Say;
import cn.velviren.showfunny.contoller.Controller;
import cn.velviren.showfunny.image.adpater.SayAdpter;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

/**
 * Screen for choosing or typing a message. It returns the text under "say" with OK, which is
 * Activity.RESULT_OK; CANCEL is 1.
 */
public class SearchSay extends Activity implements TextWatcher,AdapterView.OnItemClickListener{
	@ViewInject(R.id.search_et)
	private EditText mSearchEd;
	
	@ViewInject(R.id.serarch_lab_count)
	private TextView mSearchLabCount;
	
	@ViewInject(R.id.serarch_lab)
	private TextView mSerarch_lab;
	
	@ViewInject(R.id.mList)
	private ListView listView;
	/** 对ta说 */
	@ViewInject(R.id.seach_top)
	private LinearLayout mSearchTop;
	private int count = 20;
	private int from ,end;
	private String data;
	private SayAdpter mAdpater;

	public static final int OK = RESULT_OK;
	public static final int CANCEL = 1;
	private Controller mController;
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				List<Say> result = (List<Say>) msg.obj;
				// A null list leaves the screen unchanged.
				if(result != null) {
					mAdpater = new SayAdpter(result, SearchSay.this);
					listView.setAdapter(mAdpater);
					// Clearing the box fires onTextChanged with empty text, which hides
					// mSearchTop. The next line must come after this one to show the row again.
					mSearchEd.setText("");
					mSearchTop.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.say_search);
		ViewUtils.inject(this);
		mController = new Controller(this, handler);
		mSearchEd.addTextChangedListener(this);
		ImageView view = (ImageView) findViewById(R.id.labe_image);
		view.setVisibility(View.INVISIBLE);
		ImageView v = (ImageView) findViewById(R.id.search);
		v.setImageResource(R.drawable.private_letter_to);
		listView.setOnItemClickListener(this);
		mSearchEd.setHint("你想对这二货说...");
		// getSay is declared to throw DbException. On failure the stack trace is printed and the
		// list stays empty.
		try {
			mController.getSay();
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	@OnClick({R.id.cancel,R.id.seach_top})
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.cancel:
			// No intent is attached, so the caller gets CANCEL (1) with no data.
			setResult(CANCEL, null);
			finish();
			break;
			
		case R.id.seach_top:
			Say say;
			try {
				data = mSearchEd.getText().toString();
				// With an empty box nothing is saved or returned and the screen stays open. This
				// break leaves the whole switch.
				if(TextUtils.isEmpty(data)) {
					break;
				}
				say = new Say();
				say.setSayContent(data);
				DbUtils db;
				db = DbUtils.create(this);
				db.save(say);
			} catch (DbException e) {
				e.printStackTrace();
			}
			// 即使保存失败也返回输入内容
			Intent intent = new Intent();
			intent.putExtra("say", data);
			setResult(OK, intent);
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
		data = s.toString();
		if(data.length() > 0) {
			mSerarch_lab.setText("对ta说：\"" + data + "\"");
			mSearchTop.setVisibility(View.VISIBLE);
			mSearchLabCount.setText("");
			// Only the field is cleared. The list still shows the adapter it was last given.
			mAdpater = null;
		}else {
			mSearchTop.setVisibility(View.GONE);
		}
		
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item at the tapped row is read as the message text and returned unchanged.
		String say = (String) parent.getItemAtPosition(position);
		Intent intent = new Intent();
		intent.putExtra("say", say);
		setResult(OK, intent);
		finish();
	}
}
