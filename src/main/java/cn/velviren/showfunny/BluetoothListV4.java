/*
 * Finds Bluetooth LE devices and lists them for connection. onCreate checks for a Bluetooth
 * adapter, registers a receiver for the connect and disconnect broadcasts, and binds
 * BluetoothLeService. Only once the service connects are the list adapter built and the first scan
 * started, so the scan button does nothing before then. Scan results are posted to the main thread
 * before they touch the shared device list and the views. onDestroy stops the scan and undoes the
 * registration and binding, but only when onCreate got past the adapter check.
 */
package cn.velviren.showfunny;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.velviren.showfunny.adapter.BluetootApterV4;
import cn.velviren.showfunny.bean.MyBuetootDevice;
import cn.velviren.showfunny.custom_view.MyProgress;
import cn.velviren.showfunny.service.BluetoothLeService;
import cn.velviren.showfunny.util.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 低功耗蓝牙遥控器列表: 绑定BluetoothLeService后扫描10秒, 列出找到的设备, 由适配器连接.
 */
public class BluetoothListV4 extends BaseActivity implements View.OnClickListener {

	/**
	 * Scan length in milliseconds (10 s); mStopScan is posted with this delay each time a scan
	 * starts.
	 */
	private static final long SCAN_PERIOD = 10000;

	private BluetoothAdapter mBluetoothAdapter;
	private BluetoothLeService mBluetoothLeService;
	private BluetootApterV4 mAdapter;
	/**
	 * Devices found so far, only touched on the main thread and never cleared, so a rescan appends
	 * just the devices not already listed.
	 */
	private List<MyBuetootDevice> mDevices = new ArrayList<MyBuetootDevice>();
	private ListView mListView;
	private ProgressBar mProgressBar;
	private TextView mNoDevice;
	/**
	 * True while a scan runs; the scan button checks it so a second scan and a second delayed stop
	 * are not started on top of a running one.
	 */
	private boolean mScanning;
	private Handler mHandler = new Handler();

	private final BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
			// The scan callback may arrive off the main thread, so the list and view updates are
			// posted to the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					MyBuetootDevice found = new MyBuetootDevice(device, false);
					// A device reports again with each advertisement it sends; the contains check
					// keeps one row per device, as far as MyBuetootDevice's equals treats two
					// wrappers of the same device as equal.
					if (!mDevices.contains(found)) {
						mDevices.add(found);
						mNoDevice.setVisibility(View.GONE);
						mAdapter.setList(mDevices);
					}
				}
			});
		}
	};

	private final ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The service is initialised once here and stored in MyApplication, so other screens
			// reach the same instance; the adapter is then handed the service, the Bluetooth
			// adapter and the scan callback.
			mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
			mBluetoothLeService.initialize();
			MyApplication.getInstance().setmBluetoothLeService(mBluetoothLeService);
			mAdapter = new BluetootApterV4(BluetoothListV4.this, mBluetoothLeService,
					mBluetoothAdapter, mLeScanCallback);
			mListView.setAdapter(mAdapter);
			// The first scan starts here rather than in onCreate because results go to mAdapter
			// through setList, and mAdapter only exists after the service connects.
			scanLeDevice(true);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mBluetoothLeService = null;
		}
	};

	/** 连接结果: 关闭适配器打开的"正在连接..." */
	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The receiver is registered for just the two GATT actions, so the else branch means a
			// disconnect; either way the pending progress is dismissed first.
			MyProgress.dismisProgressHUD();
			if (BluetoothLeService.ACTION_GATT_CONNECTED.equals(intent.getAction())) {
				Toast.makeText(BluetoothListV4.this, "连接成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(BluetoothListV4.this, "连接已断开", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bluetooth_list_v4);
		mListView = (ListView) findViewById(R.id.bluetooth_list);
		mProgressBar = (ProgressBar) findViewById(R.id.bluetooth_progress);
		mNoDevice = (TextView) findViewById(R.id.bluetooth_empty);
		findViewById(R.id.bluetooth_back).setOnClickListener(this);
		findViewById(R.id.bluetooth_scan).setOnClickListener(this);

		BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		// With no BluetoothManager or no adapter, the screen finishes before any receiver or
		// service binding is set up, which is why onDestroy checks mBluetoothAdapter before
		// undoing them.
		mBluetoothAdapter = manager == null ? null : manager.getAdapter();
		if (mBluetoothAdapter == null) {
			Toast.makeText(this, "本机没有找到蓝牙硬件或驱动！", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		IntentFilter filter = new IntentFilter(BluetoothLeService.ACTION_GATT_CONNECTED);
		filter.addAction(BluetoothLeService.ACTION_GATT_DISCONNECTED);
		registerReceiver(mGattUpdateReceiver, filter);
		bindService(new Intent(this, BluetoothLeService.class), mServiceConnection,
				BIND_AUTO_CREATE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bluetooth_back:
			finish();
			break;
		case R.id.bluetooth_scan:
			// Ignored before the service connects, because mAdapter is still null, and while a
			// scan is running, so a tap cannot start an overlapping scan.
			if (mAdapter != null && !mScanning) {
				scanLeDevice(true);
			}
			break;
		}
	}

	private final Runnable mStopScan = new Runnable() {
		@Override
		public void run() {
			scanLeDevice(false);
		}
	};

	/**
	 * Starting posts the delayed stop and then scans. Stopping cancels any pending stop and ends
	 * the scan. With Bluetooth off, the start returns after the toast without touching mScanning
	 * or the progress bar.
	 */
	private void scanLeDevice(boolean enable) {
		if (enable) {
			if (!mBluetoothAdapter.isEnabled()) {
				Toast.makeText(this, "请开启蓝牙", Toast.LENGTH_SHORT).show();
				return;
			}
			mHandler.postDelayed(mStopScan, SCAN_PERIOD);
			mScanning = true;
			mBluetoothAdapter.startLeScan(mLeScanCallback);
		} else {
			// Cancelling the pending stop matters when a scan ends early, as in onDestroy;
			// otherwise mStopScan would still fire later and call stopLeScan again.
			mHandler.removeCallbacks(mStopScan);
			mScanning = false;
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
		}
		mProgressBar.setVisibility(mScanning ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mBluetoothAdapter != null) {
			scanLeDevice(false);
			unregisterReceiver(mGattUpdateReceiver);
			unbindService(mServiceConnection);
		}
	}
}
