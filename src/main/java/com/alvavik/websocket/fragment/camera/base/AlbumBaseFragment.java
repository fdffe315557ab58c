/*
 * Scans a per-user media folder on disk, groups its files by the day they were last modified, and
 * feeds those groups to a sectioned grid adapter. It also handles selection and deletion.
 * queryData checks the folder and starts a worker thread. getChannelList gathers the sub-folders
 * whose names start with "CH", and getMediaFiles reads their files, builds one Photo per day,
 * replaces mPhotoList and calls the querySuccess hook. Taps and check changes arrive through
 * mCallListener, while setAlbumEditStatus and deleteAlbumFun change the checked flags or the list
 * and push the result to the adapter and the parent CameraPhotoFragment.
 */
package com.alvavik.websocket.fragment.camera.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.camera.AlbumDetailActivity;
import com.alvavik.websocket.activity.camera.VideoPlayActivity;
import com.alvavik.websocket.adapter.camera.AlbumEntityAdapter;
import com.alvavik.websocket.adapter.camera.SectionedSpanSizeLookup;
import com.alvavik.websocket.bean.album.Photo;
import com.alvavik.websocket.bean.album.PhotoInfo;
import com.alvavik.websocket.dialog.CustomDialog;
import com.alvavik.websocket.fragment.camera.CameraPhotoFragment;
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
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@SuppressWarnings("unchecked")
public class AlbumBaseFragment extends Fragment {

    protected int mSelectChannel = 0;
    protected String mUId;
    protected String mPath;
    /**
     * The worker thread in getMediaFiles replaces this list as a whole, and volatile makes the new
     * list visible to the UI thread that reads it afterwards.
     */
    protected volatile List<Photo> mPhotoList = new ArrayList<>();
    protected GridLayoutManager mGridlayoutManager;
    protected AlbumEntityAdapter mEntityAdapter;

