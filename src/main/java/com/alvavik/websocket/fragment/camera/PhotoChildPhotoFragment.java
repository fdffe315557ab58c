/*
 * Lists the files in one device's media folder as a sectioned grid, one section per day, and
 * handles tapping, multi-select and deletion for them. queryData locates the folder (a "type"
 * folder plus a uid subfolder) and, if it has entries, getMediaFiles rebuilds mPhotoList by
 * grouping files by last-modified date and sorting. The adapter reports taps and checkbox changes
 * through mCallListener. Selection counts go up to the parent PhotoFragment through updateControl,
 * which is also called by setAlbumEditStatus and by the delete dialog. mPhotoList is the shared
 * state that the adapter, the detail screen, selection and deletion all index by section and
 * position.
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
import com.alvavik.websocket.activity.camera.AlbumDetailActivity;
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
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PhotoChildPhotoFragment extends BaseFragment implements PhotoFragment.GetAssetsListener {
    @BindView(R.id.photo_rv)
    RecyclerView mPhotoRv;

    /**
     * Built in inits with a span count based on screen width and shared with the section span
     * lookup.
     */
    protected GridLayoutManager mGridlayoutManager;
    protected AlbumEntityAdapter mEntityAdapter;

    private File mChaPhotoFolder;
    private CustomDialog mCustomDialog;
    private String mUId;
    /**
     * One Photo per day, each holding its own PhotoInfo list; section indexes this list and
     * position indexes the inner one.
     */
    protected List<Photo> mPhotoList = new ArrayList<>();

    private AlbumEntityAdapter.AlbumCallListener mCallListener = new AlbumEntityAdapter.AlbumCallListener() {
        @Override
        public void photoListener(List<Photo> photoList, int section, int index, int mediaType) {
            Bundle bundle = new Bundle();
            // Sends the whole mPhotoList, not the photoList argument, together with the tapped
            // section and position.
            bundle.putSerializable("PhotoList", (Serializable) mPhotoList);
            bundle.putInt("section", section);
            bundle.putInt("position", index);
            bundle.putInt("type", mediaType);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            intent.setClass(getActivity(), AlbumDetailActivity.class);
            getActivity().startActivity(intent);
        }

        @Override
        public void videoListener(PhotoInfo info) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("photoInfo", info);
            intent.putExtras(bundle);
            intent.setClass(getActivity(), VideoPlayActivity.class);
            getActivity().startActivity(intent);
        }

        @Override
        public void albumCheckedListener(int section, int position, boolean isChecked) {
            // Stores the new check state first, then recounts every item across all sections to
            // get the checked and total counts.
            mPhotoList.get(section).mPhotoInfoList.get(position).mIsChecked = isChecked;
            int totalCount = 0, count = 0;
            for (Photo photo : mPhotoList) {
                int size = photo.mPhotoInfoList.size();
                totalCount += size;
                for (PhotoInfo photoInfo : photo.mPhotoInfoList) {
                    if (photoInfo.mIsChecked) {
                        count++;
                    }
                }
            }
            PhotoFragment mPhotoFragment = (PhotoFragment) getParentFragment();
            // With 3 items and all 3 checked, this passes NULL_SELECT with 3; with 2 of 3 checked,
            // it passes SELECT_ALL with 2.
            mPhotoFragment.updateControl(totalCount == count ? AlbumEditStatus.NULL_SELECT : AlbumEditStatus.SELECT_ALL, count);
        }
    };
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("Snapshot")) {
                queryData("Snapshot");
            }
        }
    };

    @Override
    protected View getLayout(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_photo_child_photo, container, false);
        return view;
    }

    @Override
    protected void setTitleBar() {

    }

    @Override
    protected void inits() {
        // Column count is the screen width divided by the thumbnail dimension, rounded: 1080 px
        // over 120 px gives 9 columns, and 1080 over 250 gives 4.32, which rounds to 4.
        int spanCount = Math.round(DensityUtils.getScreenWidth(getActivity()) /
                getResources().getDimension(R.dimen.mis_image_size));
        mGridlayoutManager = new GridLayoutManager(getActivity(), spanCount);

        mEntityAdapter = new AlbumEntityAdapter(getActivity());
        mEntityAdapter.setOnAlbumCallListener(mCallListener);
        SectionedSpanSizeLookup lookup = new SectionedSpanSizeLookup(mEntityAdapter, mGridlayoutManager);
        mGridlayoutManager.setSpanSizeLookup(lookup);
        Bundle bundle = getArguments();
        // getArguments must be non-null here, or the getString call throws; the uid names the
        // per-device subfolder.
        mUId = bundle.getString("uid");
        mPhotoRv.setLayoutManager(mGridlayoutManager);
        mPhotoRv.setAdapter(mEntityAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Snapshot");
        // Registered on every resume and unregistered in onDestroy; also reloads right away so the
        // list is current.
        getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
        queryData("Snapshot");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void getAssets() {
        // Called by the parent PhotoFragment through GetAssetsListener to make this page reload
        // its snapshots.
        queryData("Snapshot");
    }

    /**
     * When the folder cannot be created, or the uid subfolder is missing or empty, getMediaFiles
     * is not called and mPhotoList keeps whatever it held before.
     */
    public void queryData(String type) {
        File photoFolder = FileUtil.createFolder(type);
        if (photoFolder != null) {
            mChaPhotoFolder = new File(photoFolder.getAbsolutePath() + File.separator + mUId);
            boolean bExist = false;
            String[] MediafileNameList = mChaPhotoFolder.list();
            if (MediafileNameList != null && MediafileNameList.length > 0) {
                bExist = true;
            }
            if (bExist) {
                getMediaFiles(type);
            }
        }
    }

    private void getMediaFiles(String type) {
        mPhotoList.clear();
        // Each file's last-modified time is formatted as yyyy-MM-dd in the default locale, and
        // that day string is the grouping key.
        GregorianCalendar tempGC = new GregorianCalendar();
        Map<String, List<CameraPhotoFragment.TempClass>> tempMap = new HashMap<>();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String fileFullPath = mChaPhotoFolder + File.separator;
        File file = new File(fileFullPath);
        String[] mediaFileNameList = file.list();
        File subFile;
        if (mediaFileNameList != null) {
            for (String mediaFileName : mediaFileNameList) {
                subFile = new File(file.getAbsolutePath() + File.separator + mediaFileName);
                if (subFile.exists()) {
                    tempGC.setTimeInMillis(subFile.lastModified());
                    CameraPhotoFragment.TempClass tempClass = new CameraPhotoFragment.TempClass(subFile.getAbsolutePath(), subFile.lastModified(),
                            dateFormat.format(tempGC.getTime()));
                    List list;
                    // The first file of a day creates that day's list; continue skips the add
                    // below, which would otherwise add the file twice.
                    if (!tempMap.containsKey(tempClass.mDay)) {
                        list = new ArrayList<>();
                        list.add(tempClass);
                        tempMap.put(tempClass.mDay, list);
                        continue;
                    }
                    tempMap.get(tempClass.mDay).add(tempClass);
                }
            }
        }
        Photo photo;
        PhotoInfo photoInfo;
        // HashMap iteration order is arbitrary, so mPhotoList is sorted after the loop and each
        // inner list is sorted here.
        for (Map.Entry<String, List<CameraPhotoFragment.TempClass>> entry : tempMap.entrySet()) {
            photo = new Photo();
            photo.albumTime = entry.getKey();
            List<PhotoInfo> photoList = new ArrayList<>();
            List<CameraPhotoFragment.TempClass> mPhotoItemList = entry.getValue();
            for (CameraPhotoFragment.TempClass mPhotoItem : mPhotoItemList) {
                photoInfo = new PhotoInfo();
                photoInfo.path = mPhotoItem.mPath;
                photoInfo.mTime = mPhotoItem.mTime;
                photoList.add(photoInfo);
            }
            photo.mPhotoInfoList = photoList;
            mPhotoList.add(photo);
            // Sorting after add still orders the Photo's items, because photo.mPhotoInfoList is
            // this same list object.
            Collections.sort(photoList);
        }
        // With no files grouped, only a log line is written and the adapter is not touched.
        if (mPhotoList.size() > 0) {
            Collections.sort(mPhotoList);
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
     * 編輯狀態
     */
    public void setAlbumEditStatus(AlbumEditStatus status) {
        // Trace: NULL_SELECT gives isSelectedStatus false, so every item is checked and count is
        // the total; any other status unchecks every item and reports 0.
        boolean isSelectedStatus = AlbumEditStatus.NULL_SELECT != status;
        int count = 0;
        for (Photo photo : mPhotoList) {
            for (PhotoInfo photoInfo : photo.mPhotoInfoList) {
                photoInfo.mIsChecked = !isSelectedStatus;
            }
            count += photo.mPhotoInfoList.size();
        }
        // An open delete dialog is closed, since the selection it was confirming has just been
        // reset.
        if (mCustomDialog != null && mCustomDialog.isShowing()) {
            mCustomDialog.dismiss();
        }
        mEntityAdapter.setData(mPhotoList, status);
        PhotoFragment mPhotoFragment = (PhotoFragment) getParentFragment();
        mPhotoFragment.updateControl(null, !isSelectedStatus ? count : 0);
    }

    /**
     * 刪除文件
     */
    public void deleteAlbumFun(int adapterType) {
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        // adapterType 0 selects the photo wording; any other value selects the video wording.
        int message = adapterType == 0 ? R.string.delete_select_photo : R.string.delete_select_video;
        builder.setMessage(message);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                List<PhotoInfo> photoInfoList;
                // Both loops run backwards so removing at index j or i does not shift the entries
                // still to be visited.
                for (int i = mPhotoList.size() - 1; i >= 0; i--) {
                    photoInfoList = mPhotoList.get(i).mPhotoInfoList;
                    for (int j = photoInfoList.size() - 1; j >= 0; j--) {
                        if (photoInfoList.get(j).mIsChecked) {
                            File file = new File(photoInfoList.get(j).path);
                            if (file.exists()) {
                                // An item leaves the list only when its file was actually deleted;
                                // a failed delete keeps the item, still checked.
                                boolean isSuccess = file.delete();
                                if (isSuccess) {
                                    photoInfoList.remove(j);
                                }
                                ILogger.e("刪除" + (isSuccess ? "成功" : "失敗"));
                            }
                        }
                    }
                    // A day with no items left is dropped, so the grid shows no empty section.
                    if (photoInfoList.size() <= 0) {
                        mPhotoList.remove(i);
                    }
                }
                PhotoFragment mPhotoFragment = (PhotoFragment) getParentFragment();
                // Redraws with the SELECT_ALL status and reports zero selected to the parent.
                mEntityAdapter.setData(mPhotoList, AlbumEditStatus.SELECT_ALL);
                //全部取消選擇
                mPhotoFragment.updateControl(AlbumEditStatus.SELECT_ALL, 0);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // Kept in a field so setAlbumEditStatus can dismiss the dialog if the edit state changes
        // while it is open.
        mCustomDialog = builder.create();
        mCustomDialog.show();
    }

}
