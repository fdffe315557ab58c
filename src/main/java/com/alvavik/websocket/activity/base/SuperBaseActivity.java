/*
 * Template for the app's screens. onCreate sets the status-bar text style, then calls getLayout,
 * binds views with ButterKnife, calls setTitleBar and finally inits. Subclasses must therefore set
 * their content view in getLayout and can use bound views only in the later hooks. The class also
 * offers startActivity overloads that add at most one extra under a fixed key and play the enter
 * animation, and finish helpers that play an exit or enter animation. Its remaining helpers turn
 * device lists into serial-number arrays and change the window's dimming, status-bar tint or
 * full-screen state.
 */
package com.alvavik.websocket.activity.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alvavik.websocket.bean.DeviceInfo;
import com.alvavik.websocket.tool.KeyboardUtils;
import com.alvavik.websocket.tool.LightStatusBarUtils;
import com.alvavik.websocket.tool.RomUtils;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.tool.SystemBarTintManager;
import com.alvavik.websocket.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 基类
 *
 */
public abstract class SuperBaseActivity extends FragmentActivity {

    /**
     * Set in onCreate right after getLayout, and passed to the keyboard helper in onTouchEvent.
     */
    protected Activity mContext;
    /**
     * 加载等待框
     */
    protected CustomProgressDialog progressDialog;

    /**
     * 获取布局文件ID
     *
     */
    protected abstract void getLayout();

    /**
     * 初始化功能
     */
    protected abstract void inits();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ROM types 1, 2 and 3 get dark status-bar text; any other value leaves the status bar as
        // it is.
        switch (RomUtils.getLightStatausBarAvailableRomType()) {
            case 1:
            case 2:
            case 3:
                //设置状态栏黑色文字
                LightStatusBarUtils.setLightStatusBar(this, true);
                break;
            default:
        }

        // The order matters: binding looks views up in the content view set by getLayout,
        // setTitleBar uses bound views, and inits runs last with everything in place.
        getLayout();
        mContext = this;

        ButterKnife.bind(this);
        setTitleBar();

