/*
 * Holds the text view of a section header row, found once at creation; the album adapter writes
 * each section's time string into it.
 */
package com.alvavik.websocket.adapter.camera.camera;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alvavik.websocket.R;

public class HeaderHolder extends RecyclerView.ViewHolder {
    public TextView titleView;

    public HeaderHolder(View itemView) {
        super(itemView);
        initView();
    }

    private void initView() {
        titleView = (TextView) itemView.findViewById(R.id.album_time_tv);
    }
}
