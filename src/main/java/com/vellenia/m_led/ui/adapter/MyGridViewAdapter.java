/*
 * Shows one page of a device list as grid tiles, where each page is a fixed-size window into a
 * list shared across pages. getCount, getItem, getItemId and getView all turn a position on the
 * page into a list index by adding mIndex * mPagerSize. Each tile is sized from the parent's
 * height and coloured from the device's connected and selected flags. Taps and long presses pass
 * the tile's DeviceInfo to the listener given to the constructor.
 */
package com.vellenia.m_led.ui.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.vellenia.m_led.R;
import com.vellenia.m_led.entity.DeviceInfo;

import java.util.List;

public class MyGridViewAdapter extends BaseAdapter {

    /**
     * Held by reference, so every page adapter built on the same list reads the same entries.
     */
    private List<DeviceInfo> listData;
    private LayoutInflater inflater;

    private Context mContext;

    private int mIndex;//第几页
    private int mPagerSize;//每页显示多少条数据

    private OnItemClickListener mOnItemClickListener;

    /**
     * The listener may be null, and both click handlers check for that. The inflater is made once
     * here and used again for every tile.
     */
    public MyGridViewAdapter(Context context, List<DeviceInfo> listData, int index, int pagerSize, OnItemClickListener onItemClickListener) {
        this.mContext = context;
        this.listData = listData;
        this.mIndex = index;
        this.mPagerSize = pagerSize;
        this.mOnItemClickListener = onItemClickListener;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A full page gives mPagerSize, and the last page gives the remainder. For example, with
        // 10 devices and 8 per page, page 0 gives 8 because 10 > 8, and page 1 gives 10 - 8 = 2
        // because 10 <= 16.
        return listData.size() <= (mIndex + 1) * mPagerSize ? listData.size() - mIndex * mPagerSize : mPagerSize;
    }

    @Override
    public Object getItem(int position) {
        // Offsets the page position into the whole list, so position 1 on page 1 with 8 per page
        // reads index 9.
        return listData.get(position + mIndex * mPagerSize);
    }

    @Override
    public long getItemId(int position) {
        // The id is the absolute list index, not the page position, so ids do not repeat across
        // pages.
        return position + mIndex * mPagerSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no recycled view, and the holder stored in the
        // tag saves repeated findViewById calls.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_item_device, parent, false);
            holder = new ViewHolder();
            holder.mDeviceName = convertView.findViewById(R.id.tv_device_name);
            holder.mClParent = convertView.findViewById(R.id.cl_parent);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The size is recomputed on every bind. getHeight() is 0 before the parent has been
        // measured, which gives a 0 by 0 tile.
        int height = parent.getHeight();

        ViewGroup.LayoutParams params = holder.mClParent.getLayoutParams();
        params.height = (int) (height * 0.45);//item的高度根据父View的高度设置
        // Width keeps a 1.3 aspect ratio. A 400 px parent gives a height of 180 px and a width of
        // 234 px.
        params.width = (int) (params.height * 1.3);

        holder.mClParent.setLayoutParams(params);

        int pos = position + mIndex * mPagerSize;
        DeviceInfo bean = listData.get(pos);

        holder.mDeviceName.setText(bean.getAlias());
        // The item background must be a GradientDrawable or this cast throws. Connected and
        // selected shows blue_211, connected but unselected shows black, and disconnected shows
        // gray_54. mutate() gives each tile its own colour instead of the state all tiles share.
        GradientDrawable drawable = (GradientDrawable) holder.mClParent.getBackground().mutate();
        if (bean.isConnected()) {
            if (bean.isSelect()) {
                drawable.setColor(mContext.getResources().getColor(R.color.blue_211));
            } else {
                drawable.setColor(mContext.getResources().getColor(R.color.black));
            }
        } else {
            drawable.setColor(mContext.getResources().getColor(R.color.gray_54));
        }

        // Listeners are set again on every bind because recycled views would otherwise keep the
        // closure of the device they showed earlier.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(bean);
                }
            }
        });

        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onLongItemClick(bean);
                }
                // Returning true consumes the long press, so a plain click does not also fire.
                return true;
            }
        });

        return convertView;
    }

    /**
     * Caches the tile's two child views in the recycled view's tag.
     */
    class ViewHolder {
        private TextView mDeviceName;
        private ConstraintLayout mClParent;
    }

    /**
     * The callbacks receive the DeviceInfo object itself, not a position.
     */
    public interface OnItemClickListener {
        void onItemClick(DeviceInfo deviceInfo);
        void onLongItemClick(DeviceInfo deviceInfo);
    }
}
