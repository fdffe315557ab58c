/*
 * Lets a user request an email verification code and reset their password with it through the Tuya
 * user API. The "which" intent extra selects the mode: "login" shows the forget-password title,
 * and "user" prefills and locks the email with the stored account. The extra is read in
 * setTitleBar, so inits depends on that method running first. onClick validates input and shows
 * errors in errorHintTv, which any edit to the email or password fields hides again. The focus
 * listener and MyTextWatcher keep each clear button in step with its field, and a successful reset
 * updates the stored credentials when the email matches the saved account.
 */
package com.alvavik.websocket.activity.user;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.bean.RevogiData;
import com.alvavik.websocket.bean.UserInfo;
import com.alvavik.websocket.net.JoinJson;
import com.alvavik.websocket.tool.Preferences;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.tool.Tip;
import com.alvavik.websocket.tool.logger.ILogger;
import com.alvavik.websocket.view.MyTitleBar;
import com.tuya.smart.android.user.api.IResetPasswordCallback;
import com.tuya.smart.android.user.api.IValidateCallback;
import com.tuya.smart.sdk.TuyaUser;

/**
 * 忘记/修改用户密码
 **/
public class ForgetUserPwdActivity extends BaseActivity implements View.OnFocusChangeListener {

    @BindView(R.id.email_btn)
    EditText emailEt;
    @BindView(R.id.email_clean_btn)
    Button emailCleanBtn;
    @BindView(R.id.code_et)
    EditText codeEt;
    @BindView(R.id.password_et)
    EditText passwordEt;
    @BindView(R.id.password_clean_btn)
    Button passwordCleanBtn;
    @BindView(R.id.confirm_password_btn)
    EditText confirmPasswordEt;
    @BindView(R.id.confirm_password_clean_btn)
    Button confirmPasswordCleanBtn;
    @BindView(R.id.error_hint_tv)
    TextView errorHintTv;

