/*
 * Shows a two-page swipeable guide in a full-width popup, half the screen tall plus 80 pixels,
 * with a row of dot indicators and a prompt line that follow the page. The constructor sets up the
 * window and builds the pages before binding the dots, because the dot count comes from the page
 * list. The isUS flag picks the image on the second page, and mOkGoItTv is left public for the
 * caller to wire up.
 */
package com.alvavik.websocket.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvavik.websocket.R;
import com.alvavik.websocket.adapter.ViewPagerAdapter;
import com.alvavik.websocket.tool.StaticUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomPopupWindow extends PopupWindow implements ViewPager.OnPageChangeListener {

    private View conentView;
    public TextView mOkGoItTv;
    private TextView mPromptTv;
    public CustomPopupWindow(final Activity context, boolean isUS) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.guide_dialog, null);

        // The height is in pixels: a 1920-pixel-tall screen gives a popup of 1920 / 2 + 80 = 1040
        // pixels.
        int h = StaticUtils.getScreenHeight(context);

        // 设置弹出窗体的View
        this.setContentView(conentView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(h / 2 + 80);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);

        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0000000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        this.setAnimationStyle(R.style.popupWindowAnimation);
        initViews(context, isUS);
        initDots();
    }


    private List<View> views;
    private ImageView dots[];

    private void initViews(Activity activity, boolean isUS) {

        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        views = new ArrayList<>();

        View connectOne = layoutInflater.inflate(R.layout.ap_connect_one, null);
        View connectTwo = layoutInflater.inflate(R.layout.ap_connect_two, null);
        ImageView connectTwoIv = (ImageView) connectTwo.findViewById(R.id.iv_connect_two);
        connectTwoIv.setBackgroundResource(isUS ? R.drawable.plc_step_switch6 : R.drawable.plcstep2);
        views.add(connectOne);
        views.add(connectTwo);

        // 初始化Adapter
        ViewPagerAdapter adapter = new ViewPagerAdapter(views);

        ViewPager vp = (ViewPager) conentView.findViewById(R.id.viewpager);
        vp.setAdapter(adapter);
        // 绑定回调
        vp.setOnPageChangeListener(this);
    }

    /**
     * 初始化圆点
     */
    private void initDots() {
        mPromptTv = (TextView) conentView.findViewById(R.id.guide_prompt_tv);
        mOkGoItTv = (TextView) conentView.findViewById(R.id.ok_go_it_tv);
        LinearLayout mImageParent = (LinearLayout) conentView.findViewById(R.id.rl_image_parent);
        // There is one dot per page, taken from the first children of rl_image_parent, so that
        // layout needs at least as many ImageView children as pages. An enabled dot is unselected;
        // the current page's dot is disabled.
        dots = new ImageView[views.size()];

        // 循环取得小点图片
        for (int i = 0; i < views.size(); i++) {
            dots[i] = (ImageView) mImageParent.getChildAt(i);
            dots[i].setEnabled(true);// 都设为未选中状态
        }

        currentIndex = 0;
        dots[currentIndex].setEnabled(false);// 设置为选中状态
        mPromptTv.setText(R.string.plc_addNetwork_Prompt1);
    }

    /**
     * 设置当前的引导页圆点
     */
    private void setCurrentDot(int position) {
        // Out-of-range or unchanged positions are ignored, which keeps exactly one dot disabled;
        // moving from 0 to 1 disables dot 1 and enables dot 0.
        if (position < 0 || position > views.size() - 1 || currentIndex == position) {
            return;
        }

        dots[position].setEnabled(false);
        dots[currentIndex].setEnabled(true);

        currentIndex = position;
    }

    /**
     * Index of the page whose dot is disabled; initDots sets it to 0.
     */
    private int currentIndex;


    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only pages 0 and 1 have prompts; any other position leaves the prompt as it was, though
        // the dot still updates.
        switch (position) {
            case 0:
                mPromptTv.setText(R.string.plc_addNetwork_Prompt1);
                break;
            case 1:
                mPromptTv.setText(R.string.plc_addNetwork_prompt2);
                break;
        }
        // 设置底部小点选中状态
        setCurrentDot(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
