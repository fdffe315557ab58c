/*
 * Lists the devices of one type from the application's device catalogue in a grid and opens
 * AddNetWorkActivity with the tapped entry. inits reads the type code sent by
 * ChooseDevicesTypeActivity and sets the title from it. It then builds the filtered lists through
 * getData and hands them to initAdapter, which needs mCurrentList and mAllList to be set first.
 * Each grid cell shows the device name with an icon whose drawable is looked up by name through
 * reflection.
 */
package com.alvavik.websocket.activity.add_network;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.activity.base.MyApplication;
import com.alvavik.websocket.adapter.base.CommonAdapter;
import com.alvavik.websocket.adapter.base.ViewHolder;
import com.alvavik.websocket.bean.DeviceSnInfo;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.view.MyTitleBar;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ChooseSmartDeviceActivity extends BaseActivity {


    @BindView(R.id.choose_smart_titleBar)
    MyTitleBar mTitleBar;
    @BindView(R.id.device_all_gv)
    GridView allGv;
    @BindView(R.id.device_current_gv)
    GridView currentGv;
    @BindView(R.id.device_all_tv)
    TextView mAllTv;
    @BindView(R.id.device_divider)
    View mDivider;
    /**
     * Type code from the launching intent; getData keeps only catalogue entries whose deviceType
     * equals it.
     */
    int mDeviceType = 0;
    private int mCountry;
    static final String DEVICE_TYPE = "getDeviceType";
    /**
     * Catalogue cached on the first getData call and shared by both filtered lists.
     */
    private List<DeviceSnInfo> data;
    private List<DeviceSnInfo> mCurrentList;
    private List<DeviceSnInfo> mAllList;

    private CommonAdapter<DeviceSnInfo> mCurrentAdapter;
    private CommonAdapter<DeviceSnInfo> mAllAdapter;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_choose_smart_device);
    }

    @Override
    protected void setTitleBar() {
        mTitleBar.initViewsVisible(true, true, false, true, false, true);
        mTitleBar.setLeftIcon(R.drawable.selector_back);
        mTitleBar.setAppTitle(getString(R.string.choose_devices_type));

        mTitleBar.setOnLeftButtonClickListener(v -> onBackPressed());
    }

    @Override
    protected void inits() {
        mDeviceType = getIntent().getIntExtra(DEVICE_TYPE, 0);
        // The type code indexes a five-entry array, so it must lie between 0 and 4. Codes 0 and 1
        // both yield the power strip title.
        mTitleBar.setAppTitle(getString(new int[]{R.string.choose_power_strip, R.string.choose_power_strip,
                R.string.choose_sensor, R.string.choose_temperature, R.string.choose_camera}[mDeviceType]));
        //拿取当前国家
        mCountry = StaticUtils.getCountry(getResources());
        mCurrentList = getData(false);
        mAllList = getData(true);
        // Chooses the heading text by type, though the heading is hidden just below.
        mAllTv.setText(mDeviceType == 0 ? R.string.all_power_plug : R.string.all_power_strip);
        //隐藏全部设备区域,当前列表直接显示所有展示的设备
        mAllTv.setVisibility(View.GONE);
        mDivider.setVisibility(View.GONE);
        allGv.setVisibility(View.GONE);
        // With the full-list area hidden, the visible grid gets the list filtered by type and
        // display flag across all countries, not the country-specific one.
        mCurrentList = mAllList;
        initAdapter();
    }

    private void initAdapter() {
        mCurrentAdapter = new CommonAdapter<DeviceSnInfo>(mContext, mCurrentList, R.layout.item_smart_device_list) {
            @Override
            public void convert(ViewHolder holder, DeviceSnInfo deviceSnInfo) {
                holder.setText(R.id.device_list_name, deviceSnInfo.deviceName);
                try {
                    Class clz = R.drawable.class;
                    // imagePath must equal a field name in R.drawable, and getInt(null) reads that
                    // static field to give the resource ID. If no field matches, the exception is
                    // printed and the cell shows only the name.
                    Field f = clz.getDeclaredField(deviceSnInfo.imagePath);
                    int i = f.getInt(null);
                    holder.setTextViewCompoundDrawablesWithIntrinsicBounds(R.id.device_list_name, null
                            , ContextCompat.getDrawable(mContext, i), null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        currentGv.setAdapter(mCurrentAdapter);
        currentGv.setOnItemClickListener((parent, view, position, id) -> {
            DeviceSnInfo deviceSnInfo = mCurrentAdapter.getItem(position);
            Bundle bundle = new Bundle();
            // The whole entry travels as a Serializable under "deviceSnInfo" for
            // AddNetWorkActivity to read.
            bundle.putSerializable("deviceSnInfo",  deviceSnInfo);
            startActivity(AddNetWorkActivity.class, bundle);
        });

        // Set up like the current grid, for the hidden allGv, so both grids behave alike if it is
        // shown.
        mAllAdapter = new CommonAdapter<DeviceSnInfo>(mContext, mAllList, R.layout.item_smart_device_list) {
            @Override
            public void convert(ViewHolder holder, DeviceSnInfo deviceSnInfo) {
                holder.setText(R.id.device_list_name, deviceSnInfo.deviceName);
                try {
                    Class clz = R.drawable.class;
                    Field f = clz.getDeclaredField(deviceSnInfo.imagePath);
                    int i = f.getInt(null);
                    holder.setTextViewCompoundDrawablesWithIntrinsicBounds(R.id.device_list_name, null
                            , ContextCompat.getDrawable(mContext, i), null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        allGv.setAdapter(mAllAdapter);
        allGv.setOnItemClickListener((parent, view, position, id) -> {
            DeviceSnInfo deviceSnInfo = mAllAdapter.getItem(position);
            //跳转到添加设备配网页
            Bundle bundle = new Bundle();
            bundle.putSerializable("deviceSnInfo",  deviceSnInfo);
            startActivity(AddNetWorkActivity.class, bundle);
        });
    }

    private List<DeviceSnInfo> getData(boolean isAll) {
        // Fetched lazily, so both calls in inits reuse one catalogue reference instead of asking
        // the application twice.
        if (data == null) {
            data = ((MyApplication) getApplication()).getTuyaDeviceSnInfos();
        }
        List<DeviceSnInfo> itemArray = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            // With isAll, only the type and uiShow == 1 are checked; otherwise the entry's county
            // must also equal mCountry. For example, an entry of type 2 with uiShow 1 from another
            // country is kept in the all list but dropped from the current list.
            DeviceSnInfo deviceSnInfo = data.get(i);
            //如果是全部设备集合
            if (isAll) {
                //如果获取的设备类型和界面跳转传递过来的类型对应
                if (deviceSnInfo.deviceType == mDeviceType &&deviceSnInfo.uiShow==1) {
                    itemArray.add(deviceSnInfo);
                }
                //判断是否是本国产品
            } else if (mCountry == deviceSnInfo.county) {
                //如果获取的设备类型和界面跳转传递过来的类型对应
                if (deviceSnInfo.deviceType == mDeviceType && deviceSnInfo.uiShow==1) {
                    itemArray.add(deviceSnInfo);
                }
            }
        }
        // Returns a new list on each call, so the two results can be changed independently.
        return itemArray;
    }

}
