package com.alvavik.websocket.service;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.alvavik.websocket.bean.SongInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the phone's music from the MediaStore into SongInfo rows (duration in seconds, uri = file
 * path, which the local file server streams to the melody light).
 */
public class MusicLoader {

    private ContentResolver mContentResolver;

    public MusicLoader(Context context) {
        mContentResolver = context.getContentResolver();
    }

    /**
     * Returns an ArrayList (callers pass it on as a parcelable array list); empty when the store
     * has no music or cannot be read.
     */
    public List<SongInfo> querySongList() {
        List<SongInfo> songInfoList = new ArrayList<>();
        String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.SIZE};
        Cursor cursor = mContentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Audio.Media.IS_MUSIC + " != ?", new String[]{"0"}, MediaStore.Audio.Media.TITLE);
        if (cursor == null) {
            return songInfoList;
        }
        while (cursor.moveToNext()) {
            songInfoList.add(new SongInfo(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), (int) (cursor.getLong(4) / 1000), cursor.getLong(5)));
        }
        cursor.close();
        return songInfoList;
    }
}
