/*
 * Picker dialog built on BasePickerView. It inflates the price layout into contentContainer, wraps
 * that layout's wheel view in a WheelChooseTime and shows a symbol text beside it. The submit
 * button reports the wheel's price string and its two selected items to the select listener, then
 * dismisses. The cancel button dismisses and tells the cancel listener.
 */
package com.alvavik.websocket.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alvavik.websocket.R;

public class PickerViewChooseTime extends BasePickerView implements View.OnClickListener {

    //按钮确定和取消
    private View btnSubmit, btnCancel;
    //按钮确定和取消的ID标记
    private static final String TAG_SUBMIT = "submit";
    private static final String TAG_CANCEL = "cancel";

    private OnPriceSelectListener priceSelectListener;
    private OnCancelListener cancelListener;

    WheelChooseTime mWheelChooseTime;
    private TextView mSymbolTv;

    public PickerViewChooseTime(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.pickerview_price, contentContainer);
        // -----确定和取消按钮
        btnSubmit = findViewById(R.id.btnSubmit);
        btnSubmit.setTag(TAG_SUBMIT);
        btnCancel = findViewById(R.id.btnCancel);
        btnCancel.setTag(TAG_CANCEL);
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        //价格符号
        mSymbolTv = findViewById(R.id.price_symbol);
        //时间转轮
        final View timepickerview = findViewById(R.id.pricepicker);
        mWheelChooseTime = new WheelChooseTime(timepickerview);
    }


    /**
     * Passes both starting values straight to the wheel.
     */
    public void setPrice(int one, int two) {
        mWheelChooseTime.setPicker(one, two);
    }

    public void setSymbol(String symbol) {
        mSymbolTv.setText(symbol);
    }


    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();
        // The cancel listener is called without a null check, so one must be registered before
        // cancel can be tapped.
        if (tag.equals(TAG_CANCEL)) {
            dismiss();
            cancelListener.onCancelSelect(true);
            return;
        } else {
            // The select listener is optional; the dialog dismisses either way.
            if (priceSelectListener != null) {
                priceSelectListener.onPriceSelect(mWheelChooseTime.getPrice(), mWheelChooseTime.getOneItem(), mWheelChooseTime.getTwoItem());
            }
            dismiss();
        }
    }


    public void setOnTimeSelectListener(OnPriceSelectListener priceSelectListener) {
        this.priceSelectListener = priceSelectListener;
    }

    public void setOnCancelListener(OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public interface OnPriceSelectListener {
        void onPriceSelect(String p, int one, int two);
    }

    public interface OnCancelListener {
        void onCancelSelect(boolean num);
    }


}
