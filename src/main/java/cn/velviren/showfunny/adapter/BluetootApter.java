/*
 * Lists Bluetooth devices for a ListView and lets the user bind one of them through a CheckBox on
 * each row. Each BluetoothDevice is wrapped in a MyBuetootDevice whose flag starts cleared. A row
 * shows the name saved in SettingsPerf for its address, or the device name when none is saved. A
 * row is drawn checked when its flag is set or its address equals driverAddress. Checking a row
 * calls connectDevice on the activity from BluetoothActivity.getBluetoothActivity() and saves the
 * address; unchecking clears the saved address and calls disConnect.
 */
package cn.velviren.showfunny.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.velviren.showfunny.BluetoothActivity;
import cn.velviren.showfunny.MainActivity;
import cn.velviren.showfunny.R;
import cn.velviren.showfunny.bean.MyBuetootDevice;
import cn.velviren.showfunny.util.SettingsPerf;

import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙列表适配器
 */

public class BluetootApter extends BaseAdapter {
    /**
     * Row data, one entry per device in the same order as systemdevices; getView reads the flags
     * and addresses from here.
     */
    List<MyBuetootDevice> mdevices;
    /**
     * This is the same list object the caller passed in, so addBluetoot also grows the caller's
     * list; it serves as the duplicate check.
     */
    List<BluetoothDevice> systemdevices;
    private Context mContext;

    /**
     * Address of the bound device; any row with this address is drawn checked. It is set when a
     * row is checked and emptied when a row is unchecked.
     */
    private String driverAddress;

    public BluetootApter(Context context, String driverAddress, List<BluetoothDevice> devices) {
        mContext = context;
        this.driverAddress = driverAddress;
        mdevices = new ArrayList<MyBuetootDevice>();
        this.systemdevices = devices;
        // A null list leaves the adapter empty, and systemdevices stays null until addBluetoot
        // creates it.
        if (devices != null) {
            for (int i = 0; i < devices.size(); i++) {
                MyBuetootDevice mdevice = new MyBuetootDevice(devices.get(i), false);
                mdevices.add(mdevice);
            }
        }
        System.out.println("------>mdevices" + mdevices.size());
    }

    @Override
    public int getCount() {


        return mdevices.size();
    }

    @Override
    public Object getItem(int position) {
        return mdevices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Appends a scanned device unless systemdevices already contains it, which compares through
     * BluetoothDevice.equals. A repeat only logs. A new row starts with its flag cleared.
     */
    public void addBluetoot(BluetoothDevice device) {
        if (systemdevices == null) {
            systemdevices = new ArrayList<BluetoothDevice>();
        }
        if (!systemdevices.contains(device)) {
            systemdevices.add(device);
            mdevices.add(new MyBuetootDevice(device, false));
            System.out.println("bbbbb");
            notifyDataSetChanged();
        } else {
            System.out.println("aaaaaa");
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        System.out.println("---->cccccc");
        try {
            final ViewHoder viewHoder;
            if (convertView == null) {
                viewHoder = new ViewHoder();
                convertView = View.inflate(mContext, R.layout.bluetoot_item, null);
                viewHoder.driverName = (TextView) convertView.findViewById(R.id.drive_name_tv);
                viewHoder.isBuderLaber = (TextView) convertView.findViewById(R.id.buder_tv);
                viewHoder.isBuder = (CheckBox) convertView.findViewById(R.id.isBuderCheck);
                convertView.setTag(viewHoder);
            } else {
                viewHoder = (ViewHoder) convertView.getTag();
            }
            viewHoder.driverName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final TextView textView = (TextView) v;
                }
            });
            // A recycled row still carries the listener of the row it showed before, and that
            // listener captured the old position. Removing it first keeps the setChecked calls
            // below from binding or unbinding the old device.
            viewHoder.isBuder.setOnCheckedChangeListener(null);
            if (mdevices.get(position).getDevice().getAddress()
                    .equals(driverAddress)) {
                System.out.println("bbbbbbbb");
                viewHoder.isBuder.setChecked(true);

            }
            String name = SettingsPerf.getDriverName(mContext, mdevices.get(
                    position).getDevice().getAddress());
            if (TextUtils.isEmpty(name)) {
                viewHoder.driverName.setText(mdevices.get(position).getDevice()
                        .getName());
            } else {
                viewHoder.driverName.setText(name);
            }
            // The flag covers a connect that succeeded. The address match keeps the row checked
            // after a redraw even when connectDevice returned false, because the address is saved
            // either way.
            if (mdevices.get(position).isFalge() || mdevices.get(position).getDevice()
                    .getAddress().equals(driverAddress)) {
                viewHoder.isBuder.setChecked(true);
            } else {
                viewHoder.isBuder.setChecked(false);
            }

            // Set after the setChecked calls above, so showing the state binds and unbinds nothing.
            viewHoder.isBuder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                    BluetoothActivity activity = (MainActivity) BluetoothActivity.getBluetoothActivity();
                    if (isChecked) {
                        //绑定设备
                        final MyBuetootDevice device = mdevices.get(position);
                        if (device != null) {
                            // Every flag is cleared before connecting, so after
                            // notifyDataSetChanged at most this row is checked by flag.
                            for (int i = 0; i < mdevices.size(); i++) {
                                mdevices.get(i).setFalge(false);
                            }

                            String mDeviceAddress = device.getDevice().getAddress();
                            boolean reslut = activity.connectDevice(mDeviceAddress);
                            if (reslut) {
                                mdevices.get(position).setFalge(true);
                            }
                            System.out.println("绑定设备:" + device.getDevice().getName());
                            // The address is stored and driverAddress updated whatever
                            // connectDevice returned.
                            SettingsPerf.setBuderDriver(mContext,
                                    device.getDevice().getAddress());
                            driverAddress = device.getDevice().getAddress();
                            viewHoder.isBuderLaber.setVisibility(View.VISIBLE);
                            notifyDataSetChanged();
                        }
                    } else {
                        //解绑设备
                        mdevices.get(position).setFalge(false);
                        // Emptying driverAddress stops the address match in getView from checking
                        // this row again on the next redraw.
                        driverAddress = "";
                        SettingsPerf.setBuderDriver(mContext,
                                "");
                        viewHoder.isBuderLaber.setVisibility(View.INVISIBLE);
                        activity.disConnect();

                    }
                }
            });
        } catch (Exception e) {
        }

        // Any exception while binding is caught and ignored, so the row is returned as far as it
        // was filled in.
        return convertView;
    }

    public class ViewHoder {
        public TextView driverName;
        public CheckBox isBuder;
        public TextView isBuderLaber;
    }



}
