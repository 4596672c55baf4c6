package cn.velviren.showfunny;

import android.app.Activity;

/**
 * 界面的共同基类
 */
public class BaseActivity extends Activity {
}
