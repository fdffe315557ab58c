/*
 * Lets the user pick the start and end time of day for a do-not-disturb period and returns the
 * four values to the caller. inits seeds the fields from the launching intent's extras. A click on
 * either time row opens a time picker tagged with the end it edits, and the picker callback writes
 * the chosen hour and minute into the fields and labels. The title bar's right button calls save,
 * which returns the values as result extras. The four int fields are the only state, shared by the
 * picker callbacks and save.
 */
package com.alvavik.websocket.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.view.MyTitleBar;
import com.alvavik.websocket.view.PickerViewTime;

import java.util.Calendar;
import java.util.Date;

/**
 * 设置免打扰时间段界面
 */
public
class DisturbPeriodActivity extends BaseActivity implements PickerViewTime.OnCancelListener {
	
	@BindView(R.id.period_title)
	MyTitleBar titleBar;
	@BindView(R.id.period_start_time_tv)
	TextView mStartTv;
	@BindView(R.id.period_end_time_tv)
	TextView mEndTv;
	
	/**
	 * Tag for the start-time picker; the end-time picker uses this value plus one, so the two tags
	 * are 1 and 2.
	 */
	public static final int REQUEST_CODE_DISTURB_PERIOD = 0x01;
	/**
	 * Extra keys used both to read the initial period from the launching intent and to write the
	 * chosen period into the result.
	 */
	public static final String START_HOUR               = "startHour";
	public static final String START_MIN                = "startMin";
	public static final String END_HOUR                 = "endHour";
	public static final String END_MIN                  = "endMin";
	
	/**
	 * Current selection in 24-hour form; each defaults to 0 when its extra is absent, so a launch
	 * with no extras shows 00:00 for both ends.
	 */
	private int startHour;
	private int startMin;
	private int endHour;
	private int endMin;
	
	@Override
	protected void getLayout() {
		setContentView(R.layout.activity_disturb_period_activity);
	}
	
	@Override
	protected void setTitleBar() {
		titleBar.initViewsVisible(true, true, true, true, true, true);
		titleBar.setLeftIcon(R.drawable.selector_back);
		titleBar.setAppTitle(getString(R.string.price_hint));
		titleBar.setRightTitle(getString(R.string.ok));
		titleBar.setOnLeftButtonClickListener(view -> defaultFinish());
		titleBar.setOnRightButtonClickListener(view -> save());
	}
	
	@Override
	protected void inits() {
		Intent intent = getIntent();
		startHour = intent.getIntExtra(START_HOUR, 0);
		startMin = intent.getIntExtra(START_MIN, 0);
		endHour = intent.getIntExtra(END_HOUR, 0);
		endMin = intent.getIntExtra(END_MIN, 0);
		// %02d pads each value to two digits, e.g. hour 7 and minute 5 show as 07:05.
		mStartTv.setText(StaticUtils.stringFormat("%02d:%02d", startHour, startMin));
		mEndTv.setText(StaticUtils.stringFormat("%02d:%02d", endHour, endMin));
	}
	
	@OnClick({R.id.period_start_time_rl, R.id.period_end_time_rl})
	public
	void onClick(View view) {
		switch (view.getId()) {
			
			case R.id.period_start_time_rl:
				initPickerView(REQUEST_CODE_DISTURB_PERIOD);
				break;
			
			case R.id.period_end_time_rl:
				initPickerView(REQUEST_CODE_DISTURB_PERIOD + 1);
				break;
		}
	}
	
	private
	void initPickerView(int tag) {
		PickerViewTime pickerView = new PickerViewTime(DisturbPeriodActivity.this, PickerViewTime.Type.HOURS_MINS);
		// The picker opens on the time currently stored for the end being edited; only the hour
		// and minute slots matter in HOURS_MINS mode.
		pickerView.setTime(0, 0, 0,
				(tag == REQUEST_CODE_DISTURB_PERIOD) ? startHour : endHour,
				(tag == REQUEST_CODE_DISTURB_PERIOD) ? startMin : endMin
		);
		pickerView.setCyclic(true);
		pickerView.setCancelable(true);
		pickerView.setLable(mContext, false, false, false, true, true);
		// The callback reads HOUR_OF_DAY, so hours stay in 0–23; the captured tag picks which pair
		// of fields and which label to update, and the early return keeps a start selection from
		// also overwriting the end.
		pickerView.setOnTimeSelectListener((Date date) -> {
				      Calendar calendar = Calendar.getInstance();
				      calendar.setTime(date);
				      if (tag == REQUEST_CODE_DISTURB_PERIOD) {
					      startHour = calendar.get(Calendar.HOUR_OF_DAY);
					      startMin = calendar.get(Calendar.MINUTE);
					      mStartTv.setText(StaticUtils.dateFormat("HH:mm").format(date));
					      return;
				      }
				      endHour = calendar.get(Calendar.HOUR_OF_DAY);
				      endMin = calendar.get(Calendar.MINUTE);
				      mEndTv.setText(StaticUtils.dateFormat("HH:mm").format(date));
			      }
		);
		pickerView.setOnCancelListener(DisturbPeriodActivity.this);
		pickerView.show();
	}
	
	/**
	 * Cancelling the picker leaves the stored times unchanged.
	 */
	@Override
	public
	void onCancelSelect(boolean isCancelSelect) {
	}
	
	private
	void save() {
		// A period whose start equals its end, e.g. 22:00 to 22:00, is rejected with a toast and
		// nothing is returned; periods crossing midnight, such as 22:00 to 07:00, pass.
		if (startHour == endHour && startMin == endMin) {
			Toast.makeText(mContext, R.string.price_hint, Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent();
		Bundle b = new Bundle();
		b.putInt(START_HOUR, startHour);
		b.putInt(START_MIN, startMin);
		b.putInt(END_HOUR, endHour);
		b.putInt(END_MIN, endMin);
		intent.putExtras(b);
		// The caller receives RESULT_OK with the four values under the same keys it used to pass
		// them in.
		setResult(RESULT_OK, intent);
		onBackPressed();
	}
}
