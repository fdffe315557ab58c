/*
 * Shows one checkbox per weekday from WeekInfo, checked when getWeek() is 1, and reports clicks to
 * CallBack as (position, 1 or 0). With type 1, the adapter also writes the new state into the list
 * and will not let every day be cleared. With the two-argument constructor, mType stays 0 and
 * changes are only reported. The list is held by reference, so the caller sees the setWeek changes
 * made here.
 */
package com.alvavik.websocket.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.alvavik.websocket.R;
import com.alvavik.websocket.bean.WeekInfo;

import java.util.List;

/**
 * 编辑规则重复星期RecyclerAdapter
 */
public class EditPowerPlugWeekAdapter extends RecyclerView.Adapter {
    private List<WeekInfo> weekList;
    private LayoutInflater mLayoutInflater;
    /**
     * The callback must be set for clicks to do anything. Without it, a tap only flips the
     * checkbox on screen and the list stays unchanged.
     */
    public CallBack mCallBack;
    public void setCallBackListener(CallBack callBackListener) {
        this.mCallBack = callBackListener;
    }

    public interface CallBack {
        void onClickEditWeek(int position, int flag);
    }

    public EditPowerPlugWeekAdapter(Context context, List<WeekInfo> weekList) {
        this.weekList = weekList;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * A value of 1 turns on the at-least-one-day rule; the default is 0.
     */
    private int mType;
    public EditPowerPlugWeekAdapter(Context context, List<WeekInfo> weekList, int type) {
        this.mType = type;
        this.weekList = weekList;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the backing list and redraws every row.
     */
    public void setDataList(List<WeekInfo> mList) {
        this.weekList = mList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WeekDayViewHolder(mLayoutInflater.inflate(R.layout.item_edit_rule_week, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WeekDayViewHolder mHolder = (WeekDayViewHolder) holder;
        // The position is stored on the holder at bind time, because the click listener is created
        // once per holder and must know which day it edits.
        mHolder.position = mHolder.getAdapterPosition();
        WeekInfo edit = weekList.get(position);
        mHolder.checkBox.setText(edit.getWeekName());
        // Any week value other than 1 shows as unchecked.
        mHolder.checkBox.setChecked(edit.getWeek() == 1 ? true : false);
    }

    @Override
    public int getItemCount() {
        return weekList.size();
    }

    class WeekDayViewHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;
        private int position;

        public WeekDayViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.edit_rules_repeat);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallBack != null) {
                        if (mType==1){
                            //至少保留一天被选中，全部取消时恢复当前项
                            weekList.get(position).setWeek(checkBox.isChecked() ?1:0);
                            if (validateAllZero(weekList)){
                                weekList.get(position).setWeek(1);
                                checkBox.setChecked(true);
                            }else {
                                mCallBack.onClickEditWeek(position, checkBox.isChecked() ? 1 : 0);
                            }
                        } else {
                            mCallBack.onClickEditWeek(position, checkBox.isChecked() ? 1 : 0);
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns true when no item has week 1, which includes an empty list.
     */
    boolean validateAllZero(List<WeekInfo> list) {
        for (WeekInfo i : list) {
            if (i.getWeek()==1) {
                return false;
            }
        }
        return true;
    }
}
