/*
 * Runs the sign-in screen: e-mail and password login, third-party login through ShareSDK
 * (Facebook, Google, QQ, WeChat), and picking a saved account from a drop-down. Every path ends in
 * login, which sends the credentials to the Tuya SDK; on success LoginStartMainActivity saves the
 * account to the local database and preferences, then opens MainFragmentActivity and finishes this
 * screen. ShareSDK callbacks only package their results into Messages for mHandler, so the UI work
 * runs on the thread that created the activity. Shared state is the saved account list, the
 * selected position mFlag, and the prefix and platform name set by the third-party buttons.
 */
package com.alvavik.websocket.activity.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.google.GooglePlus;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.bumptech.glide.Glide;
import com.common.volley.VolleyError;
import com.google.gson.Gson;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.activity.base.MyApplication;
import com.alvavik.websocket.activity.device.MainFragmentActivity;
import com.alvavik.websocket.adapter.AccountListAdapter;
import com.alvavik.websocket.api.RequestCallback;
import com.alvavik.websocket.api.RequestClient;
import com.alvavik.websocket.bean.RevogiData;
import com.alvavik.websocket.bean.UserInfo;
import com.alvavik.websocket.net.JSONParseUtils;
import com.alvavik.websocket.net.JoinJson;
import com.alvavik.websocket.tool.CustomAnimation;
import com.alvavik.websocket.tool.Preferences;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.tool.Tip;
import com.alvavik.websocket.tool.logger.ILogger;
import com.alvavik.websocket.view.CircularImageView;
import com.alvavik.websocket.view.MyTitleBar;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.TuyaUser;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 登录界面
 **/
public class LoginActivity extends BaseActivity implements View.OnFocusChangeListener, PlatformActionListener {

    @BindView(R.id.login_account)
    EditText mAccountEt;
    @BindView(R.id.login_password)
    EditText mPwdEt;
    @BindView(R.id.login_visible_cb)
    CheckBox mVisibleCb;
    // 自动登录
    @BindView(R.id.login_auto_login_cb)
    CheckBox automaticLoginCb;
    @BindView(R.id.login_avatar_iv)
    CircularImageView avatarIv;
    @BindView(R.id.login_account_clean)
    Button loginAccountClean;
    @BindView(R.id.login_password_clean)
    Button loginPasswordClean;
    @BindView(R.id.login_account_select)
    ImageButton loginAccountSelect;
    @BindView(R.id.login_line)
    View lineVw;
    /**
     * Account prefix set by onClick just before a third-party authorization and prepended to the
     * platform's user id in mHandler, e.g. "FB_" plus id. It keeps the last chosen value until
     * another third-party button is pressed.
     */
    private String prefix = "";

    // 判断登录账号与本地数据库的关联
    private UserInfo mInfo;

    // 对第三方登录信息获取
    private static final int MSG_AUTH_CANCEL = 2;
    /**
     * What codes for mHandler: 2 is cancel, 3 is error and 4 is complete; code 1, posted from init
     * after registration, is an account login, so new codes must not reuse 1 to 4.
     */
    private static final int MSG_AUTH_ERROR = 3;
    private static final int MSG_AUTH_COMPLETE = 4;

    // 多账号存储集合
    List<UserInfo> mUserInfoList;
    /**
     * Position in mUserInfoList of the account picked from the drop-down, or -1 if none was
     * picked; eventLogin uses it to reuse that row's database id.
     */
    int mFlag = -1;

    /**
     * Name of the platform that last completed authorization. LoginStartMainActivity stores it as
     * "ThirdPartyName"; it stays empty unless a third-party flow has run in this activity.
     */
    private String mThirdName = "";

