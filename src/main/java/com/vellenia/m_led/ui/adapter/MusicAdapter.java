/*
 * Lists Music entries with name, formatted duration and singer, highlighting a single row chosen
 * by mSelectPosition. A row tap reports the holder's current adapter position to the listener, and
 * the owner sets the highlight through setSelectPosition. That call redraws every row so the old
 * highlight is cleared.
 */
package com.vellenia.m_led.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vellenia.audiolibrary.mediaplayer.model.Music;
import com.vellenia.audiolibrary.mediaplayer.utils.TimeUtils;
import com.vellenia.m_led.R;

import java.util.List;

public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.ViewHolder> {

    private List<Music> mMusicList;

    private Context mContext;

    private OnItemClickListener mOnItemClickListener;

    /**
     * Defaults to 0, so the first row is highlighted until setSelectPosition is called.
     */
    private int mSelectPosition;

    public MusicAdapter(Context context, List<Music> musicList) {
        mContext = context;
        mMusicList = musicList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_music, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        // The listener is attached once per holder and reads the position at click time, so
        // recycled rows report their current index. That index can be RecyclerView.NO_POSITION
        // (-1) during a pending layout. A listener must be set before any tap or this throws.
        viewHolder.itemView.setOnClickListener(view -> {
            mOnItemClickListener.itemClick(viewHolder.getAdapterPosition());
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Music music = mMusicList.get(position);
        holder.mMusicName.setText(music.getName());
        // The total time is stored as a string and parsed as a long, so a non-numeric value throws
        // NumberFormatException.
        holder.mMusicDuration.setText(TimeUtils.formatTime(Long.parseLong(music.getTotalTime())));
        // An empty author or the literal "<unknown>" is shown as the localized unknown string.
        holder.mSinger.setText((TextUtils.isEmpty(music.getAuthor()) || music.getAuthor().equals("<unknown>")) ? mContext.getResources().getString(R.string.unknown) : music.getAuthor());

        // All three text views of the highlighted row are set selected together, and those of
        // every other row are cleared.
        holder.mMusicDuration.setSelected(mSelectPosition == position);
        holder.mMusicName.setSelected(mSelectPosition == position);
        holder.mSinger.setSelected(mSelectPosition == position);
    }

    @Override
    public int getItemCount() {
        if (mMusicList != null) {
            return mMusicList.size();
        }
        return 0;
    }

    public int getSelectPosition() {
        return mSelectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        mSelectPosition = selectPosition;
        // The whole list is refreshed because both the old and new highlighted rows need
        // rebinding.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void itemClick(int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mMusicName;
        private TextView mMusicDuration;
        private TextView mSinger;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mMusicName = itemView.findViewById(R.id.tv_music_name);
            mMusicDuration = itemView.findViewById(R.id.tv_music_total_time);
            mSinger = itemView.findViewById(R.id.tv_music_singer);
        }
    }
}