    private CustomDialog mCustomDialog;
    /**
     * Holds the sorted names of the CH sub-folders under mPath. It is shared between scans, so it
     * is only touched inside the synchronized getChannelList.
     */
    private List<String> imageChannelList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The grid manager and adapter are created only when arguments are present, and subclasses
        // use them right after this call.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            mUId = bundle.getString("uid");
            mSelectChannel = bundle.getInt("channelList");
            // The column count is the screen width divided by the image size, rounded. For
            // example, a 1080-pixel screen with a 270-pixel size gives 4 columns.
            int spanCount = Math.round(DensityUtils.getScreenWidth(getActivity()) / getResources().getDimension(R.dimen.mis_image_size));
            mGridlayoutManager = new GridLayoutManager(getActivity(), spanCount);
            mEntityAdapter = new AlbumEntityAdapter(getActivity());
            mEntityAdapter.setOnAlbumCallListener(mCallListener);
            SectionedSpanSizeLookup lookup = new SectionedSpanSizeLookup(mEntityAdapter, mGridlayoutManager);
            mGridlayoutManager.setSpanSizeLookup(lookup);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    //get files folder
    public void queryData(final String folder) {
        // A scan starts only when the user's sub-folder, named by mUId, exists and holds at least
        // one entry. Otherwise mPath and mPhotoList keep their previous values and querySuccess is
        // not called.
        File fileDir = FileUtil.createFolder(folder);
        if (fileDir != null) {
            File imgDir = new File(fileDir.getAbsolutePath() + File.separator + mUId);
            String[] fileList = imgDir.list();
            if (fileList != null && fileList.length > 0) {
                mPath = imgDir.getAbsolutePath();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getChannelList(folder);
                    }
                }).start();
            }
        }
    }

    //get channel list
    private synchronized void getChannelList(String folder) {
        // Because the method is synchronized, overlapping scans (for example one from a broadcast
        // and one from a visibility change) run one after another instead of clearing and filling
        // the shared channel list at the same time.
        imageChannelList.clear();
        File cacheDir = new File(mPath);
        File[] cacheFiles = cacheDir.listFiles();
        if (cacheFiles != null) {
            for (File file : cacheFiles)
                if (file.isDirectory() && file.getName().startsWith("CH"))
                    imageChannelList.add(file.getName());
            Collections.sort(imageChannelList);
        }
        getMediaFiles(folder);
    }

    //get media file
    private void getMediaFiles(String folder) {
        List<Photo> photoList = new ArrayList<>();
        GregorianCalendar calendar = new GregorianCalendar();
        Map<String, List<CameraPhotoFragment.TempClass>> hashMap = new HashMap<>();
        // Files are grouped by the day of their last-modified time in the device's default time
        // zone, so two files modified on the same calendar day share one key.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        for (int i = 0; i < imageChannelList.size(); i++) {
            File filesFile = new File(mPath + File.separator + imageChannelList.get(i));
            String[] files = filesFile.list();
            if (files != null)
                for (String file : files) {
                    File target = new File(filesFile.getAbsolutePath() + File.separator + file);
                    if (target.exists()) {
                        calendar.setTimeInMillis(target.lastModified());
                        CameraPhotoFragment.TempClass tc = new CameraPhotoFragment.TempClass(target.getAbsolutePath(), target.lastModified(), dateFormat.format(calendar.getTime()));
                        List<CameraPhotoFragment.TempClass> list = new ArrayList<>();
                        // The first file of a day starts a new list, and later files from that day
                        // are appended to it.
                        if (!hashMap.containsKey(tc.mDay)) {
                            list.add(tc);
                            hashMap.put(tc.mDay, list);
                        } else {
                            hashMap.get(tc.mDay).add(tc);
                        }
                    }
                }
        }
        Iterator<Map.Entry<String, List<CameraPhotoFragment.TempClass>>> iterator = hashMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, List<CameraPhotoFragment.TempClass>> entry = iterator.next();
            Photo photo = new Photo();
            photo.albumTime = entry.getKey();
            List<PhotoInfo> photoInfoList = new ArrayList<>();
            List<CameraPhotoFragment.TempClass> tempList = entry.getValue();
            for (CameraPhotoFragment.TempClass temp : tempList) {
                PhotoInfo photoInfo = new PhotoInfo();
                photoInfo.path = temp.mPath;
                photoInfo.mTime = temp.mTime;
                photoInfoList.add(photoInfo);
            }
            photo.mPhotoInfoList = photoInfoList;
            photoList.add(photo);
            // Sorting after the list was attached still orders this section, because the Photo
            // holds the same list object. The order comes from PhotoInfo's own comparison.
            Collections.sort(photoInfoList);
        }
        Collections.sort(photoList);
        // The list is published in one assignment, so readers see either the old list or the whole
        // new one.
        mPhotoList = photoList;
        // An empty scan still replaces mPhotoList but skips querySuccess, so the adapter keeps its
        // last data.
        if (mPhotoList.size() > 0) {
            querySuccess();
        } else {
            ILogger.e("沒有數據");
        }
    }

    /**
     * This hook is called on the scanning thread, and only after a non-empty scan. Subclasses must
     * switch to the UI thread before touching views.
     */
    public void querySuccess() {
    }

    private AlbumEntityAdapter.AlbumCallListener mCallListener = new AlbumEntityAdapter.AlbumCallListener() {
        @Override
        public void photoListener(List<Photo> list, int section, int position, int type) {
            Bundle bundle = new Bundle();
            // The whole current mPhotoList is sent rather than the list argument, together with
            // the tapped section, position and type.
            bundle.putSerializable("PhotoList", (Serializable) mPhotoList);
            bundle.putInt("section", section);
            bundle.putInt("position", position);
            bundle.putInt("type", type);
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
        public void albumCheckedListener(int section, int position, boolean check) {
            // section and position index into mPhotoList as the adapter shows it.
            mPhotoList.get(section).mPhotoInfoList.get(position).mIsChecked = check;
            // After the recount, the parent gets NULL_SELECT when every item is checked and
            // SELECT_ALL otherwise. For example, 5 of 5 checked gives NULL_SELECT with a count of
            // 5, while 3 of 5 gives SELECT_ALL with 3.
            int itemAllCount = 0, itemSelectCount = 0;
            for (Photo photo : mPhotoList) {
                itemAllCount += photo.mPhotoInfoList.size();
                for (PhotoInfo photoInfo : photo.mPhotoInfoList) {
                    if (photoInfo.mIsChecked) {
                        itemSelectCount++;
                    }
                }
            }
            ((CameraPhotoFragment) getParentFragment()).updateControl((itemAllCount == itemSelectCount ? AlbumEditStatus.NULL_SELECT : AlbumEditStatus.SELECT_ALL), itemSelectCount);
        }
    };

    public void setAlbumEditStatus(AlbumEditStatus status) {
        // NULL_SELECT checks every item, and any other status unchecks every item. For example,
        // two sections of 3 and 2 items end with all 5 checked and a count of 5 under NULL_SELECT,
        // while SELECT_ALL leaves the count at 0.
        boolean isSelectAll = (AlbumEditStatus.NULL_SELECT == status) ? false : true;
        int itemAllCount = 0;
        int itemSelectCount = 0;
        for (Photo photo : mPhotoList) {
            for (PhotoInfo photoInfo : photo.mPhotoInfoList) {
                photoInfo.mIsChecked = !isSelectAll;
            }
            itemAllCount += photo.mPhotoInfoList.size();
        }
        // every item was checked when isSelectAll is false
        itemSelectCount = !isSelectAll ? itemAllCount : itemSelectCount;
        // Closes a delete prompt from deleteAlbumFun that is still showing.
        if (mCustomDialog != null && mCustomDialog.isShowing())
            mCustomDialog.dismiss();
        // The adapter gets the status itself, while the parent below receives a null status and
        // only the count.
        mEntityAdapter.setData(mPhotoList, status);
        ((CameraPhotoFragment) getParentFragment()).updateControl(null, itemSelectCount);
    }

    //刪除功能
    public void deleteAlbumFun(final int type) {
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        // A type of 0 asks about photos, and any other value asks about videos.
        builder.setMessage(type == 0 ? R.string.delete_select_photo : R.string.delete_select_video);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Both loops run from the end, so removing an entry by index does not shift
                // entries that have not been visited yet.
                for (int i = mPhotoList.size() - 1; i >= 0; i--) {
                    List<PhotoInfo> photoInfoList = mPhotoList.get(i).mPhotoInfoList;
                    for (int j = photoInfoList.size() - 1; j >= 0; j--) {
                        if (photoInfoList.get(j).mIsChecked) {
                            File file = new File(photoInfoList.get(j).path);
                            // An item leaves the list only when its file is deleted. A failed
                            // delete, or a checked item whose file is already missing, stays in
                            // its section.
                            if (file.exists()) {
                                boolean isSuccess = file.delete();
                                if (isSuccess) {
                                    photoInfoList.remove(j);
                                }
                                ILogger.e("刪除" + (isSuccess ? "成功" : "失敗"));
                            }
                        }
                    }
                    //刪除組
                    if (photoInfoList.size() <= 0) {
                        mPhotoList.remove(i);
                    }
                }
                CameraPhotoFragment fragment = (CameraPhotoFragment) getParentFragment();
                // After deletion, the adapter and the parent are reset to SELECT_ALL with nothing
                // counted as selected.
                mEntityAdapter.setData(mPhotoList, AlbumEditStatus.SELECT_ALL);
                fragment.updateControl(AlbumEditStatus.SELECT_ALL, 0);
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
}
