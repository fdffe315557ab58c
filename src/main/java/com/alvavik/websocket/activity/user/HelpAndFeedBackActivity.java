/*
 * Collects a feedback title and body from two text fields. When the title bar's right button is
 * pressed, it checks that both are non-empty and posts them through RequestClient, along with the
 * device model, OS release, app name and version, and locale. JSONParseUtils judges the server
 * reply: success shows a toast and closes the screen, and failure shows a dialog. The two EditText
 * fields are filled by the generated view binding.
 */
package com.alvavik.websocket.activity.user;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.api.RequestCallback;
import com.alvavik.websocket.api.RequestClient;
import com.alvavik.websocket.net.JSONParseUtils;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.tool.Tip;
import com.alvavik.websocket.view.MyTitleBar;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class HelpAndFeedBackActivity extends BaseActivity {


    @BindView(R.id.help_title)
    EditText helpTitle;
    @BindView(R.id.help_content)
    EditText helpContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_help_and_feed_back);
    }

    @Override
    protected void setTitleBar() {
        MyTitleBar titleBar = findViewById(R.id.help_titleBar);
        titleBar.initViewsVisible(true, true, true, true, true, true);
        titleBar.setAppTitle(getString(R.string.help_and_feedback));
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setRightTitle(getString(R.string.submit));
        titleBar.setOnLeftButtonClickListener(view -> onBackPressed());
        titleBar.setOnRightButtonClickListener(view -> {

            // The title is checked before the content, so when both are empty only the title
            // prompt appears; text made only of spaces counts as non-empty and passes.
            if (TextUtils.isEmpty(helpTitle.getText().toString())) {
                StaticUtils.showCustomDialog(this, R.string.help_hint2);
            } else if (TextUtils.isEmpty(helpContent.getText().toString())) {
                StaticUtils.showCustomDialog(this, R.string.help_hint3);
            } else {
                // The language tag is language plus country, so a US English locale gives en-US,
                // while a locale with no country gives en- with a trailing dash.
                sendFeedBackInfo(this, helpTitle.getText().toString(), helpContent.getText().toString(),
                        Build.MODEL, Build.VERSION.RELEASE, StaticUtils.getAppNameAndVersion(this),
                        Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry());
            }

        });
    }

    @Override
    protected void inits() {

    }

    /**
     * The parameters pass one-to-one into RequestClient.sendHelpBackInfoServer, and the callback
     * decides for each reply between closing the screen and warning the user.
     */
    protected void sendFeedBackInfo(Activity context, String opInfo, String opContent, String opPhoneModel, String opPhoneRom, String opMobileAppVer, String opLan) {
        RequestClient.sendHelpBackInfoServer(context, opInfo, opContent, opPhoneModel, opPhoneRom, opMobileAppVer, opLan, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) throws JSONException {
                if (JSONParseUtils.isSuccessRequest(context, false, jsonObject)) {
                    Tip.showToast(mContext, R.string.help_hint4);
                    finish();
                } else {
                    // The reply can arrive after the user has left, so checking isFinishing avoids
                    // opening a dialog on a window that is going away.
                    if (!HelpAndFeedBackActivity.this.mContext.isFinishing()) {
                        StaticUtils.showCustomDialog(mContext, R.string.help_hint5);
                    }

                }
            }


        });
    }
}
