/*
 * Shows one sensor's history as a chart that scrolls sideways in portrait, with hour, day and
 * month ranges chosen by radio buttons, and as a separate chart in landscape. inits reads the
 * sensor and device from the intent extras, picks the unit from the sensor type id, and loads the
 * first hour page. Each getTemHistory response is merged by setData into a per-range bean in
 * historyDataBeans, and that range's page counter goes up. disposeData then rebuilds the range's
 * float list, and the matching *Back method widens the chart and writes the range label. Reaching
 * the left edge requests the next older page. All times are measured from mDate1, which is fixed
 * when the activity is created.
 */
package com.alvavik.websocket.activity.sensor;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.api.RequestCallback;
import com.alvavik.websocket.api.RequestClient;
import com.alvavik.websocket.bean.DeviceInfo;
import com.alvavik.websocket.bean.SensorDetailsInfo;
import com.alvavik.websocket.bean.TemperatureHistoryDataBean;
import com.alvavik.websocket.bean.sensor.HistoryDataInfo;
import com.alvavik.websocket.net.JSONParseUtils;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.tool.Tip;
import com.alvavik.websocket.view.MyTitleBar;
import com.alvavik.websocket.view.sensor.CustomScrollView;
import com.alvavik.websocket.view.sensor.SensorHistoryLandView;
import com.alvavik.websocket.view.sensor.TemperatureSensorViewX;
import com.alvavik.websocket.view.sensor.TemperatureSensorViewY;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to the range RadioGroup to switch between hour, day and month, and to the landscape
 * chart's MoveListener to show the value under the finger.
 */
