/*
 * Screen that shows one key/value pair of connection-failure information under a title, all three
 * texts taken from the launching Intent. It overrides three BaseActivity hooks: one sets the
 * layout, one configures the title bar with a back arrow, and one fills the texts. A caller must
 * put string extras "title", "key" and "value"; any missing extra comes back as null.
 */
package com.alvavik.websocket.activity.add_network;

import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.view.MyTitleBar;

public class AddNetErrorInfoActivity extends BaseActivity {
    @BindView(R.id.connect_failure_info_titleBar) MyTitleBar mTitleBar;
    @BindView(R.id.connect_failure_info_key_tv) TextView    mKeyTv;
    @BindView(R.id.connect_failure_info_value_tv) TextView  mValueTv;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_connect_failure_info);
    }

    @Override
    protected void setTitleBar() {
        mTitleBar.initViewsVisible(true, true, false, true, false, true);
        mTitleBar.setLeftIcon(R.drawable.selector_back);
        // The back button behaves exactly like the system back key.
        mTitleBar.setOnLeftButtonClickListener(view -> onBackPressed());
    }

    @Override
    protected void inits() {
        Intent intent = getIntent();
        mTitleBar.setAppTitle(intent.getStringExtra("title"));
        mKeyTv.setText(intent.getStringExtra("key"));
        mValueTv.setText(intent.getStringExtra("value"));
    }
}
