/*
 * Lists key/value options for a sensor condition, marks at most one chosen row with a tick and its
 * formatted value, and reports row taps to a listener as positions. The constructor's firstTowId
 * picks the unit suffix for every value. The chosen row is replaced through setChoosePosition,
 * which rebinds all rows.
 */
package com.alvavik.websocket.adapter.device;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvavik.websocket.R;
import com.alvavik.websocket.adapter.base.RecyclerListBaseAdapter;
import com.alvavik.websocket.bean.device.KeyValueBean;
import com.alvavik.websocket.listener.RecyclerListClickListener;
import com.alvavik.websocket.tool.StaticUtils;

import java.util.List;

public class AutomationAddConditionSensorDetailAdapter extends RecyclerListBaseAdapter<KeyValueBean> {

    private RecyclerListClickListener mListener;
    /**
     * Fixed at construction; the switch in onBindViewHolder uses it to pick the unit format for
     * all rows.
     */
    private int firstTowId;
    private int choosePosition;//-1为全不选，0-n为选中

    public AutomationAddConditionSensorDetailAdapter(Context mContext, List<KeyValueBean> mDataList, int firstTowId,int choosePosition) {
        this.mContext = mContext;
        this.mDataList = mDataList;
        this.firstTowId = firstTowId;
        this.choosePosition = choosePosition;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_automation_add_condition_sensor_detail, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder realHolder = (ViewHolder) viewHolder;
        // Stored on the holder so onClick can report which row was tapped.
        realHolder.mPosition = viewHolder.getAdapterPosition();
        KeyValueBean keyValueBean = mDataList.get(i);
        realHolder.mKeyTv.setText(keyValueBean.getKey());
        // The tick and the value appear only on the row whose position equals choosePosition; with
        // -1, no row matches.
        realHolder.mTickIv.setVisibility(choosePosition == realHolder.mPosition?View.VISIBLE:View.GONE);
        realHolder.mValueTv.setVisibility(choosePosition == realHolder.mPosition?View.VISIBLE:View.GONE);
        String value = "";
        // Ids 1 and 41 add ℃ (25 gives "25℃"). Ids 2 and 42 add a percent sign, written "%%" in
        // the format (60 gives "60%"). Id 4 adds "db". Any other id leaves the value text empty.
        switch (firstTowId) {
            case 1:
            case 41:
                value = StaticUtils.stringFormat("%d℃",keyValueBean.getValue());
                break;
            case 2:
            case 42:
                value = StaticUtils.stringFormat("%d%%",keyValueBean.getValue());
                break;
            case 4:
                value = StaticUtils.stringFormat("%ddb",keyValueBean.getValue());
                break;
            default:
        }
        realHolder.mValueTv.setText(value);
        // Only the last row shows the bottom line; every other row shows the middle line instead.
        realHolder.mBottomLine.setVisibility(i == mDataList.size()-1?View.VISIBLE:View.GONE);
        realHolder.mMiddleLine.setVisibility(i == mDataList.size()-1?View.GONE:View.VISIBLE);
    }

    /**
     * 点击监听事件
     *
     * @param listener
     */
    public void setListener(RecyclerListClickListener listener) {
        mListener = listener;
    }

    /**
     * 点击事件ViewHolder
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set on each bind and read by onClick.
         */
        private int mPosition;
        @BindView(R.id.item_detail_tick)
        ImageView mTickIv;
        @BindView(R.id.item_detail_value)
        TextView mValueTv;
        @BindView(R.id.item_detail_key)
        TextView mKeyTv;
        @BindView(R.id.item_detail_middle_line)
        View mMiddleLine;
        @BindView(R.id.item_detail_bottom_line)
        View mBottomLine;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Creates the generated binding that fills the fields below; the returned Unbinder is
            // not kept.
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.item_detail_rl)
        public void onClick() {
            // A tap with no listener set does nothing.
            if (mListener != null) {
                mListener.onItemClick(mPosition);
            }
        }
    }

    /**
     * Rebinds every row so the tick moves from the old row to the new one.
     */
    public void setChoosePosition(int choosePosition) {
        this.choosePosition = choosePosition;
        notifyDataSetChanged();
    }

    public int getChoosePosition() {
        return choosePosition;
    }
}
