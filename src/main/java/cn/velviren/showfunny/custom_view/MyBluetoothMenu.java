/*
 * A popup window that lists Bluetooth devices and can scan for more. It starts from the given
 * device list and passes the last-connected address, read from settings, to the adapter. Tapping
 * search shows a spinner, registers a receiver on the hosting MainActivity and starts discovery.
 * Each found device is added to the adapter, and one whose address matches the saved address is
 * handed to MainActivity.connectDevice. dismiss unregisters the receiver and cancels discovery,
 * ending the scan.
 */
package cn.velviren.showfunny.custom_view;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.velviren.showfunny.MainActivity;
import cn.velviren.showfunny.R;
import cn.velviren.showfunny.adapter.BluetootApter;
import cn.velviren.showfunny.util.SettingsPerf;

import java.util.List;

public class MyBluetoothMenu extends PopupWindow implements View.OnClickListener{

	int height;

	private View mView;

	private View top;

	private ListView mListView;

	private TextView mNoDevice;

	private ProgressBar progbar;

	private String driverAddress;

	private MainActivity mContext;

	private  List<BluetoothDevice> devices;
	
	public MyBluetoothMenu(Activity context, List<BluetoothDevice> devices) {
		super(context);
		// The cast means the caller must be a MainActivity; any other Activity throws
		// ClassCastException here.
		this.mContext = (MainActivity) context;
		this.devices = devices;
		init(context);
	}

	private void init(Activity context) {
		mView = LayoutInflater.from(context).inflate(R.layout.my_bluetooth_menu, null);
		//最后一次连接的设备地址
		driverAddress = SettingsPerf.getBuderDriver(context);  
		mView.findViewById(R.id.search).setOnClickListener(this);
		progbar = (ProgressBar) mView.findViewById(R.id.pro_bar);
		mNoDevice = (TextView) mView.findViewById(R.id.not_device);
		mListView = (ListView) mView.findViewById(R.id.mlist);
		// With an empty list, the no-device text and the list keep the visibility set in the
		// layout. A non-empty list swaps them.
		if(devices.size() != 0){
			mNoDevice.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}
		mAdapter = new BluetootApter(context, driverAddress,devices);
		mListView.setAdapter(mAdapter);
		setBackgroundDrawable(context.getResources().getDrawable(R.drawable.transparent));
		setContentView(mView);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search:			
			progbar.setVisibility(View.VISIBLE);
			search();
			break;
		}
	}
	
	
	/**
	 * 开始扫描
	 */
	private void search() {

		BluetoothAdapter mBluetoothAdapter = null; 
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		if (mBluetoothAdapter == null) {
			Toast.makeText(mContext, "本机没有找到蓝牙硬件或驱动！", Toast.LENGTH_SHORT).show();
			return;
		}
		IntentFilter intentFilter = new IntentFilter();  
		intentFilter.addAction(BluetoothDevice.ACTION_FOUND); //用BroadcastReceiver来取得搜索结果  
		intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		intentFilter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);   
		intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);  
		// Only ACTION_FOUND and ACTION_DISCOVERY_FINISHED are handled in onReceive. The other
		// registered actions arrive but are ignored.
		if (!mRegistered) {
			mContext.registerReceiver(sreceiver, intentFilter);//此处的mContext是主Activity;  
			mRegistered = true;
		}

		// Discovery restarts on every search tap. The mRegistered check above keeps the receiver
		// from being registered twice.
		mBluetoothAdapter.startDiscovery();                        
	}
	private BluetootApter mAdapter;

	private boolean mRegistered;

	@Override
	public void dismiss() {
		// Unregistering only when registered avoids the IllegalArgumentException that
		// unregisterReceiver throws for a receiver that is not registered.
		if (mRegistered) {
			mRegistered = false;
			mContext.unregisterReceiver(sreceiver);
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			if (adapter != null) {
				adapter.cancelDiscovery();
			}
		}
		super.dismiss();
	}

	private BroadcastReceiver sreceiver = new BroadcastReceiver() {  
		@Override
		public void onReceive(Context c, Intent intent) {  
			String action = intent.getAction();  

			// When discovery finds a device   
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {  
				// The spinner hides on the first found device, or when discovery ends.
				progbar.setVisibility(View.INVISIBLE);
				// Get the BluetoothDevice object from the Intent   
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);  
				System.out.println("设备名"+device.getName());
				mAdapter.addBluetoot(device);
				// The first found device swaps the no-device text for the list; later devices skip
				// this branch.
				if(mListView.getVisibility() == View.GONE){
					mNoDevice.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
				}
				// The match is an exact string comparison with the saved address. It triggers
				// connectDevice from inside the broadcast without stopping discovery.
				if(device.getAddress().equals(driverAddress)){
					System.out.println("----> 连接成功"+driverAddress);
					mContext.connectDevice(device.getAddress());

				}
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
				progbar.setVisibility(View.INVISIBLE);
			}
		}  
	};
}
