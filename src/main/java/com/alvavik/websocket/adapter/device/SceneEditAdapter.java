/*
 * Renders a scene's tasks as editable rows. For each SceneTask it finds the Tuya device whose id
 * equals the task's entity id and takes the name and online state from it; if none matches, the
 * row shows an unknown, offline device. The device's product id then picks a type: types 0, 5 and
 * 6 show one turn-on or turn-off text, and types 2 and 8 show four or two port circles built from
 * the task's executor properties. The icon comes from a local lookup or, failing that, the task's
 * own icon loaded with Glide. Clicks and long presses reach the listener with the position stored
 * at bind time.
 */
package com.alvavik.websocket.adapter.device;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.bumptech.glide.Glide;
import com.alvavik.websocket.R;
import com.alvavik.websocket.adapter.base.RecyclerListBaseAdapter;
import com.alvavik.websocket.bean.DeviceSnInfo;
import com.alvavik.websocket.bean.tuya.TuyaDeviceBean;
import com.alvavik.websocket.listener.RecyclerListClickListener;
import com.alvavik.websocket.tool.DeviceUtil;
import com.alvavik.websocket.tool.StaticUtils;
import com.tuya.smart.sdk.bean.scene.SceneTask;

import java.util.List;
import java.util.Set;

public class SceneEditAdapter extends RecyclerListBaseAdapter<SceneTask> {


    public SceneEditAdapter(Context context, List<SceneTask> sceneTasks, List<TuyaDeviceBean> tuyaDeviceBeanList, List<DeviceSnInfo> deviceSnInfoList) {
        mContext = context;
        mDataList = sceneTasks;
        mDeviceInfoList = tuyaDeviceBeanList;
        mDeviceSnInfos = deviceSnInfoList;
    }

    private Context mContext;

    /**
     * Devices known to the app; a row matches a task to a device by comparing the task's entity id
     * with getDevId.
     */
    private List<TuyaDeviceBean> mDeviceInfoList;

    private List<DeviceSnInfo> mDeviceSnInfos;

