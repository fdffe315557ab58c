/*
 * Start screen that offers login and sign-up and shows the app version. Sign-up is started for a
 * result with request code 100, and a result code of 100 from it reopens login flagged as coming
 * from registration; the login button opens login with the flag set to false. A local broadcast
 * receiver listens for exit_account_action to close this screen. It is registered in onCreate and
 * removed in onDestroy so it does not outlive the activity.
 */
package com.alvavik.websocket.activity.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.tool.StaticUtils;

public class HomeActivity extends BaseActivity {

    @BindView(R.id.ver)
    TextView ver;


    /**
     * Any matching broadcast closes the screen through defaultFinish, whatever the intent carries.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            defaultFinish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTint(mContext, R.color.colorMainTitle);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("exit_account_action");
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter);
        // This local name shadows the bound TextView field, which is why the next line uses
        // this.ver.
        String ver = "Ver:" + StaticUtils.getVersion(this);
        this.ver.setText(ver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_home);
    }

    @Override
    protected void setTitleBar() {

    }

    @OnClick({R.id.alvavik_login_rl, R.id.alvavik_signup_rl})
    public void onClick(View view) {
        // Only the two ids wired in the generated binding reach this method; any other id falls to
        // default and does nothing.
        switch (view.getId()) {
            case R.id.alvavik_signup_rl:
                start2Activity(RegisterActivity.class);
                break;
            case R.id.alvavik_login_rl:
                start2LoginActivity(false);
                break;

            default:
                break;
        }
    }

    private void start2Activity(Class clz) {
        Intent intent = new Intent();
        intent.setClass(this, clz);
        // Request code 100 is the value onActivityResult matches, so the two must change together.
        startActivityForResult(intent, 100);
        StaticUtils.enterAnimation(mContext);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from registration opens the login screen
        if (requestCode == 100 && 100 == resultCode) {
            start2LoginActivity(true);
        }

    }

    private void start2LoginActivity(boolean isFromRegister) {
        Bundle bundle = new Bundle();
        // LoginActivity receives this flag under the key isFromRegister.
        bundle.putBoolean("isFromRegister", isFromRegister);
        startActivity(LoginActivity.class, bundle);
        StaticUtils.enterAnimation(mContext);
    }

    @Override
    protected void inits() {

    }
}
