/*
 * Shows effect entries in a RecyclerView, reading each row from a SpecialEfficiencyManager by
 * position rather than from a list it holds. Each row binds an icon resource, a name and a
 * selected state. setType switches the manager's type and rebinds everything, and a row tap
 * reports its position through an optional listener.
 */
package com.vellenia.m_led.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vellenia.m_led.R;
import com.vellenia.m_led.entity.SpecialEfficiencyInfo;
import com.vellenia.m_led.entity.SpecialEfficiencyManager;

public class SpecialEfficiencyAdapter extends RecyclerView.Adapter<SpecialEfficiencyAdapter.ViewHolder> {

    private final Context mContext;
    private OnItemClickListener mOnItemClickListener;
    private final SpecialEfficiencyManager mSpecialEfficiencyManager;

    public SpecialEfficiencyAdapter(Context context, SpecialEfficiencyManager specialEfficiencyManager) {
        this.mContext = context;
        this.mSpecialEfficiencyManager = specialEfficiencyManager;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_special_efficiency, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The manager's getSpecialEfficiency result for this position supplies the drawable id,
        // name and select flag.
        SpecialEfficiencyInfo specialEfficiencyInfo = mSpecialEfficiencyManager.getSpecialEfficiency(position);
        holder.mIvSEIcon.setImageResource(specialEfficiencyInfo.getDraw_id());
        holder.mTvSEName.setText(specialEfficiencyInfo.getName());
        // The selected state is set on the icon, not the row, so only the icon reflects the
        // selection.
        holder.mIvSEIcon.setSelected(specialEfficiencyInfo.isSelect());

        // A new lambda is set on each bind so recycled rows report their current position.
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so ids are not tied to a particular entry once the type
        // changes.
        return position;
    }

    @Override
    public int getItemCount() {
        // The count comes from the manager's current list, so it changes after setType.
        return mSpecialEfficiencyManager != null ? mSpecialEfficiencyManager.getSpecialEfficiencyList().size() : 0;
    }

    /**
     * notifyDataSetChanged is needed because the manager's contents change under the adapter
     * without any item-level notifications.
     */
    public void setType(int type) {
        mSpecialEfficiencyManager.setType(type);
        notifyDataSetChanged();
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvSEIcon;
        private TextView mTvSEName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mIvSEIcon = itemView.findViewById(R.id.iv_special_efficiency);
            mTvSEName = itemView.findViewById(R.id.tv_special_efficiency);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
