/*
 * Price picker dialog on BasePickerView: it inflates pickerview_price into contentContainer and
 * drives a WheelPrice over its wheel view. Submit sends the wheel's price string to the optional
 * select listener, then dismisses. Cancel dismisses and calls the cancel listener.
 */
package com.alvavik.websocket.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.alvavik.websocket.R;

public class PickerViewPrice extends BasePickerView implements View.OnClickListener {

    //按钮确定和取消
    private View btnSubmit, btnCancel;
    //按钮确定和取消的ID标记
    private static final String TAG_SUBMIT = "submit";
    private static final String TAG_CANCEL = "cancel";

    private OnPriceSelectListener priceSelectListener;
    private OnCancelListener cancelListener;


    WheelPrice wheelPrice;

    public PickerViewPrice(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.pickerview_price, contentContainer);
        // -----确定和取消按钮
        btnSubmit = findViewById(R.id.btnSubmit);
        btnSubmit.setTag(TAG_SUBMIT);
        btnCancel = findViewById(R.id.btnCancel);
        btnCancel.setTag(TAG_CANCEL);
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        //价格转轮
        final View timepickerview = findViewById(R.id.pricepicker);
        wheelPrice = new WheelPrice(timepickerview);
    }


    /**
     * Both starting values go straight to the wheel's setPicker.
     */
    public void setPrice(int one, int two) {
        wheelPrice.setPicker(one, two);
    }

    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();
        // The cancel listener has no null check, so it must be registered before cancel is tapped.
        if (tag.equals(TAG_CANCEL)) {
            dismiss();
            cancelListener.onCancelSelect(true);
            return;
        } else {
            // The test is an exact match on the string "0.00", so only that exact text is
            // replaced.
            if (priceSelectListener != null) {
                // 价格为0时按最小值0.01处理
                priceSelectListener.onPriceSelect(wheelPrice.getPrice().equals("0.00") ? "0.01" : wheelPrice.getPrice());
            }
        }
        dismiss();
    }


    /**
     * Registers the price select listener used on submit.
     */
    public void setOnTimeSelectListener(OnPriceSelectListener priceSelectListener) {
        this.priceSelectListener = priceSelectListener;
    }

    public void setOnCancelListener(OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public interface OnPriceSelectListener {
        void onPriceSelect(String p);
    }

    public interface OnCancelListener {
        void onCancelSelect(boolean num);
    }

}
