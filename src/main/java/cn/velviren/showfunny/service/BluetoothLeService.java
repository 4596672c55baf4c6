/*
 * Keeps one GATT connection to a BLE remote and reports on it to the UI through broadcasts. A
 * client binds, calls initialize, then connect. The callback broadcasts connection changes, starts
 * service discovery on connect and announces the discovered services. The client then picks a
 * characteristic with getDeviceServices and getDeviceCharacter and reads it or enables
 * notifications on it. Values from reads and from notifications both arrive as
 * ACTION_DATA_AVAILABLE, with the text in EXTRA_DATA. The GATT object and its address are shared
 * state: connect replaces them and close clears them.
 */
package cn.velviren.showfunny.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.List;

/**
 * 低功耗蓝牙遥控器的GATT连接. 连接状态, 发现服务和遥控器发来的数据 (文字, 如"<ROCKER>5;")
 * 以广播通知界面.
 */
public class BluetoothLeService extends Service {

	public final static String ACTION_GATT_CONNECTED = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
	public final static String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
	public final static String ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
	public final static String ACTION_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE";
	public final static String EXTRA_DATA = "com.example.bluetooth.le.EXTRA_DATA";

	private BluetoothAdapter mBluetoothAdapter;
	private String mBluetoothDeviceAddress;
	private BluetoothGatt mBluetoothGatt;

	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				broadcastUpdate(ACTION_GATT_CONNECTED);
				// Discovery is started only here, so ACTION_GATT_SERVICES_DISCOVERED can only
				// follow a new connection; the status argument is not checked.
				gatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				broadcastUpdate(ACTION_GATT_DISCONNECTED);
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
			}
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				broadcastData(characteristic);
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic) {
			// Notifications take the same path as reads, so listeners cannot tell the two apart.
			broadcastData(characteristic);
		}
	};

	private void broadcastUpdate(String action) {
		sendBroadcast(new Intent(action));
	}

	private void broadcastData(BluetoothGattCharacteristic characteristic) {
		byte[] data = characteristic.getValue();
		// Null or empty values send nothing; the bytes are decoded with the platform default
		// charset, so ASCII text arrives unchanged.
		if (data != null && data.length > 0) {
			Intent intent = new Intent(ACTION_DATA_AVAILABLE);
			intent.putExtra(EXTRA_DATA, new String(data));
			sendBroadcast(intent);
		}
	}

	public class LocalBinder extends Binder {
		public BluetoothLeService getService() {
			return BluetoothLeService.this;
		}
	}

	private final IBinder mBinder = new LocalBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// Closing on unbind releases the GATT once clients unbind, so a later client must call
		// connect again.
		close();
		return super.onUnbind(intent);
	}

	/**
	 * Must succeed before connect, which returns false while no adapter is cached; a second call
	 * reuses the cached adapter.
	 */
	public boolean initialize() {
		if (mBluetoothAdapter == null) {
			BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			if (manager != null) {
				mBluetoothAdapter = manager.getAdapter();
			}
		}
		return mBluetoothAdapter != null;
	}

	/**
	 * 连接设备. 同一设备已有连接时重连.
	 *
	 * @return 是否已发起连接
	 */
	public boolean connect(String address) {
		if (mBluetoothAdapter == null || address == null
				|| !BluetoothAdapter.checkBluetoothAddress(address)) {
			return false;
		}
		// The same address with a live GATT object reconnects that object instead of creating a
		// new one, for example after disconnect.
		if (address.equals(mBluetoothDeviceAddress) && mBluetoothGatt != null) {
			return mBluetoothGatt.connect();
		}
		close();
		BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
		// autoConnect false makes a direct connection attempt; the outcome arrives in
		// onConnectionStateChange.
		mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
		mBluetoothDeviceAddress = address;
		return mBluetoothGatt != null;
	}

	public void disconnect() {
		if (mBluetoothGatt != null) {
			// Keeps the GATT object and address, so a later connect with the same address can
			// reuse them; call close to release them.
			mBluetoothGatt.disconnect();
		}
	}

	public void close() {
		if (mBluetoothGatt != null) {
			mBluetoothGatt.close();
			mBluetoothGatt = null;
			mBluetoothDeviceAddress = null;
		}
	}

	public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
		if (mBluetoothGatt != null) {
			mBluetoothGatt.readCharacteristic(characteristic);
		}
	}

	public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic,
			boolean enabled) {
		if (mBluetoothGatt != null) {
			mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
		}
	}

	/** 已发现的服务, 没有连接时为null */
	public List<BluetoothGattService> getDeviceServices() {
		return mBluetoothGatt == null ? null : mBluetoothGatt.getServices();
	}

	/** 遥控器发数据的特征: 第一个可通知的特征, 没有时取第一个特征 */
	public BluetoothGattCharacteristic getDeviceCharacter(List<BluetoothGattService> services) {
		BluetoothGattCharacteristic first = null;
		// Requires a non-null list, so check getDeviceServices for null first. Services and
		// characteristics are scanned in order. With service A [read-only R] and service B [notify
		// N], N is returned; with no notifying characteristic, R; with none at all, null.
		for (BluetoothGattService service : services) {
			for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
				if ((c.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
					return c;
				}
				if (first == null) {
					first = c;
				}
			}
		}
		return first;
	}
}
