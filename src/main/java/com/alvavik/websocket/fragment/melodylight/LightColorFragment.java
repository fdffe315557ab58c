/*
 * Lets the user control a light's color, brightness and on/off state, and keep a list of saved
 * colors. updateFragmentData must supply the DeviceInfo and its LightStateInfo before onResume,
 * which queries the device and repaints the ColorView and brightness bar from the reply. Each user
 * action (picking a color, switching, releasing the brightness bar, the white-light button, a
 * popup color) edits the shared mLightStateInfo and then calls setLightingColorSwitch. That call
 * sends the whole state and repaints only when the light is on. Saved colors live in preferences
 * under "light_color" as a JSON integer list of the user-added entries only.
 */
package com.alvavik.websocket.fragment.melodylight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvavik.websocket.R;
import com.alvavik.websocket.adapter.LightColorAdapter;
import com.alvavik.websocket.api.RequestCallback;
import com.alvavik.websocket.api.RequestClient;
import com.alvavik.websocket.bean.DeviceInfo;
import com.alvavik.websocket.bean.LightStateInfo;
import com.alvavik.websocket.fragment.BasePowerFragment;
import com.alvavik.websocket.net.JSONParseUtils;
import com.alvavik.websocket.tool.Preferences;
import com.alvavik.websocket.tool.logger.ILogger;
import com.alvavik.websocket.view.ColorView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LightColorFragment extends BasePowerFragment implements ColorView.LightColorCallBack, SeekBar.OnSeekBarChangeListener {
    @BindView(R.id.color_view)
    ColorView colorView;
    @BindView(R.id.colorView_rl)
    RelativeLayout colorViewRl;
    @BindView(R.id.bright_seek_bar)
    SeekBar brightSeekBar;
    /**
     * Upper bound of the brightness bar; the white-light button also uses 200, so it sets full
     * brightness.
     */
    private final int MAX_BRIGHT = 200;// 亮度最大值
    private PopupWindow mColorPopupWindow;
    /**
     * Popup palette layout: three presets first, user colors in the middle, and a transparent
     * entry last that acts as the add tile. saveColorLocal and the item click handler depend on
     * this order.
     */
    List<Integer> mColorList;
    /**
     * Shared with mDeviceInfo through updateFragmentData, replaced on each successful query, and
     * written back by getPowerPlugInfo.
     */
    private LightStateInfo mLightStateInfo;
    private DeviceInfo mDeviceInfo;

    @Override
    protected View getLayout(LayoutInflater inflater, ViewGroup container) {

        return inflater.inflate(R.layout.fragment_light_color, container, false);
    }

    @Override
    protected void inits() {
        brightSeekBar.setMax(MAX_BRIGHT);
        ViewGroup.LayoutParams layoutParams = colorViewRl.getLayoutParams();
        // Sizes the color view from the container's declared layout width and height.
        colorView.setScal(layoutParams.width, layoutParams.height, 0);
        colorView.setCallBackListener(this);
        brightSeekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onResume() {
        // Refreshes the state from the device on every resume; mDeviceInfo must already be set by
        // updateFragmentData because it is dereferenced here.
        super.onResume();
        //获取到灯的状态
        queryLightState(getActivity(), mDeviceInfo.isRound(), mDeviceInfo.getLocalIp(), mDeviceInfo.getSn());
    }

    @Override
    public void setTitleBar() {

    }

    /**
     * Called by ColorView when a color is picked; picking a color also turns the light on.
     */
    @Override
    public void setColor(int color) {
        mLightStateInfo.setColor(color);
        mLightStateInfo.setSwitchX(1);
        setLightingColorSwitch();
    }

    @Override
    public void setSwitch(int switchX) {
        // Turning off zeroes the bar locally right away, because the success handler of
        // setLightingColorSwitch repaints only when the switch is 1.
        if (switchX == 0) {
            brightSeekBar.setProgress(0);
        }
        mLightStateInfo.setSwitchX(switchX);
        ILogger.d("switchX====" + switchX);
        setLightingColorSwitch();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Sends only when the finger is lifted, so a drag produces one request instead of one per
     * progress step; onProgressChanged does nothing.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mLightStateInfo.setBr(seekBar.getProgress());
        mLightStateInfo.setSwitchX(1);
        setLightingColorSwitch();
    }

    @OnClick({R.id.lighting_iv, R.id.color_collect_iv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lighting_iv:
                // White at brightness 200, which equals MAX_BRIGHT, with the light switched on.
                mLightStateInfo.setColor(255, 255, 255);
                mLightStateInfo.setBr(200);
                mLightStateInfo.setSwitchX(1);
                setLightingColorSwitch();
                break;
            case R.id.color_collect_iv:
                showPopupWindow(v);
                break;
        }
    }

    //灯状态
    private void queryLightState(final Activity context, boolean isRound, String localIp, String sn) {
        // On a successful reply it returns early if the activity is gone. Otherwise it replaces
        // mLightStateInfo with the parsed state and stores it on mDeviceInfo. It then shows gray
        // with brightness 0 when switchX is 0, and the reported color and brightness otherwise.
        RequestClient.queryLightState(context, isRound, localIp, sn, new RequestCallback<JSONObject>(false, true) {
            @Override
            public void onResponse(JSONObject jsonObject) throws JSONException {
                if (JSONParseUtils.isSuccessRequest(context, jsonObject)) {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    mLightStateInfo = JSONParseUtils.parseLightStateInfo(jsonObject);
                    mDeviceInfo.setLightStateInfo(mLightStateInfo);
                    if (mLightStateInfo.getSwitchX() == 0) {
                        colorView.setColor(Color.GRAY);
                        brightSeekBar.setProgress(0);
                    } else {
                        brightSeekBar.setProgress(mLightStateInfo.getBr());
                        colorView.setColor(mLightStateInfo.getColor());
                    }
                }
            }
        });
    }

    //设置灯颜色、亮度、开关
    public void setLightingColorSwitch() {
        // Sends color, brightness and switch together, so each caller sets the fields it changes
        // first and the rest go out unchanged. On success with the switch at 1, the color view and
        // bar are redrawn; the null check skips the redraw once the views have been cleared.
        RequestClient.setLightingColorSwitch(getActivity(), false, mDeviceInfo.getLocalIp(), mDeviceInfo.getSn(),
                mLightStateInfo.getColor(), mLightStateInfo.getBr(), mLightStateInfo.getSwitchX(), new RequestCallback<JSONObject>(false, false) {
                    @Override
                    public void onResponse(JSONObject jsonObject) throws JSONException {
                        if (JSONParseUtils.isSuccessRequest(getActivity(), jsonObject)) {
                            if (mLightStateInfo.getSwitchX() == 1) {
                                if (colorView != null) {
                                    colorView.setColor(mLightStateInfo.getColor());
                                    brightSeekBar.setProgress(mLightStateInfo.getBr());
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void updateFragmentData(DeviceInfo deviceInfo) {
        // Keeps the same LightStateInfo object as the device, so edits here show up on deviceInfo
        // until queryLightState swaps in a new object.
        mDeviceInfo = deviceInfo;
        mLightStateInfo = deviceInfo.getLightStateInfo();
    }

    @Override
    public DeviceInfo getPowerPlugInfo() {
        // Pushes the current state back first, since queryLightState may have replaced the object.
        mDeviceInfo.setLightStateInfo(mLightStateInfo);
        return mDeviceInfo;
    }

    private void showPopupWindow(View view) {
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The popup and its list are built once and reused; later calls only dim the background
        // and show it.
        if (mColorPopupWindow == null) {
            View windowView = layoutInflater.inflate(R.layout.save_color_popup, new RelativeLayout(getActivity()), false);
            RecyclerView colorRecyclerView = (RecyclerView) windowView.findViewById(R.id.color_recyclerView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            colorRecyclerView.setLayoutManager(layoutManager);
            mColorList = new ArrayList<>();
            mColorList.add(Color.RED);
            mColorList.add(Color.GREEN);
            mColorList.add(Color.BLUE);
            mColorList.add(Color.TRANSPARENT);
            Gson gson = new Gson();
            String lightColor = (String) Preferences.getParam(getActivity(), "light_color", "");
            List<Integer> ints = gson.fromJson(lightColor, new TypeToken<List<Integer>>() {
            }.getType());
            if (ints != null && ints.size() > 0) {
                // Saved colors go before the last (transparent) entry. For example, saved [c1, c2]
                // gives [RED, GREEN, BLUE, c1, c2, TRANSPARENT].
                mColorList.addAll(mColorList.size() - 1, ints);
            }
            LightColorAdapter colorAdapter = new LightColorAdapter(mColorList, getActivity());
            colorRecyclerView.setAdapter(colorAdapter);
            colorAdapter.setCallBackListener(new LightColorAdapter.LightColorCallBack() {
                @Override
                public void onItemClick(int position) {
                    // The last item is the add tile: it inserts the light's current color just
                    // before itself, scrolls to the end and saves. Any other item applies its
                    // color and turns the light on.
                    if (position == colorAdapter.getItemCount() - 1) {
                        mColorList.add(mColorList.size() - 1, mLightStateInfo.getColor());
                        colorAdapter.setData(mColorList);
                        colorRecyclerView.scrollToPosition(mColorList.size() - 1);
                        saveColorLocal(mColorList);
                    } else {
                        mLightStateInfo.setColor(mColorList.get(position));
                        mLightStateInfo.setSwitchX(1);
                        setLightingColorSwitch();
                    }
                }

                @Override
                public void onDeleteColorClick(int position) {
                    // Removes the entry and persists the list without the removed color.
                    colorAdapter.notifyItemRemoved(position);
                    mColorList.remove(position);
                    colorAdapter.setData(mColorList);
                    saveColorLocal(mColorList);
                }
            });
            mColorPopupWindow = new PopupWindow(windowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mColorPopupWindow.setFocusable(true);
            mColorPopupWindow.setOutsideTouchable(true);
            // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
            ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
            mColorPopupWindow.setBackgroundDrawable(dw);
            mColorPopupWindow.setAnimationStyle(R.style.popupWindowAnimation);
            // Restores full window opacity whenever the popup closes, including the dismiss in
            // onPause.
            mColorPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    backgroundAlpha(1f);
                }
            });
        }
        // Dims the activity window to half opacity behind the popup.
        backgroundAlpha(0.5f);
        // 显示PopupWindow
        mColorPopupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closing the popup here also fires its dismiss listener, which undims the window.
        if (mColorPopupWindow != null && mColorPopupWindow.isShowing()) {
            mColorPopupWindow.dismiss();
        }
    }

    private void saveColorLocal(List<Integer> list) {
        List<Integer> mlist = new ArrayList<>();
        // Copies only indexes 3 through size-2, skipping the three presets and the trailing add
        // tile. For [RED, GREEN, BLUE, c1, c2, TRANSPARENT] that saves [c1, c2]; for the four
        // presets alone it saves an empty list.
        for (int i = 3; i < list.size() - 1; i++) {
            mlist.add(list.get(i));
        }
        Gson gson = new Gson();
        Preferences.setParam(getActivity(), "light_color", gson.toJson(mlist));
    }

    public void backgroundAlpha(float bgAlpha) {
        // Sets the window alpha: 0.5 while the popup shows and 1 when it closes.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }
}
