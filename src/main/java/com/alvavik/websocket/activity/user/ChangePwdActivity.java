/*
 * Lets the signed-in user change their password. It has three password fields, each paired with a
 * clear button, and when OK is pressed they are checked in order; only a fully valid form is sent
 * through RequestClient. Text watchers show each clear button while its field holds text and hide
 * the error line on every edit. A successful reply broadcasts an account exit, stores a reset
 * account flag and returns to the home screen, while a failed reply shows a dialog.
 */
package com.alvavik.websocket.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.api.RequestCallback;
import com.alvavik.websocket.api.RequestClient;
import com.alvavik.websocket.bean.RevogiData;
import com.alvavik.websocket.net.JSONParseUtils;
import com.alvavik.websocket.tool.Preferences;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.view.MyTitleBar;

import org.json.JSONObject;

public class ChangePwdActivity extends BaseActivity implements View.OnFocusChangeListener {

    /**
     * The views below are injected from the layout by ChangePwdActivity_ViewBinding; they stay
     * null until that binding runs and become null again after unbind.
     */
    @BindView(R.id.change_password_current_password)
    EditText mCurrentPwdTv;
    @BindView(R.id.change_password_current_password_clean)
    Button mdCurrentPwdCleanTv;
    @BindView(R.id.change_password_new_password)
    EditText mNewPwdTv;
    @BindView(R.id.change_password_new_password_clean)
    Button mNewPwdCleanTv;
    @BindView(R.id.change_password_confirm_new_password)
    EditText mConfirmNewPwdTv;
    @BindView(R.id.change_password_confirm_new_password_clean)
    Button mConfirmNewPwdCleanTv;

