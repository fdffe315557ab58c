/*
 * Shows songs in rows that switch between a play mode and a slide mode with checkboxes for picking
 * songs. mState records the mode. bind snaps each row to that mode without animation, while
 * openItemAnimation and closeItemAnimation animate every holder ever created, which the adapter
 * keeps in mSlideViewHolders. A tap plays the song in play mode, or flips its check in slide mode
 * and writes the flag back to the SongInfo. Either way, the tap reports the position through
 * ChooseSongListener. setPlayStatus marks the row whose song id matches the playing status.
 */
package com.alvavik.websocket.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvavik.websocket.R;
import com.alvavik.websocket.bean.PlayStatus;
import com.alvavik.websocket.bean.SongInfo;
import com.alvavik.websocket.tool.logger.ILogger;
import com.alvavik.websocket.view.SlideRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class SongListSlideAdapter extends RecyclerView.Adapter {
    private List<SongInfo> mItemBeans;
    public static final int NORMAL = 1000;
    public static final int SLIDE = 2000;
    private int mState = NORMAL;
    /**
     * Every holder from onCreateViewHolder is added here and none is ever removed, so mode changes
     * reach rows that are off screen or recycled too.
     */
    private List<SongListSlideAdapter.SlideViewHolder> mSlideViewHolders = new ArrayList<>();
    /**
     * Null means no row is marked as playing.
     */
    private PlayStatus mPlayStatus = null;
    private ChooseSongListener mChooseSongListener;
    /**
     * Switching modes clears the checked flag on each kept holder and on every song in the list.
     */
    public void openItemAnimation() {
        mState = SLIDE;
        if (mItemBeans != null) {
            for (SongInfo songInfo : mItemBeans) {
                songInfo.setChecked(false);
            }
        }
        ILogger.d("====" + mSlideViewHolders.size());
        for (SongListSlideAdapter.SlideViewHolder slideViewHolder : mSlideViewHolders) {
            slideViewHolder.openItemAnimation();
        }
    }

    /**
     * Returns to play mode. Like opening, it clears every checked flag, so no selection survives
     * the switch.
     */
    public void closeItemAnimation() {
        mState = NORMAL;
        if (mItemBeans != null) {
            for (SongInfo songInfo : mItemBeans) {
                songInfo.setChecked(false);
            }
        }
        for (SongListSlideAdapter.SlideViewHolder slideViewHolder : mSlideViewHolders) {
            slideViewHolder.closeItemAnimation();
        }
    }

    public void setItemBeans(List<SongInfo> itemBeans) {
        mItemBeans = itemBeans;
        notifyDataSetChanged();
    }
    public void setPlayStatus(PlayStatus playStatus) {
        mPlayStatus = playStatus;
        notifyDataSetChanged();
    }

    /**
     * Throws if position is out of range or no list has been set.
     */
    public SongInfo getItem(int position) {
        return mItemBeans.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SongListSlideAdapter.SlideViewHolder viewHolder = new SongListSlideAdapter.SlideViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_song_list, parent, false));
        mSlideViewHolders.add(viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SongListSlideAdapter.SlideViewHolder) holder).bind(mItemBeans.get(position), holder.getAdapterPosition());
    }

    @Override
    public int getItemCount() {
        return mItemBeans == null ? 0 : mItemBeans.size();
    }

    private class SlideViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private SongInfo mItemBean;
        private int mPosition;
        private SlideRelativeLayout mSlideRelativeLayout;
        private CheckBox mCheckBox;
        private TextView mSongTv, mArtistTv;
        private ImageView mCurrentPlayIv;

        SlideViewHolder(View itemView) {
            super(itemView);
            mSlideRelativeLayout = (SlideRelativeLayout) itemView.findViewById(R.id.item_root);
            mCheckBox = (CheckBox) itemView.findViewById(R.id.item_checkbox);
            mSongTv = (TextView) itemView.findViewById(R.id.item_title_tv);
            mArtistTv = (TextView) itemView.findViewById(R.id.item_artist_tv);
            mCurrentPlayIv = (ImageView) itemView.findViewById(R.id.current_playing_iv);
            itemView.setOnClickListener(this);
        }

        /**
         * Runs on every rebind, so it resets all views from the bean. The checkbox shows the
         * bean's stored flag.
         */
        public void bind(SongInfo songItem, int position) {
            mPosition = position;
            mItemBean = songItem;
            mCheckBox.setChecked(songItem.isChecked());
            mSongTv.setText(songItem.getTitle());
            mArtistTv.setText(songItem.getArtist());
            // Only the row whose id equals the playing status id shows the playing icon. The else
            // branch hides it again on recycled rows.
            if (mPlayStatus != null && mPlayStatus.getId() == mItemBean.getId()) {
                mCurrentPlayIv.setVisibility(View.VISIBLE);
            }else {
                mCurrentPlayIv.setVisibility(View.GONE);
            }
            // open() and close() set the slide without animation, so rows scrolled in after a mode
            // change already match it.
            switch (mState) {
                case NORMAL:
                    mCheckBox.setVisibility(View.GONE);
                    mSlideRelativeLayout.close();
                    break;
                case SLIDE:
                    mCheckBox.setVisibility(View.VISIBLE);
                    mSlideRelativeLayout.open();
                    break;
            }
        }

        public void openItemAnimation() {
            mCheckBox.setVisibility(View.VISIBLE);
            mSlideRelativeLayout.openAnimation();
            mCheckBox.setChecked(false);
            mItemBean.setChecked(false);
        }

        public void closeItemAnimation() {
            mCheckBox.setVisibility(View.GONE);
            mSlideRelativeLayout.closeAnimation();
            mCheckBox.setChecked(false);
            mItemBean.setChecked(false);
        }

        /**
         * Flips the box and then copies its new value into the bean, so bind shows the same state
         * after recycling.
         */
        public void setCheckBox() {
            mCheckBox.setChecked(!mCheckBox.isChecked());
            mItemBean.setChecked(mCheckBox.isChecked());
        }

        @Override
        public void onClick(View v) {
            // In slide mode a tap only selects; playback is reported only in normal mode.
            if (mState == SLIDE) {
                setCheckBox();
                if (mChooseSongListener != null){
                    mChooseSongListener.chooseEditSong(mPosition);
                }
            } else {
                if (mChooseSongListener != null){
                    mChooseSongListener.playSong(mPosition);
                }
            }
        }
    }

    public interface ChooseSongListener{
        /**
         * 单击播放歌曲
         * */
        void playSong(int position);
        /**
         * 勾选歌曲
         * */
        void chooseEditSong(int position);
    }

    /**
     * May be null, in which case taps change only the checkbox state and no listener is called.
     */
    public void setChooseSongListener(ChooseSongListener chooseSongListener) {
        this.mChooseSongListener = chooseSongListener;
    }
}
