/*
 * Lists Bluetooth Low Energy devices and connects one at a time through BluetoothLeService, with a
 * Button on each row whose background shows the row's flag. The caller fills the list through
 * setList. driverAddress starts as the address saved in SettingsPerf, and getView connects the row
 * with that address whenever it is drawn unconnected. A tap on the button toggles the flag:
 * turning it on checks that Bluetooth is enabled, drops the current connection, clears the other
 * rows, stops the LE scan and connects. Turning it off clears the saved address and disconnects.
 */
package cn.velviren.showfunny.adapter;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.velviren.showfunny.R;
import cn.velviren.showfunny.bean.MyBuetootDevice;
import cn.velviren.showfunny.custom_view.MyProgress;
import cn.velviren.showfunny.service.BluetoothLeService;
import cn.velviren.showfunny.util.DialogUtils;
import cn.velviren.showfunny.util.SettingsPerf;

import java.util.ArrayList;
import java.util.List;

/**
 * 低功耗蓝牙适配器
 */
public class BluetootApterV4 extends BaseAdapter {
    List<MyBuetootDevice> mdevices;
    private Context mContext;
    /**
     * Address of the device to keep connected: read from SettingsPerf at construction, replaced by
     * connectDevice and emptied by disConnectDevice.
     */
    private String driverAddress;
    private BluetoothLeService mBluetoothLeService;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Passed back to stopLeScan so that the scan started with this callback ends before
     * connecting.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback;


    public BluetootApterV4(Context context, BluetoothLeService mBluetoothLeService, BluetoothAdapter mBluetoothAdapter,
                           BluetoothAdapter.LeScanCallback mLeScanCallback) {
        mContext = context;
        this.mBluetoothLeService = mBluetoothLeService;
        this.mdevices = new ArrayList<MyBuetootDevice>();
        this.mBluetoothAdapter = mBluetoothAdapter;
        this.mLeScanCallback = mLeScanCallback;

        // After a restart this lets getView reconnect the previously bound device as soon as its
        // row is shown.
        driverAddress = SettingsPerf.getBuderDriver(mContext);


    }

    @Override
        public int getCount() {


        return mdevices.size();
    }

    @Override
    public boolean isEmpty(){
        // Also true for a null list, although setList never stores one.
        return mdevices==null||mdevices.size()<=0;
    }

    /**
     * Replaces the list by reference only when it is non-null and has at least one entry; an empty
     * list keeps the old rows on screen.
     */
    public void setList(List<MyBuetootDevice> mdevices){
        if (mdevices != null)
            if (mdevices.size()>0) {
                this.mdevices = mdevices;
                this.notifyDataSetChanged();
            }
    }

    /**
     * Returns the live list, so changes the caller makes show up on the next redraw.
     */
    public List<MyBuetootDevice> getMyBluetooth() {
        return mdevices;
    }

