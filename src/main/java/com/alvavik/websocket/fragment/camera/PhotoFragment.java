/*
 * Hosts the photo and video album pages in a MyViewPager and drives a title bar that switches
 * between a normal mode and an edit mode. Pressing the right title button moves mEditStatus from
 * NORMAL to SELECT_ALL; later presses toggle between SELECT_ALL and NULL_SELECT. The left button
 * or onPause returns it to NORMAL. Each change goes to the child named by currentIndex, and the
 * children report their checkbox counts back through updateControl. The host activity must
 * implement onAlbumEditListener and be a CameraMainActivity, since onAttach and inits cast to
 * both.
 */
package com.alvavik.websocket.fragment.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.camera.CameraMainActivity;
import com.alvavik.websocket.fragment.base.BaseFragment;
import com.alvavik.websocket.tool.AlbumEditStatus;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.view.MyViewPager;
import com.tutk.IOTC.MyCamera;

import java.util.ArrayList;
import java.util.List;

/**
 * 相冊Fragment界面
 */

public class PhotoFragment extends BaseFragment {

    @BindView(R.id.photo_title_left)
    TextView mTitleLeft;

    @BindView(R.id.photo_photo_rb)
    RadioButton mPhotoRb;

    @BindView(R.id.photo_video_rb)
    RadioButton mVideoRb;

    @BindView(R.id.photo_title_rg)
    RadioGroup mTitleRg;

    @BindView(R.id.photo_view_pager)
    MyViewPager mViewPager;

    @BindView(R.id.photo_select_count_tv)
    TextView mCountTv;

    @BindView(R.id.photo_title_right)
    TextView mTitleRight;
    /**
     * inits fixes the page order: index 0 is the photo child and 1 the video child, matching
     * currentIndex and the radio buttons.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private PhotoChildPhotoFragment mChildPhotoFragment;
    private PhotoChildVideoFragment mChildVideoFragment;
    private onAlbumEditListener mOnAlbumEditListener;
    private GetAssetsListener mGetAssetsListener;
    /**
     * NORMAL means not editing. While editing, SELECT_ALL means the right button offers select
     * all, and NULL_SELECT means every item is checked and the button offers clear all.
     */
    AlbumEditStatus mEditStatus = AlbumEditStatus.NORMAL;
    /**
     * Index of the page last selected in the pager; it decides which child gets edit status and
     * delete requests. It starts at 0 to match the first page.
     */
    private int currentIndex;

    @Override
    protected View getLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_photo, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast failure is rethrown with a clearer message, so a host without
        // onAlbumEditListener fails at attach time rather than at the first callback.
        try {
            mOnAlbumEditListener = (onAlbumEditListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement onAlbumEditListener");
        }
    }

    /**
     * 內部接口：由宿主Activity實現的相冊編輯回調
     */
    public interface onAlbumEditListener {
        /**
         * 回调方法，传递相册状态
         *
         * @param status:编辑（1）、正常（0）
         */
        void onAlbumStatusChanged(int status);

        /**
         * 回调方法：传递选中个数
         *
         * @param count: 选中个数
         */
        void getSelectedCount(int count);

    }

    /**
     * Optional hook that onHiddenChanged runs when the album is shown again; it is set through
     * setGetAssetsListener and may stay null.
     */
    public interface GetAssetsListener {
        /**
         * 回調、獲取相冊文件
         */
        void getAssets();
    }

    @Override
    protected void setTitleBar() {
    }

    @Override
    protected void inits() {
        mChildPhotoFragment = new PhotoChildPhotoFragment();
        mChildVideoFragment = new PhotoChildVideoFragment();
        // Both children get the same Bundle holding the camera uid; the video child reads it as
        // "uid" to find its folder.
        MyCamera camera = ((CameraMainActivity) mContext).getmCamera();
        Bundle bundle = new Bundle();
        bundle.putString("uid", camera.getUID());
        mChildPhotoFragment.setArguments(bundle);
        mChildVideoFragment.setArguments(bundle);
        mFragments.add(mChildPhotoFragment);
        mFragments.add(mChildVideoFragment);
        // getItem hands out the instances built above from mFragments.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        };
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the radio buttons in step with swipes; currentIndex is also what
                // setAlbumStatus and deleteAlbumFun read.
                currentIndex = position;
                if (currentIndex == 0) {
                    mPhotoRb.setChecked(true);
                } else {
                    mVideoRb.setChecked(true);
                }
            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen while editing drops back to normal mode, which also clears every
        // checkbox in the current child.
        if (mEditStatus != AlbumEditStatus.NORMAL) {
            setControlVisibility();
        }
    }

