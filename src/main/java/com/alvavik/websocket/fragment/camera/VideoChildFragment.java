/*
 * Shows one user's stored video files as a sectioned grid, using the folder scan, grid and adapter
 * that AlbumBaseFragment builds. A rescan of the "video" folder runs each time the fragment
 * becomes visible and each time a broadcast with action "video" arrives. The scan runs on a worker
 * thread and ends in querySuccess, which passes the new list to the adapter on the UI thread.
 */
package com.alvavik.websocket.fragment.camera;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvavik.websocket.R;
import com.alvavik.websocket.fragment.camera.base.AlbumBaseFragment;

public class VideoChildFragment extends AlbumBaseFragment {

    /**
     * Listens for broadcasts with action "video" so the list is rescanned while the fragment stays
     * open.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("video"))
                queryData("video");
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The superclass call builds mGridlayoutManager and mEntityAdapter from the arguments, and
        // both are used below, so it must come first.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_photo_child, container, false);
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            mUId = bundle.getString("uid");
            mSelectChannel = bundle.getInt("channelList");
        }
        RecyclerView recyclerView = view.findViewById(R.id.camera_album_rv);
        recyclerView.setLayoutManager(mGridlayoutManager);
        mEntityAdapter.setType(1);
        recyclerView.setAdapter(mEntityAdapter);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("video");
        // The receiver is registered on the activity here and unregistered from the same activity
        // in onDestroy.
        getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            queryData("video");
        }
    }

    @Override
    public void querySuccess() {
        super.querySuccess();
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // querySuccess is called from the scanning thread, so the adapter update is posted to the
        // UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mEntityAdapter.setData(mPhotoList);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }
}