    public RecyclerListClickListener mListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_scene_edit_action,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder)holder;
        // Kept for the click handlers, which report this value instead of looking the position up
        // again.
        viewHolder.mPosition = holder.getAdapterPosition();
        SceneTask sceneTask = mDataList.get(position);
        boolean isDeviceInDb = false;
        // The loop stops at the first device with a matching id; an empty list makes every row an
        // unknown device.
        for(TuyaDeviceBean tuyaDeviceBean : mDeviceInfoList) {
            String devId = tuyaDeviceBean.getDevId();
            if (sceneTask.getEntityId().equals(devId)) {
                isDeviceInDb = true;
                setLine(viewHolder, tuyaDeviceBean.isOnline());
                viewHolder.mNameTv.setText(tuyaDeviceBean.getName());
                break;
            }
        }
        // Didn't find the device id in the device table
        if (!isDeviceInDb) {
            setLine(viewHolder, false);
            // The name comes from a string resource, and setLine(false) has already given the row
            // the offline look.
            viewHolder.mNameTv.setText(mContext.getText(R.string.unknown_device));
        }
        // setType scans the device list a second time for the product id, independently of the
        // loop above.
        setType(viewHolder, sceneTask);
        // Example with two tasks: row 0 keeps the middle divider, and row 1 hides it and shows the
        // bottom line.
        viewHolder.mBottomLine.setVisibility((position == mDataList.size() - 1) ? View.VISIBLE : View.GONE);
        viewHolder.mMiddleLine.setVisibility((position == mDataList.size() - 1) ? View.GONE : View.VISIBLE);

    }

    /**
     * Online rows get the selectable background, black name and a visible arrow. Offline rows get
     * a flat background, grey name and an arrow set to GONE, which, unlike INVISIBLE, frees its
     * space.
     */
    private void setLine(ViewHolder viewHolder,boolean isOnline) {
        if (isOnline) {
            viewHolder.mActionRl.setBackgroundResource(R.drawable.background_select);
            viewHolder.mNameTv.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack));
            viewHolder.mArrowIv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mActionRl.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorBackground));
            viewHolder.mNameTv.setTextColor(ContextCompat.getColor(mContext, R.color.colorGray));
            viewHolder.mArrowIv.setVisibility(View.GONE);
        }
    }

    private void setType(ViewHolder viewHolder, SceneTask sceneTask) {
        int type;
        // For type 2 the last 2 of the 6 port views are hidden; for type 8 the last 4 are,
        // leaving 4 and 2 ports shown.
        int skip = 2; // number of trailing port views hidden
        // productId stays empty when no device matches; the loop has no break, so if ids repeat
        // the last match wins.
        String uuid = sceneTask.getEntityId();
        String productId = "";
        for(int j=0;j<mDeviceInfoList.size();j++) {
            if (uuid.equals(mDeviceInfoList.get(j).getDevId())) {
                productId = mDeviceInfoList.get(j).getProductId();
            }
        }
        // Any type other than 0, 5, 6, 2 and 8 changes neither the action text nor the port views,
        // so they keep whatever visibility and text they already had.
        type = DeviceUtil.getTuyaDeviceType(productId);
        switch (type) {
            case 0:
            case 5:
            case 6:
                actionTvVisibility(viewHolder, View.VISIBLE, View.GONE);
                // The single-action text reflects the boolean stored under dp "1" in the executor
                // properties.
                setOnePortTv(viewHolder, (Boolean) sceneTask.getExecutorProperty().get("1"));
                break;
            case 2:
            case 8:
                // The number of kept views matches the dps setSixPortTv fills: four views for type
                // 2's dps 1, 2, 3 and 7, and two for type 8's dps 1 and 2.
                actionTvVisibility(viewHolder, View.GONE, View.VISIBLE, type == 2? skip:skip+2);
                setSixPortTv(viewHolder,sceneTask,type);
                break;
        }
        int resourceId = 0;
        resourceId = StaticUtils.getTuyaDeviceIcon(productId,mDeviceSnInfos);
        // The local lookup returns unknow_device for a product it cannot place; only in that case
        // is the task's own icon fetched with Glide.
        if (resourceId == R.drawable.unknow_device) {
            Glide.with(mContext).load(sceneTask.getDevIcon()).into(viewHolder.mIconIv);
        } else {
            viewHolder.mIconIv.setImageResource(resourceId);
        }
    }

    /**
     * Sets the first portTv.length - skip port views and hides the rest; e.g. skip 2 on 6 views
     * changes views 0 to 3.
     */
    private void actionTvVisibility(ViewHolder viewHolder, int visibilityOne, int visibilityTwo, int skip) {
        viewHolder.mActionTv.setVisibility(visibilityOne);
        // Example: with 6 views and skip 4, indices 0 and 1 get visibilityTwo, and indices 2 to 5
        // become GONE.
        for (int i = 0; i< viewHolder.portTv.length; i++) {
            viewHolder.portTv[i].setVisibility(i < viewHolder.portTv.length - skip ? visibilityTwo : View.GONE);
        }
    }

    /**
     * Gives all six port views the same visibility; the single-action types use it to hide them
     * all.
     */
    private void actionTvVisibility(ViewHolder viewHolder, int visibilityOne, int visibilityTwo) {
        viewHolder.mActionTv.setVisibility(visibilityOne);
        for (int i = 0; i< viewHolder.portTv.length; i++) {
            viewHolder.portTv[i].setVisibility(visibilityTwo);
        }
    }

    /**
     * Each expected dp is shown as on or off if the task sets it, or otherwise as a grey numbered
     * placeholder, so every visible port view is rewritten on each bind.
     */
    private void setSixPortTv(ViewHolder viewHolder, SceneTask sceneTask, int type) {
        Set<String> key = sceneTask.getExecutorProperty().keySet();
        if (type == 8) {
            if (key.contains("1")) {
                setPortTv((Boolean) sceneTask.getExecutorProperty().get("1"),"1",true,viewHolder);
            } else {
                setPortTv(false,"1",false,viewHolder);
            }
            if (key.contains("2")) {
                setPortTv((Boolean) sceneTask.getExecutorProperty().get("2"),"2",true,viewHolder);
            } else {
                setPortTv(false,"2",false,viewHolder);
            }
        } else if (type == 2){
            if (key.contains("1")) {
                setPortTv((Boolean) sceneTask.getExecutorProperty().get("1"),"1",true,viewHolder);
            } else {
                setPortTv(false,"1",false,viewHolder);
            }
            if (key.contains("2")) {
                setPortTv((Boolean) sceneTask.getExecutorProperty().get("2"),"2",true,viewHolder);
            } else {
                setPortTv(false,"2",false,viewHolder);
            }
            if (key.contains("3")) {
                setPortTv((Boolean) sceneTask.getExecutorProperty().get("3"),"3",true,viewHolder);
            } else {
                setPortTv(false,"3",false,viewHolder);
            }
            if (key.contains("7")) {
                setPortTv((Boolean) sceneTask.getExecutorProperty().get("7"),"7",true,viewHolder);
            } else {
                setPortTv(false,"7",false,viewHolder);
            }
        }
    }

    private void setPortTv(boolean isOn,String key,boolean exist,ViewHolder viewHolder) {
        // Keys other than "7" select portTv[dpId - 1], so keys "1" to "3" land on indices 0 to 2.
        Integer dpId = Integer.valueOf(key);
        TextView textView;
        // dp "7" is shown on the fourth port view
        if (key.equals("7")) {
            textView = viewHolder.portTv[3];
        } else {
            textView = viewHolder.portTv[dpId - 1];
        }
        // A dp the task sets gets on or off text with a filled or hollow circle. A missing dp
        // shows its port number in grey, with "7" labelled "4" to match the view it occupies.
        if (exist) {
            if (isOn) {
                textView.setText(R.string.on_lower);
                textView.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                textView.setBackgroundResource(R.drawable.circle_solid_main_color_shape);
            } else {
                textView.setText(R.string.off_lower);
                textView.setTextColor(mContext.getResources().getColor(R.color.colorMain));
                textView.setBackgroundResource(R.drawable.circle_hollow_main_color_shape);
            }
        } else {
            if (key.equals("7")) {
                textView.setText("4");
            } else {
                textView.setText(key);
            }
            textView.setTextColor(mContext.getResources().getColor(R.color.colorGray));
        }
    }

    /**
     * A true dpMode shows turn_on and false shows turn_off.
     */
    private void setOnePortTv(ViewHolder viewHolder, boolean dpMode) {
        viewHolder.mActionTv.setText(dpMode? R.string.turn_on : R.string.turn_off);
    }

    public void setListener(RecyclerListClickListener recyclerListClickListener) {
        mListener = recyclerListClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_scene_icon_iv)
        ImageView mIconIv;
        @BindView(R.id.item_scene_name_tv)
        TextView mNameTv;
        @BindView(R.id.item_scene_action_tv)
        TextView mActionTv;
        @BindView(R.id.item_scene_action_rl)
        RelativeLayout mActionRl;
        @BindView(R.id.item_scene_middle_line)
        View mMiddleLine;
        @BindView(R.id.item_scene_bottom_line)
        View mBottomLine;
        @BindView(R.id.item_scene_arrow_iv)
        ImageView mArrowIv;
        private int mPosition;

        /**
         * Six port views, filled in the constructor from consecutive ids starting at
         * item_scene_action_tv_one; the index is the port number minus one.
         */
        private TextView portTv[]  = new TextView[6];

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
            // port views use consecutive ids
            for (int i =0; i<portTv.length; i++) {
                portTv[i] = (TextView) view.findViewById(R.id.item_scene_action_tv_one+i);
            }
        }
        @OnClick(R.id.item_scene_action_rl)
        public void onClick() {
            if (mListener!= null) mListener.onItemClick(mPosition);
        }
        @OnLongClick(R.id.item_scene_action_rl)
        public boolean onLongClick() {
            if (mListener!= null) mListener.onItemLongClick(mPosition);
            // Returning true consumes the long press whether or not a listener is set, so no click
            // follows it.
            return true;
        }
    }
}
