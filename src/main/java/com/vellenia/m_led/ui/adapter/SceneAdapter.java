/*
 * Lists scenes in a RecyclerView, one row per SceneInfo showing its alias, CCT in kelvin,
 * brightness in percent and an RG value. Each row has three click targets: the whole row, an edit
 * icon and an update icon. Each one reports the row's position through an optional listener set
 * with setOnItemClickListener. The caller owns the list and is responsible for notifying the
 * adapter when it changes.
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
import com.vellenia.m_led.entity.SceneInfo;

import java.util.List;

public class SceneAdapter extends RecyclerView.Adapter<SceneAdapter.ViewHolder> {

    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    private List<SceneInfo> mSceneInfoList;

    /**
     * The listener is not passed here, so clicks do nothing until setOnItemClickListener is
     * called.
     */
    public SceneAdapter(Context context, List<SceneInfo> sceneInfoList) {
        this.mContext = context;
        this.mSceneInfoList = sceneInfoList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against the parent without attaching, so RecyclerView can add it
        // itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_scene, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SceneInfo sceneInfo = mSceneInfoList.get(position);
        holder.mName.setText(sceneInfo.getAlias());
        holder.mCct.setText("CCT:" + sceneInfo.getCct() + "K");
        holder.mBrightness.setText("L:" + sceneInfo.getBrightness() + "%");
        int rg = sceneInfo.getRg();
        // The stored RG value is shown shifted down by 10. Stored 15 shows as RG:5 and stored 0
        // shows as RG:-10.
        holder.mRg.setText( "RG:" + ( rg - 10));
        // The name view's selected state follows the scene's select flag, so the selection is
        // redrawn only when the row is rebound.
        holder.mName.setSelected(sceneInfo.isSelect());

        // The lambdas capture the position from this bind, so callbacks report the slot as it was
        // when the row was last bound.
        holder.mEdit.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onEdit(position);
            }
        });

        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null){
                mOnItemClickListener.onItemClick(position);
            }
        });

        holder.mUpdate.setOnClickListener(v -> {
            if (mOnItemClickListener != null){
                mOnItemClickListener.onUpdate(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty RecyclerView instead of throwing.
        return mSceneInfoList != null ? mSceneInfoList.size() : 0;
    }

    /**
     * The listener is read at click time, so it can be set or replaced after rows are bound.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mName;
        private TextView mCct;
        private TextView mBrightness;
        private TextView mRg;
        private ImageView mEdit;
        private ImageView mUpdate;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.tv_scene_name);
            mBrightness = itemView.findViewById(R.id.tv_scene_brightness);
            mCct = itemView.findViewById(R.id.tv_scene_cct);
            mRg = itemView.findViewById(R.id.tv_scene_rg);
            mEdit = itemView.findViewById(R.id.iv_cct);
            mUpdate = itemView.findViewById(R.id.iv_update);
        }
    }


    @Override
    public long getItemId(int position) {
        // The id equals the position, so an id follows the slot rather than a particular scene.
        return position;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
        void onEdit(int position);
        void onUpdate(int position);
    }
}
