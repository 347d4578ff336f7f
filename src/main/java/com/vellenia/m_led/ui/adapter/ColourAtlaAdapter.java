/*
 * Binds a list of ColourAtlaInfo entries to ColourAtlaView cells in a RecyclerView and reports
 * taps to an OnClickListener by position. Each cell's colour, name, number and selected state are
 * read from its entry on every bind. To show a new selection, the caller must update the entries
 * and notify the adapter.
 */
package com.vellenia.m_led.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vellenia.m_led.R;
import com.vellenia.m_led.entity.ColourAtlaInfo;
import com.vellenia.m_led.widgets.ColourAtlaView;

import java.util.List;

public class ColourAtlaAdapter extends RecyclerView.Adapter<ColourAtlaAdapter.ViewHolder> {
    private Context mContext;
    private List<ColourAtlaInfo> mAtlaInfoList;

    private OnClickListener mOnClickListener;


    public ColourAtlaAdapter(Context context,  List<ColourAtlaInfo> atlaInfoList) {
        mContext = context;
        mAtlaInfoList = atlaInfoList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_colour_atla, parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        // Each cell is 20% of the parent's width, with height at 0.88659793 of that width. A 1000
        // px parent gives 200 × 177 px cells. The parent width is read when the holder is created,
        // so a parent not yet laid out gives zero-size cells.
        float width = parent.getWidth() * 0.2f;
        ViewGroup.LayoutParams layoutParams = holder.mColourAtlaView.getLayoutParams();
        layoutParams.width = (int) width;
        float height = width * 0.88659793f;
        layoutParams.height = (int) height;
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ColourAtlaInfo colourAtlaInfo = mAtlaInfoList.get(position);
        holder.mColourAtlaView.setColor(colourAtlaInfo.getColor());
        holder.mColourAtlaView.setColourAtlaName(colourAtlaInfo.getName());
        holder.mColourAtlaView.setTypeName(colourAtlaInfo.getNumber());
        holder.mColourAtlaView.setSelect(colourAtlaInfo.isSelect());
        // The lambda keeps the position from this bind, so a tap reports the index the row had
        // when it was last bound.
        holder.itemView.setOnClickListener(view -> {
            if (mOnClickListener != null) {
                mOnClickListener.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (mAtlaInfoList != null) {
            return mAtlaInfoList.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever items are inserted or removed.
        return position;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onClick(int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {


        private ColourAtlaView mColourAtlaView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mColourAtlaView = itemView.findViewById(R.id.cav_view);
        }
    }
}
