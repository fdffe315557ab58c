/*
 * Shows a screen with a back-arrow title bar carrying the app name, plus one line with the app's
 * version prefixed by "Ver: ". Nothing else on the screen responds to input.
 */
package com.alvavik.websocket.activity.user;

import android.widget.TextView;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.view.MyTitleBar;

/**
 * Shows the app (icon, name and version) so the user can show it to a friend.
 */
public class ShowBuddyTheAppActivity extends BaseActivity {

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_show_buddy_the_app);
    }

    @Override
    protected void setTitleBar() {
        MyTitleBar titleBar = findViewById(R.id.show_buddy_titleBar);
        titleBar.initViewsVisible(true, true, false, true, false, true);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setAppTitle(getString(R.string.app_name));
        titleBar.setOnLeftButtonClickListener(view -> onBackPressed());
    }

    @Override
    protected void inits() {
        TextView versionTv = findViewById(R.id.show_buddy_version_tv);
        // The version text is set once in inits() and is not refreshed while the screen stays
        // open.
        versionTv.setText("Ver: " + StaticUtils.getVersion(mContext));
    }
}
