/*
 * A text view used as a toggle with three background drawables. onStart shows the loading
 * drawable, starts the animation and disables the view while a change is pending. onFinish, also
 * reached through setChecked, shows the on or off drawable, stops the animation and re-enables the
 * view. The on, off and load styled attributes can replace the default drawables.
 */
package com.alvavik.websocket.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.alvavik.websocket.R;

public class SwitchButton extends AppCompatTextView{
    private int load,off,on;
    private Animation animation;
    private boolean isChecked;
    public SwitchButton(Context context, AttributeSet attrs){
        super(context,attrs);
        animation = AnimationUtils.loadAnimation(context, R.anim.switch_button);
        // A linear interpolator keeps the loading animation's speed constant.
        animation.setInterpolator(new LinearInterpolator());
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton);
        on = array.getResourceId(R.styleable.SwitchButton_on, R.drawable.ic_main_switch_on);
        off = array.getResourceId(R.styleable.SwitchButton_off,R.drawable.ic_main_switch_off);
        load = array.getResourceId(R.styleable.SwitchButton_load,R.drawable.ic_main_switch_load);
        // The attribute values are read into fields first, because the TypedArray must not be used
        // after recycle.
        array.recycle();
    }

    public void onStart(boolean checked){
        // The requested state is stored at once, so isChecked reports it while loading, until
        // onFinish sets the final state.
        this.isChecked=checked;
        setBackgroundResource(load);
        startAnimation(animation);
        setEnabled(false);
    }
    public void onFinish(boolean checked){
        this.isChecked=checked;
        if(checked){
            setBackgroundResource(on);
        }else{
            setBackgroundResource(off);
        }
        clearAnimation();
        setEnabled(true);
    }

    public void setChecked(boolean checked){
        onFinish(checked);
    }
    public boolean isChecked(){
        return this.isChecked;
    }
}
