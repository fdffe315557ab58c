/*
 * Lists the camera's recorded video files as sections grouped by day in a grid, and carries out
 * the selection and delete requests that come from the parent PhotoFragment. inits registers a
 * receiver for the "Recording" action and loads the list. That broadcast, the page becoming
 * visible and the first load all go through queryData to getMediaFiles, which rebuilds mPhotoList
 * from the uid subfolder and hands it to the adapter. Checkbox events from the adapter and calls
 * to setAlbumEditStatus both write mIsChecked on the shared mPhotoList and report the count
 * through updateControl, so getParentFragment must be a PhotoFragment.
 */
package com.alvavik.websocket.fragment.camera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.camera.VideoPlayActivity;
import com.alvavik.websocket.adapter.camera.AlbumEntityAdapter;
import com.alvavik.websocket.adapter.camera.SectionedSpanSizeLookup;
import com.alvavik.websocket.bean.album.Photo;
import com.alvavik.websocket.bean.album.PhotoInfo;
import com.alvavik.websocket.dialog.CustomDialog;
import com.alvavik.websocket.fragment.base.BaseFragment;
import com.alvavik.websocket.tool.AlbumEditStatus;
import com.alvavik.websocket.tool.DensityUtils;
import com.alvavik.websocket.tool.FileUtil;
import com.alvavik.websocket.tool.logger.ILogger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 相册视频子Fragment
 */

public class PhotoChildVideoFragment extends BaseFragment implements PhotoFragment.GetAssetsListener {
    @BindView(R.id.photo_rv)
    RecyclerView mPhotoRv;
    protected GridLayoutManager mGridlayoutManager;
    protected AlbumEntityAdapter mEntityAdapter;
    private CustomDialog mCustomDialog;
    protected String mPath;
    protected List<Photo> mPhotoList = new ArrayList<>();
    private String mUId;
    /**
     * Per-device folder (the type folder plus the uid), set by queryData and read by
     * getMediaFiles, so queryData must run first.
     */
    private File mChaPhotoFolder;


    /**
     * Receives item events from the adapter; parent and child index into mPhotoList and into that
     * section's mPhotoInfoList.
     */
    private AlbumEntityAdapter.AlbumCallListener mCallListener = new AlbumEntityAdapter.AlbumCallListener() {
        @Override
        public void albumCheckedListener(int parent, int child, boolean isCHeck) {
            // The flag is stored first so the recount below includes it; the whole list is
            // recounted rather than adjusted by one.
            mPhotoList.get(parent).mPhotoInfoList.get(child).mIsChecked = isCHeck;
            int sumCount = 0, selectCount = 0;
            for (Photo photo : mPhotoList) {
                sumCount += photo.mPhotoInfoList.size();
                for (PhotoInfo info : photo.mPhotoInfoList) {
                    if (info.mIsChecked) {
                        selectCount++;
                    }
                }
            }

            AlbumEditStatus status;
            // Example: sections of 3 and 2 items with all 5 checked give NULL_SELECT, so the
            // parent shows its clear-all label; with 4 of 5 checked the result is SELECT_ALL.
            if (sumCount == selectCount) {
                status = AlbumEditStatus.NULL_SELECT;
            } else {
                status = AlbumEditStatus.SELECT_ALL;
            }

            ((PhotoFragment) getParentFragment()).updateControl(status, selectCount);

        }

        // Left empty: taps on photo items do nothing in this fragment.
        @Override
        public void photoListener(List<Photo> dataList, int position, int parent, int child) {
        }

        // Opens VideoPlayActivity with the tapped item as a Serializable extra under "photoInfo",
        // so PhotoInfo has to stay Serializable.
        @Override
        public void videoListener(PhotoInfo photoInfo) {
            Intent i = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("photoInfo",photoInfo);
            i.putExtras(bundle);
            i.setClass(getActivity(),VideoPlayActivity.class);
            getActivity().startActivity(i);
        }
    };

