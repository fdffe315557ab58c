/*
 * Hosts a two-page pager of photo and video child fragments under a title bar that switches
 * between browsing and an album edit mode. The radio buttons and the pager stay in step: a button
 * click moves the pager, and a page change checks the matching button and records currentIndex,
 * which picks the child that gets edit-status and delete calls. mEditStatus is the shared state:
 * clicks on the right title cycle it from NORMAL to SELECT_ALL and then between SELECT_ALL and
 * NULL_SELECT, children report back through updateControl, and setControlVisibility returns
 * everything to NORMAL. The host activity must implement onAlbumEditListener, which hears of mode
 * changes and selection counts.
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
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvavik.websocket.R;
import com.alvavik.websocket.fragment.camera.base.CameraBaseFragment;
import com.alvavik.websocket.tool.AlbumEditStatus;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class CameraPhotoFragment extends CameraBaseFragment {

    @BindView(R.id.photo_photo_rb)
    RadioButton mPhotoPhotoRb;
    @BindView(R.id.photo_video_rb)
    RadioButton mPhotoVideoRb;
    @BindView(R.id.photo_view_pager)
    MyViewPager mPhotoViewPager;
    @BindView(R.id.album_select_count_tv)
    TextView mAlbumSelectCountTv;
    @BindView(R.id.photo_title_right)
    TextView mAlbumEditTv;
    @BindView(R.id.photo_title_rg)
    RadioGroup mPhotoTitleRg;
    @BindView(R.id.photo_title_left)
    TextView mAlbumTitleLeftTv;
    /**
     * Created anew on each onCreateView and given the same argument bundle; the adapter,
     * setAlbumStatus and deleteAlbumFun all use these exact instances.
     */
    PhotoChildFragment mPhotoChildFragment;
    VideoChildFragment mVideoChildFragment;
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * Selected pager page, 0 for photos and 1 for videos; only onPageSelected writes it, so it
     * stays 0 until the first page change.
     */
    private int currentIndex;
    private onAlbumEditListener mOnAlbumEditListener;
    /**
     * NORMAL means browsing; any other value means the edit controls in the title bar are showing.
     */
    AlbumEditStatus mEditStatus = AlbumEditStatus.NORMAL;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Casting here makes a host without the interface fail at attach time with a clear
            // message instead of later on a click.
            mOnAlbumEditListener = (onAlbumEditListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement onAlbumEditListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_camera_photo, container, false);
        ButterKnife.bind(this, v);

        mPhotoChildFragment = new PhotoChildFragment();
        mVideoChildFragment = new VideoChildFragment();
        Bundle bundle = new Bundle();
        // One bundle serves both children, so both get the same uid and a channelList of 0;
        // mCameraDeviceInfo must already be set by the base class.
        bundle.putString("uid", mCameraDeviceInfo.UID);
        bundle.putInt("channelList", 0);
        mPhotoChildFragment.setArguments(bundle);
        mVideoChildFragment.setArguments(bundle);
        // Cleared first so a recreated view does not append a second pair of children to the list
        // kept from the previous view.
        mFragments.clear();
        mFragments.add(mPhotoChildFragment);
        mFragments.add(mVideoChildFragment);
        // Pages come straight from mFragments by position, so the count is 2 and position 0 is the
        // photo child.
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        };
        mPhotoViewPager.setAdapter(pagerAdapter);
        mPhotoViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                // Page 0 checks the photo button and calls dd() on the photo child; any other page
                // checks the video button.
                if (currentIndex == 0) {
                    mPhotoPhotoRb.setChecked(true);
                    mPhotoChildFragment.dd();
                } else {
                    mPhotoVideoRb.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing while in edit mode resets the title bar and the current child to NORMAL, so edit
        // mode does not carry over a pause.
        if (mEditStatus != AlbumEditStatus.NORMAL) {
            setControlVisibility();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Each time the fragment is shown again, the activity sends two broadcasts with the
            // actions Snapshot and Recording.
            getActivity().sendBroadcast(new Intent("Snapshot"));
            getActivity().sendBroadcast(new Intent("Recording"));
        }
    }

    @OnClick({R.id.photo_photo_rb, R.id.photo_video_rb, R.id.photo_title_right, R.id.photo_title_left})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_photo_rb:
                // Moving the pager fires onPageSelected, which then updates currentIndex and the
                // checked button.
                mPhotoViewPager.setCurrentItem(0);
                break;
            case R.id.photo_video_rb:
                mPhotoViewPager.setCurrentItem(1);
                break;
            case R.id.photo_title_right:
                // The first click enters edit mode: the pager scroll flag is set true, the host is
                // told 1, the title backgrounds give way to text, and the radio group is swapped
                // for the count label.
                if (mEditStatus == AlbumEditStatus.NORMAL) {
                    mEditStatus = AlbumEditStatus.SELECT_ALL;
                    mPhotoViewPager.setScroll(true);
                    mOnAlbumEditListener.onAlbumStatusChanged(1);
                    mAlbumEditTv.setBackgroundResource(0);
                    mAlbumTitleLeftTv.setBackgroundResource(0);
                    mAlbumEditTv.setText(getString(R.string.select_all));
                    mAlbumSelectCountTv.setText(getString(R.string.select));
                    mAlbumTitleLeftTv.setText(getString(R.string.cancel));
                    mPhotoTitleRg.setVisibility(View.GONE);
                    mAlbumSelectCountTv.setVisibility(View.VISIBLE);
                } else if (mEditStatus == AlbumEditStatus.SELECT_ALL) {
                    mEditStatus = AlbumEditStatus.NULL_SELECT;
                    mAlbumEditTv.setText(getString(R.string.select_no_all));
                    mAlbumSelectCountTv.setText(getString(R.string.select_all_ok));
                } else if (mEditStatus == AlbumEditStatus.NULL_SELECT) {
                    mEditStatus = AlbumEditStatus.SELECT_ALL;
                    mAlbumEditTv.setText(getString(R.string.select_all));
                    mAlbumSelectCountTv.setText(getString(R.string.select_all));
                }
                // Runs after every branch, so the child on the current page always receives the
                // new status.
                setAlbumStatus(mEditStatus);
                break;
            case R.id.photo_title_left:
                // In edit mode the left title cancels editing; otherwise it closes the activity
                // and plays the exit animation.
                if (mEditStatus != AlbumEditStatus.NORMAL) {
                    setControlVisibility();
                } else {
                    getActivity().finish();
                    StaticUtils.exitAnimation(getActivity());
                }
                break;
        }
    }

    /**
     * Any index other than 0 goes to the video child.
     */
    private void setAlbumStatus(AlbumEditStatus status) {
        if (currentIndex == 0) {
            mPhotoChildFragment.setAlbumEditStatus(status);
        } else {
            mVideoChildFragment.setAlbumEditStatus(status);
        }
    }

    /**
     * Lets a child sync the title bar. A null status keeps mEditStatus and refreshes only the
     * count. Example: SELECT_ALL with selectNum 3 sets the right title to select_all and formats
     * select_ok with 3; a selectNum of 0 or less shows the plain select text. The count reaches
     * the host in every case.
     */
    public void updateControl(AlbumEditStatus status, int selectNum) {
        if (status != null) {
            mEditStatus = status;
            if (mEditStatus == AlbumEditStatus.NULL_SELECT) {
                mAlbumEditTv.setText(getString(R.string.select_no_all));
            } else {
                mAlbumEditTv.setText(getString(R.string.select_all));
            }
        }
        if (selectNum > 0) {
            mAlbumSelectCountTv.setText(StaticUtils.stringFormat(getString(R.string.select_ok), selectNum));
        } else {
            mAlbumSelectCountTv.setText(getString(R.string.select));
        }
        mOnAlbumEditListener.getSelectedCount(selectNum);
    }

    /**
     * Leaves edit mode: NORMAL is pushed to the current child, the host is told 0, title texts are
     * cleared and the icon backgrounds restored, the count label hides, the radio group shows, and
     * the pager scroll flag is set false.
     */
    public void setControlVisibility() {
        mEditStatus = AlbumEditStatus.NORMAL;
        setAlbumStatus(mEditStatus);
        mOnAlbumEditListener.onAlbumStatusChanged(0);
        mAlbumTitleLeftTv.setText("");
        mAlbumEditTv.setText("");
        mAlbumTitleLeftTv.setBackgroundResource(R.drawable.home_select);
        mAlbumSelectCountTv.setVisibility(View.GONE);
        mPhotoTitleRg.setVisibility(View.VISIBLE);
        mAlbumEditTv.setBackgroundResource(R.drawable.photo_edit_selector);
        mPhotoViewPager.setScroll(false);
    }

    /**
     * The delete request goes to the child on the current page, with 0 for the photo child and 1
     * for the video child.
     */
    public void deleteAlbumFun() {
        if (currentIndex == 0) {
            mPhotoChildFragment.deleteAlbumFun(0);
        } else {
            mVideoChildFragment.deleteAlbumFun(1);
        }
    }

    /**
     * Status 1 is sent on entering edit mode and 0 on leaving it, as onClick and
     * setControlVisibility use it.
     */
    public interface onAlbumEditListener {
        void onAlbumStatusChanged(int status);

        void getSelectedCount(int count);
    }

    /**
     * Holds a path, a long time value and a day string in public fields set once by the
     * constructor.
     */
    public static class TempClass {
        public String mPath;
        public long mTime;
        public String mDay;

        public TempClass(String mPath, long mTime, String mDay) {
            this.mPath = mPath;
            this.mTime = mTime;
            this.mDay = mDay;
        }
    }
}
