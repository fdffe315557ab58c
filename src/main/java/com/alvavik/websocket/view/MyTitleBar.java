/*
 * Custom title bar that inflates R.layout.title_bar into itself and looks up its child views once
 * through a holder. It offers setters for the text, icons, colours and visibility of its left,
 * centre and right parts. Every constructor funnels into the three-argument one, which runs init.
 * Clicks on the left and right containers go to optional listeners. The click lambdas read the
 * listener fields at click time, so listeners may be registered any time after construction, and a
 * click with no listener set does nothing.
 */
package com.alvavik.websocket.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvavik.websocket.R;

/**
 * @Description 自定义通用Titlebar
 */
public class MyTitleBar extends RelativeLayout {

    /**
     * Inflated title layout; the background setters act on it rather than on this RelativeLayout.
     */
    private View viewAppTitle;
    /**
     * Holds the child views found in init; every setter reaches its view through it.
     */
    private MyViewHolder mViewHolder;

    public MyTitleBar(Context context) {
        this(context, null);
    }

    public MyTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Inflating with a null parent drops the layout root's own layout params, so addView supplies
     * match-parent width and wrap-content height.
     */
    private void init() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        viewAppTitle = layoutInflater.inflate(R.layout.title_bar, null);
        addView(viewAppTitle, layoutParams);

        // The holder searches from this view, which contains the inflated layout only after
        // addView, so this must come after it.
        mViewHolder = new MyViewHolder(this);
        mViewHolder.leftRl.setOnClickListener(v -> {
            if (mLeftButtonClickListener != null) {
                mLeftButtonClickListener.onLeftButtonClick(v);
            }
        });