@SuppressLint("SimpleDateFormat")
public class TemperatureSensorActivity extends BaseActivity
		implements RadioGroup.OnCheckedChangeListener, SensorHistoryLandView.MoveListener {


	public static final String HOUR = "HOUR";
	public static final String DAY = "DAY";
	public static final String MONTH = "MONTH";
	@BindView(R.id.temperature_titleBar)
	MyTitleBar titleBar;
	@BindView(R.id.temperature_sense_date_rg)
	RadioGroup mDateRg;
	@BindView(R.id.temperature_sense_date)
	TextView mDate;
	@BindView(R.id.temperature_sense_hour_rb)
	RadioButton mHourRb;
	@BindView(R.id.temperature_sense_day_rb)
	RadioButton mDayRb;
	@BindView(R.id.temperature_sense_month_rb)
	RadioButton mMonthRb;
	@BindView(R.id.temperature_chartview)
	TemperatureSensorViewX mChartviewX;
	@BindView(R.id.temperature_chartview_sv)
	CustomScrollView mChartviewSv;
	@BindView(R.id.temperature_chartview_y)
	TemperatureSensorViewY mChartviewY;
	@BindView(R.id.sensor_history_land_view)
	SensorHistoryLandView mLandChart;
	@BindView(R.id.temperature_sense_unit)
	TextView mUnit;
	@BindView(R.id.land_history_date_tv)
	TextView mLandDateTv;
	@BindView(R.id.land_history_value_tv)
	TextView mLandValueTv;
	private String time;
	/**
	 * The type-id switch in inits indexes this array, so its order must match the cases there.
	 */
	private String[] unit = {"℃", "%", "lux", "db", "mbar"};
	private int twoId;
	/**
	 * Reference time taken once at creation; every request time, scroll-back offset and range
	 * label is computed from it.
	 */
	private Date mDate1 = new Date();
	private ViewGroup.LayoutParams layoutParams;
	/**
	 * Values drawn for the hour range. disposeHourData rebuilds the list from all loaded pages, so
	 * its size is a multiple of 24 only while the pages are whole.
	 */
	private ArrayList<Float> dayHour = new ArrayList<>();
	private ArrayList<Float> monthDay = new ArrayList<>();
	private ArrayList<Float> yearMonth = new ArrayList<>();
	private Drawable mDefaultDrawable, mDrawable;
	/**
	 * Count of pages loaded per range. It sets the chart width (hours * 24 points) and how far
	 * back the next request starts.
	 */
	private int hours;
	private int days;
	private int months;
	private DeviceInfo mInfo;
	private SensorDetailsInfo mSensorDetailsInfo;
	private String unitStr;
	private TemperatureHistoryDataBean historyDataBean;
	/**
	 * Content merged across pages, keyed by HOUR, DAY or MONTH.
	 */
	private Map<String, TemperatureHistoryDataBean> historyDataBeans = new HashMap<>();
	@BindView(R.id.temperature_port_ly)
	LinearLayout mPortLy;
	@BindView(R.id.temperature_land_rl)
	RelativeLayout mLandRl;
	@BindView(R.id.land_history_time_tv)
	TextView mLandTimeTv;
	private List<HistoryDataInfo> mDataInfos = new ArrayList<>();

	@Override
	protected void getLayout() {
		setContentView(R.layout.activity_sensor_temperature);
	}

	@Override
	protected void setTitleBar() {
		titleBar.initViewsVisible(true, true, false, true, false, true);
		titleBar.setLeftIcon(R.drawable.selector_back);
		titleBar.setOnLeftButtonClickListener(v -> defaultFinish());

	}

	@Override
	protected void inits() {
		Bundle bundle = getIntent().getExtras();
		mSensorDetailsInfo = (SensorDetailsInfo) bundle.getSerializable("sensor_info");
		mInfo = (DeviceInfo) bundle.getSerializable("esi_Device_Info");
		// Type ids 1 and 41 use the first unit, 2 and 42 the second, 3 the third, 4 the fourth and
		// 6 the fifth. Other ids leave unitStr null.
		twoId = mSensorDetailsInfo.getFirstTowID();

		titleBar.setAppTitle(StaticUtils.getSensorName(mContext, twoId, mSensorDetailsInfo.getName(), mSensorDetailsInfo.getState()));
		switch (twoId) {
			case 1:
			case 41:
				unitStr = unit[0];
				break;
			case 2:
			case 42:
				unitStr = unit[1];
				break;
			case 3:
				unitStr = unit[2];
				break;
			case 4:
				unitStr = unit[3];
				break;
			case 6:
				unitStr = unit[4];
				break;
			default:
				break;
		}
		mUnit.setText(unitStr);
		// Request time for the first page of each range and for the landscape request, formatted
		// with the same pattern that setTime uses for older pages.
		time = StaticUtils.dateFormat("yyyy/MM/dd/HH/mm/ss").format(mDate1);
		// The hour button is checked before initEvents registers the group listener, so
		// onCheckedChanged does not run here; initHourChart is called directly instead.
		mHourRb.setChecked(true);
		setCompoundDrawables();
		initEvents();
		initHourChart();


	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mPortLy.setVisibility(View.GONE);
			mLandRl.setVisibility(View.VISIBLE);
			// Requests hour data with last set to 1440. The response fills the landscape chart
			// only when the returned num is non-zero.
			getTemHistory(0, time, 1440);
		} else {
			mPortLy.setVisibility(View.VISIBLE);
			mLandRl.setVisibility(View.GONE);
		}

	}

	/**
	 * Loads both drawables once, then puts the highlighted one under the checked button and the
	 * default one under the others. setBounds is needed because setCompoundDrawables draws with
	 * the drawable's own bounds.
	 */
	public void setCompoundDrawables() {

		if (mDrawable == null) {
			mDrawable = getResources().getDrawable(
					R.drawable.ic_energy_triangle);
			if (mDrawable != null) {
				mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(),
						mDrawable.getMinimumHeight());
			}
		}
		if (mDefaultDrawable == null) {
			mDefaultDrawable = getResources().getDrawable(
					R.drawable.ic_energy_triangle_default);
			if (mDefaultDrawable != null) {
				mDefaultDrawable.setBounds(0, 0, mDefaultDrawable.getMinimumWidth(),
						mDefaultDrawable.getMinimumHeight());
			}
		}
		mHourRb.setCompoundDrawables(null, null, null, mHourRb.isChecked() ? mDrawable : mDefaultDrawable);
		mDayRb.setCompoundDrawables(null, null, null, mDayRb.isChecked() ? mDrawable : mDefaultDrawable);
		mMonthRb.setCompoundDrawables(null, null, null, mMonthRb.isChecked() ? mDrawable : mDefaultDrawable);
	}

	private void initEvents() {
		mDateRg.setOnCheckedChangeListener(this);
		// On finger lift, starts the scroll view's stop check with a per-range constant and that
		// range's page count. Returning false lets the scroll view still handle the touch.
		mChartviewSv.setOnTouchListener((v, event) -> {
			switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					if (mHourRb.isChecked()) {
						mChartviewSv.startScrollerTask(3600, hours);// 开始滚动检测
					} else if (mDayRb.isChecked()) {
						mChartviewSv.startScrollerTask(4500, days);
					} else {
						mChartviewSv.startScrollerTask(1800, months);
					}
					break;
			}
			return false;
		});


		mChartviewSv.setOnScrollStopListner(new CustomScrollView.OnScrollStopListner() {
			@Override
			public void onScrollToRightEdge() {

			}

			@Override
			public void onScrollToRandom() {

			}

			@Override
			public void onScrollToLeftEdge() {

				if (mHourRb.isChecked()) {
					// Stops when the latest response was empty or when dayHour holds a partial
					// page, so a new request is not made before the data ends on whole 24-value
					// pages.
					if (historyDataBean.getContent().size() == 0) {
						return;
					}
					if (dayHour.size() % 24 != 0) {
						return;
					}

					Calendar calendar = Calendar.getInstance();
					calendar.setTime(mDate1);
					// Goes back one day per loaded hour page. With hours = 2 the request time is
					// 48 hours before mDate1.
					calendar.add(Calendar.DATE, -hours);
					getTemHistory(0, setTime(calendar), 0);
				} else if (mDayRb.isChecked()) {
					// The day list is checked against 30 here, as pages hold 30 days, so this
					// condition must stay in step with the day page size.
					if (monthDay.size() == 0 || monthDay.size() % 30 != 0) {
						return;
					}

					Calendar calendar = Calendar.getInstance();
					calendar.setTime(mDate1);
					// Goes back 30 days per loaded day page. With days = 2 the request time is 60
					// days before mDate1.
					calendar.add(Calendar.DATE, -(days * 30));
					getTemHistory(1, setTime(calendar), 0);
				} else {
					// The month list is checked against 12 here, as pages hold 12 months, so
					// this condition must stay in step with the month page size.
					if (yearMonth.size() == 0 || yearMonth.size() % 12 != 0) {
						return;
					}

					Calendar calendar = Calendar.getInstance();
					calendar.setTime(mDate1);
					// Goes back 12 months per loaded month page.
					calendar.add(Calendar.MONTH, -(months * 12));
					getTemHistory(2, setTime(calendar), 0);
				}
			}

			// Uses the same pattern as the time field, so older-page requests match the first
			// request's format.
			private String setTime(Calendar calendar) {
				Date date = calendar.getTime();
				return StaticUtils.dateFormat("yyyy/MM/dd/HH/mm/ss").format(date);
			}

		});


	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		setCompoundDrawables();
		if (group.getId() == R.id.temperature_sense_date_rg) {
			switch (checkedId) {
				case R.id.temperature_sense_hour_rb:
					// A non-zero counter means pages were already loaded for that range, so the
					// chart is redrawn from the kept list without a new request. Otherwise the
					// range is initialised and its first page is fetched.
					if (hours != 0) {
						hourBack();
						setCount(dayHour, twoId, 0);
						StaticUtils.scrollToRight(mChartviewSv, mChartviewX, 0);
					} else {
						initHourChart();
					}

					break;
				case R.id.temperature_sense_day_rb:
					if (days != 0) {
						dayBack();
						setCount(monthDay, twoId, 1);
						StaticUtils.scrollToRight(mChartviewSv, mChartviewX, 0);
					} else {
						initDayChart();
					}
					break;

				case R.id.temperature_sense_month_rb:
					if (months != 0) {
						monthBack();
						setCount(yearMonth, twoId, 2);
						StaticUtils.scrollToRight(mChartviewSv, mChartviewX, 0);
					} else {
						initMonthChart();
					}

					break;
				default:

					break;
			}
		}
	}

	@Override
	public void onMove(String xValue, float yValue) {
		// Shows the x label and y value of the touched landscape point, each followed by the unit.
		mLandDateTv.setText(xValue + unitStr);//Set date and time
		mLandValueTv.setText(yValue + unitStr);// Set the value
	}

	@Override
	public void onLeft() {// 滑动到最左侧
	}

	/**
	 * layoutParams is captured only here and is changed later by initDayChart, initMonthChart and
	 * the *Back methods, so this must run before them. The 24 zeros draw a flat placeholder until
	 * disposeHourData clears and rebuilds the list.
	 */
	private void initHourChart() {
		mDate.setText("");
		layoutParams = mChartviewX.getLayoutParams();
		StaticUtils.scrollToRight(mChartviewSv, mChartviewX, 0);
		layoutParams.width = TemperatureSensorViewX.setViewWidth(24, mContext);
		mChartviewX.requestLayout();
		mChartviewX.setDate(HOUR, 1, mDate1);

		for (int i = 0; i < 24; i++) {
			dayHour.add(0f);

		}
		getTemHistory(0, time, 0);
	}

	private void initDayChart() {
		mDate.setText("");
		StaticUtils.scrollToRight(mChartviewSv, mChartviewX, 0);
		layoutParams.width = TemperatureSensorViewX.setViewWidth(30, mContext);
		mChartviewX.requestLayout();
		mChartviewX.setDate(DAY, 1, mDate1);
		// Seeds a 30-value placeholder page, as the hour chart does with 24.
		for (int i = 0; i < 30; i++) {
			monthDay.add(0f);

		}
		getTemHistory(1, time, 0);
	}

	private void initMonthChart() {
		mDate.setText("");
		StaticUtils.scrollToRight(mChartviewSv, mChartviewX, 0);
		layoutParams.width = TemperatureSensorViewX.setViewWidth(12, mContext);
		mChartviewX.requestLayout();
		mChartviewX.setDate(MONTH, 1, mDate1);
		for (int i = 0; i < 12; i++) {
			yearMonth.add(0f);

		}
		getTemHistory(2, time, 0);
	}


	/**
	 * 请求历史纪录数据
	 *
	 * @param type 0 表示24小时，1表示一个月，2表示一年
	 * @param time 请求数据的时间
	 */
	private void getTemHistory(final int type, String time, final int last) {
		// Passes type and last to the request as given. The callback closes the loading dialog,
		// then parses the "data" string into a bean with Gson.
		RequestClient.queryTemHistory(mContext, mInfo.getSn(), mSensorDetailsInfo.getId(), type, time, last,
				new RequestCallback<JSONObject>(true, true) {
					@Override
					public void onResponse(JSONObject response) throws JSONException {
						Tip.closeLoadDialog();
						if (JSONParseUtils.isSuccessRequest(mContext, response)) {
							JSONObject data = new JSONObject(response.getString("data"));
							historyDataBean = new Gson().fromJson(data.toString(), TemperatureHistoryDataBean.class);

							List<Integer> content = historyDataBean.getContent();
							switch (type) {
								case 0:
									// A num of zero is treated as a portrait hour page: it is
									// merged, counted and drawn.
									if (historyDataBean.getNum() == 0) {
										setData(content, HOUR);
										hours++;
										disposeHourData();
									} else {
										for (int i = 0; i < 14400; i++) {
											HistoryDataInfo dataInfo = new HistoryDataInfo();
											dataInfo.setxValue(3600 + (i * 3600));
											dataInfo.setyValue(i);
											mDataInfos.add(dataInfo);
										}
										mLandChart.setData(mDataInfos);
									}
									break;
								case 1:
									// Day and month responses are merged, counted and drawn
									// whatever their num is.
									setData(content, DAY);
									days++;
									disposeDayData();

									break;
								case 2:
									setData(content, MONTH);
									months++;
									disposeMonthData();
									break;
								default:
									break;
							}
						}
					}
					// Reverses each page and puts it in front of earlier pages. A first page
					// [a,b,c] is stored as [c,b,a]; a second page [d,e,f] then gives
					// [f,e,d,c,b,a].
					private void setData(List<Integer> content, String type) {
						List<Integer> newContent = new ArrayList<Integer>();
						if (!historyDataBeans.containsKey(type)) {
							for (int i = 0; i < content.size(); i++) {
								newContent.add(0, content.get(i));
							}
							historyDataBean.setContent(newContent);
							historyDataBeans.put(type, historyDataBean);
						} else {
							List<Integer> beanList = historyDataBeans.get(type).getContent();
							for (int i = 0; i < content.size(); i++) {
								beanList.add(0, content.get(i));
							}
						}
					}
				});
	}

	/**
	 * 24小时的 温度历史纪录
	 */
	private void disposeHourData() {
		// Clears the list first because disposeData appends all merged content, not just the new
		// page.
		dayHour.clear();
		disposeData(dayHour, HOUR);
		hourBack();
		// The scroll amount differs per range: 3800 here, 4500 for days and 1800 for months.
		StaticUtils.scrollToLeft(mChartviewSv, mChartviewX, 3800);
		setCount(dayHour, twoId, 0);
	}

	/**
	 * 30天的Day 温度历史纪录
	 */
	private void disposeDayData() {
		monthDay.clear();
		disposeData(monthDay, DAY);
		dayBack();
		StaticUtils.scrollToLeft(mChartviewSv, mChartviewX, 4500);
		setCount(monthDay, twoId, 1);
	}

	/**
	 * 12个月的 温度历史纪录
	 */
	private void disposeMonthData() {
		yearMonth.clear();
		disposeData(yearMonth, MONTH);
		monthBack();
		StaticUtils.scrollToLeft(mChartviewSv, mChartviewX, 1800);
		setCount(yearMonth, twoId, 2);
	}

	/**
	 * Set the date back and forth in hours.
	 */
	private void hourBack() {
		// Labels the loaded span from mDate1 minus (24 * hours - 1) hours up to mDate1. With
		// mDate1 at 14:30 and hours = 1, the label runs from 15:00 the previous day to 14:00.
		layoutParams.width = TemperatureSensorViewX.setViewWidth(hours * 24, mContext);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(mDate1);// 设置成当前的时间
		Calendar calendar1 = Calendar.getInstance();
		calendar1.setTime(mDate1);// 设置成当前的时间
		calendar1.add(Calendar.HOUR_OF_DAY, -(24 * hours) + 1);
		String to = getResources().getString(R.string.to);

		mDate.setText(StaticUtils.stringFormat("%02d-%02d %02d:00  " + to + "  %02d-%02d %02d:00",
				calendar1.get(Calendar.MONTH) + 1, calendar1.get(Calendar.DAY_OF_MONTH), calendar1.get(Calendar.HOUR_OF_DAY),
				calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY)));

		mChartviewX.requestLayout();
		mChartviewX.setDate(HOUR, hours, mDate1);
	}

	/**
	 * Set the date back and forth in days.
	 */
	private void dayBack() {
		layoutParams.width = TemperatureSensorViewX.setViewWidth(days * 30, mContext);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(mDate1);// 设置成当前的时间
		Calendar calendar1 = Calendar.getInstance();
		calendar1.setTime(mDate1);// 设置成当前的时间
		// The label starts 30 * days days before mDate1 and ends the day before mDate1.
		calendar1.add(Calendar.DATE, -(30 * days));
		calendar.add(Calendar.DATE, -1);


		String dateStr = String.format("%02d-%02d  " + getResources().getString(R.string.to) + "  %02d-%02d",
				calendar1.get(Calendar.MONTH) + 1, calendar1.get(Calendar.DAY_OF_MONTH),
				calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
		mDate.setText(dateStr);

		mChartviewX.requestLayout();
		mChartviewX.setDate(DAY, days, mDate1);
	}

	/**
	 * Set the date back and forth in the month.
	 */
	private void monthBack() {
		layoutParams.width = TemperatureSensorViewX.setViewWidth(months * 12, mContext);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(mDate1);// 设置成当前的时间
		Calendar calendar1 = Calendar.getInstance();
		calendar1.setTime(mDate1);// 设置成当前的时间
		// The label starts 12 * months months before mDate1 and ends one month before mDate1, each
		// shown as year then month. Because of %02d, the year prints in full.
		calendar1.add(Calendar.MONTH, -(12 * months));
		calendar.add(Calendar.MONTH, -1);
		String to = getResources().getString(R.string.to);

		String dateStr = String.format("%02d-%02d  " + to + "  %02d-%02d", calendar1.get(Calendar.YEAR),
				calendar1.get(Calendar.MONTH) + 1, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
		mDate.setText(dateStr);

		mChartviewX.requestLayout();
		mChartviewX.setDate(MONTH, months, mDate1);
	}

	/**
	 * Both views get the same list; num tells the x chart the range (0 hour, 1 day, 2 month).
	 */
	private void setCount(ArrayList<Float> chartViewData, int twoID, int num) {
		mChartviewX.setCount(chartViewData, twoID, num);
		mChartviewY.setCount(chartViewData, twoID);
	}


	/**
	 * The historical data set for temperature and humidity.
	 */
	private void disposeData(ArrayList<Float> floatData, String type) {
		// -1 marks a missing reading. The first valid value fills itself and every -1 before it,
		// and each later -1 copies the previous output. Example: [-1,-1,50,-1,70] becomes
		// [50,50,50,50,70]. Content that is all -1 gives an empty list.
		List<Integer> integers = new ArrayList<Integer>();
		int count = historyDataBeans.get(type).getContent().size();
		boolean isC = true;
		int temp = -1;
		for (int i = 0; i < count; i++) {
			temp = historyDataBeans.get(type).getContent().get(i);
			//Determine if the input is valid.
			if (isC) {
				if (temp != -1) {
					for (int j = 0; j < i + 1; j++) {
						integers.add(temp);
					}
					isC = false;
				}
			} else {
				temp = isZero(integers, i, temp);
				integers.add(temp);

			}
		}

		for (Integer integer : integers) {
			float tempData = integer;
			switch (twoId) {
				case 1:
				case 41:
					// Ids 1 and 41 store tenths offset by 100, so a raw 1250 becomes 25.0. A raw 0
					// stays 0 instead of becoming -100.
					tempData = tempData != 0 ? tempData / 10 - 100 : 0;
					floatData.add(tempData);
					break;
				case 2:
				case 42:
					// Ids 2, 42, 5 and 6 are divided by 10, ids 3 and 4 are kept as they are, and
					// other ids add nothing.
					floatData.add(tempData / 10);
					break;
				case 3:
					floatData.add(tempData);
					break;
				case 4:
					floatData.add(tempData);
					break;
				case 5:
					floatData.add(tempData / 10);
					break;
				case 6:
					floatData.add(tempData / 10);
					break;
				default:
					break;
			}

		}
	}

	/**
	 * Once the first valid value has been written, integers holds exactly i entries at index i, so
	 * get(i - 1) is the previous output value.
	 */
	private int isZero(List<Integer> integers, int i, int temp) {
		int value = temp;
		if (temp == -1) {
			if (i != 0) {
				value = integers.get(i - 1);
			}
		}
		return value;
	}


}
