/*
 * Settings menu that shows the name of the current language and opens a separate screen for each
 * of its five rows. The stored code under "languages_new" (default "en") is looked up in
 * languageArray_position, and the label shown is the entry at the same index in
 * languageArray_Show.
 */
package com.alvavik.websocket.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.tool.Preferences;
import com.alvavik.websocket.view.MyTitleBar;

public class AppSettingActivity extends BaseActivity {
    @BindView(R.id.activity_settings_language)
    TextView activitySettingsLanguage;
    @BindView(R.id.setting_detect_network_rl)
    RelativeLayout mDetectNetworkRl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getParam returns the stored value, or "en" if none is stored, and the result is cast to
        // String.
        String language = (String) Preferences.getParam(mContext, "languages_new", "en");
        String[] languageArray_position = getResources().getStringArray(R.array.languageArray_position);
        String[] languageArray_Show = getResources().getStringArray(R.array.languageArray_Show);
        // The first display name is set first as a fallback, for when the stored code matches no
        // entry.
        activitySettingsLanguage.setText(languageArray_Show[0]);
        // The two arrays are read by the same index, so languageArray_Show must be at least as
        // long as languageArray_position and in the same order.
        for (int i = 0; i < languageArray_position.length; i++) {
            // If the stored code equals languageArray_position[2], the label becomes
            // languageArray_Show[2]; break keeps the first match.
            if (language.equals(languageArray_position[i])) {
                activitySettingsLanguage.setText(languageArray_Show[i]);
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void inits() {
    }

    @Override
    protected void setTitleBar() {
        MyTitleBar titleBar = findViewById(R.id.app_setting_titleBar);
        titleBar.initViewsVisible(true, true, false, true, false, true);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setAppTitle(getString(R.string.app_settings));
        titleBar.setOnLeftButtonClickListener(view -> onBackPressed());
    }

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_app_setting);
    }

    @OnClick({R.id.settings_show_rl, R.id.setting_help_rl, R.id.setting_about_rl, R.id.settings_language_rl, R.id.setting_detect_network_rl})
    public void onClick(View view) {
        // Each row id maps to exactly one screen, which is opened through the base activity's
        // startActivity(Class).
        switch (view.getId()) {
            case R.id.settings_show_rl:
                startActivity(ShowBuddyTheAppActivity.class);
                break;
            case R.id.setting_help_rl:
                startActivity(HelpAndFeedBackActivity.class);
                break;
            case R.id.setting_about_rl:
                startActivity(AppAboutActivity.class);
                break;
            case R.id.settings_language_rl:
                startActivity(LanguageActivity.class);
                break;
            case R.id.setting_detect_network_rl:
                startActivity(DetectNetworkActivity.class);
                break;
        }
    }
}
