/*
 * Pairs a BluetoothDevice with a boolean flag named falge.
 */
package cn.velviren.showfunny.bean;

import android.bluetooth.BluetoothDevice;

/**
 * 蓝牙设备列表管理
 */
public class MyBuetootDevice {
	
	private BluetoothDevice device;
	
	public boolean falge;

	public BluetoothDevice getDevice() {
		return device;
	}

	public void setDevice(BluetoothDevice device) {
		this.device = device;
	}
	
	public boolean isFalge() {
		return falge;
	}

	public void setFalge(boolean falge) {
		this.falge = falge;
	}

	public MyBuetootDevice(BluetoothDevice device, boolean falge) {
		this.device = device;
		this.falge = falge;
	}

	/**
	 * Equality and hashCode depend only on the wrapped device and ignore falge, so list lookups
	 * treat two wrappers of one device as the same entry; device must be non-null, or both methods
	 * throw.
	 */
	@Override
	public boolean equals(Object other) {
		if(other == this){
			return true;
		}
		if(other instanceof MyBuetootDevice){
			
			MyBuetootDevice device1 = (MyBuetootDevice)other;
			BluetoothDevice otherDevice = device1.getDevice();
			if(this.device.equals(otherDevice)){
				return true;
			}
		}
		return false;

	}

	@Override
	public int hashCode() {
		return device.hashCode();
	}

}