    @Override
    public Object getItem(int position) {
        return mdevices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            final ViewHoder viewHoder;
            if (convertView == null) {
                viewHoder = new ViewHoder();
                convertView = View.inflate(mContext, R.layout.bluetoot_item, null);
                viewHoder.driverName = (TextView) convertView.findViewById(R.id.drive_name_tv);
                viewHoder.isBuderLaber = (TextView) convertView.findViewById(R.id.buder_tv);
                viewHoder.isBuder = (Button) convertView.findViewById(R.id.isBuderCheck);
                convertView.setTag(viewHoder);
            } else {
                viewHoder = (ViewHoder) convertView.getTag();
            }
            //通过holder让按钮背景停留在状态
            final MyBuetootDevice device = mdevices.get(position);
            // The background is set on every bind from the flag alone, so a recycled view never
            // keeps another row's state.
            if (device.isFalge()) {
                viewHoder.isBuder.setBackgroundResource(R.drawable.icon_setting_connetcted);
            } else {
                viewHoder.isBuder.setBackgroundResource(R.drawable.icon_setting_unconnetcted);
            }
            viewHoder.driverName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final TextView textView = (TextView) v;
                    // The cast needs the adapter to be built with an Activity context. The dialog
                    // gets the TextView and the device address.
                    DialogUtils.showReNameDialog((Activity) BluetootApterV4.this.mContext, textView,
                            mdevices.get(position).getDevice().getAddress());


                }
            });
            viewHoder.isBuder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View buttonView) {
                    //绑定设备
                    //设置每次只能绑定一个设备
                    device.setFalge(!device.isFalge());
                    notifyDataSetChanged();

                    if (device.isFalge()) {
                        //如果用户没有打开蓝牙，提示用户打开蓝牙
                        if (!mBluetoothAdapter.isEnabled()) {
                            DialogUtils.showAlertDialog(mContext, "温馨提示", "请开启蓝牙", null, "确定",
                                    new DialogUtils.DialogCallback() {
                                        @Override
                                        public void rightMethod() {
                                        }

                                        @Override
                                        public void leftMethod() {

                                        }
                                    }
                            );
                            device.setFalge(false);
                            notifyDataSetChanged();
                            return;
                        }
                        //已经绑定过的，先解绑
                        mBluetoothLeService.disconnect();

                        if (device != null) {
                            //清除其它绑定过的设备
                            for (int i = 0; i < mdevices.size(); i++) {
                                // Other rows are cleared and redrawn, which leaves at most one
                                // connected background in the list.
                                if (!mdevices.get(i).equals(device))
                                    mdevices.get(i).setFalge(false);
                            }
                            notifyDataSetChanged();
                            //停止扫描，通过Service连接
                            mBluetoothAdapter.stopLeScan(mLeScanCallback);
                            if (mBluetoothLeService != null) {
                                // On failure connectDevice has already cleared the flag, so the
                                // dialog only informs the user.
                                if (connectDevice(device)) {
                                    viewHoder.isBuderLaber.setVisibility(View.VISIBLE);
                                } else {
                                    DialogUtils.showAlertDialog(mContext, "温馨提示", "未能连接，没有开启已绑定的设备", null, "确定",
                                            new DialogUtils.DialogCallback() {
                                                @Override
                                                public void rightMethod() {
                                                }

                                                @Override
                                                public void leftMethod() {

                                                }
                                            });
                                }
                            }

                        }
                    } else {
                        // Turning the flag off skips the Bluetooth check and goes straight to
                        // disConnectDevice.
                        viewHoder.isBuderLaber.setVisibility(View.INVISIBLE);
                        disConnectDevice(device);
                    }
                }
            });
            // Runs on binds of the matching row until it is connected. The flag and label follow
            // the result of connectDevice.
            if (device.getDevice().getAddress()
                    .equals(driverAddress) && !device.isFalge()) {

                if (connectDevice(device)) {
                    device.setFalge(true);
                    viewHoder.isBuderLaber.setVisibility(View.VISIBLE);
                    notifyDataSetChanged();
                } else {
                    device.setFalge(false);
                }

            }
            String name = SettingsPerf.getDriverName(mContext, device.getDevice().getAddress());
            if (TextUtils.isEmpty(name)) {
                viewHoder.driverName.setText(device.getDevice()
                        .getName());
            } else {
                viewHoder.driverName.setText(name);
            }

        } catch (Exception e) {
        }

        return convertView;
    }

    /**
     * Clears the flag, the field and the saved address, so no row matches the reconnect branch in
     * getView on later binds. Then it disconnects the service.
     */
    private void disConnectDevice(MyBuetootDevice device) {
        device.setFalge(false);

        driverAddress = "";
        SettingsPerf.setBuderDriver(mContext,
                "");
        mBluetoothLeService.disconnect();
    }

    /**
     * Shows a progress HUD, then asks the service to connect by address. On success it sets the
     * flag, saves the address and the device name through SettingsPerf, and stores the address in
     * driverAddress, so the reconnect branch in getView matches this row from then on. On failure
     * only the flag is cleared, and the saved values stay as they were.
     */
    private boolean connectDevice(MyBuetootDevice device) {
        MyProgress.showProgressHUD(mContext, "正在连接...", false, true, null);
        if (mBluetoothLeService.connect(device.getDevice().getAddress())) {
            device.setFalge(true);
            SettingsPerf.setBuderDriver(mContext,
                    device.getDevice().getAddress());
            SettingsPerf.setDriverName(mContext,
                    device.getDevice().getName());

            driverAddress = device.getDevice().getAddress();
            return true;
        } else {
            device.setFalge(false);
            return false;
        }
    }

    public class ViewHoder {
        public TextView driverName;
        public Button isBuder;
        public TextView isBuderLaber;
    }

}
