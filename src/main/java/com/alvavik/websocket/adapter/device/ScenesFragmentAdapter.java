/*
 * Shows the list of scenes as icon-and-name tiles. Positions 0 and 1 always show the leave-home
 * and at-home artwork with names taken from string resources. Every later scene shows a custom
 * icon with its SceneBean name. Tapping or long-pressing the tile image reports the position
 * stored at bind time to the listener set with setListener.
 */
package com.alvavik.websocket.adapter.device;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.alvavik.websocket.R;
import com.alvavik.websocket.adapter.base.RecyclerListBaseAdapter;
import com.alvavik.websocket.listener.RecyclerListClickListener;
import com.tuya.smart.sdk.bean.scene.SceneBean;

import java.util.List;

public class ScenesFragmentAdapter extends RecyclerListBaseAdapter<SceneBean> {
    public ScenesFragmentAdapter(Context context, List<SceneBean> sceneBeanList) {
        this.mDataList = sceneBeanList;
        mContext = context;
    }

    private Context mContext;
    public RecyclerListClickListener mListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_scenes,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Stored for the click handlers and also used below to choose the built-in tiles.
        viewHolder.mPosition = holder.getAdapterPosition();
        // These defaults apply to every position from 2 on; the first two positions overwrite
        // them.
        int resId = R.drawable.scene_custom_select;
        String sceneName = "";
        // the first two entries are the built-in leave-home and at-home scenes
        if (viewHolder.mPosition == 0) {
            resId = R.drawable.scene_leave_home_select;
            sceneName = mContext.getString(R.string.leave_home);
        } else if (viewHolder.mPosition == 1){
            resId = R.drawable.scene_at_home_select;
            sceneName = mContext.getString(R.string.at_home);
        } else {
            sceneName = mDataList.get(position).getName();
        }
        viewHolder.mScenesIV.setImageResource(resId);
        viewHolder.mScenesTv.setText(sceneName);
    }

    public void setListener(RecyclerListClickListener recyclerListClickListener) {
        mListener = recyclerListClickListener;
    }

    /**
     * The click methods are wired to the scene image by ButterKnife.bind; the holder itself is not
     * set as a listener here.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener{

        @BindView(R.id.item_scenes_iv)
        ImageView mScenesIV;
        @BindView(R.id.item_scenes_tv)
        TextView mScenesTv;

        private int mPosition;

        public ViewHolder(View view) {
            super(view);
            // itemView is the same view passed to super, so the binding looks up ids inside this
            // row.
            ButterKnife.bind(this,itemView);
        }

        @Override
        @OnClick(R.id.item_scenes_iv)
        public void onClick(View view) {
            if (mListener != null) {
                mListener.onItemClick(mPosition);
            }
        }
        @Override
        @OnLongClick(R.id.item_scenes_iv)
        public boolean onLongClick(View view) {
            if (mListener != null) {
                mListener.onItemLongClick(mPosition);
            }
            // Returning true consumes the long press even when no listener is set, so no click
            // follows it.
            return true;
        }
    }
}