        mViewHolder.rightRl.setOnClickListener(v -> {
            if (mRightButtonClickListener != null) {
                mRightButtonClickListener.OnRightButtonClick(v);
            }
        });
    }

    /**
     * 设置各个View显示的开关
     */
    public void initViewsVisible(boolean leftRlVisible, boolean centerTvVisible, boolean rightRlVisible, boolean leftIvVisible, boolean rightTvVisible, boolean lineVisible) {
        // Same as the seven-argument form, with the second centre title hidden.
        this.initViewsVisible(leftRlVisible, centerTvVisible, false, rightRlVisible, leftIvVisible, rightTvVisible, lineVisible);
    }

    /**
     * Left and right containers and the left icon use INVISIBLE, so they keep their space and the
     * centre title stays in place; the centre texts, right text and divider use GONE. The right
     * text and right icon exclude each other: rightTvVisible true shows the text and removes the
     * icon, and false does the reverse.
     */
    public void initViewsVisible(boolean leftRlVisible, boolean centerTvVisible, boolean SecondTvVisible, boolean rightRlVisible, boolean leftIvVisible, boolean rightTvVisible, boolean lineVisible) {
        mViewHolder.line.setVisibility(lineVisible ? VISIBLE : GONE);
        mViewHolder.leftRl.setVisibility(leftRlVisible ? VISIBLE : INVISIBLE);
        mViewHolder.leftIv.setVisibility(leftIvVisible ? VISIBLE : INVISIBLE);
        mViewHolder.centerTv.setVisibility(centerTvVisible ? VISIBLE : GONE);
        mViewHolder.centerSecondTv.setVisibility(SecondTvVisible ? VISIBLE : GONE);
        mViewHolder.rightRl.setVisibility(rightRlVisible ? VISIBLE : INVISIBLE);
        mViewHolder.rightTv.setVisibility(rightTvVisible ? VISIBLE : GONE);
        mViewHolder.rightIv.setVisibility(rightTvVisible ? GONE : VISIBLE);
    }

    public View getHeadView() {
        return mViewHolder.mHeadCv;
    }

    /**
     * Shows or hides the right container together with its text, and always removes the icon.
     */
    public void setRightTvVisibility(boolean isVisibility) {
        mViewHolder.rightRl.setVisibility(isVisibility ? VISIBLE : INVISIBLE);
        mViewHolder.rightTv.setVisibility(isVisibility ? VISIBLE : INVISIBLE);
        mViewHolder.rightIv.setVisibility(GONE);
    }

    /**
     * Mirror of setRightTvVisibility: the icon follows the flag and the text is always removed.
     */
    public void setRightIvVisibility(boolean isVisibility) {
        mViewHolder.rightRl.setVisibility(isVisibility ? VISIBLE : INVISIBLE);
        mViewHolder.rightTv.setVisibility(GONE);
        mViewHolder.rightIv.setVisibility(isVisibility ? VISIBLE : INVISIBLE);
    }

    /**
     * 设置Title文字
     */
    public void setAppTitle(CharSequence text) {
        // Null or empty text is ignored and the current title stays.
        if (TextUtils.isEmpty(text)) return;
        mViewHolder.centerTv.setText(text);
    }

    /**
     * 设置titile文字文本
     */
    public void setAppTitle(String text) {
        if (TextUtils.isEmpty(text)) return;
        mViewHolder.centerTv.setText(text);
    }

    /**
     * 设置第二个titile文字
     */
    public void setAppTitleSecond(String text) {
        if (TextUtils.isEmpty(text)) return;
        mViewHolder.centerSecondTv.setText(text);
    }

    /**
     * 第二个titile文字显隐
     */
    public void setAppTitleSecondVisible(boolean isVisibility) {
        mViewHolder.centerSecondTv.setVisibility(isVisibility ? VISIBLE : GONE);
    }


    /**
     * 设置右侧文字
     */
    public void setRightTitle(String text) {
        // Empty text is ignored, so this cannot clear the right text.
        if (TextUtils.isEmpty(text)) return;
        mViewHolder.rightTv.setText(text);
    }

    /**
     * 设置右侧图片
     */
    public void setRightIcon(int resId) {
        mViewHolder.rightIv.setImageResource(resId);
    }

    /**
     * 设置标题文字大小
     */
    public void setAppTitleTextSize(float size) {
        // TextView.setTextSize(float) takes scaled pixels (sp).
        mViewHolder.centerTv.setTextSize(size);
    }

    /**
     * 设置第二个标题文字大小
     */
    public void setAppTitleSecondTextSize(float size) {
        mViewHolder.centerSecondTv.setTextSize(size);
    }

    /**
     * 设置标题文字颜色
     */
    public void setAppTitleTextColor(int textColor) {
        // Takes a colour resource id, resolved here, not a colour value.
        mViewHolder.centerTv.setTextColor(getResources().getColor(textColor));
    }

    /**
     * 设置左边图片
     */
    public void setLeftIcon(int resId) {
        mViewHolder.leftIv.setImageResource(resId);
    }

    /**
     * 设置圆形头像
     */
    public void setHeadImageDrawable(Drawable drawable) {
        // Makes the head image visible before setting it; no method in this class hides it again.
        mViewHolder.mHeadCv.setVisibility(VISIBLE);
        mViewHolder.mHeadCv.setImageDrawable(drawable);
    }

    /**
     * 设置头背景颜色
     */
    public void setAppBackgroundColor(int colorId) {
        // colorId is a resource id, resolved through getResources.
        viewAppTitle.setBackgroundColor(getResources().getColor(colorId));
    }

    /**
     * 设置右侧字体颜色
     */
    public void setRightTvTextColor(int colorId) {
        mViewHolder.rightTv.setTextColor(getResources().getColor(colorId));
    }

    /**
     * Takes a colour value directly, unlike setAppBackgroundColor, which takes a resource id.
     */
    public void setAppBackgroundDrawable(int color) {
        viewAppTitle.setBackgroundColor(color);
    }

    public void setAppBackgroundResources(int resid) {
        // resid is a resource set as the title layout's background.
        viewAppTitle.setBackgroundResource(resid);
    }

    /**
     * @Description 视图容器类
     */
    private static class MyViewHolder {
        RelativeLayout leftRl;
        TextView centerTv;
        TextView centerSecondTv;
        RelativeLayout rightRl;
        ImageView rightIv;
        TextView rightTv;
        ImageView leftIv;
        View line;
        RelativeLayout mTitleBarLl;
        CircularImageView mHeadCv;

        private MyViewHolder(View view) {
            leftRl = view.findViewById(R.id.llLeftGoBack);
            centerTv = view.findViewById(R.id.tvCenterTitle);
            centerSecondTv = view.findViewById(R.id.tvCenterTitle1);
            rightRl = view.findViewById(R.id.llRight);
            rightIv = view.findViewById(R.id.ivRightComplete);
            rightTv = view.findViewById(R.id.tvRightComplete);
            leftIv = view.findViewById(R.id.ivlLeftGoBack);
            line = view.findViewById(R.id.divider);
            mTitleBarLl = view.findViewById(R.id.title_bar_rl);
            mHeadCv = view.findViewById(R.id.title_head_cv);
        }
    }

    /**
     * Null until set; left clicks are ignored until then.
     */
    private OnLeftButtonClickListener mLeftButtonClickListener;

    /* init interface for action_bar left button click && setter function */
    public interface OnLeftButtonClickListener {
        void onLeftButtonClick(View view);
    }

    public void setOnLeftButtonClickListener(
            OnLeftButtonClickListener leftButtonClickListener
    ) {
        this.mLeftButtonClickListener = leftButtonClickListener;
    }

    /**
     * Null until set; right clicks are ignored until then.
     */
    private OnRightButtonClickListener mRightButtonClickListener;

    // init interface for action_bar right button click && setter function
    public interface OnRightButtonClickListener {
        void OnRightButtonClick(View view);
    }

    public void setOnRightButtonClickListener(
            OnRightButtonClickListener rightButtonClickListener
    ) {
        this.mRightButtonClickListener = rightButtonClickListener;
    }

}
