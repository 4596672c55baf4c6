/*
 * Abstract base for camera screens driven by a Bluetooth LE remote and by key presses. On
 * JELLY_BEAN_MR2 and later, onCreate reads the saved device address and, if Bluetooth is on, binds
 * BluetoothLeService, which connects once bound. A receiver registered between onResume and
 * onPause follows GATT broadcasts: it sets up read and notify on the device characteristic after
 * services are discovered, and it decodes incoming data into a BUTTON_ACTION through DataHandler.
 * processCommand and onKeyDown map those actions and keys onto abstract camera operations that
 * subclasses supply. The service and the current instance are kept in static fields so other
 * classes can reach them.
 */
package cn.velviren.showfunny;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.KeyEvent;

import cn.velviren.showfunny.MainActivity.BUTTON_ACTION;
import cn.velviren.showfunny.contoller.Controller;
import cn.velviren.showfunny.debugutil.DebugFile;
import cn.velviren.showfunny.service.BluetoothLeService;
import cn.velviren.showfunny.userlog.UserLog;
import cn.velviren.showfunny.util.DataHandler;
import cn.velviren.showfunny.util.MyApplication;
import cn.velviren.showfunny.util.SettingsPerf;

import java.util.ArrayList;

/**
 * 蓝牙连接的JB的Demo
 */
public abstract class BluetoothActivity extends BaseActivity {
	/**
	 * 常量
	 */
	private static final int REQUEST_ENABLE_BT = 1;
	public static final String EXTRAS_DEVICE_NAME = "DEVICE_NAME";
	public static final String EXTRAS_DEVICE_ADDRESS = "DEVICE_ADDRESS";

	private String driverAddress;
	/**
	 * Last action decoded by the receiver; processCommand switches on this field, which is set
	 * just before that call.
	 */
	protected BUTTON_ACTION receivedAction;

	/**
	 * 变量
	 */
	protected String mDeviceAddress = "";
	protected BluetoothAdapter mBluetoothAdapter;
	/**
	 * The characteristic that currently has notifications on, so they can be switched off before a
	 * new read.
	 */
	private BluetoothGattCharacteristic mNotifyCharacteristic;
	private Handler LogHandelr = new Handler();
	private Controller LogController = new Controller(this, LogHandelr);

	public ArrayList<BluetoothDevice> devices;

	private final String LIST_NAME = "NAME";
	private final String LIST_UUID = "UUID";

	/**
	 * Set in onCreate and cleared in onDestroy only while it still points here, so destroying an
	 * older instance does not clear a newer one.
	 */
	public static BluetoothActivity mBluetoothActivity;
	/**
	 * Set when the service binds, also handed to MyApplication, and cleared when the connection is
	 * lost.
	 */
	public static BluetoothLeService mBluetoothLeService;
	private static BluetoothGattCharacteristic mCommandCharacteristic,
			mSerialPortCharacteristic, mModelNumberCharacteristic,
			mSCharacteristic;

	public static BluetoothActivity getBluetoothActivity()// access class
															// instance
	{
		return mBluetoothActivity;
	}

	public static BluetoothLeService getBluetoothLeService() {
		return mBluetoothLeService;
	}

	private ArrayList<ArrayList<BluetoothGattCharacteristic>> mGattCharacteristics = new ArrayList<ArrayList<BluetoothGattCharacteristic>>();
	private boolean mConnected = false;

	public BluetoothAdapter getBleAdapter() {
		return mBluetoothAdapter;
	}

