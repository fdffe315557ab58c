/*
 * Shows one row per EditRuleInfo, with its name and three radio buttons that reflect getPort().
 * Binding maps port 1 to the first button, 2 to the second and 0 to the third. A click reports the
 * same codes back through EditPowerRoleCallBack, together with the row position. The adapter never
 * changes the list itself; updating it is left to the callback owner.
 */
package com.alvavik.websocket.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alvavik.websocket.R;
import com.alvavik.websocket.bean.EditRuleInfo;

import java.util.List;

/**
 * 角色设置RecyclerAdapter
 */
public class EditPowerRoleAdapter extends RecyclerView.Adapter {
    private List<EditRuleInfo> mList;
    private LayoutInflater mLayoutInflater;
    /**
     * With no callback set, taps only change the buttons on screen.
     */
    public EditPowerRoleCallBack mCallBack;
    public void setCallBackListener(EditPowerRoleCallBack callBackListener) {
        this.mCallBack = callBackListener;
    }

    public interface EditPowerRoleCallBack {
        void onClickEditPort(int position, int flag);
    }

    public EditPowerRoleAdapter(Context context, List<EditRuleInfo> mList) {
        this.mList = mList;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EditSixPortHolder(mLayoutInflater.inflate(R.layout.item_role_setting, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EditSixPortHolder mHolder = (EditSixPortHolder) holder;
        // The adapter position is stored so the shared click handler knows which row was tapped.
        mHolder.position = mHolder.getAdapterPosition();
        EditRuleInfo edit = mList.get(position);
        mHolder.portNameTv.setText(edit.getName());
        // Port values other than 0, 1 or 2 check no button here.
        if (edit.getPort() == 1) {
            mHolder.rbOne.setChecked(true);
        } else if (edit.getPort() == 0) {
            mHolder.rbThree.setChecked(true);
        } else if (edit.getPort() == 2) {
            mHolder.rbTwo.setChecked(true);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class EditSixPortHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView portNameTv;
        RadioButton rbOne, rbTwo, rbThree;
        int position;

        public EditSixPortHolder(View itemView) {
            super(itemView);
            rbOne = (RadioButton) itemView.findViewById(R.id.role_radio_group_one);
            rbTwo = (RadioButton) itemView.findViewById(R.id.role_radio_group_two);
            rbThree = (RadioButton) itemView.findViewById(R.id.role_radio_group_three);
            portNameTv = (TextView) itemView.findViewById(R.id.role_radio_group_name);
            rbOne.setOnClickListener(this);
            rbTwo.setOnClickListener(this);
            rbThree.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The default 0 covers the third button, matching port 0 on bind. For example, tapping
            // the second button sends flag 2.
            int flag = 0;
            switch (v.getId()) {
                case R.id.role_radio_group_one:
                    flag = 1;
                    break;
                case R.id.role_radio_group_two:
                    flag = 2;
                    break;
            }
            if (mCallBack != null){
                mCallBack.onClickEditPort(position,flag);
            }
        }
    }
}
