/*
 * Adds a bar with settings and Bluetooth buttons over the face camera. SetMenu reports its two
 * switches through mSetHandler, which keeps isTouch and isPro current. dispatchTouchEvent reads
 * isTouch to take a picture on any touch that misses a clickable view. onPictureScanned reads
 * isPro to open the preview after each scanned photo. Both flags start from the stored settings
 * read in onCreate.
 */
package cn.velviren.showfunny;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.velviren.showfunny.custom_view.MyBluetoothMenu;
import cn.velviren.showfunny.custom_view.SetMenu;
import cn.velviren.showfunny.util.SettingsPerf;

import java.util.ArrayList;

/**
 * 相机 (旧界面): 在FaceCameraActivity的相机上加设置弹窗 (触摸拍照, 专业模式) 和蓝牙遥控器弹窗.
 * 专业模式下, 每张照片保存后打开图片预览.
 */
public class MainActivity extends FaceCameraActivity {

	/** 遥控器按键 */
	public enum BUTTON_ACTION {
		BUTTON_STOP, BUTTON_RIGHT, BUTTON_UP, BUTTON_LEFT, BUTTON_DOWN, BUTTON_YES, BUTTON_TENSHOOT
	}

	private LinearLayout mBar;
	private SetMenu mSetMenu;
	private boolean isTouch;
	private boolean isPro;

	/** SetMenu 的开关: 1000 触摸拍照, 1001 专业模式 */
	private Handler mSetHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				// Each switch message carries its new state in the message's data Bundle, under
				// the key for that switch.
				isTouch = msg.getData().getBoolean("istouch");
				break;
			case 1001:
				isPro = msg.getData().getBoolean("ispro");
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBar = (LinearLayout) getLayoutInflater().inflate(R.layout.main_camera_bar,
				(ViewGroup) findViewById(android.R.id.content), false);
		// Inflating against the content view with attachToRoot false gives mBar the layout params
		// from its XML; addContentView then lays the bar over the camera layout with them.
		addContentView(mBar, mBar.getLayoutParams());
		mBar.findViewById(R.id.main_setting).setOnClickListener(this);
		mBar.findViewById(R.id.main_bluetooth).setOnClickListener(this);
		// 与SetMenu勾选框显示的值一致
		isTouch = SettingsPerf.getTouchMode(this, SettingsPerf.ISTOUCH);
		isPro = SettingsPerf.getTakeMode(this, SettingsPerf.ISPRO);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.main_setting:
			// The menu is built once and reused, so later openings show the same popup instead of
			// building a new one.
			if (mSetMenu == null) {
				mSetMenu = new SetMenu(this, mSetHandler);
			}
			mSetMenu.showPopupWindow(mBar, Gravity.CENTER, 0, 0);
			break;
		case R.id.main_bluetooth:
			// 已配对的蓝牙设备
			devices = new ArrayList<BluetoothDevice>();
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			if (adapter != null && adapter.getBondedDevices() != null) {
				devices.addAll(adapter.getBondedDevices());
			}
			new MyBluetoothMenu(this, devices).showAtLocation(mBar, Gravity.CENTER, 0, 0);
			break;
		default:
			super.onClick(view);
			break;
		}
	}

	/** 触摸拍照: 预览上盖着贴纸层 (FaceBox), 触摸到不了预览, 所以在分发时接; 按钮上的触摸不算 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN takes a picture, so one gesture gives one shot; the event still goes on
		// to super, so buttons keep working normally.
		if (isTouch && event.getAction() == MotionEvent.ACTION_DOWN
				&& !onButton(getWindow().getDecorView(), (int) event.getRawX(), (int) event.getRawY())) {
			takePictureNow();
		}
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Searches the view tree depth first. A view that is not visible, or whose screen rectangle
	 * lacks (x, y), rules out itself and its children. A view with a click listener counts, except
	 * mFaceBox; otherwise its children are searched. Example: a view at (80, 180) sized 50×50
	 * contains (100, 200), since 100 < 130 and 200 < 230.
	 */
	private boolean onButton(View v, int x, int y) {
		int[] at = new int[2];
		v.getLocationOnScreen(at);
		if (v.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + v.getWidth()
				|| y >= at[1] + v.getHeight()) {
			return false;
		}
		// mFaceBox covers the preview, so it is skipped even if it has a click listener; counting
		// it would block every touch-to-shoot.
		if (v != mFaceBox && v.hasOnClickListeners()) {
			return true;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (onButton(((ViewGroup) v).getChildAt(i), x, y)) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onPictureScanned(String path, Uri uri) {
		// A null uri means the scan gave no content entry, so no preview opens even in pro mode.
		if (isPro && uri != null) {
			goImagePreview(uri, path);
		}
	}
}