    @Override
    protected View getLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_photo_child_photo, container, false);
    }

    @Override
    protected void inits() {
        // The column count is the screen width divided by the item size, rounded. Example: 1080 px
        // over 360 px gives 3 columns; 1080 over 400 gives 2.7, which rounds to 3.
        int spanCount = Math.round(DensityUtils.getScreenWidth(getActivity())
                / getResources().getDimension(R.dimen.mis_image_size));
        mGridlayoutManager = new GridLayoutManager(getActivity(), spanCount);
        mEntityAdapter = new AlbumEntityAdapter(getActivity());
        mEntityAdapter.setOnAlbumCallListener(mCallListener);
        mGridlayoutManager.setSpanSizeLookup(new SectionedSpanSizeLookup(mEntityAdapter, mGridlayoutManager));
        // The "uid" argument comes from PhotoFragment.inits; with no arguments set, getArguments
        // returns null and this line throws.
        mUId = getArguments().getString("uid");
        mPhotoRv.setLayoutManager(mGridlayoutManager);
        mPhotoRv.setAdapter(mEntityAdapter);
        mEntityAdapter.setType(1);
        IntentFilter filter = new IntentFilter();
        filter.addAction("Recording");
        // Registered here and unregistered in onDestroy; the two must stay paired, because
        // unregistering a receiver that was never registered throws.
        getActivity().registerReceiver(mBroadcastReceiver, filter);
        queryData("Recording");
    }

    @Override
    protected void setTitleBar() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            queryData("Recording");
            ILogger.e("setUserVisibleHint  true");
        }else{
            ILogger.e("setUserVisibleHint  false");
        }
    }

    /**
     * Handles the "Recording" broadcast, which PhotoFragment.onHiddenChanged sends when the album
     * is shown again.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("Recording")) {
                queryData("Recording");
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Rebuilds only when the uid folder exists and holds at least one entry, since list() returns
     * null for a missing folder. If there are no entries, mPhotoList and the adapter keep what
     * they had.
     */
    public void queryData(String type) {
        File folder = FileUtil.createFolder(type);
        if (folder != null) {
            mChaPhotoFolder = new File(folder.getAbsolutePath() + File.separator + mUId);
            String[] files = mChaPhotoFolder.list();
            if (files != null && files.length > 0) {
                getMediaFiles(type);
            }
        }
    }

    private void getMediaFiles(String type) {
        // Clearing first makes each call a full rebuild, so repeated refreshes do not duplicate
        // sections.
        mPhotoList.clear();
        GregorianCalendar greCal = new GregorianCalendar();
        // Files are grouped by the calendar day of their last-modified time, formatted yyyy-MM-dd
        // in the default locale and time zone. That day string is the map key.
        Map<String, List<CameraPhotoFragment.TempClass>> video = new HashMap<>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        File file = new File(mChaPhotoFolder + File.separator);
        ILogger.e(file);
        String[] files = file.list();
        if (files != null) {
            for (String name : files) {
                File child = new File(file.getAbsolutePath() + File.separator + name);
                if (child.exists()) {
                    greCal.setTimeInMillis(child.lastModified());
                    CameraPhotoFragment.TempClass tc = new CameraPhotoFragment.TempClass(child.getAbsolutePath(), child.lastModified(), sdf
                            .format(greCal.getTime()));
                    // A new list is made for each file but is stored only when this day has no
                    // entry yet; otherwise the file joins the existing list. Example: three files
                    // modified on two days give two keys, one of them holding two entries.
                    List<CameraPhotoFragment.TempClass> child1 = new ArrayList<>();
                    if (!video.containsKey(tc.mDay)) {
                        child1.add(tc);
                        video.put(tc.mDay, child1);
                        ILogger.e(child1.toString());
                    } else {
                        video.get(tc.mDay).add(tc);
                        ILogger.e("vvvvvvvvvvvvvv");
                    }

                }
            }
        }
        // Each day group becomes one Photo section whose albumTime is the day string and whose
        // items carry the path and modified time.
        for (Map.Entry<String, List<CameraPhotoFragment.TempClass>> temp : video.entrySet()) {
            Photo picInfo = new Photo();
            picInfo.albumTime = temp.getKey();
            List<PhotoInfo> pathList = new ArrayList<>();
            for (CameraPhotoFragment.TempClass info : temp.getValue()) {
                PhotoInfo child = new PhotoInfo();
                child.path = info.mPath;
                child.mTime = info.mTime;
                pathList.add(child);
            }
            picInfo.mPhotoInfoList = pathList;
            mPhotoList.add(picInfo);
            // Sorting after the add still takes effect, because the section holds this same list
            // object.
            Collections.sort(pathList);
        }

        if (mPhotoList.size() > 0) {
            // HashMap iteration order is unspecified, so the sections are sorted by Photo's own
            // ordering before display.
            Collections.sort(mPhotoList);
            // The adapter update is posted to the UI thread, so this method can also be run from a
            // background thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mEntityAdapter.setData(mPhotoList);
                }
            });
            ILogger.e("成功");
        } else {
            ILogger.e("沒有數據");
        }
    }

    /**
     * Applies a bulk selection from the parent's title button. Any status except NULL_SELECT
     * clears every flag, and NULL_SELECT checks every item. The reported count is the total item
     * count when all are checked and 0 otherwise; for example, sections of 3 and 2 under
     * NULL_SELECT report 5.
     */
    public void setAlbumEditStatus(AlbumEditStatus status) {
        boolean isSelectAll = AlbumEditStatus.NULL_SELECT != status;
        int selectCount = 0;
        for (Photo photo : mPhotoList) {
            for (PhotoInfo info : photo.mPhotoInfoList) {
                info.mIsChecked = !isSelectAll;
            }
            selectCount += photo.mPhotoInfoList.size();
        }
        // Closes an open delete confirmation before the selection it would act on is replaced.
        if (mCustomDialog != null && mCustomDialog.isShowing())
            mCustomDialog.dismiss();
        // The adapter gets the status so it can redraw the checkboxes. The parent then gets a null
        // status, which keeps its mEditStatus and only refreshes the count label.
        mEntityAdapter.setData(mPhotoList, status);

        ((PhotoFragment) getParentFragment()).updateControl(null, isSelectAll ? 0 : selectCount);
    }


    /**
     * Asks for confirmation, then deletes every checked file. A type of 0 picks the photo message
     * and any other value the video one; the deletion does not depend on type. The dialog is kept
     * in mCustomDialog so that setAlbumEditStatus can dismiss it.
     */
    public void deleteAlbumFun(int type) {
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setMessage(type == 0 ? R.string.delete_select_photo : R.string.delete_select_video);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                List<PhotoInfo> lists;
                // Both loops run backwards so that removing index j or i does not shift entries
                // not yet visited.
                for (int i = mPhotoList.size() - 1; i >= 0; i--) {
                    lists = mPhotoList.get(i).mPhotoInfoList;
                    for (int j = lists.size() - 1; j >= 0; j--) {
                        if (lists.get(j).mIsChecked) {
                            File file = new File(lists.get(j).path);
                            // An item leaves the list only when its file existed and File.delete
                            // returned true. A missing file or a failed delete leaves the item in
                            // place and still checked.
                            if (file.exists()) {
                                boolean result = file.delete();
                                if (result) {
                                    lists.remove(j);
                                }
                                ILogger.e("刪除" + (result ? "成功" : "失敗"));
                            }
                        }
                    }
                    // Sections left with no items are removed so that no empty day header stays.
                    if (lists.size() <= 0) {
                        mPhotoList.remove(i);
                    }
                }
                PhotoFragment photoFragment = (PhotoFragment) getParentFragment();
                // The adapter and the parent are then reset to SELECT_ALL with a count of 0.
                mEntityAdapter.setData(mPhotoList, AlbumEditStatus.SELECT_ALL);
                photoFragment.updateControl(AlbumEditStatus.SELECT_ALL, 0);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        mCustomDialog = builder.create();
        mCustomDialog.show();
    }

    /**
     * Left empty; this fragment loads its data through queryData.
     */
    @Override
    public void getAssets() {

    }
}