    /**
     * The extra must be present, because it is compared with equals without a null check.
     */
    private String mWhich;
    private UserInfo mUser;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_forget_user_pwd);
    }

    @Override
    protected void setTitleBar() {
        mWhich = getIntent().getStringExtra("which");
        MyTitleBar bar = findViewById(R.id.forget_pwd_titleBar);
        bar.initViewsVisible(true,true,false,true,false,true);
        bar.setAppTitle(getString(mWhich.equals("login")?R.string.forget_password:R.string.change_password));
        bar.setLeftIcon(R.drawable.selector_back);
        bar.setOnLeftButtonClickListener(v -> onBackPressed());
    }

    @Override
    protected void inits() {
        // Any value other than "user" leaves the email editable.
        if(mWhich.equals("user")){
            mUser = RevogiData.getInstance().getUser(mContext);
            emailEt.setText(mUser.getUserAccount());
            // Disabled, so in this mode the request always uses the stored account's email.
            emailEt.setEnabled(false);
            emailCleanBtn.setVisibility(View.GONE);
        }else{
            emailEt.setEnabled(true);
        }
    }

    @OnClick({R.id.email_clean_btn,R.id.password_clean_btn,R.id.confirm_password_clean_btn,
            R.id.getCodePwd_btn,R.id.sendPwd_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.email_clean_btn:
                emailEt.setText("");
                break;
            case R.id.password_clean_btn:
                passwordEt.setText("");
                break;
            case R.id.confirm_password_clean_btn:
                confirmPasswordEt.setText("");
                break;
            case R.id.getCodePwd_btn:
                verifyRegisterInfo();
                break;
            case R.id.sendPwd_btn:
                // Checks run in this order: email format, code present, password present,
                // passwords match. Only the first failure is shown, and the reset is sent only
                // when all of them pass.
                final String email = emailEt.getText().toString();
                final String code = codeEt.getText().toString();
                final String password = passwordEt.getText().toString();
                final String confirm = confirmPasswordEt.getText().toString();
                if(email.isEmpty() || !StaticUtils.matchEmail(email)){
                    errorHintTv.setVisibility(View.VISIBLE);
                    errorHintTv.setText(R.string.please_email_right);
                    return;
                }
                if(code.isEmpty()){
                    errorHintTv.setVisibility(View.VISIBLE);
                    errorHintTv.setText(R.string.please_input_code);
                    return;
                }
                // The last two checks share one if/else chain, so at most one of them reports.
                if(password.isEmpty()){
                    errorHintTv.setVisibility(View.VISIBLE);
                    errorHintTv.setText(R.string.sign_up_password_empty);
                }else if(!password.equals(confirm)){
                    errorHintTv.setVisibility(View.VISIBLE);
                    errorHintTv.setText(R.string.register_password_different);
                }else{
                    // This activity is passed as the context for the callback's toast and dialogs.
                    changeUserPwd(this, email, code, password);
                }

            default:
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void verifyRegisterInfo(){
        String email = emailEt.getText().toString();// 邮箱
        // Only the email format is checked before requesting a code; the code and password fields
        // are ignored here.
        if(email.isEmpty() || !StaticUtils.matchEmail(email)){
            errorHintTv.setVisibility(View.VISIBLE);
            errorHintTv.setText(R.string.please_email_right);
            return;
        }
        sendPwdCode(this, email);
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // A clear button shows only while its field is focused and non-empty. Otherwise it becomes
        // INVISIBLE and keeps its layout space, while the locked email in "user" mode uses GONE.
        switch (view.getId()){
            case R.id.email_btn:
                if(b && !emailEt.getText().toString().isEmpty()){
                    // 从用户页进入时不显示清除键
                    if(mWhich.equals("user")){
                        emailCleanBtn.setVisibility(View.GONE);
                    }else{
                        emailCleanBtn.setVisibility(View.VISIBLE);
                    }
                }else{
                    emailCleanBtn.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.password_et:
                if(b && !passwordEt.getText().toString().isEmpty()){
                    passwordCleanBtn.setVisibility(View.VISIBLE);
                }else{
                    passwordCleanBtn.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.confirm_password_btn:
                if(b && !confirmPasswordEt.getText().toString().isEmpty()){
                    confirmPasswordCleanBtn.setVisibility(View.VISIBLE);
                }else{
                    confirmPasswordCleanBtn.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    /**
     * 发送邮箱验证码
     */
    private void sendPwdCode(Activity context, String email){
        // Both outcomes show a dialog; on failure the two error strings from the SDK are logged
        // first.
        TuyaUser.getUserInstance().getEmailValidateCode("86", email, new IValidateCallback(){
            @Override
            public void onSuccess() {
                StaticUtils.showCustomDialog(context,R.string.send_success);
            }

            @Override
            public void onError(String s, String s1) {
                ILogger.e("s:"+s+"/,s1"+s1);
                StaticUtils.showCustomDialog(context,R.string.send_failure);
            }
        });
    }

    /**
     * 修改用户密码
     */
    private void changeUserPwd(Activity context, String email, String code, final String newPwd) {
        // newPwd reaches local storage only after the server confirms the reset.
        TuyaUser.getUserInstance().resetEmailPassword("86", email, code, newPwd, new IResetPasswordCallback() {
            @Override
            public void onSuccess() {
                Tip.showToast(context, R.string.amend_succeed);
                UserInfo userInfo = RevogiData.getInstance().getUser(context);
                // Stored credentials change only when a user is saved and the reset email matches
                // its account ignoring letter case. A reset for a different address leaves them
                // untouched.
                if (userInfo != null && email.equalsIgnoreCase(userInfo.getUserAccount())) {
                    userInfo.setPassWord(newPwd);
                    RevogiData.getInstance().setUserInfo(userInfo);
                    // 重新保存用户信息到本地
                    Preferences.setParam(ForgetUserPwdActivity.this, "accountInfo", JoinJson.joinUserInfoJson(userInfo));
                }
                // In "user" mode LoginActivity is opened before this screen finishes; otherwise
                // the screen just closes.
                if (mWhich.equals("user")) {
                    startActivity(LoginActivity.class);
                    finish();
                } else {
                    finish();
                }
            }

            @Override
            public void onError(String code, String error) {
                // The SDK's code and error strings are neither shown nor logged; only a generic
                // failure dialog appears.
                StaticUtils.showCustomDialog(context, R.string.amend_failed);
            }
        });
    }


    /**
     * 文本输入监听器
     */
    public class MyTextWatcher implements TextWatcher {

        /**
         * Compared by identity against the bound fields to decide which clear button to update.
         */
        private EditText editId;

        public MyTextWatcher(EditText editId) {
            this.editId = editId;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Any edit to a watched field hides the previous validation message.
            errorHintTv.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Mirrors onFocusChange but ignores focus: each button follows only whether its text
            // is empty.
            if (editId == emailEt) {
                if (editable.length() == 0) {
                    emailCleanBtn.setVisibility(View.INVISIBLE);
                } else {
                    if (mWhich.equals("user")) {
                        emailCleanBtn.setVisibility(View.GONE);
                    } else {
                        emailCleanBtn.setVisibility(View.VISIBLE);
                    }
                }
            } else if (editId == passwordEt) {
                if (editable.length() == 0) {
                    passwordCleanBtn.setVisibility(View.INVISIBLE);
                } else {
                    passwordCleanBtn.setVisibility(View.VISIBLE);
                }
            } else if (editId == confirmPasswordEt) {
                if (editable.length() == 0) {
                    confirmPasswordCleanBtn.setVisibility(View.INVISIBLE);
                } else {
                    confirmPasswordCleanBtn.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which must already have bound the views because they are used
        // directly here. codeEt gets neither listener since it has no clear button.
        emailEt.addTextChangedListener(new MyTextWatcher(emailEt));
        passwordEt.addTextChangedListener(new MyTextWatcher(passwordEt));
        confirmPasswordEt.addTextChangedListener(new MyTextWatcher(confirmPasswordEt));
        emailEt.setOnFocusChangeListener(this);
        passwordEt.setOnFocusChangeListener(this);
        confirmPasswordEt.setOnFocusChangeListener(this);
    }
}
