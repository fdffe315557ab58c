/*
 * Collects an e-mail, a code, a password and its confirmation, then checks them in order and shows
 * the first failing rule in one shared hint line. The code button asks TuyaUser to mail a
 * validation code and reports the outcome in a dialog. The sign-up button runs the checks and,
 * once all pass, registers through TuyaUser with the same fixed region argument. Only a successful
 * registration writes the account to RevogiData and preferences and closes the screen. Any failure
 * keeps the screen open.
 */
package com.alvavik.websocket.activity.user;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.bean.RevogiData;
import com.alvavik.websocket.bean.UserInfo;
import com.alvavik.websocket.net.JoinJson;
import com.alvavik.websocket.tool.Preferences;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.tool.logger.ILogger;
import com.alvavik.websocket.view.MyTitleBar;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.api.IValidateCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.TuyaUser;

/**
 * Sign-up with an e-mail code. On success the new account and password are left in RevogiData
 * (and pref "accountInfo") and the screen returns result 100, so the caller logs in with them.
 */
public class RegisterActivity extends BaseActivity {

    /**
     * The five views are found in inits(), so watch(), showError(), sendCode() and register() all
     * need inits() to have run first.
     */
    private EditText emailEt;
    private EditText codeEt;
    private EditText passwordEt;
    private EditText confirmPasswordEt;
    private TextView errorHintTv;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_register);
    }

    @Override
    protected void setTitleBar() {
        MyTitleBar bar = findViewById(R.id.register_titleBar);
        bar.initViewsVisible(true, true, false, true, false, true);
        bar.setAppTitle(getString(R.string.sign_up));
        bar.setLeftIcon(R.drawable.selector_back);
        bar.setOnLeftButtonClickListener(v -> onBackPressed());
    }

    @Override
    protected void inits() {
        emailEt = findViewById(R.id.register_email_et);
        codeEt = findViewById(R.id.register_code_et);
        passwordEt = findViewById(R.id.register_password_et);
        confirmPasswordEt = findViewById(R.id.register_confirm_password_et);
        errorHintTv = findViewById(R.id.register_error_hint_tv);
        // The code field gets no watcher and no clean button, so typing a code does not hide a
        // shown error hint.
        watch(emailEt, findViewById(R.id.register_email_clean_btn));
        watch(passwordEt, findViewById(R.id.register_password_clean_btn));
        watch(confirmPasswordEt, findViewById(R.id.register_confirm_password_clean_btn));
        findViewById(R.id.register_get_code_btn).setOnClickListener(v -> sendCode());
        findViewById(R.id.register_sign_up_btn).setOnClickListener(v -> register());
    }

    /**
     * Typing hides the error hint; the clean button shows while the field has text and empties it.
     */
    private void watch(EditText editText, Button cleanBtn) {
        cleanBtn.setOnClickListener(v -> editText.setText(""));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The hint is hidden before the text changes, so any edit clears a shown error,
                // including the clean button's setText("").
                errorHintTv.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Visibility follows the text after each change, so emptying the field with the
                // clean button hides that button again.
                cleanBtn.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
            }
        });
    }

    /**
     * Only one message shows at a time; a later call replaces the earlier text.
     */
    private void showError(int resId) {
        errorHintTv.setVisibility(View.VISIBLE);
        errorHintTv.setText(resId);
    }

    /**
     * 发送邮箱验证码
     */
    private void sendCode() {
        String email = emailEt.getText().toString();
        // An empty field and a malformed address give the same hint, and neither sends a request.
        if (email.isEmpty() || !StaticUtils.matchEmail(email)) {
            showError(R.string.please_email_right);
            return;
        }
        // On success the user only sees a dialog; the mailed code is then typed into codeEt and
        // sent by register().
        TuyaUser.getUserInstance().getEmailValidateCode("86", email, new IValidateCallback() {
            @Override
            public void onSuccess() {
                StaticUtils.showCustomDialog(mContext, R.string.send_success);
            }

            @Override
            public void onError(String code, String error) {
                // The server's code and message go only to the log; the user sees a fixed failure
                // text.
                ILogger.e("code:" + code + "/,error" + error);
                StaticUtils.showCustomDialog(mContext, R.string.send_failure);
            }
        });
    }

    /**
     * 注册
     */
    private void register() {
        final String email = emailEt.getText().toString();
        String code = codeEt.getText().toString();
        final String password = passwordEt.getText().toString();
        // The checks stop at the first failure. For example, an empty code together with
        // mismatched passwords shows only the code hint.
        if (email.isEmpty() || !StaticUtils.matchEmail(email)) {
            showError(R.string.please_email_right);
        } else if (code.isEmpty()) {
            showError(R.string.please_input_code);
        } else if (password.isEmpty()) {
            showError(R.string.sign_up_password_empty);
        } else if (!password.equals(confirmPasswordEt.getText().toString())) {
            showError(R.string.register_password_different);
        } else {
            TuyaUser.getUserInstance().registerAccountWithEmail("86", email, password, code, new IRegisterCallback() {
                @Override
                public void onSuccess(User user) {
                    // email and password are the final values captured when the button was
                    // pressed, not the fields' current text.
                    UserInfo userInfo = new UserInfo();
                    userInfo.setUserAccount(email);
                    userInfo.setPassWord(password);
                    RevogiData.getInstance().setUserInfo(userInfo);
                    // The same UserInfo is kept in memory and, serialised by JoinJson, in
                    // preferences, so both hold the new account.
                    Preferences.setParam(mContext, "accountInfo", JoinJson.joinUserInfoJson(userInfo));
                    // The result is set before defaultFinish() so that the caller receives it.
                    setResult(100);
                    defaultFinish();
                }

                @Override
                public void onError(String code, String error) {
                    ILogger.e("code:" + code + "/,error" + error);
                    // Unlike sendCode(), this shows the server's own error message to the user.
                    StaticUtils.showCustomDialog(mContext, error);
                }
            });
        }
    }
}