    /**
     * 恢復正常
     */
    public void setControlVisibility() {
        mEditStatus = AlbumEditStatus.NORMAL;
        // Sending NORMAL makes the current child uncheck every item and report a count of 0. The
        // host then receives status 0.
        setAlbumStatus(mEditStatus);
        mOnAlbumEditListener.onAlbumStatusChanged(0);
        mTitleLeft.setText("");
        mTitleRight.setText("");
        mTitleLeft.setBackgroundResource(R.drawable.home_select);
        mCountTv.setVisibility(View.GONE);
        mTitleRg.setVisibility(View.VISIBLE);
        mTitleRight.setBackgroundResource(R.drawable.photo_edit_selector);
        // Swiping is held only while editing and freed again here.
        mViewPager.setScroll(false);
    }


    /**
     * Only the current child is updated; the other keeps its checkbox flags.
     */
    private void setAlbumStatus(AlbumEditStatus status) {
        if (currentIndex == 0)
            mChildPhotoFragment.setAlbumEditStatus(status);
        else
            mChildVideoFragment.setAlbumEditStatus(status);
    }

    public void updateControl(AlbumEditStatus status, int selectCount) {
        // A null status, as sent by the children after a bulk change, leaves mEditStatus and the
        // right button text unchanged. Example: a count of 3 shows select_ok formatted with 3, and
        // a count of 0 shows the plain select label.
        if (status != null) {
            mEditStatus = status;
            if (mEditStatus == AlbumEditStatus.NULL_SELECT)
                mTitleRight.setText(getString(R.string.select_no_all));
            else
                mTitleRight.setText(getString(R.string.select_all));
        }

        if (selectCount > 0) {
            mCountTv.setText(StaticUtils.stringFormat(getString(R.string.select_ok), selectCount));
        } else {
            mCountTv.setText(getString(R.string.select));
        }
        mOnAlbumEditListener.getSelectedCount(selectCount);
    }


    /**
     * 根據當前相冊狀態刪除選中相冊的文件
     */
    public void deleteAlbumFun() {
        // The argument only chooses the dialog message: 0 for photos, 1 for videos.
        if (currentIndex == 0) {
            mChildPhotoFragment.deleteAlbumFun(0);
        } else {
            mChildVideoFragment.deleteAlbumFun(1);
        }
    }

    public void setGetAssetsListener(GetAssetsListener listener) {
        this.mGetAssetsListener = listener;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, the optional listener runs and the Snapshot and
        // Recording broadcasts go out; the video child reloads its list on Recording.
        if (!hidden) {
            if (mGetAssetsListener != null) {
                mGetAssetsListener.getAssets();
            }
            getActivity().sendBroadcast(new Intent("Snapshot"));
            getActivity().sendBroadcast(new Intent("Recording"));
        }
    }

    @OnClick({R.id.photo_title_left, R.id.photo_photo_rb, R.id.photo_video_rb, R.id.photo_title_right})
    public void onViewClicked(View view) {
        // The left button leaves edit mode, or calls onDefaultFinish when not editing. The radio
        // buttons switch pages, and the right button enters edit mode or toggles between select
        // all and clear all.
        switch (view.getId()) {
            case R.id.photo_title_left:
                if (mEditStatus != AlbumEditStatus.NORMAL) {
                    setControlVisibility();
                } else {
                    onDefaultFinish();
                }
                break;
            case R.id.photo_photo_rb:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.photo_video_rb:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.photo_title_right:
                if (mEditStatus == AlbumEditStatus.NORMAL) {
                    // Edit mode starts in SELECT_ALL, which the child treats as clearing every
                    // checkbox, so editing begins with nothing selected.
                    mEditStatus = AlbumEditStatus.SELECT_ALL;
                    mViewPager.setScroll(true);
                    mOnAlbumEditListener.onAlbumStatusChanged(1);
                    mTitleRight.setBackgroundResource(0);
                    mTitleLeft.setBackgroundResource(0);
                    mTitleRight.setText(getString(R.string.select_all));
                    mCountTv.setText(getString(R.string.select));
                    mTitleLeft.setText(getString(R.string.cancel));
                    mTitleRg.setVisibility(View.GONE);
                    mCountTv.setVisibility(View.VISIBLE);
                } else if (mEditStatus == AlbumEditStatus.SELECT_ALL) {
                    // NULL_SELECT makes the child check every item, and its updateControl call
                    // then replaces the count text set here. Example: 5 items show select_ok
                    // formatted with 5.
                    mEditStatus = AlbumEditStatus.NULL_SELECT;
                    mTitleRight.setText(getString(R.string.select_no_all));
                    mCountTv.setText(getString(R.string.select_all_ok));
                } else if (mEditStatus == AlbumEditStatus.NULL_SELECT) {
                    mEditStatus = AlbumEditStatus.SELECT_ALL;
                    mTitleRight.setText(getString(R.string.select_all));
                    mCountTv.setText(getString(R.string.select_all));
                }

                // Runs after the texts above, so any count the child reports overrides them.
                setAlbumStatus(mEditStatus);
                break;
        }
    }

    /**
     * Holds one file's path, last-modified time and day label.
     */
    public static class TempClass {
        public long mTime;
        public String mPath;
        public String mDay;

        public TempClass(String path, long time, String day) {
            this.mPath = path;
            this.mTime = time;
            this.mDay = day;
        }
    }
}
