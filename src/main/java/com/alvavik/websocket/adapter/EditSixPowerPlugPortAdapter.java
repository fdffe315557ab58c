/*
 * Shows rule-editing rows, one per EditRuleInfo port, each with a name and three radio buttons
 * that reflect getPort(). Binding and clicks share one code table: 1 is the first button, 2 the
 * second and 0 the third. Taps go to EditSixPowerAdapterCallBack as (row position, code). The
 * adapter does not change the list itself; that is left to the callback owner.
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
 * 编辑规则插口RecyclerAdapter
 */
public class EditSixPowerPlugPortAdapter extends RecyclerView.Adapter {
    private List<EditRuleInfo> mList;
    private LayoutInflater mLayoutInflater;
    /**
     * The callback is optional. When it is null, a tap changes only what is shown.
     */
    public EditSixPowerAdapterCallBack mCallBack;
    public void setCallBackListener(EditSixPowerAdapterCallBack callBackListener) {
        this.mCallBack = callBackListener;
    }

    public interface EditSixPowerAdapterCallBack {
        void onClickEditPort(int position, int flag);
    }


    public EditSixPowerPlugPortAdapter(Context context, List<EditRuleInfo> mList) {
        this.mList = mList;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EditSixPortHolder(mLayoutInflater.inflate(R.layout.item_radio_group_edit_rules, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EditSixPortHolder mHolder = (EditSixPortHolder) holder;
        // The adapter position is captured on each bind, because onClick is attached only once per
        // holder.
        mHolder.position = mHolder.getAdapterPosition();
        EditRuleInfo edit = mList.get(position);
        mHolder.portNameTv.setText(edit.getName());
        // Ports outside 0 to 2 leave the buttons as they are.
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
            rbOne = (RadioButton) itemView.findViewById(R.id.radio_group_edit_rules_one);
            rbTwo = (RadioButton) itemView.findViewById(R.id.radio_group_edit_rules_two);
            rbThree = (RadioButton) itemView.findViewById(R.id.radio_group_edit_rules_three);
            portNameTv = (TextView) itemView.findViewById(R.id.radio_group_edit_rules_name);
            rbOne.setOnClickListener(this);
            rbTwo.setOnClickListener(this);
            rbThree.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The third button has no case, so it keeps the default 0, the same code binding maps
            // to it. The first button sends 1.
            int flag = 0;
            switch (v.getId()) {

                case R.id.radio_group_edit_rules_one:
                    flag = 1;
                    break;
                case R.id.radio_group_edit_rules_two:
                    flag = 2;
                    break;
            }
            if (mCallBack != null){
                mCallBack.onClickEditPort(position,flag);
            }
        }
    }
}