    /**
     * One shared line for validation messages: each failed check makes it visible with its own
     * text.
     */
    @BindView(R.id.error_hint)
    TextView error_hint;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_change_pwd);
    }

    @Override
    protected void inits() {

    }

    @Override
    protected void setTitleBar() {
        MyTitleBar titleBar = (MyTitleBar) findViewById(R.id.change_pwd_titleBar);
        titleBar.initViewsVisible(true, true, false, true, false, true);
        titleBar.setAppTitle(getString(R.string.change_password));
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setOnLeftButtonClickListener(view -> onBackPressed());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*添加焦点监听*/
        mCurrentPwdTv.setOnFocusChangeListener(this);
        mNewPwdTv.setOnFocusChangeListener(this);
        mConfirmNewPwdTv.setOnFocusChangeListener(this);

        /*输入监听*/
        mCurrentPwdTv.addTextChangedListener(new MyTextWatcher(mCurrentPwdTv));
        mNewPwdTv.addTextChangedListener(new MyTextWatcher(mNewPwdTv));
        mConfirmNewPwdTv.addTextChangedListener(new MyTextWatcher(mConfirmNewPwdTv));
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Each password-field id ends in an empty case, and only the clear-button ids reach
        // visibility().
        switch (v.getId()) {
            case R.id.change_password_current_password:
                break;

            case R.id.change_password_current_password_clean:
                visibility(hasFocus, mCurrentPwdTv, mdCurrentPwdCleanTv);
                break;

            case R.id.change_password_new_password:
                break;

            case R.id.change_password_new_password_clean:
                visibility(hasFocus, mNewPwdTv, mNewPwdCleanTv);
                break;

            case R.id.change_password_confirm_new_password:
                break;

            case R.id.change_password_confirm_new_password_clean:
                visibility(hasFocus, mConfirmNewPwdTv, mConfirmNewPwdCleanTv);
                break;

            default:
        }
    }

    @OnClick({
            R.id.change_password_current_password_clean,
            R.id.change_password_new_password_clean,
            R.id.change_password_confirm_new_password_clean,
            R.id.change_password_ok
    })
    public void onClick(View view) {
        // Emptying a field through setText("") also runs MyTextWatcher, which sees length 0 and
        // hides that field's clear button again.
        switch (view.getId()) {

            case R.id.change_password_current_password_clean:
                mCurrentPwdTv.setText("");
                break;

            case R.id.change_password_new_password_clean:
                mNewPwdTv.setText("");
                break;

            case R.id.change_password_confirm_new_password_clean:
                mConfirmNewPwdTv.setText("");
                break;

            case R.id.change_password_ok:
                String oldPwd = getText(mCurrentPwdTv);//旧密码
                String newPwd = getText(mNewPwdTv);//新密码
                // The checks run in a fixed order and stop at the first failure, focusing the
                // field at fault: an empty old password, then an empty new password, then a
                // confirmation that differs. For example, old "a", new "b" and confirm "c" pass
                // the first two checks and stop at the third.
                if("".equals(oldPwd)) {
                    mCurrentPwdTv.requestFocus();
                    error_hint.setVisibility(View.VISIBLE);
                    error_hint.setText(R.string.old_password_empty);
                } else {
                    if("".equals(newPwd)) {
                        mNewPwdTv.requestFocus();
                        error_hint.setVisibility(View.VISIBLE);
                        error_hint.setText(R.string.new_password_empty);
                    } else {
                        if(!getText(mNewPwdTv).equals(getText(mConfirmNewPwdTv))) {//确认密码
                            mConfirmNewPwdTv.requestFocus();
                            error_hint.setVisibility(View.VISIBLE);
                            error_hint.setText(R.string.register_password_different);
                        } else {
                            // The confirm field's text is sent as the new password; the previous
                            // check has already matched it against the new-password field through
                            // getText.
                            String userAccount = RevogiData.getInstance().getAccount(this);
                            changeUserPwd(this, userAccount, oldPwd, mConfirmNewPwdTv.getText().toString());
                        }
                    }
                }
                break;

            default:
        }
    }

    /**
     * Shows btn only while tv has focus and is non-empty. For example, when an empty field gains
     * focus the button stays INVISIBLE. INVISIBLE rather than GONE keeps the button's layout
     * space.
     */
    public void visibility(boolean hasFocus, EditText tv, Button btn) {
        boolean Visible = hasFocus && !TextUtils.isEmpty(tv.getText().toString());
        btn.setVisibility(Visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Watches one password field. editId is compared by identity with the three bound fields, so a
     * watcher built for any other EditText changes nothing in afterTextChanged.
     */
    public class MyTextWatcher implements TextWatcher {
        private EditText editId;

        public MyTextWatcher(EditText editText) {
            editId = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
           // Any edit in any of the three fields hides the error line, so a message stays only
           // until the user changes the form.
           error_hint.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The button is toggled by text length alone, unlike visibility(), so it shows even
            // while the field lacks focus.
            if (editId == mCurrentPwdTv) {
                if (s.length() == 0) {
                    mdCurrentPwdCleanTv.setVisibility(View.INVISIBLE);
                } else {
                    mdCurrentPwdCleanTv.setVisibility(View.VISIBLE);
                }
            } else if (editId == mNewPwdTv) {
                if (s.length() == 0) {
                    mNewPwdCleanTv.setVisibility(View.INVISIBLE);
                } else {
                    mNewPwdCleanTv.setVisibility(View.VISIBLE);
                }
            } else if (editId == mConfirmNewPwdTv) {
                if (s.length() == 0) {
                    mConfirmNewPwdCleanTv.setVisibility(View.INVISIBLE);
                } else {
                    mConfirmNewPwdCleanTv.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    /**
     * 修改用户密码
     */
    private void changeUserPwd(final Activity context, String strAccount, String oldpwd, String newpwd) {
        RequestClient.setEditUserPwd(context, strAccount, oldpwd, newpwd, new RequestCallback<JSONObject>() {

            @Override
            public void onResponse(JSONObject allResult) {
                if (JSONParseUtils.isSuccessRequest(context, false, allResult)) {
                    //修改成功则广播退出账号并回到首页
                    Intent intent = new Intent("exit_account_action");
                    // The local broadcast reaches receivers of exit_account_action in this
                    // process; accountFlag is then stored as -1 before HomeActivity starts and
                    // this screen finishes.
                    LocalBroadcastManager.getInstance(ChangePwdActivity.this.mContext).sendBroadcast(intent);
                    Preferences.setParam(ChangePwdActivity.this.mContext, "accountFlag", -1);
                    startActivity(HomeActivity.class);
                    finish();
                } else {
                    // No dialog is shown once the activity is finishing, because a dialog cannot
                    // be attached to a window that is going away.
                    if (!context.isFinishing())
                        StaticUtils.showCustomDialog(context, R.string.amend_failed);
                }
            }
        });
    }
}
