/*
 * Holds the image view of the placeholder row shown when the album is empty; the adapter sets a
 * photo or video icon on it.
 */
package com.alvavik.websocket.adapter.camera.camera;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.alvavik.websocket.R;

public class EmptyHolder extends RecyclerView.ViewHolder {

    public ImageView mAlbumEmptyIv;
    public EmptyHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }


    private void initView(View v) {
        mAlbumEmptyIv = (ImageView) v.findViewById(R.id.album_empty_iv);
    }
}