	// Code to manage Service lifecycle.
	private final ServiceConnection mServiceConnection = new ServiceConnection() {

		// The service is initialized before connect, which uses the address that connectDevice
		// stored.
		@Override
		public void onServiceConnected(ComponentName componentName,
				IBinder service) {
			mBluetoothLeService = ((BluetoothLeService.LocalBinder) service)
					.getService();
			mBluetoothLeService.initialize();
			MyApplication.getInstance().setmBluetoothLeService(mBluetoothLeService);
			mBluetoothLeService.connect(mDeviceAddress);
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			mBluetoothLeService = null;
		}
	};
	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts are handled only on API levels where the BLE classes exist, which matches
			// the guarded registration.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				final String action = intent.getAction();
				if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
					mConnected = true;
					updateDeviceStatus(action);
				} else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED"
						.equals(action)) {
					mConnected = false;
					updateDeviceStatus(action);
				} else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED"
						.equals(action)) {
					setDeviceCharacteristics();
				} else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE"
						.equals(action)) {
					// The payload string goes to DataHandler, and the decoded action is dispatched
					// at once.
					receivedAction = DataHandler.processData(intent
							.getStringExtra("com.example.bluetooth.le.EXTRA_DATA"));
					processCommand(receivedAction);
				}
			}
		}
	};

	protected abstract void updateDeviceStatus(String action);

	protected abstract void zoomIn();

	protected abstract void zoomOut();

	protected abstract void shift();

	protected abstract void switchCamera();

	protected abstract void switchCameraWhenLongClick();

	protected abstract void takePictureNow();

	protected abstract void tenShoot();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			mBluetoothAdapter = bluetoothManager.getAdapter();
			mBluetoothActivity = this; // record instance
			if (mBluetoothAdapter == null) {
				finish();
				return;
			}
			driverAddress = SettingsPerf.getBuderDriver(this);
			if (mBluetoothAdapter.isEnabled()) {
				connectDevice(driverAddress);
			}
		}
	}

	/**
	 * 连接设备，服务未绑定时先绑定服务
	 * 
	 * @param device 设备地址
	 * @return 是否已发起连接
	 */
	public boolean connectDevice(String device) {
		// When the service is already bound, this returns connect's result; otherwise it binds,
		// returns false, and the connection happens later in onServiceConnected.
		if (mBluetoothLeService != null) {
			return mBluetoothLeService.connect(device);
		} else {
			Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
			mDeviceAddress = device;
			bindService(gattServiceIntent, mServiceConnection,
					BIND_AUTO_CREATE);
		}
		return false;
	}

	public void disConnect() {
		try {
			// Any exception is swallowed, including the case where the service was never bound and
			// is null.
			mBluetoothLeService.disconnect();
		} catch (Exception e) {

		}
	}

	public String getDeviceAddress() {
		return mDeviceAddress;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			// The receiver is active only while resumed, so GATT broadcasts sent while paused are
			// not seen.
			registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			 unregisterReceiver(mGattUpdateReceiver);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mBluetoothActivity == this) {
			mBluetoothActivity = null;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			try {
				// unbindService throws when nothing was bound, for example when Bluetooth was off
				// in onCreate; the catch ignores that.
				unbindService(mServiceConnection);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 设置Device的特殊属性
	 */
	private void setDeviceCharacteristics() {
		// A characteristic with both property bits is first read, with any earlier notification
		// switched off, and then has notifications enabled.
		if (mBluetoothLeService.getDeviceServices() != null) {
			BluetoothGattCharacteristic characteristic = mBluetoothLeService
					.getDeviceCharacter(mBluetoothLeService.getDeviceServices());
			int charaProp = characteristic.getProperties();
			if ((charaProp & BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
				if (mNotifyCharacteristic != null) {
					mBluetoothLeService.setCharacteristicNotification(
							mNotifyCharacteristic, false);
					mNotifyCharacteristic = null;
				}
				mBluetoothLeService.readCharacteristic(characteristic);
			}
			if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
				mNotifyCharacteristic = characteristic;
				mBluetoothLeService.setCharacteristicNotification(
						characteristic, true);
			}
		}
	}

	/**
	 * These action strings must match the ones the service broadcasts and the ones onReceive
	 * compares against.
	 */
	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
		intentFilter
				.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
		return intentFilter;
	}

	/**
	 * Remote buttons map to camera operations: up and down zoom, left switches camera, right
	 * shifts, yes takes a picture and logs it, and ten-shoot runs the burst.
	 */
	protected void processCommand(BUTTON_ACTION action) {
		switch (receivedAction) {
		case BUTTON_UP:
			zoomIn();
			break;
		case BUTTON_DOWN:
			zoomOut();
			break;
		case BUTTON_LEFT:
			switchCamera();
			break;
		case BUTTON_RIGHT:
			shift();
			break;
		case BUTTON_YES:
			takePictureNow();
			UserLog.getInstance().sendUserLog(R.string.zipaigan, this);
			break;
		case BUTTON_TENSHOOT:
			tenShoot();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { // RC响应
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		case KeyEvent.KEYCODE_1:// 耳机上的按键(按键1-7)
			takePictureNow();// 拍照
			break;
		case KeyEvent.KEYCODE_2:
			zoomIn();
			break;
		case KeyEvent.KEYCODE_3:
			zoomOut();
			break;
		case KeyEvent.KEYCODE_4:
			switchCamera();
			break;
		case KeyEvent.KEYCODE_5:
			shift();
			break;
		case KeyEvent.KEYCODE_6:
			tenShoot();
			break;
		case KeyEvent.KEYCODE_7:
			switchCameraWhenLongClick();
			break;
		// Volume and enter keys write a debug entry, take a picture and send the same user log as
		// the remote's yes button.
		case KeyEvent.KEYCODE_VOLUME_UP: // 音量加号
		case KeyEvent.KEYCODE_VOLUME_DOWN: // 音量减号
		case KeyEvent.KEYCODE_ENTER:
			DebugFile.getInstance(this).writeLog("音量键", "拍照");
			takePictureNow();// 拍照
			UserLog.getInstance().sendUserLog(R.string.zipaigan, this);
			break;
		// Headset and media-track keys also take a picture, without the debug entry.
		case KeyEvent.KEYCODE_HEADSETHOOK:
		case KeyEvent.KEYCODE_MEDIA_NEXT:
		case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
			takePictureNow();
			UserLog.getInstance().sendUserLog(R.string.zipaigan, this);
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
}
