/*
 * Lets the user pick one of four levels, each marked by a tick image, and returns the choice as an
 * integer. The incoming tick extra (0 to 3, default 0) decides which tick starts out visible.
 * Clicking a row shows its tick, hides the other three and records that row's number. Only the
 * title bar's right button sends the choice back, with result code 101 and the value under tick.
 * The left button leaves without setting a result.
 */
package com.alvavik.websocket.activity.plug;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.view.MyTitleBar;

public class LimitActivity extends BaseActivity {

    @BindView(R.id.limit_low_tick)
    ImageView limitLowTick;
    @BindView(R.id.limit_medium_tick)
    ImageView limitMediumTick;
    @BindView(R.id.limit_high_tick)
    ImageView limitHighTick;
    @BindView(R.id.limit_peak_tick)
    ImageView limitPeakTick;
    /**
     * The selected level, where 0 is low, 1 medium, 2 high and 3 peak, matching the order of the
     * rows in onClick.
     */
    int tick = 0;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_limit);
    }

    @Override
    protected void setTitleBar() {
        MyTitleBar myTitleBar = (MyTitleBar) findViewById(R.id.limit_setting_titleBar);
        myTitleBar.initViewsVisible(true, true, true, true, true, true);
        myTitleBar.setAppTitle(getString(R.string.master_slave));
        myTitleBar.setLeftIcon(R.drawable.selector_back);
        myTitleBar.setRightTitle(getString(R.string.ok));
        myTitleBar.setOnLeftButtonClickListener(new MyTitleBar.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                onBackPressed();
            }
        });
        myTitleBar.setOnRightButtonClickListener(new MyTitleBar.OnRightButtonClickListener() {
            @Override
            public void OnRightButtonClick(View view) {
                Intent intent = new Intent();
                // The value goes back under the same key it arrived under, so the caller can pass
                // it in again next time.
                intent.putExtra("tick",tick);
                setResult(101,intent);
                onBackPressed();
            }
        });
    }

    @Override
    protected void inits() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tick views are used right after this call returns, so they must be bound by then.
        super.onCreate(savedInstanceState);
        tick = getIntent().getIntExtra("tick",0);

        // Only the matching tick is made visible; the others keep their visibility from the
        // layout. A value outside 0 to 3 shows no tick, and is sent back unchanged if no row is
        // clicked.
        switch (tick) {
            case 0:
                limitLowTick.setVisibility(View.VISIBLE);
                break;
            case 1:
                limitMediumTick.setVisibility(View.VISIBLE);
                break;
            case 2:
                limitHighTick.setVisibility(View.VISIBLE);
                break;
            case 3:
                limitPeakTick.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

    }

    /**
     * The first view is shown. The other three are hidden with INVISIBLE, which keeps their space
     * in the layout.
     */
    private void visible(View view, View view2, View view3, View view4) {
        view.setVisibility(View.VISIBLE);
        view2.setVisibility(View.INVISIBLE);
        view3.setVisibility(View.INVISIBLE);
        view4.setVisibility(View.INVISIBLE);
    }

    @OnClick({R.id.limit_low_rl, R.id.limit_medium_rl, R.id.limit_high_rl, R.id.limit_peak_rl})
    public void onClick(View view) {
        // Each case shows its own tick first and then stores its level, so the visible tick and
        // tick always agree.
        switch (view.getId()) {
            case R.id.limit_low_rl:
                visible(limitLowTick, limitMediumTick, limitHighTick, limitPeakTick);
                tick = 0;
                break;
            case R.id.limit_medium_rl:
                visible(limitMediumTick, limitLowTick, limitHighTick, limitPeakTick);
                tick = 1;
                break;
            case R.id.limit_high_rl:
                visible(limitHighTick, limitLowTick, limitMediumTick, limitPeakTick);
                tick = 2;
                break;
            case R.id.limit_peak_rl:
                visible(limitPeakTick, limitLowTick, limitMediumTick, limitHighTick);
                tick = 3;
                break;
        }
    }
}
