/*
 * Runs the screen for changing the account password, with three password fields that each have a
 * show-text checkbox and an underline that swaps for an image while the field has focus. On
 * submit, updatePwd first checks the new and repeated entries locally. Only if they pass are the
 * old and new passwords handed to the Controller. The Controller reports back through the shared
 * handler: message what 1 for success, 0 for failure. The success path empties all three fields.
 */
package cn.velviren.showfunny.socialContact;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.velviren.showfunny.BaseActivity;
import cn.velviren.showfunny.R;
import cn.velviren.showfunny.contoller.Controller;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class ChangepwdActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,View.OnFocusChangeListener {

	@ViewInject(R.id.old_pwd)
	private EditText mOld_pwd;
	@ViewInject(R.id.new_pwd)
	private EditText mNewPwd;
	@ViewInject(R.id.other_pwd)
	private EditText mAgainPwd;
	@ViewInject(R.id.old_pwd_see)
	private CheckBox mOldSee;
	@ViewInject(R.id.new_pwd_see)
	private CheckBox mNewSee;
	@ViewInject(R.id.agin_see)
	private CheckBox mAgainSee;
	@ViewInject(R.id.t1bottom_image)
	private ImageView mTottomImage1;
	@ViewInject(R.id.t2bottom_image)
	private ImageView mTottomImage2;
	@ViewInject(R.id.t3bottom_image)
	private ImageView mTottomImage3;
	@ViewInject(R.id.t1tottom_line)
	private View view1;
	@ViewInject(R.id.t2tottom_line)
	private View view2;
	@ViewInject(R.id.t3tottom_line)
	private View view3;
	private Controller controller;
	private TextView mSubmintTv;
	private ImageView mBackImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_changepwd_activity);
		// The Controller is given the handler here; the handler is a field initialiser, so it
		// already exists when onCreate runs.
		controller = new Controller(ChangepwdActivity.this, handler);
		// Injection fills the @ViewInject fields, and initView dereferences them, so injection
		// must come before initView.
		ViewUtils.inject(this);
		initView();
	}
	
	private void initView() {
		TextView tv = (TextView)findViewById(R.id.title_tv);
		tv.setText("密码更改");
		// The shared title bar's submit button is made visible on this screen; its clicks reach
		// onClick through the @OnClick binding.
		findViewById(R.id.submit).setVisibility(View.VISIBLE);
		mOld_pwd.setOnFocusChangeListener(this);
		mNewPwd.setOnFocusChangeListener(this);
		mAgainPwd.setOnFocusChangeListener(this);
		mOldSee.setOnCheckedChangeListener(this);
		mNewSee.setOnCheckedChangeListener(this);
		mAgainSee.setOnCheckedChangeListener(this);
	}

	   private Handler handler = new Handler(){
		 
		 @Override
		public void handleMessage(Message msg) {
			// Codes come from Controller.updatePwd: 1 means the change succeeded, 0 that it
			// failed, and any other code is ignored.
			switch (msg.what) {
			case 1:
				Toast.makeText(ChangepwdActivity.this, "密码修改成功", Toast.LENGTH_SHORT).show();
				// Emptying all three fields after success leaves the form ready for another
				// change.
				mOld_pwd.setText("");
				mNewPwd.setText("");
				mAgainPwd.setText("");
				break;
			case 0:
				Toast.makeText(ChangepwdActivity.this, "密码修改失败", Toast.LENGTH_SHORT).show();
			default:
				break;
			}
		}  
	   };

@OnClick({R.id.back_btn,R.id.submit})
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
        case R.id.submit:
        	// The request is sent only when local validation passes; otherwise updatePwd has
        	// already shown its own toast.
        	if(updatePwd(mNewPwd.getText().toString(),mAgainPwd.getText().toString()))
			controller.updatePwd(mOld_pwd.getText().toString(),mNewPwd.getText().toString());
			break;
		}
	}

	/**
	 * Returns true only when both entries are equal and 1 to 18 characters long. For example,
	 * "abc"/"abc" passes, "abc"/"abd" shows the mismatch toast, and ""/"" or a matching
	 * 19-character pair shows the invalid toast. Equality is tested before length, so a pair that
	 * differs and is also too long reports only the mismatch.
	 */
	public boolean updatePwd(String newPwd,String again) {
		boolean isCorrect = false;
		if(newPwd.equals(again) && newPwd.length() < 19 && newPwd.length() > 0)
		{
			isCorrect = true;
		}else if(!newPwd.equals(again))
		{
			Toast.makeText(ChangepwdActivity.this, "输入密码不一致", Toast.LENGTH_SHORT).show();
		}
		else
		{
			Toast.makeText(ChangepwdActivity.this, "输入密码不合法", Toast.LENGTH_SHORT).show();
		}
		return isCorrect;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.old_pwd_see:
			setEditInptType(isChecked, mOld_pwd);
			break;
		case R.id.new_pwd_see:
			setEditInptType(isChecked, mNewPwd);
			break;
		case R.id.agin_see:

			setEditInptType(isChecked, mAgainPwd);
			break;
		}
	}
   
	/**
	 * Checked shows the text through TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, and unchecked restores
	 * a masked text password. Both branches put the cursor back at the end of the current text
	 * after the type changes.
	 */
	public  void setEditInptType(boolean isChecked,EditText edit){
		if (isChecked) {

			edit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			String pwd = edit.getText().toString();
			edit.setSelection(pwd.length());
		}
		   else {
			edit.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
			String pwd = edit.getText().toString();
			edit.setSelection(pwd.length());
			}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Each field controls its own pair: old_pwd with t1, new_pwd with t2, other_pwd with t3.
		// Gaining focus shows the image and hides the line, and losing focus does the reverse.
		switch (v.getId()) {
		case R.id.old_pwd:
			if(hasFocus)
			{
				mTottomImage1.setVisibility(View.VISIBLE);
				view1.setVisibility(View.GONE);
			}else
			{
				mTottomImage1.setVisibility(View.GONE);
				view1.setVisibility(View.VISIBLE);
			}
		  break;
		case R.id.new_pwd:
			if(hasFocus)
			{
				mTottomImage2.setVisibility(View.VISIBLE);
				view2.setVisibility(View.GONE);
			}else
			{
				mTottomImage2.setVisibility(View.GONE);
				view2.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.other_pwd:
			if(hasFocus)
			{
				mTottomImage3.setVisibility(View.VISIBLE);
				view3.setVisibility(View.GONE);
			}else
			{
				mTottomImage3.setVisibility(View.GONE);
				view3.setVisibility(View.VISIBLE);
			}
		break;
		
		}
	}
	

}
