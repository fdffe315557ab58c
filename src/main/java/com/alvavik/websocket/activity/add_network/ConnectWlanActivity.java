/*
 * Collects the Wi-Fi name and password a device should join, then passes them to the next setup
 * screen. On start it reads the serial and mode from the launching intent and derives a type from
 * the serial. For type 0 it asks the device's URL for nearby access points to fill a drop-down. A
 * connectivity receiver fills the name field whenever the phone's Wi-Fi connects. Saved
 * name/password pairs live in mWifiList, which is loaded from and written to shared preferences as
 * one Base64 string of a Java-serialized list, and checkWifiName restores the password whenever
 * the shown name matches a saved entry.
 */
package com.alvavik.websocket.activity.add_network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.adapter.base.CommonAdapter;
import com.alvavik.websocket.adapter.base.ViewHolder;
import com.alvavik.websocket.api.RequestCallback;
import com.alvavik.websocket.api.RequestClient;
import com.alvavik.websocket.bean.ApSignal;
import com.alvavik.websocket.bean.UdpDeviceInfo;
import com.alvavik.websocket.bean.WifiInfo;
import com.alvavik.websocket.net.JSONParseUtils;
import com.alvavik.websocket.tool.CustomAnimation;
import com.alvavik.websocket.tool.DeviceUtil;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.view.MyTitleBar;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectWlanActivity extends BaseActivity {
    @BindView(R.id.wifi_name_ed)
    TextView mSSidEditText;
    @BindView(R.id.select_wifi_ib)
    ImageButton selectWifiIb;
    @BindView(R.id.wifi_pwd_ed)
    EditText mPasswordEditText;
    @BindView(R.id.wlan_display_ib)
    ImageButton wlanDisplayIb;
    @BindView(R.id.next_record_pwd_rb)
    CheckBox nextRecordPwdRb;
    @BindView(R.id.camera_next_bt)
    TextView mStartButton;
    @BindView(R.id.wifi_name_rl)
    RelativeLayout mWifiName_Rl;
    @BindView(R.id.connect_titlebar)
    MyTitleBar myTitleBar;
    @BindView(R.id.parent_view)
    View mParentView;

    /**
     * Access points from the last queryWifiSignal response; the popup adapter is built on this
     * same list object, and mPosition indexes into it.
     */
    List<ApSignal> mApSignalList = new ArrayList<>();
    int mPosition = 0;
    /**
     * The phone's current Wi-Fi name, set by mWifiChangedReceiver; it stays empty until that
     * receiver sees a connected Wi-Fi network, and it is passed to the parser with each
     * access-point response.
     */
    String mSSID = "";
    /**
     * Mirrors the checkbox; set by a checkbox click, set true by checkWifiName on a saved-name
     * match, and cleared when another access point is picked.
     */
    private boolean isKeepPwd = false;// 是否保存
    private boolean isDisPlayPwd = false;// 是否显示密码
    int mType = 0;
    String mDeviceUrl = "";
    private String mSN = "";
    private String ver;
    private PopupWindow mSelectPopupWindow;
    private String mMode;
    /**
     * Entry for the name currently shown; replaced on every name change, and it is the object the
     * checkbox adds to or removes from mWifiList.
     */
    private WifiInfo wifiInfo;
    public static final String DEVICE_SN_INFO_KEY = "deviceSnInfo";
    /**
     * Saved entries in memory; checkbox clicks change only this list, and it reaches preferences
     * only through saveData.
     */
    public List<WifiInfo> mWifiList;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_connect_wlan);
    }

    @Override
    protected void setTitleBar() {
        myTitleBar.setLeftIcon(R.drawable.selector_back);
        myTitleBar.setRightIcon(R.drawable.refresh);
        myTitleBar.setOnLeftButtonClickListener(v -> onBackPressed());
        // Re-queries the same device URL; for types other than 0, mDeviceUrl stays "".
        myTitleBar.setOnRightButtonClickListener(v -> {
            queryWifiSignal(mDeviceUrl);
        });
    }

    @Override
    protected void inits() {
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; the catch logs it so teardown continues.
        try {
            unregisterReceiver(mWifiChangedReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.wlan_display_ib, R.id.select_wifi_ib, R.id.next_record_pwd_rb, R.id.wifi_name_rl, R.id.camera_next_bt})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.wlan_display_ib:
                // isDisPlayPwd still holds the old state here, so false means the password is
                // masked now and is about to be shown; the flag is flipped after the swap.
                if (!isDisPlayPwd) {
                    mPasswordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Swapping the transformation method moves the cursor, so it is put back at the
                // end of the text.
                if (mPasswordEditText.getText().length() > 0) {
                    mPasswordEditText.setSelection(mPasswordEditText.getText().length());
                }
                isDisPlayPwd = !isDisPlayPwd;
                mPasswordEditText.postInvalidate();
                break;
            case R.id.next_record_pwd_rb:
                String pwd = mPasswordEditText.getText().toString().trim();
                String ssid = mSSidEditText.getText().toString();
                if (!isKeepPwd) {
                    // Saving needs a name; with an empty name the flag stays false and the
                    // setChecked call below undoes the checkbox's own toggle.
                    if ("".equals(ssid)) {
                        Toast.makeText(this, R.string.wifi_not_null, Toast.LENGTH_LONG).show();
                    } else {
                        isKeepPwd = true;
                        wifiInfo = new WifiInfo(ssid, pwd);
                        mWifiList.add(wifiInfo);
                    }
                } else {
                    // Removes the first saved entry with the current name and unchecks; the change
                    // is written out only when saveData runs later.
                    removeWifiInfo(wifiInfo);
                    isKeepPwd = false;
                }
                nextRecordPwdRb.setChecked(isKeepPwd);
                break;
            case R.id.wifi_name_rl:
                // The popup opens only after the device has returned at least one access point;
                // for types other than 0 no query runs, so taps do nothing.
                if (mApSignalList.size() > 0) {
                    CustomAnimation.rotateAnimation(selectWifiIb);
                    initPopupWindow();
                }
                break;
            case R.id.select_wifi_ib:
                if (mApSignalList.size() > 0) {
                    CustomAnimation.rotateAnimation(selectWifiIb);
                    initPopupWindow();
                }
                break;
            case R.id.camera_next_bt:
                // mMode comes from the "mode" intent extra ("ez" or "ap"). Any mode other than "ez"
                // goes to SwitchConnectActivity without saving the list.
                if (mMode.equals("ez")) {
                    String s = mPasswordEditText.getText().toString().trim();
                    wifiInfo = new WifiInfo(mSSidEditText.getText().toString(), s);
                    // Updates the password of a matching saved entry when the box is checked, then
                    // writes the whole list before moving on.
                    saveData(wifiInfo);
                    startActivity2(SearchDeviceActivity.class);
                } else {
                    Bundle bundle = new Bundle();
                    String s1 = mSSidEditText.getText().toString();
                    final String s2 = mPasswordEditText.getText().toString().trim();
                    bundle.putString("ssid", s1);
                    bundle.putString("pwd", s2);
                    bundle.putString(SwitchConnectActivity.NAME_KEY, "SmartLife");
                    startActivity(SwitchConnectActivity.class, bundle);
                }
                break;
        }
    }

    private void init() {
        // Registered first; onDestroy's unregister depends on this call.
        registerReceiver(mWifiChangedReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        mSN = getIntent().getStringExtra("sn");
        mMode = getIntent().getStringExtra("mode");
        mType = DeviceUtil.getDeviceAddNetType(mSN);
        // The two initViewsVisible calls differ only in the third flag. Type 0 reads device
        // details and starts the access-point query; other types hide the drop-down arrow and
        // focus the password field.
        if (mType == 0) {
            myTitleBar.initViewsVisible(true, false, true, true, false, true);
            // Type 0 reads the UdpDeviceInfo that AddNetWorkActivity found on the LAN, handed on
            // under DEVICE_SN_INFO_KEY.
            UdpDeviceInfo serializable = (UdpDeviceInfo) getIntent().getExtras().getSerializable(DEVICE_SN_INFO_KEY);
            mSN = serializable.getSn();
            mDeviceUrl = serializable.getUrl();
            ver = serializable.getVer();
            queryWifiSignal(mDeviceUrl);
        } else {
            selectWifiIb.setVisibility(View.GONE);
            myTitleBar.initViewsVisible(true, false, false, true, false, true);
            mPasswordEditText.requestFocus();
        }
        // A list must exist first because readWifiInfo clears mWifiList before reading; the field
        // is then replaced by the returned list.
        mWifiList = new ArrayList<>();
        mWifiList = readWifiInfo();
    }

    public void queryWifiSignal(String deviceUrl) {
        RequestClient.queryWifiSignal(mContext
                , deviceUrl
                , new RequestCallback<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject result) throws JSONException {
                        // The list is refilled in place, so the adapter, which holds the same
                        // object, sees the new entries; the index returned by the parser points
                        // into this refilled list.
                        mApSignalList.clear();
                        mPosition = JSONParseUtils.parseApSignalData(mSSID, result, mApSignalList);
                        // The callback can arrive after the user has left; the isFinishing check
                        // stops it from writing to views of a closing activity.
                        if (mApSignalList.size() > 0 && !isFinishing()) {
                            mSSidEditText.setText(mApSignalList.get(mPosition).getSsid());
                            // Starts with an empty password; checkWifiName fills it and sets
                            // isKeepPwd if the name is saved, and the checkbox then mirrors the
                            // flag.
                            wifiInfo = new WifiInfo(mApSignalList.get(mPosition).getSsid(), "");
                            checkWifiName(wifiInfo);
                            nextRecordPwdRb.setChecked(isKeepPwd);
                        }

                    }
                });
    }

    private void initPopupWindow() {
        // A throwaway parent supplies layout params for the inflated root without attaching it.
        View contentView = getLayoutInflater().inflate(R.layout.wifi_options, new LinearLayout(this), false);
        ListView mListView = (ListView) contentView.findViewById(R.id.wifi_list_lv);

        CommonAdapter<ApSignal> adapter = new CommonAdapter<ApSignal>(mContext, mApSignalList, R.layout.item_wifi_name) {
            @Override
            public void convert(ViewHolder helper, ApSignal item) {
                helper.setText(R.id.wifi_name_tv, item.getSsid());
            }
        };
        // Tapping the selected row only dismisses. Another row resets the password and checkbox,
        // then checkWifiName may restore both; for example, with mPosition 0 and row 2 tapped,
        // mPosition becomes 2, the name becomes row 2's SSID and the password is cleared.
        mListView.setOnItemClickListener((parent, itemView, position, id) -> {
            mSelectPopupWindow.dismiss();
            if (mPosition != position) {
                mPosition = position;
                mSSidEditText.setText(adapter.getItem(position).getSsid());
                mPasswordEditText.setText("");
                wifiInfo = new WifiInfo(adapter.getItem(position).getSsid(), "");
                isKeepPwd = false;
                nextRecordPwdRb.setChecked(isKeepPwd);
                checkWifiName(wifiInfo);
                nextRecordPwdRb.setChecked(isKeepPwd);
            }
        });
        mListView.setAdapter(adapter);
        // Focusable true, outside touch and a background drawable let a tap outside dismiss the
        // popup; the dismiss listener rotates the arrow back, pairing with the rotation done
        // before each show.
        mSelectPopupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        mSelectPopupWindow.setOutsideTouchable(true);
        mSelectPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mSelectPopupWindow.showAsDropDown(mParentView, 0, 0);
        mSelectPopupWindow.setOnDismissListener(() -> CustomAnimation.rotateBackAnimation(selectWifiIb));
    }
    private void startActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("SSId", mSSidEditText.getText().toString());
        bundle.putString("wifi_pwd", mPasswordEditText.getText().toString());
        bundle.putString(SearchDeviceActivity.DEVICE_URL_KEY, mDeviceUrl);
        bundle.putString("sn", mSN);
        bundle.putString(SearchDeviceActivity.DEVICE_VER_KEY, ver);
        // Security of the selected access point, or 0 when the list is empty, as it stays for
        // types other than 0.
        bundle.putInt("security", mApSignalList.size() > 0 ? mApSignalList.get(mPosition).getSecurity() : 0);
        startActivity(SearchDeviceActivity.class, bundle);
    }

    private void startActivity2(Class classWhat) {
        Bundle bundle = new Bundle();
        bundle.putString("SSId", mSSidEditText.getText().toString());
        bundle.putString("wifi_pwd", mPasswordEditText.getText().toString());
        bundle.putString(SearchDeviceActivity.DEVICE_URL_KEY, mDeviceUrl);
        bundle.putString("sn", mSN);
        // Same bundle as startActivity() plus a fixed "ez" mode, sent to the class the caller
        // passes.
        bundle.putString("mode","ez");
        bundle.putString(SearchDeviceActivity.DEVICE_VER_KEY, ver);
        bundle.putInt("security", mApSignalList.size() > 0 ? mApSignalList.get(mPosition).getSecurity() : 0);
        startActivity(classWhat, bundle);
    }
    /**
     * 读取wifi信息
     */
    public List<WifiInfo> readWifiInfo() {
        // mWifiList must be non-null here; init creates it before the call.
        mWifiList.clear();
        SharedPreferences pref = getSharedPreferences("sceneList", Context.MODE_PRIVATE);
        List resultList = String2SceneList(pref.getString("wifiList", ""));
        // When nothing is stored or the stored text cannot be read back, String2SceneList returns
        // null and a new empty list is used.
        if (resultList == null) {
            return new ArrayList<>();
        } else {
            return resultList;
        }

    }

    /**
     * 保存wifi信息
     */
    public void SaveWifiInfo() {
        SharedPreferences.Editor editor = getSharedPreferences("sceneList", Context.MODE_PRIVATE).edit();
        // clear() wipes every key in the "sceneList" file, so only "wifiList" remains; apply()
        // writes in the background.
        editor.clear();
        editor.putString("wifiList", SceneList2String(mWifiList));
        editor.apply();
    }

    private void saveData(WifiInfo wifiInfo) {
        // Only with the box checked is the first entry with the same name replaced, updating its
        // password; for example, saved ("Home","old") plus typed "new" becomes ("Home","new"). The
        // list is written either way.
        if (nextRecordPwdRb.isChecked()) {
            for (int i = 0, size = mWifiList.size(); i < size; i++) {
                if (wifiInfo.getName().equals(mWifiList.get(i).getName())) {
                    mWifiList.set(i, wifiInfo);
                    break;
                }

            }
        }
        SaveWifiInfo();
    }

    /**
     * 清除指定wifi信息
     */
    public void removeWifiInfo(WifiInfo newWifiInfo) {
        // Null is ignored; only the first entry with a matching name is removed, and the break
        // also stops the loop before the shrunken list is indexed past its end.
        if (newWifiInfo == null)
            return;
        for (int i = 0, size = mWifiList.size(); i < size; i++) {
            if (newWifiInfo.getName().equals(mWifiList.get(i).getName())) {
                mWifiList.remove(i);
                break;
            }
        }
    }

    /**
     * 检查WiFi名称，已保存则填入保存的密码
     */
    public void checkWifiName(WifiInfo newWifiInfo) {
        // On the first name match, the saved password is copied into the passed object, that
        // object replaces the list entry, isKeepPwd turns true and the field is filled with the
        // cursor at the end. With no match, nothing changes.
        for (int i = 0, size = mWifiList.size(); i < size; i++) {
            if (newWifiInfo.getName().equals(mWifiList.get(i).getName())) {
                newWifiInfo.setPwd(mWifiList.get(i).getPwd());
                isKeepPwd = true;
                mWifiList.set(i, newWifiInfo);//更新信息
                mPasswordEditText.setText(newWifiInfo.getPwd());
                mPasswordEditText.setSelection(mPasswordEditText.getText().length());
                break;
            }
        }
    }

    /**
     * wifi广播接收器
     */
    BroadcastReceiver mWifiChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the Wi-Fi network state from ConnectivityManager rather than from the intent.
            // Only a connected Wi-Fi network fills the name, checks saved entries and shows the
            // next button; disconnects are ignored.
            ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = null;
            if (cm != null) {
                networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            }
            if (networkInfo != null && networkInfo.isConnected()) {
                mSSID = StaticUtils.getSSid(context);
                mSSidEditText.setText(mSSID);
                wifiInfo = new WifiInfo(mSSID, "");
                checkWifiName(wifiInfo);
                nextRecordPwdRb.setChecked(isKeepPwd);
                mStartButton.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * @Description: 序列化对象
     */
    public String SceneList2String(List list) {
        // Returns "" when writing fails, for example when an element is not Serializable, which
        // makes writeObject throw NotSerializableException, an IOException.
        String scene_String = "";
        try {
            //实例化一个ByteArrayOutputStream对象，用来装载序列化后的字节
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            //用ObjectOutputStream包装该字节输出流
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            //writeObject方法负责写入特定类的对象的状态,以便相应的readObject方法可以还原它
            oos.writeObject(list);
            //将字节数组Base64编码后转换为String对象
            scene_String = new String(Base64.encode(bos.toByteArray(), Base64.DEFAULT));
            //关闭ObjectOutputStream对象
            oos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return scene_String;
    }

    /**
     * @Description: 反序列化对象
     */
    public List String2SceneList(String SceneListString) {
        // Returns null when the stream cannot be read or a class is missing; readWifiInfo turns
        // null into an empty list.
        List scene_list = null;
        try {
            byte[] mobileBytes = Base64.decode(SceneListString.getBytes(), Base64.DEFAULT);
            ByteArrayInputStream bis = new ByteArrayInputStream(mobileBytes);
            ObjectInputStream ois = new ObjectInputStream(bis);
            scene_list = (List) ois.readObject();
            ois.close();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        return scene_list;
    }
}
