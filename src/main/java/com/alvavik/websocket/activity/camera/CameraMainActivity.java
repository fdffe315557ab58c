/*
 * Builds the shared MyCamera from the device's sak before CameraBaseActivity's setup runs, then
 * drives three lazily created tab fragments from a radio group. PhotoFragment reports its edit
 * mode and selection count through onAlbumEditListener; the delete bar sends clicks back to that
 * fragment. onDestroy removes this activity as the camera's listener and disconnects it. Other
 * camera screens rely on the static mCamera staying set while this host is open.
 */
package com.alvavik.websocket.activity.camera;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.camera.base.CameraBaseActivity;
import com.alvavik.websocket.bean.CameraDeviceInfo;
import com.alvavik.websocket.bean.DeviceInfo;
import com.alvavik.websocket.fragment.camera.EventFragment;
import com.alvavik.websocket.fragment.camera.LiveFragment;
import com.alvavik.websocket.fragment.camera.PhotoFragment;
import com.tutk.IOTC.MyCamera;

/**
 * Host of one IP camera (device type 7), started with its DeviceInfo under "esi_Device_Info".
 * It makes the camera (UID = the device's sak) that every camera screen uses through
 * {@link #mCamera}, and switches between the live, event and album tabs by hiding and showing
 * fragments. While the album is edited the tab bar gives way to its delete bar.
 */
public class CameraMainActivity extends CameraBaseActivity implements PhotoFragment.onAlbumEditListener {

    /**
     * View account of the cameras; the app offers no way to set another.
     */
    private static final String CAMERA_ACCOUNT = "admin";
    private static final String CAMERA_PASSWORD = "888888";

    /**
     * The camera of the open host; LandLiveActivity, PlayBackActivity and SDCardFormatActivity
     * read it from here.
     */
    public static MyCamera mCamera;

    /**
     * Tab bar, hidden while the album is in edit mode.
     */
    private RadioGroup mTabRg;
    /**
     * Delete bar, shown in place of the tabs during album editing and enabled only while at least
     * one item is selected.
     */
    private TextView mDeleteTv;
    private FragmentManager manager;
    /**
     * Each tab fragment stays null until its tab is first opened.
     */
    private LiveFragment mLiveFragment;
    private EventFragment mEventFragment;
    private PhotoFragment mPhotoFragment;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_camera_main);
    }

    @Override
    protected void setTitleBar() {
        // Each tab has its own title bar.
    }

    @Override
    protected void inits() {
        // mInfo is inherited from CameraBaseActivity; the starter must supply it, or the next line
        // throws.
        mInfo = (DeviceInfo) getIntent().getSerializableExtra("esi_Device_Info");
        // Combines the sak as UID with the device name and the fixed view account; only these
        // fields are passed to the MyCamera constructor.
        CameraDeviceInfo cameraInfo = new CameraDeviceInfo(mInfo.getSak(), mInfo.getName(), CAMERA_ACCOUNT, CAMERA_PASSWORD);
        // Made before super.inits, which takes this camera, registers on it and connects.
        mCamera = new MyCamera(cameraInfo.NickName, cameraInfo.UID, cameraInfo.View_Account, cameraInfo.View_Password);
        super.inits();

        manager = getSupportFragmentManager();
        mTabRg = (RadioGroup) findViewById(R.id.camera_main_tab_rg);
        mDeleteTv = (TextView) findViewById(R.id.camera_main_delete_tv);
        // Maps each tab button to index 0 (live), 1 (event) or 2 (album).
        mTabRg.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.camera_main_live_rb:
                    setChoiceItem(0);
                    break;
                case R.id.camera_main_event_rb:
                    setChoiceItem(1);
                    break;
                case R.id.camera_main_photo_rb:
                    setChoiceItem(2);
                    break;
            }
        });
        // The album fragment does the deleting; this bar only forwards the click.
        mDeleteTv.setOnClickListener(v -> mPhotoFragment.deleteAlbumFun());
        // Opens the live tab directly; the radio group's checked item stays as the layout sets it.
        setChoiceItem(0);
    }

    /**
     * Hides every fragment created so far, so after the transaction only the fragment chosen by
     * setChoiceItem is visible.
     */
    private void hideFragment(FragmentTransaction fragmentTransaction) {
        if (mLiveFragment != null) {
            fragmentTransaction.hide(mLiveFragment);
        }
        if (mEventFragment != null) {
            fragmentTransaction.hide(mEventFragment);
        }
        if (mPhotoFragment != null) {
            fragmentTransaction.hide(mPhotoFragment);
        }
    }

    /**
     * Creates the tab's fragment on its first visit and shows it on later ones, so each tab keeps
     * its state.
     */
    private void setChoiceItem(int index) {
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        hideFragment(fragmentTransaction);
        switch (index) {
            case 0:
                if (mLiveFragment == null) {
                    mLiveFragment = new LiveFragment();
                    fragmentTransaction.add(R.id.camera_main_content, mLiveFragment);
                } else {
                    fragmentTransaction.show(mLiveFragment);
                }
                break;
            case 1:
                if (mEventFragment == null) {
                    mEventFragment = new EventFragment();
                    fragmentTransaction.add(R.id.camera_main_content, mEventFragment);
                } else {
                    fragmentTransaction.show(mEventFragment);
                }
                break;
            case 2:
                if (mPhotoFragment == null) {
                    mPhotoFragment = new PhotoFragment();
                    fragmentTransaction.add(R.id.camera_main_content, mPhotoFragment);
                } else {
                    fragmentTransaction.show(mPhotoFragment);
                }
                break;
        }
        // The transaction is committed asynchronously, so the fragment is added or shown after
        // this method returns.
        fragmentTransaction.commit();
    }

    /**
     * status 1: the album is being edited, so the delete bar replaces the tabs; 0: back to normal.
     */
    @Override
    public void onAlbumStatusChanged(int status) {
        // Any status other than 1 is treated like 0.
        mTabRg.setVisibility(status == 1 ? View.GONE : View.VISIBLE);
        mDeleteTv.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void getSelectedCount(int count) {
        // With a count of 0 the bar is disabled; with 1 or more it is enabled.
        mDeleteTv.setEnabled(count > 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a host whose camera was never created. The listener is removed
        // before disconnecting, so this destroyed activity receives no further callbacks.
        if (mCamera != null) {
            mCamera.unregisterIOTCListener(this);
            mCamera.disconnect();
        }
    }
}
