/*
 * Holds one album grid cell's views, looked up once when the holder is created: a square
 * thumbnail, a video play icon and a selection checkbox, which the album adapter fills and toggles
 * during binding.
 */
package com.alvavik.websocket.adapter.camera.camera;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.SquaredImageView;

public class DescHolder extends RecyclerView.ViewHolder {

    public SquaredImageView descView;
    public ImageView videoPlayIv;
    public CheckBox mCheckBox;

    public DescHolder(View itemView) {
        super(itemView);
        initView();
    }

    private void initView() {
        descView = (SquaredImageView) itemView.findViewById(R.id.album_photo_iv);
        videoPlayIv = (ImageView) itemView.findViewById(R.id.video_play_iv);
        mCheckBox = (CheckBox) itemView.findViewById(R.id.video_item_checkbox);
    }
}
