/*
 * Lets the user pick an app language from a list and applies it on confirm. Two string arrays are
 * treated as parallel and matched by index: languageArray_Show supplies the labels, and
 * languageArray_position supplies the codes stored under the preference key languages_new. Tapping
 * a row only moves the tick. The right title button saves the code, reapplies the language and
 * returns to MainFragmentActivity.
 */
package com.alvavik.websocket.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.activity.device.MainFragmentActivity;
import com.alvavik.websocket.adapter.base.CommonAdapter;
import com.alvavik.websocket.adapter.base.ViewHolder;
import com.alvavik.websocket.tool.LanguageUtil;
import com.alvavik.websocket.tool.Preferences;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.view.MyTitleBar;

import java.util.Arrays;
import java.util.List;

public class LanguageActivity extends BaseActivity {
    @BindView(R.id.language_lv)
    ListView mLanguageLv;
    /**
     * Index of the ticked row, shared by the click listener, the adapter and the confirm button;
     * it stays 0 if the saved code matches no entry.
     */
    int position = 0;
    private String[] languageValues;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When nothing has been saved yet, en is used as the current code.
        String oldLanguage = (String) Preferences.getParam(mContext, "languages_new", "en");


        languageValues = getResources().getStringArray(R.array.languageArray_position);
        for(int i=0;i<languageValues.length;i++){
            if(oldLanguage.equals(languageValues[i])){
                position = i;
                break;
            }
        }
        List<String> languages = Arrays.asList(getResources().getStringArray(R.array.languageArray_Show));
        CommonAdapter<String> adapter = new CommonAdapter<String>(mContext, languages, R.layout.item_language) {
            @Override
            public void convert(ViewHolder holder, String s) {
                int index = holder.getPosition();

                holder.setText(R.id.item_language_name_tv, s);
                // Every visible row is redrawn on notifyDataSetChanged, so the tick follows
                // position without tracking the previously ticked row.
                holder.setVisible(R.id.item_language_tick_iv, LanguageActivity.this.position == index);
                // The middle divider shows on every row except the last, and the bottom divider
                // only on the last; with 3 languages, index 2 gets the bottom line.
                holder.setVisible(R.id.item_language_middle_line, languages.size() - 1 != index);
                holder.setVisible(R.id.item_language_bottom_line, languages.size() - 1 == index);

            }

        };
        mLanguageLv.setAdapter(adapter);
        mLanguageLv.setOnItemClickListener((parent, view, position, id) -> {
            // The lambda parameter shadows the field, and this here is the activity, so the field
            // receives the tapped index.
            this.position = position;
            adapter.notifyDataSetChanged();

        });
    }

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_language);
    }

    @Override
    protected void setTitleBar() {
        MyTitleBar titleBar = (MyTitleBar) findViewById(R.id.language_titleBar);
        titleBar.initViewsVisible(true, true, true, true, true, true);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setAppTitle(getString(R.string.language));
        titleBar.setRightTitle(getString(R.string.ok));
        titleBar.setOnLeftButtonClickListener(view -> onBackPressed());
        titleBar.setOnRightButtonClickListener(view -> {
            Preferences.setParam(mContext, "languages_new", languageValues[position]);
            LanguageUtil.initLanguage(mContext);
            Intent intent = new Intent();
            intent.setClass(mContext, MainFragmentActivity.class);
            // CLEAR_TOP clears activities stacked above MainFragmentActivity; without a single-top
            // flag that existing instance is also recreated, so it picks up the new language.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle data = new Bundle();
            // The saved avatar is forwarded under the key avatar, or an empty string if none is
            // stored.
            data.putString("avatar", (String) Preferences.getParam(mContext, "user_avatar", ""));
            intent.putExtras(data);
            startActivity(intent);

            StaticUtils.exitAnimation(mContext);

        });
    }

    @Override
    protected void inits() {
    }
}
