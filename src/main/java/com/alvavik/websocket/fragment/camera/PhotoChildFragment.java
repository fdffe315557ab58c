/*
 * Shows saved snapshots in a grid and reloads them whenever a "Snapshot" broadcast arrives, the
 * fragment resumes or it becomes visible to the user. Loading itself is done by the inherited
 * queryData. Results come back through querySuccess, which pushes the inherited mPhotoList into
 * the inherited adapter on the UI thread.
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
import com.alvavik.websocket.tool.logger.ILogger;

public class PhotoChildFragment extends AlbumBaseFragment {
    /**
     * Other actions are ignored; only the "Snapshot" action triggers a reload.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("Snapshot")) {
                queryData("Snapshot");
            }
        }
    };
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout manager and adapter set below are the inherited mGridlayoutManager and
        // mEntityAdapter, not objects built here.
        super.onCreateView(inflater, container, savedInstanceState);
        View outerView = inflater.inflate(R.layout.fragment_photo_child, container, false);
        RecyclerView mRecyclerView = (RecyclerView) outerView.findViewById(R.id.camera_album_rv);
        mRecyclerView.setLayoutManager(mGridlayoutManager);

        mRecyclerView.setAdapter(mEntityAdapter);
        return outerView;
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Snapshot");
        // The receiver is registered against the activity on resume and unregistered in onDestroy.
        getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
        queryData("Snapshot");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    public void dd() {
        ILogger.e("-----------------");
    }


    /**
     * Reloads each time the page is shown, so new snapshots appear without waiting for a
     * broadcast.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            queryData("Snapshot");
        }
    }

    @Override
    public void querySuccess() {
        super.querySuccess();
        Activity activity = getActivity();
        // querySuccess can arrive after the fragment has been detached; with no activity there is
        // nothing to update.
        if (activity == null) {
            return;
        }
        // Posted to the main thread so the adapter is changed there whatever thread called
        // querySuccess.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mEntityAdapter.setData(mPhotoList);
            }
        });
    }
}
