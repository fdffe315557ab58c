/*
 * Lets the user pick an icon for one port of a device from 31 names spread over three swipeable
 * pages, with a row of dots marking the current page. The device and a 1-based port arrive in the
 * Intent extras. The port's stored icon name seeds currentResName and marks the matching grid
 * item. Picking an item updates currentResName and clears the selection on the other pages.
 * Leaving through the title-bar back button or the Back key writes the choice into the device and
 * preferences and returns it as the result.
 */
package com.alvavik.websocket.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.adapter.ChooseIconViewPagerAdapter;
import com.alvavik.websocket.bean.ChooseIconImageInfo;
import com.alvavik.websocket.bean.DeviceInfo;
import com.alvavik.websocket.fragment.ChooseIconGridViewFragment;
import com.alvavik.websocket.tool.Preferences;
import com.alvavik.websocket.view.MyTitleBar;

import java.util.ArrayList;
import java.util.List;

public class ChooseIconActivity extends BaseActivity implements ChooseIconGridViewFragment.OnClickItemChoose,
        ViewPager.OnPageChangeListener {
    /**
     * Result code passed to setResult together with the updated device.
     */
    public static final int CHOOSE_ICON_RESULT = 104;

    @BindView(R.id.choose_icon_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.choose_icon_dot_ly)
    LinearLayout chooseIconDotLy;

    private List<Fragment> fragments;
    private ImageView[] dotIv;
    /**
     * Index of the page whose dot is enabled; onPageSelected relies on it to disable the previous
     * dot.
     */
    private int currentIndex;

    DeviceInfo mInfo;
    int mPort = 0;
    /**
     * Icon name saved on exit. It starts empty, but onCreate replaces it with the port's current
     * name.
     */
    private String currentResName = "";

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_choose_icon);
    }

    @Override
    protected void inits() {
    }

    @Override
    protected void setTitleBar() {
        MyTitleBar titleBar = (MyTitleBar) findViewById(R.id.choose_icon_titleBar);
        titleBar.initViewsVisible(true, true, false, true, false, true);
        titleBar.setAppTitle(getString(R.string.choose_icon));
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setOnLeftButtonClickListener(view -> backActivityAndSaveData());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are required: the device under esi_Device_Info and the port under port.
        // Without any extras, getExtras returns null and the next line throws.
        Bundle bundle = getIntent().getExtras();
        mInfo = (DeviceInfo) bundle.getSerializable("esi_Device_Info");
        mPort = bundle.getInt("port", 0);
        // Ports are 1-based: port 1 reads index 0 of the icon name list, so the caller must pass a
        // port of at least 1.
        currentResName = mInfo.getPowerPlugInfo().getpIconNameList().get(mPort - 1);

        // fragments must exist before initFragment fills it, and initDots sizes the dot array from
        // it afterwards.
        mViewPager.addOnPageChangeListener(this);
        fragments = new ArrayList<>();
        initFragment();
        initDots();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //KEYCODE_BACK代表返回键，KEYCODE_HOME代表home键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed here so that the default handling cannot skip saving;
            // backActivityAndSaveData itself ends with onBackPressed.
            backActivityAndSaveData();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public void backActivityAndSaveData() {
        // For example, serial AB and port 2 write index 1 of the list and store the name under the
        // key AB1name.
        mInfo.getPowerPlugInfo().getpIconNameList().set(mPort - 1, currentResName);
        Preferences.setParam(this, mInfo.getSn() + (mPort - 1) + "name", currentResName);

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("esi_Device_Info", mInfo);
        intent.putExtras(bundle);
        // The result must be set before onBackPressed closes the screen, or the caller would not
        // receive the updated device.
        setResult(CHOOSE_ICON_RESULT, intent);
        onBackPressed();
    }

    private void initFragment() {

        // Each page's grid is filled in the same way. The 31 names are distinct, so at most one
        // item across all pages gets chooseFlag 1, and none does if the stored name is not among
        // them.
        String[] applianceResList1 = {"ic_appliance0", "ic_appliance1", "ic_appliance2", "ic_appliance3", "ic_appliance4",
                "ic_appliance5", "ic_appliance6", "ic_appliance7", "ic_appliance8", "ic_appliance9",
                "ic_appliance10", "ic_appliance11",};
        ArrayList<ChooseIconImageInfo> chooseIconImageInfoList = new ArrayList<>();
        for (int i = 0; i < applianceResList1.length; i++) {
            ChooseIconImageInfo info = new ChooseIconImageInfo();
            info.resName = applianceResList1[i];
            if (currentResName.equals(info.resName)) {
                info.chooseFlag = 1;
            }
            chooseIconImageInfoList.add(info);
        }
        ChooseIconGridViewFragment fragment1 = ChooseIconGridViewFragment.newInstance(chooseIconImageInfoList);
        fragment1.setOnClickItemChoose(this);
        fragments.add(fragment1);


        String[] applianceResList2 = {"ic_appliance12", "ic_appliance13", "ic_appliance14", "ic_appliance15", "ic_appliance16",
                "ic_appliance17", "ic_appliance18", "ic_appliance19", "ic_appliance20", "ic_appliance21",
                "ic_appliance22", "ic_appliance23"};
        ArrayList<ChooseIconImageInfo> chooseIconImageInfoList2 = new ArrayList<>();
        for (int i = 0; i < applianceResList2.length; i++) {
            ChooseIconImageInfo info = new ChooseIconImageInfo();
            info.resName = applianceResList2[i];
            if (currentResName.equals(info.resName)) {
                info.chooseFlag = 1;
            }
            chooseIconImageInfoList2.add(info);
        }
        ChooseIconGridViewFragment fragment2 = ChooseIconGridViewFragment.newInstance(chooseIconImageInfoList2);
        fragment2.setOnClickItemChoose(this);
        fragments.add(fragment2);


        String[] applianceResList3 = {"ic_appliance24", "ic_appliance25", "ic_appliance26", "ic_appliance27", "ic_appliance28",
                "ic_appliance29", "ic_appliance30"};
        ArrayList<ChooseIconImageInfo> chooseIconImageInfoList3 = new ArrayList<>();
        for (int i = 0; i < applianceResList3.length; i++) {
            ChooseIconImageInfo info = new ChooseIconImageInfo();
            info.resName = applianceResList3[i];
            if (currentResName.equals(info.resName)) {
                info.chooseFlag = 1;
            }
            chooseIconImageInfoList3.add(info);
        }
        ChooseIconGridViewFragment fragment3 = ChooseIconGridViewFragment.newInstance(chooseIconImageInfoList3);
        fragment3.setOnClickItemChoose(this);
        fragments.add(fragment3);


        // Pages appear in the order they were added: icons 0 to 11, then 12 to 23, then 24 to 30.
        ChooseIconViewPagerAdapter fragmentPagerAdater = new ChooseIconViewPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(fragmentPagerAdater);
    }

    private void initDots() {
        // The dot layout must hold at least one ImageView child per page, three here, or the cast
        // or setEnabled fails.
        dotIv = new ImageView[fragments.size()];
        for (int i = 0; i < fragments.size(); i++) {
            dotIv[i] = (ImageView) chooseIconDotLy.getChildAt(i);
            dotIv[i].setEnabled(false);
        }
        currentIndex = 0;
        dotIv[currentIndex].setEnabled(true);
    }

    @Override
    public void onItemChoose(Fragment fragment, String resName) {
        // Records the choice, then calls clearState on every page except the one reporting it; a
        // null fragment clears all pages.
        currentResName = resName;
        for (int j = 0; j < fragments.size(); j++) {
            ChooseIconGridViewFragment fragment1 = (ChooseIconGridViewFragment) fragments.get(j);
            if(fragment != null && fragment.equals(fragments.get(j))) {

            } else {
                fragment1.clearState();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The new dot is enabled before the old one is disabled. For example, moving from page 0
        // to page 2 enables dot 2, disables dot 0 and sets currentIndex to 2.
        dotIv[position].setEnabled(true);
        dotIv[currentIndex].setEnabled(false);
        currentIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
