/*
 * Shows an email field and a submit button; a click checks the text with Utils.isEmail, hides the
 * keyboard and passes the address to LoginController.forgetPwd. The controller is given this
 * fragment's handler, which expects a Message whose what is LoginBusiness.ERROR or SUCCEED and
 * turns it into a toast, clearing the field on success.
 */
package cn.velviren.showfunny.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.velviren.showfunny.R;
import cn.velviren.showfunny.business.LoginBusiness;
import cn.velviren.showfunny.contoller.LoginController;
import cn.velviren.showfunny.util.Utils;

public class ForgetPwd extends Fragment {

	private Button btnForget;

	private EditText suggestText;

	private LoginController controller;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.forget_pwd, container, false);
		// The handler field is already set here, because field initializers run when the fragment
		// is constructed, which is before onCreateView.
		controller = new LoginController(getActivity(),handler);
		initView(view);
		return view;
	}

	private void initView(View view) {
		btnForget = (Button) view.findViewById(R.id.btn_email_forget);
		suggestText = (EditText) view.findViewById(R.id.forget_email);
		btnForget.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (Utils.isEmail(suggestText.getText().toString(),getActivity())) {
					//由于布局中有EditText，所以必须设置隐藏键盘
					InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE); 
					imm.hideSoftInputFromWindow(suggestText.getWindowToken(), 0); 
					//首先判断是邮箱，再提交
					controller.forgetPwd(suggestText.getText().toString());
				}
			}
		});
	}
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			// A message can arrive after the fragment has left its activity, when getActivity()
			// returns null and no toast can be built, so it is dropped.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
				case LoginBusiness.ERROR:
					Toast.makeText(getActivity(), "数据提交失败", Toast.LENGTH_SHORT).show();
					break;
				case LoginBusiness.SUCCEED:
					Toast.makeText(getActivity(), "数据提交成功，请去注册邮箱查看。", Toast.LENGTH_SHORT).show();
					suggestText.setText("");
					break;
				default:
					break;
			}
		}
	};
}
