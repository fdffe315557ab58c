/*
 * Number picker dialog on BasePickerView that inflates pickerview_num into contentContainer and
 * drives a WheelNum built over its wheel view. Submit sends the wheel's number to the optional
 * select listener. Both buttons dismiss the dialog, and cancel also calls the cancel listener.
 */
package com.alvavik.websocket.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.alvavik.websocket.R;

public class PickerViewNum extends BasePickerView implements View.OnClickListener {

    //按钮确定和取消
    private View btnSubmit, btnCancel;
    //按钮确定和取消的ID标记
    private static final String TAG_SUBMIT = "submit";
    private static final String TAG_CANCEL = "cancel";

    private OnNumSelectListener numSelectListener;
    private OnCancelListener cancelListener;

    private WheelNum wheelNum;

    public PickerViewNum(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.pickerview_num, contentContainer);
        // -----确定和取消按钮
        btnSubmit = findViewById(R.id.btnSubmit);
        btnSubmit.setTag(TAG_SUBMIT);
        btnCancel = findViewById(R.id.btnCancel);
        btnCancel.setTag(TAG_CANCEL);
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        //滚轮
        final View numView = findViewById(R.id.num1);
        wheelNum = new WheelNum(numView);
    }


    /**
     * Hands the three initial values to the wheel unchanged.
     */
    public void setNum(int one, int two, int three) {
        wheelNum.setNum(one, two, three);
    }

    public void setLabel(String label) {
        wheelNum.setLabel(label);
    }

    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();
        // Cancel calls the cancel listener without a null check, so it must be set before the
        // button is used; the return skips the second dismiss at the end.
        if (tag.equals(TAG_CANCEL)) {
            dismiss();
            cancelListener.onCancelSelect(true);
            return;
        } else {
            if (numSelectListener != null) {
                numSelectListener.onNumSelect(wheelNum.getNum());
            }
        }
        // Reached only after submit, whether or not a select listener is set.
        dismiss();
    }


    public void setOnNumSelectListener(OnNumSelectListener numSelectListener) {
        this.numSelectListener = numSelectListener;
    }

    public void setOnCancelListener(OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public interface OnNumSelectListener {
        void onNumSelect(int num);
    }

    public interface OnCancelListener {
        void onCancelSelect(boolean num);
    }

}
