/*
 * Shows DeviceInfo entries as sized tiles labelled with each alias, with the tile's selected state
 * following whether that device is connected. A tap goes to onItemClick and a long press goes to
 * onItemEdit. Both pass the entry and the position it was bound at.
 */
package com.vellenia.m_led.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vellenia.m_led.R;
import com.vellenia.m_led.entity.DeviceInfo;

import java.util.List;

public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.ViewHolder> {
    private final static String TAG = "DeviceListAdapter";

    private Context mContext;
    private List<DeviceInfo> mDeviceInfoList;

    private OnItemClickListener mOnItemClickListener;


    public DeviceListAdapter(Context context, List<DeviceInfo> deviceInfoList) {
        mContext = context;
        mDeviceInfoList = deviceInfoList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.adapter_item_device, parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        // The parent height is only logged; tile size depends on the parent's width alone.
        int parentHeight = parent.getHeight();
        int width = parent.getWidth();
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Tiles are 0.2607 of the parent width and 0.7534 of that for height, truncated each time:
        // a 1080 px parent gives 281 × 211 px.
        int itemWidth = (int) (width * 0.2607142857142857);
        layoutParams.height = (int) (itemWidth * 0.7534246575342466);
        layoutParams.width = itemWidth;
        Log.e(TAG, "===onCreateViewHolder: " + parentHeight);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DeviceInfo deviceInfo = mDeviceInfoList.get(position);
        holder.mDeviceName.setText(deviceInfo.getAlias());
        // Connected devices show in the selected state, so the layout's selected styling marks
        // them.
        holder.itemView.setSelected(deviceInfo.isConnected());

        holder.itemView.setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(deviceInfo, position);
            }
        });
        // Returning true consumes the long press, so a plain click is not also fired after it.
        holder.itemView.setOnLongClickListener(view -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemEdit(deviceInfo, position);
            }
            return true;
        });
    }

    @Override
    public int getItemCount() {
        if (mDeviceInfoList != null) {
            return mDeviceInfoList.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Both callbacks receive the entry itself as well as its position, so listeners need not look
     * the entry up again.
     */
    public interface OnItemClickListener {

        void onItemClick(DeviceInfo deviceInfo, int position);

        void onItemEdit(DeviceInfo deviceInfo, int position);

    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mDeviceName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mDeviceName = itemView.findViewById(R.id.tv_device_name);
        }
    }
}
