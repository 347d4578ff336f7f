/*
 * Lists SjtyBleDevice entries in a plain ListView, showing each device's Bluetooth name and
 * whether it is marked for OTA. Rows are reused through convertView, with a ViewHolder stored in
 * the view's tag to skip repeated findViewById calls. The list is kept by reference, so the caller
 * must call notifyDataSetChanged after changing it.
 */
package com.vellenia.m_led.ui.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellenia.m_led.R;
import com.vellenia.m_led.ble.SjtyBleDevice;

import java.util.List;

public class FirmwareUpgradeAdapter extends BaseAdapter {
    private Context mContext;

    private List<SjtyBleDevice> mBleDeviceList;

    public FirmwareUpgradeAdapter(Context context, List<SjtyBleDevice> list) {
        mContext = context;
        mBleDeviceList = list;
    }

    @Override
    public int getCount() {
        if (mBleDeviceList != null) {
            return mBleDeviceList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return mBleDeviceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SjtyBleDevice sjtyBleDevice = mBleDeviceList.get(position);
        // The name comes from the device behind the connection, so each listed device must already
        // have a GATT connection object or this throws.
        BluetoothDevice bluetoothDevice = sjtyBleDevice.getBluetoothGatt().getDevice();
        ViewHolder viewHolder;
        // A new row is inflated only when there is no recycled view. Otherwise the holder saved in
        // the tag is reused and only the text and icon are refreshed.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_firmware_update, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.mDeviceName = convertView.findViewById(R.id.tv_device_name);
            viewHolder.mSelect = convertView.findViewById(R.id.iv_select);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.mDeviceName.setText(bluetoothDevice.getName());
        // The icon's selected state mirrors the device's OTA selection flag and is reset on every
        // call, so recycled rows never keep a stale mark.
        viewHolder.mSelect.setSelected(sjtyBleDevice.isOtaSelect());

        return convertView;
    }

    class ViewHolder {
        private TextView mDeviceName;
        private ImageView mSelect;
    }
}
