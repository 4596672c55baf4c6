/*
 * Collects feedback text and an optional contact and sends both through Controller. The result
 * comes back to this activity's Handler: success closes the screen, while failure keeps the input
 * so the user can submit again. Feedback that is empty after trimming is rejected before any
 * request is made.
 */
package cn.velviren.showfunny;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.velviren.showfunny.business.Business;
import cn.velviren.showfunny.contoller.Controller;

/**
 * 意见反馈: 反馈内容和联系方式提交到服务器 (what 1 成功, 0 失败)
 */
public class Feedbook extends BaseActivity implements View.OnClickListener {

	private EditText mContent, mContact;
	private Controller mController;

	/**
	 * Created on the main thread, so results are handled there; any message what other than
	 * SUCCEED or ERROR is ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Business.SUCCEED:
				Toast.makeText(Feedbook.this, "提交成功，谢谢您的反馈", Toast.LENGTH_SHORT).show();
				finish();
				break;
			case Business.ERROR:
				Toast.makeText(Feedbook.this, "提交失败，请稍后再试", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedbook_layout);
		((TextView) findViewById(R.id.title)).setText("意见反馈");
		mContent = (EditText) findViewById(R.id.feedback_content);
		mContact = (EditText) findViewById(R.id.feedback_contact);
		findViewById(R.id.backbutton).setOnClickListener(this);
		findViewById(R.id.feedback_submit).setOnClickListener(this);
		mController = new Controller(this, handler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backbutton:
			finish();
			break;
		case R.id.feedback_submit:
			String content = mContent.getText().toString().trim();
			// The text is trimmed first, so input of only spaces counts as empty and shows the
			// prompt instead of being sent.
			if (TextUtils.isEmpty(content)) {
				Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
				return;
			}
			mController.subMitFeedback(content, mContact.getText().toString().trim());
			break;
		}
	}
}
