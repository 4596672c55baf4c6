/*
 * Screen that takes an email address and asks LoginController to send a password reset for it. The
 * controller reports back through the handler, which toasts the outcome and clears the field on
 * success. Views are looked up in a private no-argument findViewById and then wired up in
 * initView.
 */
package cn.velviren.showfunny;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.velviren.showfunny.business.LoginBusiness;
import cn.velviren.showfunny.contoller.LoginController;

public class FindAccountActivity extends BaseActivity implements
		View.OnClickListener  {

	private String strEmail;
	//----------------------------------------------------------------------
	//控制
	private LoginController controller;
	
	// 邮箱界面
	private EditText etEmail;
	private Button btSure;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.email_find_password_layout);
		findViewById();
		initView();
	}
	//----------------------------------------------------------------------------------
	//获取控件
	private void findViewById() {
		controller=new LoginController(this, handler);
		etEmail = (EditText) findViewById(R.id.et_email);
		btSure = (Button) findViewById(R.id.bt_login);
	}
	//初始化控件
	private void initView(){
		
		//backbutton
		findViewById(R.id.backbutton).setOnClickListener(this);
		// The shared header's title and menu button are hidden, leaving only the back button.
		findViewById(R.id.title).setVisibility(View.GONE);
		findViewById(R.id.buttonmenu).setVisibility(View.GONE);
		btSure.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {

		int id = v.getId();
		
		switch (id) {
			case R.id.backbutton://点击返回
				
				finish();
	
			break;
			
			case R.id.bt_login:
				strEmail = etEmail.getText().toString();
				// Empty input falls through to the toast below. Non-empty input always breaks
				// inside this block, whether or not isEmail accepts it, so this method shows no
				// toast for a malformed address.
				if (!TextUtils.isEmpty(strEmail)) {	
					if(cn.velviren.showfunny.util.Utils.isEmail(strEmail, this)){
						InputMethodManager imm = (InputMethodManager)   
						     getSystemService(INPUT_METHOD_SERVICE);  
						 // The keyboard is hidden only when the address passes both checks, right
						 // before the request is sent.
						 imm.hideSoftInputFromWindow(etEmail.getWindowToken(),0); //强制隐藏键盘  
					controller.forgetPwd(strEmail);
					}
					break;
				}
				Toast.makeText(this, "请输入邮箱地址!", Toast.LENGTH_LONG).show();
			break;
			
		}
	}
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case LoginBusiness.ERROR:
				Toast.makeText(FindAccountActivity.this, "数据提交失败", Toast.LENGTH_SHORT).show();
				break;
			case LoginBusiness.SUCCEED:
				Toast.makeText(FindAccountActivity.this, "数据提交成功，请去注册邮箱查看。", Toast.LENGTH_SHORT).show();
				// The field is cleared only on SUCCEED, so after ERROR the typed address stays for
				// another try.
				etEmail.setText("");
				break;
			default:
				break;
			}

		};
	};
}
