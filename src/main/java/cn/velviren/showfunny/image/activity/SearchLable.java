/*
 * Lets the user pick a tag. Hot tags are loaded through ImageController into a plain list, and the
 * typed text can be added as a new tag. Picking a listed tag, or tapping the add row, finishes
 * with OK and the tag text under LABLE; the cancel button finishes with CANCEL. A new tag is first
 * saved to the local database through DbUtils.
 */
package cn.velviren.showfunny.image.activity;

import android.app.Activity;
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
import android.widget.ListView;
import android.widget.TextView;

import cn.velviren.showfunny.R;
import cn.velviren.showfunny.bean.DbLable;
import cn.velviren.showfunny.bean.LableSearchResult;
import cn.velviren.showfunny.contoller.ImageController;
import cn.velviren.showfunny.image.adpater.LableAdapter;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class SearchLable extends Activity implements AdapterView.OnItemClickListener{

	@ViewInject(R.id.search_et)
	private EditText mSearchEdit;
	
	@ViewInject(R.id.search_text)
	private TextView mSearchText;
	/**增加标签*/
	@ViewInject(R.id.search)
	private ImageView mSearchIm;
	/**返回*/
	@ViewInject(R.id.cancel)
	private TextView mCancelTv;

	@ViewInject(R.id.mList)
	private ListView mListView;
	private LableAdapter mAdapter;
	private int count = 100;
	private int from ,end;
	private String searchData;
	
	public static final String LABLE = "lable";
	
	public static final int OK = 200;
	public static final int CANCEL = 400;
	
	private ImageController mController;

	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 800:
				LableSearchResult result = (LableSearchResult) msg.obj;
				// Only the first result builds the adapter. Any later message 800 is ignored,
				// because nothing here sets mAdapter back to null.
				if(mAdapter == null) {
					mAdapter = new LableAdapter(result.getLables(),SearchLable.this);
					mListView.setAdapter(mAdapter);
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
		setContentView(R.layout.searchlable);
		ViewUtils.inject(this);
		
		mController = new ImageController(this, handler);
		mListView.setOnItemClickListener(this);
		mSearchEdit.addTextChangedListener(new MyTextWatcher());
		// from and end are never assigned, so both are 0 and this asks for hot tags 0 to 100.
		mController.listHOTMark(from, end + count);
		
	}
	public class MyTextWatcher implements TextWatcher{

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			searchData = s.toString();
			// The add row is hidden whenever the box is empty, and its label shows the text that
			// will be saved.
			if(searchData.length() > 0) {
				mSearchText.setVisibility(View.VISIBLE);
				mSearchText.setText("添加一个标签："+searchData);
			}else {
				mSearchText.setVisibility(View.GONE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
		
	}
	
	@OnClick({ R.id.cancel, R.id.search_text })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.cancel:
			//取消，不返回标签
			setResult(CANCEL);
			finish();
			break;
		case R.id.search_text:
			
			try {
				DbLable lable = new DbLable(searchData);
				DbUtils db;
				db = DbUtils.create(this);
				db.save(lable);
				Intent intent = new Intent();
				intent.putExtra(LABLE, searchData);
				// The result is set only after the save succeeds, but the screen finishes either
				// way.
				setResult(OK, intent);
			} catch (DbException e) {
				e.printStackTrace();
			}
			
			finish();
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// No header view is added to this list, so position indexes the adapter directly.
		String str = (String) mAdapter.getItem(position);
		Intent intent = new Intent();
		intent.putExtra(LABLE, str);
		setResult(OK, intent);
		finish();
	}
	
}