    // 第三方账号登录Handler
    private Handler mHandler = new Handler(message -> {
        // Handles both ShareSDK results and the delayed post-registration login. Because the
        // Handler is created with the activity, these cases run on that thread even when the
        // platform callbacks do not.
        switch (message.what) {
            // 第三方授权完成
            case MSG_AUTH_COMPLETE:
                // onComplete packs the array as {platform, profile map}; index 0 and index 1 must
                // keep that order.
                Object[] objs = (Object[]) message.obj;
                Platform platform = (Platform) objs[0];
                PlatformDb db = platform.getDb();
                UserInfo info = new UserInfo();
                // The platform's token becomes the password. For Facebook it is capped at 16
                // characters, e.g. a 200-character token keeps only its first 16; a shorter token,
                // and the token of any other platform, is used whole.
                if (Facebook.NAME.equals(platform.getName())) {
                    // Facebook的token截取前16位作为密码
                    if (db.getToken().length() >= 16) {
                        info.setPassWord(db.getToken().substring(0, 16));
                    } else {
                        info.setPassWord(db.getToken());
                    }
                } else {
                    info.setPassWord(db.getToken());
                }
                info.setThirdLogin(true);
                // The account name is prefix plus platform user id, e.g. "QQ_" followed by the id,
                // so the same person on two platforms gives two distinct accounts.
                info.setUserAccount(prefix + db.getUserId());
                // Reuses the id of a saved row with the same account, or 0 if there is none.
                info.setId(getCurrentId(info.getUserAccount()));
                info.setShowName(db.getUserName());

                // 存储用户头像url
                HashMap<String, Object> map = (HashMap<String, Object>) objs[1];
                String url;
                // For QQ the avatar URL comes from the "figureurl_qq_2" key of the profile map;
                // other platforms take it from the PlatformDb.
                if (platform.getName().equals(QQ.NAME)) {
                    url = String.valueOf(map.get("figureurl_qq_2"));
                } else {
                    url = db.getUserIcon();
                }
                mThirdName = platform.getName();
                info.setUserIcon(url);
                // Third-party accounts are always stored with auto-login off, whatever the
                // checkbox shows.
                info.setIsAutoLogin(false);
                Preferences.setParam(mContext, "avatarThird", url);
                login(info);
            break;
            case MSG_AUTH_CANCEL:
                break;
            // 授权失败
            case MSG_AUTH_ERROR:
                // For errors, onError puts the Platform itself in obj rather than an array.
                Platform pla = (Platform) message.obj;
                // 提示微信未安装或授权失败
                if (!mContext.isFinishing()) {
                    if (pla.getName().equals(Wechat.NAME)) {
                        StaticUtils.showCustomDialog(this, R.string.not_install_WeChat);
                    } else {
                        StaticUtils.showCustomDialog(this, R.string.author_failure);
                    }
                }
                break;
            // Posted 350 ms after init when arriving from registration; obj holds the registered
            // UserInfo.
            case 1:
                // 普通账号登录
                UserInfo item = (UserInfo) message.obj;
                login(item);
                break;
            default:
                break;
        }
        // Returning false lets Handler.handleMessage run as well, which the base Handler leaves
        // empty.
        return false;
    });

    @Override
    protected void setTitleBar() {
        MyTitleBar titleBar = (MyTitleBar) findViewById(R.id.login_titleBar);
        titleBar.initViewsVisible(true, false, true,
                true, true, false);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setRightTitle(getString(R.string.sign_up));
        // The left button behaves like the system back key.
        titleBar.setOnLeftButtonClickListener(view -> {
            onBackPressed();
        });
        //注册跳转
        titleBar.setOnRightButtonClickListener(v -> {
            // Opens registration with request code 100; a result code of 100 sends control to
            // onActivityResult, which restarts this screen in auto-login mode.
            start2Activity(RegisterActivity.class);
        });
    }

