/*
 * Collects a user name, an email, a password and its confirmation, validates them in RegisterIsOk
 * and sends a registration through LoginController with the handler field. Registration and login
 * are chained on that one handler: SUCCEED from the register call triggers controller.login with
 * the same name and password. SUCCEED_LOGIN then sets the tourist flag to false, shows the login
 * dialog and replaces the activity with HomeActivity. ERROR carries an optional String code that
 * picks the toast. A click on the terms text opens ProtocolActivity.
 */
package cn.velviren.showfunny.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.velviren.showfunny.HomeActivity;
import cn.velviren.showfunny.ProtocolActivity;
import cn.velviren.showfunny.R;
import cn.velviren.showfunny.business.LoginBusiness;
import cn.velviren.showfunny.contoller.LoginController;
import cn.velviren.showfunny.custom_view.MyProgress;
import cn.velviren.showfunny.util.DialogUtils;
import cn.velviren.showfunny.util.SettingsPerf;
import cn.velviren.showfunny.util.Utils;

/**
 * 注册填写部分
 */
public class RegisterFragment extends Fragment implements View.OnClickListener {
    private EditText mUserName; // 设置用户名
    private EditText mEmail; // 设置邮箱
    private EditText mUserPwd; // 输入密码
    private EditText mPwd; // 确认密码
    private LoginController controller; // 登录请求数据控制器
    private TextView protocol; // 使用条款
    private Button regitsterBtn; // 注册按钮

    public void initView(View view) {
        view.findViewById(R.id.btn_user_register).setOnClickListener(this);
        mUserName = (EditText) view.findViewById(R.id.userName);
        mEmail = (EditText) view.findViewById(R.id.email);
        mUserPwd = (EditText) view.findViewById(R.id.passwd);
        mPwd = (EditText) view.findViewById(R.id.passwd_conform);
        regitsterBtn = (Button) view.findViewById(R.id.btn_user_register);
        // The controller is created in initView rather than in onCreateView. The handler passed in
        // was already set by its field initializer, and it handles both the register and the login
        // outcomes for this fragment.
        controller = new LoginController(getActivity(), handler);
        protocol = (TextView) view.findViewById(R.id.protocol);
        protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), ProtocolActivity.class);
                getActivity().startActivity(intent);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register, container, false);
        initView(view);

        return view;
    }

    /**
     * The checks run in order and stop at the first failure: the trimmed name is non-empty,
     * Utils.isEmail accepts the email, the confirmation is non-empty, and the password equals the
     * confirmation. No toast is shown here when the email check fails. For name "a", a valid
     * email, password "123" and confirmation "124", the mismatch toast appears and false is
     * returned. If both password fields are empty, the empty-password toast appears instead.
     */
    public boolean RegisterIsOk() {
        boolean result = false;
        String userName = mUserName.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            Toast.makeText(getActivity(), R.string.message_user_null, Toast.LENGTH_SHORT).show();
        } else if (Utils.isEmail(mEmail.getText().toString(), getActivity())) {
            if (TextUtils.isEmpty(mPwd.getText().toString())) {
                Toast.makeText(getActivity(), R.string.message_ps_null, Toast.LENGTH_SHORT).show();
            } else if (!mUserPwd.getText().toString().equals(mPwd.getText().toString())) {
                Toast.makeText(getActivity(), R.string.message_conform, Toast.LENGTH_SHORT).show();
            } else {
                result = true;
            }
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_user_register: // 用户点击注册时
            if (RegisterIsOk()) {
                // 由于布局中有EditText，所以必须设置隐藏键盘
                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // All views in a window share its token, so the confirmation field's token is
                // enough to hide the keyboard. The values sent next are the raw field texts, so
                // the name is not the trimmed string that RegisterIsOk checked.
                imm.hideSoftInputFromWindow(mPwd.getWindowToken(), 0);
                // 注册时调用 注册控制器
                controller.register(mUserName.getText().toString(), mEmail.getText().toString(), mUserPwd.getText()
                        .toString());
            }
            break;
        default:
            break;
        }

    }

    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            MyProgress.dismisProgressHUD();
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
            case LoginBusiness.ERROR:
                regitsterBtn.setTextColor(regitsterBtn.getResources().getColor(R.color.pink));
                // msg.obj is read as a String code. Null, or any code other than the two
                // LoginBusiness constants for an existing name or an existing email, gives the
                // generic registration-failed toast.
                String code = (String) msg.obj;
                if (code == null)
                    Toast.makeText(getActivity(), R.string.message_register_failed, Toast.LENGTH_SHORT).show();
                else if (code.equals(LoginBusiness.OPERATION_FAILED_NAME_EXSIT_ERR))
                    Toast.makeText(getActivity(), R.string.message_name_constraint, Toast.LENGTH_SHORT).show();
                else if (code.equals(LoginBusiness.OPERATION_FAILED_EMAIL_EXSIT_ERR))
                    Toast.makeText(getActivity(), R.string.message_email_constraint, Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(getActivity(), R.string.message_register_failed, Toast.LENGTH_SHORT).show();
                break;
            case LoginBusiness.SUCCEED:
                // The button text turns pink on both ERROR and SUCCEED, so it reflects that a
                // reply arrived, whatever its outcome.
                regitsterBtn.setTextColor(regitsterBtn.getResources().getColor(R.color.pink));
                // 注册成功，进行登录
                // 调用登录控制器
                controller.login(mUserName.getText().toString(), mUserPwd.getText().toString());
                break;
            case LoginBusiness.SUCCEED_LOGIN:
                // This case is reached after the chained login. msg.obj must be a String or null
                // for the cast that is passed to DialogUtils.loginSuccess.
                SettingsPerf.putTourist(getActivity(), false);
                DialogUtils.loginSuccess(getActivity(), (String) msg.obj);
                // 进入首页，并且退出此界面

                Intent mIntent = new Intent(getActivity(), HomeActivity.class);
                startActivity(mIntent);
                getActivity().finish();
            default:
                break;
            }
        };
    };
}