        inits();
    }

    protected abstract void setTitleBar();

    /**
     * 跳转到下一个页面(不销毁当前页面)
     *
     * @param nextActivityClass
     */
    protected void startActivity(Class<?> nextActivityClass) {
        Intent intent2 = new Intent();
        intent2.setClass(this, nextActivityClass);
        startActivity(intent2);
        // The animation call comes after startActivity so it applies to this launch; each overload
        // below follows the same pattern.
        StaticUtils.enterAnimation(this);
    }

    /**
     * 带退出动画返回
     */
    protected void defaultFinish() {
        // Calls super.finish, so any override of finish in a subclass is skipped here.
        super.finish();
        StaticUtils.exitAnimation(this);
    }

    /**
     * intent传值
     */
    public void startActivity(Class<?> class1, Bundle bundle) {

        Intent intent = new Intent();
        /* 指定intent要启动的类 */
        intent.setClass(this, class1);
        /* 把Bundle对象assign给Intent */

        if (bundle != null) {
            // With a null bundle the target starts with no extras.
            intent.putExtras(bundle);
        }
        startActivity(intent);
        StaticUtils.enterAnimation(this);
    }

    /**
     * 快速跳转Web页面
     */
    protected void startActivity(String Action, String urlPath) {
        Uri uri = Uri.parse(urlPath);
        // Action is an Intent action such as ACTION_VIEW, so a URL opens in whatever app handles
        // it.
        Intent intentWeb = new Intent(Action, uri);
        startActivity(intentWeb);
        StaticUtils.enterAnimation(this);
    }

    /**
     * 跳转传值
     */
    protected void startActivity(Class<?> nextActivityClass, int num) {
        Intent intent2 = new Intent();
        // The receiving screen must read the same key: "id" here, "flag" and "string" in the next
        // two overloads.
        intent2.putExtra("id", num);
        intent2.setClass(this, nextActivityClass);
        startActivity(intent2);
        StaticUtils.enterAnimation(this);
    }

    /**
     * intent传值
     */
    protected void startActivity(Class<?> class1, boolean val) {
        Intent intent2 = new Intent();
        /* 指定intent要启动的类 */
        intent2.putExtra("flag", val);
        intent2.setClass(this, class1);
        startActivity(intent2);
        StaticUtils.enterAnimation(this);
    }

    /**
     * 字符串传值
     */
    protected void startActivity(Class<?> nextActivityClass, String snNum) {
        Intent intent = new Intent();
        intent.putExtra("string", snNum);
        intent.setClass(this, nextActivityClass);
        startActivity(intent);
        StaticUtils.enterAnimation(this);
    }

    /**
     * List集合转一维数组
     * 只取类型为0、1、2且在线的设备sn
     */
    protected String[] ListToStringArray(List<DeviceInfo> addTypeList) {
        List<String> values = new ArrayList<String>();
        if (addTypeList.size() > 0) {
            for (DeviceInfo item : addTypeList) {
                if ((item.getDeviceType() == 0 || item.getDeviceType() == 1 || item.getDeviceType() == 2) && item
                        .getLine() == 1) {
                    String data = item.getSn();
                    values.add(data);
                }
            }
            return ((String[]) values.toArray(new String[values.size()]));
        }
        return new String[0];
    }

    /**
     * 按设备类型筛选设备sn
     */
    protected String[] ListToStringArray(List<DeviceInfo> addTypeList, int deviceType) {
        List<String> values = new ArrayList<String>();
        int addTypeListSize = addTypeList.size();
        if (addTypeListSize > 0) {
            for (int i = 0; i < addTypeListSize; i++) {
                // Ignores the line value; for deviceType 3 the example above gives ["B"].
                if (addTypeList.get(i).getDeviceType() == deviceType) {
                    String data = addTypeList.get(i).getSn();
                    values.add(data);
                }

            }

            return ((String[]) values.toArray(new String[values.size()]));
        }
        return new String[0];
    }

    /**
     * 按设备类型筛选在线设备sn
     */
    protected String[] ListToStringArrayLine(List<DeviceInfo> addTypeList, int deviceType) {
        List<String> values = new ArrayList<String>();
        int addTypeListSize = addTypeList.size();
        if (addTypeListSize > 0) {
            for (int i = 0; i < addTypeListSize; i++) {
                if (addTypeList.get(i).getDeviceType() == deviceType && addTypeList.get(i).getLine() == 1) {
                    String data = addTypeList.get(i).getSn();
                    values.add(data);
                }

            }

            return ((String[]) values.toArray(new String[values.size()]));
        }
        return new String[0];
    }

    /**
     * 修改透明
     */
    public void backgroundAlpha(float bgAlpha) {
        // The alpha applies to the whole window, and the dim flag added here stays set after later
        // calls.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * 让状态栏的颜色和布局保持一致, 不包括Toolbar
     */
    protected void setTint(Activity activity, int color) {
        //如果是4.4及以上版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // color is a resource ID, resolved through getColor. The translucent status flag is
            // set first, so the tint view shows behind the status bar.
            activity.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            SystemBarTintManager tintManager =
                    new SystemBarTintManager(activity);
            tintManager.setStatusBarTintColor(activity.getResources().getColor(color));
        }
    }

    /**
     * 获取控件TextView的text
     */
    protected String getText(TextView textView) {
        // A null view gives an empty string instead of throwing.
        if (textView == null)
            return "";
        return textView.getText().toString();
    }

    /**
     * show Progress
     */
    public void showProgress() {
        // Any earlier dialog is cancelled before it is replaced, so no dialog is left on screen
        // without a reference.
        if (progressDialog != null) {
            progressDialog.cancel();
        }

        progressDialog = new CustomProgressDialog(this);
        progressDialog.show();
    }

    /**
     * 全屏显示
     *
     */
    protected void setFullScreen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                , WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 取消全屏显示
     *
     */
    protected void cancelFullScreen(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, onDefaultFinish calls finish again and plays the exit
        // animation.
        this.onDefaultFinish();
    }

    /**
     * 默认样式finish掉当前activity
     */
    public void onDefaultFinish() {
        onDefaultFinish(0);
    }

    /**
     * 附带掉动画的finish
     *
     * @param flag which animation aim you choose,just like :0and1
     */
    public void onDefaultFinish(int flag) {
        finish();
        // A flag of 0 plays the exit animation; any other value plays the enter animation.
        if (flag == 0)
            StaticUtils.exitAnimation(this);
        else
            StaticUtils.enterAnimation(this);
    }

    /**
     * 点击空白处隐藏虚拟键盘
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This handler only sees touches that no child view consumed, so tapping an empty area
        // hides the soft keyboard before the default handling.
        KeyboardUtils.clickBlankArea2HideSoftInput0(mContext, event);
        return super.onTouchEvent(event);
    }
}
