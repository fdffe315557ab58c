/*
 * About screen that shows the app version and offers three rows: open the website in a browser,
 * dial the support number, or write an email to support. For the website and mail rows, the intent
 * is first resolved against the package manager and started only if some activity can handle it;
 * otherwise a dialog explains why nothing opened. The call row is gated by StaticUtils.isCall, and
 * it shows a hint dialog when that check fails.
 */
package com.alvavik.websocket.activity.user;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.view.MyTitleBar;

/**
 * <p> 关于
 */

public class AppAboutActivity extends BaseActivity {

    @BindView(R.id.about_version)
    TextView versionTv;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_app_about);
    }

    @Override
    protected void setTitleBar() {
        MyTitleBar titleBar = findViewById(R.id.app_about_titleBar);
        titleBar.initViewsVisible(true, true, false, true, false, true);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setAppTitle(getString(R.string.setting_about));
        // The back icon goes through onBackPressed, so it behaves the same as the system back key.
        titleBar.setOnLeftButtonClickListener(view -> onBackPressed());
    }

    /**
     * 初始化
     */
    @Override
    protected void inits() {
        //版本号
        String versionStr = "Ver: " + StaticUtils.getVersion(mContext);
        // For example, a version of 1.2 is shown as "Ver: 1.2".
        versionTv.setText(versionStr);
    }

    @OnClick({R.id.about_website_rl, R.id.about_call_rl, R.id.about_email_rl})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.about_website_rl:
                //打开浏览器
                Uri uri = Uri.parse("http://" + getString(R.string.website_msg));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                PackageManager packageManager = getPackageManager();
                // resolveActivity returns null when no installed activity can handle the intent,
                // and startActivity would throw ActivityNotFoundException in that case; this check
                // shows a dialog instead.
                ComponentName componentName = intent.resolveActivity(packageManager);
                if (componentName != null) {
                    startActivity(intent);
                    StaticUtils.exitAnimation(mContext);
                } else {
                    StaticUtils.showCustomDialog(this, R.string.no_ie);
                }
                break;
            case R.id.about_call_rl:
                eventCall();
                break;
            case R.id.about_email_rl:
                Uri mailUri = Uri.parse("mailto:" + getString(R.string.email_support_msg));
                // A mailto: URI with ACTION_SENDTO matches only apps that handle email addresses.
                Intent mailIntent = new Intent(Intent.ACTION_SENDTO, mailUri);
                PackageManager mailPackageManager = getPackageManager();
                // The same resolve check as the website row: null means no mail app is installed,
                // so a dialog is shown instead.
                ComponentName mailComponentName = mailIntent.resolveActivity(mailPackageManager);
                if (mailComponentName != null) {
                    startActivity(mailIntent);
                    StaticUtils.exitAnimation(mContext);
                } else {
                    StaticUtils.showCustomDialog(this, R.string.no_email);
                }
                break;
        }
    }

    private void eventCall() {
        // When isCall returns false, a hint dialog is shown and no dial intent is built.
        boolean status = StaticUtils.isCall(this);
        if (!status) {
            StaticUtils.showCustomDialog(this, R.string.about_hint1);
        } else {
            String url = "tel:" + getString(R.string.call_support_msg);
            // Builds a tel: URI and passes it, together with ACTION_DIAL, to the base activity's
            // two-string startActivity.
            startActivity(Intent.ACTION_DIAL, url);
        }
    }

}