    @Override
    protected void inits() {
        init();
    }

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_login);
    }

    /**
     * Order matters: the watchers are attached before fields are prefilled so the clear buttons
     * follow the saved text, and the saved list must be loaded before the default account index is
     * checked against it.
     */
    private void init() {
        mAccountEt.addTextChangedListener(new MyTextWatcher(mAccountEt));
        mPwdEt.addTextChangedListener(new MyTextWatcher(mPwdEt));
        mAccountEt.setOnFocusChangeListener(this);
        mPwdEt.setOnFocusChangeListener(this);
        // 获取数据库保存的账号
        mUserInfoList = StaticUtils.getUserCount(this);
        // 显示账号下拉框
        loginAccountSelect.setVisibility(mUserInfoList.size() > 0 ? View.VISIBLE : View.INVISIBLE);
        // 判断flag在默认范围内
        int def = (Integer) Preferences.getParam(this, "accountDefault", -1);
        // The stored index must lie in [0, size-1]; with 3 saved accounts, index 2 prefills the
        // fields, while 3 or the default -1 leave them empty.
        if (mUserInfoList.size() > 0 && def <= mUserInfoList.size() - 1 && def >= 0) {
            mInfo = mUserInfoList.get(def);
            mAccountEt.setText(mInfo.getUserAccount());
            mPwdEt.setText(mInfo.getPassWord());
            // The account field is already filled, so focus moves to the password field.
            mPwdEt.setFocusable(true);
            mPwdEt.setFocusableInTouchMode(true);
            mPwdEt.requestFocus();
        }
        // 获取Intent传递值，解决注册完账号自动登录
        Bundle bundle = getIntent().getExtras();
        // A missing extras Bundle counts as not coming from registration.
        boolean aBoolean = bundle != null && bundle.getBoolean("isFromRegister", false);
        if (aBoolean) {
            // 注册成功，直接登录
            // 隐藏账号下拉框
            loginAccountSelect.setVisibility(View.INVISIBLE);
            // The just-registered user is read from RevogiData and shown in the fields; the cursor
            // goes after the account text.
            UserInfo userInfo = RevogiData.getInstance().getUser(mContext);
            mAccountEt.setText(userInfo.getUserAccount());
            mAccountEt.setSelection(userInfo.getUserAccount().length());
            mPwdEt.setText(userInfo.getPassWord());
            // Code 1 routes the UserInfo to login through mHandler after 350 ms, with a loading
            // dialog shown first.
            Message message = Message.obtain();
            message.obj = userInfo;
            message.what = 1;
            Tip.showLoadDialog(mContext);
            // 延时350毫秒
            mHandler.sendMessageDelayed(message, 350);
        }

        // 设置密码可见或不可见
        mVisibleCb.setOnCheckedChangeListener((compoundButton, b) -> {
            // Checked shows the password as plain text, unchecked masks it; switching the method
            // moves the cursor, so it is put back at the end of non-empty text.
            mPwdEt.setTransformationMethod(b ? HideReturnsTransformationMethod.getInstance() :
                    PasswordTransformationMethod.getInstance());
            if (mPwdEt.getText().length() > 0) {
                mPwdEt.setSelection(mPwdEt.getText().length());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // "user_avatar" is written by LoginStartMainActivity on each successful login; an empty
        // value falls back to the launcher icon.
        String avatar = (String) Preferences.getParam(mContext, "user_avatar", "");
        if (!"".equals(avatar)) {
            Glide.with(this).load(avatar).into(avatarIv);
        } else {
            avatarIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_launcher));
        }
    }

    @OnClick({R.id.login_account_clean, R.id.login_account_select, R.id.login_forget_password,
            R.id.login_password_clean,
            R.id.login_facebook, R.id.login_google,
            R.id.login_weChat, R.id.login_qq,R.id.login_sign_in
            ,R.id.login_login})
    public void onClick(View view) {
        // Routes every click bound above. The four third-party cases must set prefix before
        // calling authorize, since the result handler reads it later.
        switch (view.getId()) {
            // 清空输入账号
            case R.id.login_account_clean:
                mAccountEt.setText("");
                break;
            // 显示数据库账号选项
            case R.id.login_account_select:
                // The arrow is turned here and turned back by the popup's dismiss listener.
                CustomAnimation.rotateAnimation(loginAccountSelect);
                eventAccountSelect(mUserInfoList);
                break;
            // 忘记密码
            case R.id.login_forget_password:
                Intent forgetPwd = new Intent();
                // Tells ForgetUserPwdActivity it was opened from the login screen.
                forgetPwd.putExtra("which", "login");
                forgetPwd.setClass(this, ForgetUserPwdActivity.class);
                startActivity(forgetPwd);
                StaticUtils.enterAnimation(this);
                break;
            // 清空输入密码
            case R.id.login_password_clean:
                mPwdEt.setText("");
                break;
            // 本地模式
            case R.id.login_sign_in:
                // Local mode only shows a toast; it does not sign in.
                Toast.makeText(mContext,"local mode",Toast.LENGTH_SHORT).show();
                break;
            // facebook登录
            case R.id.login_facebook:
                Platform facebook = ShareSDK.getPlatform(Facebook.NAME);
                // Prefix for Facebook accounts; the Google, QQ and WeChat cases below follow the
                // same pattern.
                prefix = "FB_";

                authorize(facebook);
                break;

            // 谷歌三方
            case R.id.login_google:
                Platform google = ShareSDK.getPlatform(GooglePlus.NAME);
                prefix = "GOOGLE_";

                authorize(google);
                break;

            // QQ三方
            case R.id.login_qq:
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                prefix = "QQ_";
                authorize(qq);
                break;

            // 微信三方
            case R.id.login_weChat:
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                prefix = "WX_";
                authorize(wechat);
                break;

            // Account and password login; validation happens in eventLogin.
            case R.id.login_login:
                eventLogin();
                break;

            default:
                break;
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Works with MyTextWatcher: the watcher reacts to text changes, while this hides the clear
        // buttons and the visibility checkbox when a field loses focus and shows them on focus
        // only if the field has text.
        switch (view.getId()) {
            case R.id.login_account:
                if (hasFocus && !mAccountEt.getText().toString().isEmpty()) {
                    loginAccountClean.setVisibility(View.VISIBLE);
                } else {
                    loginAccountClean.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.login_password:
                if (hasFocus && !mPwdEt.getText().toString().isEmpty()) {
                    loginPasswordClean.setVisibility(View.VISIBLE);
                    mVisibleCb.setVisibility(View.VISIBLE);
                } else {
                    loginPasswordClean.setVisibility(View.INVISIBLE);
                    mVisibleCb.setVisibility(View.INVISIBLE);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 账号密码输入监听，控制清空按钮的显示
     */
    public class MyTextWatcher implements TextWatcher {
        /**
         * The field this watcher serves; afterTextChanged compares it by reference with the two
         * bound fields.
         */
        private EditText editId;

        public MyTextWatcher(EditText editId) {
            this.editId = editId;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // An empty field hides its clear button, and for the password field also the
            // visibility checkbox; any text shows them.
            if (editId == mAccountEt) {
                if (editable.length() == 0) {
                    loginAccountClean.setVisibility(View.INVISIBLE);
                } else {
                    loginAccountClean.setVisibility(View.VISIBLE);
                }
            } else if (editId == mPwdEt) {
                if (editable.length() == 0) {
                    loginPasswordClean.setVisibility(View.INVISIBLE);
                    mVisibleCb.setVisibility(View.INVISIBLE);
                } else {
                    loginPasswordClean.setVisibility(View.VISIBLE);
                    mVisibleCb.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Linear search of the saved accounts for an exact, case-sensitive match; gives that row's id,
     * or 0 when the list is null or nothing matches.
     */
    private int getCurrentId(String account) {
        if (mUserInfoList == null) {
            return 0;
        }
        int id = 0;
        for (int i = 0; i < mUserInfoList.size(); i++) {
            if (account.equals(mUserInfoList.get(i).getUserAccount())) {
                id = mUserInfoList.get(i).getId();
                break;
            }
        }
        return id;
    }

    /**
     * A null platform is ignored. The listener must be set before showUser, because results come
     * back only through onComplete, onError and onCancel for the user-info action.
     */
    private void authorize(Platform plat) {
        if (plat == null) {
            return;
        }

        plat.setPlatformActionListener(this);
        plat.SSOSetting(false);
        // true不使用SSO授权，false使用SSO授权

        // 获取用户资料
        plat.showUser(null);
    }

    // 第三方登录，需要先获取用户信息进行转换成一般账号，如：(prefix+PlatformDb.getUserId())
    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> hashMap) {
        // Only user-info results are handled; the platform and profile map go to mHandler as a
        // two-element array.
        if (action == Platform.ACTION_USER_INFOR) {
            Message msg = Message.obtain();
            msg.what = MSG_AUTH_COMPLETE;
            ILogger.d("hasMap==" + hashMap);
            msg.obj = new Object[]{plat, hashMap};
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        if (i == Platform.ACTION_USER_INFOR) {
            // The stored platform account is removed before the error is reported, and the
            // Platform is passed so the dialog can tell WeChat apart.
            platform.removeAccount(true);
            Message msg = Message.obtain();
            msg.obj = platform;
            msg.what = MSG_AUTH_ERROR;
            mHandler.sendMessage(msg);
        }
        // The stack trace is printed for every action, not only user-info.
        Throwable t = throwable;
        t.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int i) {
        if (i == Platform.ACTION_USER_INFOR) {
            platform.removeAccount(true);
            // A cancel sends an empty message, which mHandler ignores, so the user simply stays on
            // this screen.
            mHandler.sendEmptyMessage(MSG_AUTH_CANCEL);
        }
    }


    /**
     * Builds a UserInfo from the fields, checks that the account is a non-empty e-mail and the
     * password is not empty, and only then calls login; each failure shows its own dialog.
     */
    private void eventLogin() {
        UserInfo item = new UserInfo();
        // If an account was picked from the drop-down, its database id is carried over, even if
        // the account text was edited afterwards.
        if (mFlag >= 0) {
            if (mUserInfoList != null && mUserInfoList.size() > 0) {
                item.setId(mUserInfoList.get(mFlag).getId());
            }
        }
        item.setUserAccount(mAccountEt.getText().toString());
        item.setPassWord(mPwdEt.getText().toString());
        item.setAutomaticLogin(automaticLoginCb.isChecked());
        item.setThirdLogin(false);
        item.setUserIcon("");
        // Checks in order: empty or non-e-mail account gives the e-mail dialog; a valid e-mail
        // with an empty password gives the password dialog.
        if (!TextUtils.isEmpty(item.getUserAccount()) && StaticUtils.matchEmail(item.getUserAccount())) {
            if (item.getPassWord().isEmpty()) {
                if (!mContext.isFinishing()) {
                    StaticUtils.showCustomDialog(this, R.string.sign_up_password_empty);
                }
                return;
            } else {
                login(item);
            }
        } else {
            if (!mContext.isFinishing()) {
                StaticUtils.showCustomDialog(this, R.string.please_email_right);
            }
        }
    }

    /**
     * 弹出账号选择
     */
    private void eventAccountSelect(List<UserInfo> userInfoList) {
        // Shows the saved accounts in a popup under the account field; tapping a row fills the
        // fields and records its position in mFlag.
        LayoutInflater inflater = (LayoutInflater) getApplication().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // 引入窗口配置文件
        View view = inflater.inflate(R.layout.popup_window_energy, new LinearLayout(this), false);
        // 获取listView对象
        ListView listView = (ListView) view.findViewById(R.id.energy_listView);
        AccountListAdapter adapter = new AccountListAdapter(this, userInfoList, mFlag);
        listView.setAdapter(adapter);
        // 创建PopupWindow对象，需要指定宽度和高度
        final PopupWindow popupWindow = new PopupWindow(mAccountEt);
        popupWindow.setWidth(mAccountEt.getWidth());
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // A background drawable lets touches outside the popup dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置点击窗口外边窗口消失
        popupWindow.setOutsideTouchable(true);
        // 设置焦点
        popupWindow.setFocusable(true);
        // 设置popupwindow的内容
        popupWindow.setContentView(view);
        // 在指定控件下显示
        popupWindow.showAsDropDown(lineVw, 0, 0);

        // Position indexes the same mUserInfoList the adapter was built from, so the row tapped
        // and the account filled in agree.
        listView.setOnItemClickListener((parent, view1, position, id) -> {
            mFlag = position;
            String account = mUserInfoList.get(position).getUserAccount();
            mAccountEt.setText(account);
            mAccountEt.setSelection(account.length());
            // Restores the saved auto-login choice and password along with the account.
            automaticLoginCb.setChecked(mUserInfoList.get(position).isAutomaticLogin());
            mPwdEt.setText(mUserInfoList.get(position).getPassWord());
            // 如果PopupWindow正在显示，就把它关闭
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        });

        // Runs on any dismissal, whether by a row tap or an outside touch.
        popupWindow.setOnDismissListener(() -> CustomAnimation.rotateBackAnimation(loginAccountSelect));
    }

    /**
     * Tuya登陆功能
     * @param userInfo
     */
    private void login(UserInfo userInfo) {
        // The loading dialog stays up until one of the callbacks closes it.
        Tip.showLoadDialog(this);
        // Both account and third-party logins go through this e-mail login with the same fixed
        // first argument.
        TuyaUser.getUserInstance().loginWithEmail("86", userInfo.getUserAccount(), userInfo.getPassWord(), new ILoginCallback() {

            @Override
            public void onSuccess(User userBean) {

                // The saved record takes e-mail, avatar and nickname from the server's User, but
                // password, auto-login and third-party flags from the submitted UserInfo; its id
                // is set later from the database.
                UserInfo item = new UserInfo();
                item.setUserAccount(userBean.getEmail());
                item.setPassWord(userInfo.getPassWord());
                item.setIsAutoLogin(userInfo.isAutomaticLogin());
                item.setThirdLogin(userInfo.isThirdLogin());
                item.setUserIcon(userBean.getHeadPic());
                item.setShowName(userBean.getNickName());
                // The dialog is closed before navigation, because LoginStartMainActivity finishes
                // this activity.
                Tip.closeLoadDialog();
                LoginStartMainActivity(item);

            }

            @Override
            public void onError(String code, String error) {
                // Shows the server's error text as given; the code is only logged.
                Tip.closeLoadDialog();
                ILogger.e("登陆失败：" + "==code--" +code+",error--"+error);
                StaticUtils.showCustomDialog(mContext, error);
            }
        });
    }

    /**
     * 登录
     */
    private void LoginServer(final Activity context, final UserInfo info, String opt, int loginAccount) {
        // 发送登录消息校验
        RequestClient.loginServer(context, info.getUserAccount(), info.getPassWord(), opt, MyApplication.getInstance().getUserIdAndChannelId(),
                loginAccount, new RequestCallback<JSONObject>(false, true) {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        if (JSONParseUtils.isSuccessRequest(context, false, jsonObject)) {
                            UserInfo item = new Gson().fromJson(jsonObject.optJSONObject("data").toString(), UserInfo.class);

                            item.setUserAccount(info.getUserAccount());
                            item.setPassWord(info.getPassWord());
                            item.setIsAutoLogin(info.isAutomaticLogin());
                            item.setThirdLogin(info.isThirdLogin());
                            item.setId(info.getId());
                            if (item.isThirdLogin()) {
                                // 第三方登录,取用户头像、显示用户昵称
                               item.setUserIcon(info.getUserIcon());
                                item.setShowName(info.getShowName());
                            } else {
                                // 普通账号登录
                                if ("".equals(item.getShowName())) {
                                    item.setShowName(item.getUserAccount().substring(0,item.getUserAccount().indexOf("@")));
                                }
                            }
                            LoginStartMainActivity(item);
                        } else {

                            int code = JSONParseUtils.getInt(jsonObject, "code");

                            if (code == 402) {
                                // 账号或密码错误
                                if (!mContext.isFinishing()) {
                                    StaticUtils.showCustomDialog(context, R.string.account_password_error);
                                }

                            } else {
                                StaticUtils.showCustomDialog(context, "Error " + code);
                            }
                        }
                    }
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        super.onErrorResponse(volleyError);
                        Preferences.removeParam(context, info.getUserAccount());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        Tip.closeLoadDialog();
                    }
                });
    }

    /**
     * 插入账号并跳转到Main
     * @param item
     */
    private void LoginStartMainActivity(UserInfo item) {
        // The raw icon URL is kept here: the record gets the parsed URL, while "user_avatar"
        // stores this raw value.
        String userIcon = item.getUserIcon();
        try {
            if (!"".equals(userIcon)) {
                item.setUserIcon(StaticUtils.parseUrl(userIcon));
            }

            // Looks up a saved row with the same account; a match means an update keeping its id,
            // no match means a new row.
            UserInfo old = MyApplication.dbUtils.findFirst(Selector.from(UserInfo.class).where("userAccount", "=", item.getUserAccount()));
            int defaultFlag = -1;
            int accountFlag = -1;
            if (old != null) {
                // 已保存过的账号
                item.setId(old.getId());
                MyApplication.dbUtils.update(item);
                // For a known account, the default index is its id minus one, e.g. id 3 gives 2,
                // which init reads back as a list position. The auto-login index is set only when
                // auto-login is on, else it stays -1.
                accountFlag = item.isAutomaticLogin() ? item.getId() - 1 : accountFlag;
                defaultFlag = item.getId() - 1;
            } else {
                MyApplication.dbUtils.save(item);
                // 第三方账号不记录flag
                accountFlag = item.isThirdLogin() ? accountFlag : mUserInfoList.size();
                defaultFlag = accountFlag;
            }

            // These preferences are written only if the database steps above succeeded; a
            // DbException skips them all.
            Preferences.setParam(mContext, "ThirdPartyName", mThirdName);
            Preferences.setParam(mContext, "accountFlag", accountFlag);
            Preferences.setParam(mContext, "accountDefault", defaultFlag);
            // Auto-login is reset to false on every successful sign-in.
            Preferences.setParam(mContext, "automatic_login", false);
            Preferences.setParam(mContext, "user_avatar", userIcon);
            RevogiData.getInstance().setUserInfo(item);
            Preferences.setParam(this, "accountInfo", JoinJson.joinUserInfoJson(item));
        } catch (DbException e) {
            ILogger.d("数据库错误");
            e.printStackTrace();
        }

        // 广播登出账号
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("exit_account_action"));
        // Navigation happens even after a database error: the exit-account broadcast has gone out,
        // the main screen opens and this activity finishes.
        Intent intent = new Intent();
        intent.setClass(mContext, MainFragmentActivity.class);
        // Request code 100 is shared with start2Activity, but this activity finishes at once and
        // will not receive that result.
        startActivityForResult(intent, 100);
        StaticUtils.enterAnimation(this);
        finish();
    }

    /**
     * Uses request code 100, which onActivityResult checks.
     */
    private void start2Activity(Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        startActivityForResult(intent, 100);
        StaticUtils.enterAnimation(mContext);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code and result code must both be 100; any other result leaves the screen as it
        // is.
        if (requestCode == 100 && 100 == resultCode) {
            start2LoginActivity(true);
        }
    }

    /**
     * Starts a new login screen with "isFromRegister" set, so its init logs in straight away with
     * the user held in RevogiData.
     */
    private void start2LoginActivity(boolean boo) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromRegister", boo);
        startActivity(LoginActivity.class, bundle);
        StaticUtils.enterAnimation(mContext);
    }

}
