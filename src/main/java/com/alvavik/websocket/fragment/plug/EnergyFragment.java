/*
 * Loads one plug's energy history from the server, one page per query, and draws it as a wide bar
 * chart that scrolls sideways. The chart is shown in energy or cost mode, for the whole strip or
 * for one socket. The hour, day and month buttons map to the DAY, MONTH and YEAR query units, with
 * 24, 30 and 12 bars per page. initChart shows a zero-filled page and sends the first query. Each
 * reply is parsed into per-socket lists and summed into strip totals, and it raises that unit's
 * page count; eventCost then redraws through dayBack, monthBack or yearBack and setCount. Reaching
 * the left edge of the scroll asks for the next older page, and updateFragmentData must supply the
 * device before inits runs.
 */
package com.alvavik.websocket.fragment.plug;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvavik.websocket.R;
import com.alvavik.websocket.adapter.base.CommonAdapter;
import com.alvavik.websocket.adapter.base.ViewHolder;
import com.alvavik.websocket.api.RequestCallback;
import com.alvavik.websocket.api.RequestClient;
import com.alvavik.websocket.bean.RevogiData;
import com.alvavik.websocket.bean.tuya.TuyaDeviceBean;
import com.alvavik.websocket.fragment.BaseTuyaPowerFragment;
import com.alvavik.websocket.net.JSONParseUtils;
import com.alvavik.websocket.tool.DeviceUtil;
import com.alvavik.websocket.tool.LanguageUtil;
import com.alvavik.websocket.tool.Preferences;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.tool.logger.ILogger;
import com.alvavik.websocket.view.CustomScrollView;
import com.alvavik.websocket.view.EnergyBarChartView;
import com.alvavik.websocket.view.PickerViewPrice;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Energy history screen for one plug. Shows a horizontally scrolling bar chart by hour, day or
 * month, in either energy or cost mode. days, months and years count how many chart pages back are
 * loaded. While each is 0, the matching chart is zero-filled and its first page is asked for.
 */
public class EnergyFragment extends BaseTuyaPowerFragment implements View.OnKeyListener {
    /**
     * Per-socket pages for the month, day and hour views. setCount reads index flag - 1 for socket
     * flag, and calValue sums these lists slot by slot into the strip totals.
     */
    public List<List<Float>> yearWattList = new ArrayList<>();
    public List<List<Float>> monthWattList = new ArrayList<>();
    public List<List<Float>> dayWattList = new ArrayList<>();
    @BindView(R.id.energy_energy_rb)
    RadioButton energyEnergyRb;
    @BindView(R.id.energy_title_right)
    TextView energyTitleRight;
    @BindView(R.id.energy_hour_rb)
    RadioButton energyHourRb;
    @BindView(R.id.energy_day_rb)
    RadioButton energyDayRb;
    @BindView(R.id.energy_month_rb)
    RadioButton energyMonthRb;
    @BindView(R.id.energy_power_strip)
    TextView energyPowerStrip;
    @BindView(R.id.energy_now)
    TextView energyNow;
    @BindView(R.id.energy_kwh)
    TextView energyKwh;
    @BindView(R.id.energy_date)
    TextView energyDate;
    @BindView(R.id.energy_chart_view)
    EnergyBarChartView chartView;
    @BindView(R.id.energy_chart_view_sv)
    CustomScrollView scrollView;
    /**
     * Set once when the fragment is made; every query start, range label and chart start is
     * measured back from it.
     */
    private Date mDate = new Date();
    /**
     * Whole and fraction parts of the unit price, as ints, which setPrice hands back to the
     * picker.
     */
    private int data1;
    private int data2;
    /**
     * Each successful reply for a unit adds one to its count. The counts also set the chart width
     * and how far back the next left-edge query starts.
     */
    private int days;
    private int months;
    private int years;
    /**
     * 0 draws the strip total; n draws socket n, which is the n-th name after the strip name in
     * the popup.
     */
    private int flag = 0;
    /**
     * Strip totals drawn while flag is 0. calValue rebuilds them after each reply, so they cover
     * all loaded pages.
     */
    private List<Float> dayHour = new ArrayList<>();
    private List<Float> monthDay = new ArrayList<>();
    private List<Float> yearMonth = new ArrayList<>();


    /**
     * Chart width per loaded page, for 30 daily, 24 hourly or 12 monthly bars; two hour pages make
     * 7200.
     */
    private final int MONTH_DAY_WIDTH = 4500;
    private final int DAY_HOUR_WIDTH = 3600;
    private final int YEAR_MONTH_WIDTH = 1800;
    private final String DAY = "day";
    private final String MONTH = "month";
    private final String YEAR = "year";
    private PickerViewPrice pricePv;
    private TuyaDeviceBean mInfo;
    /**
     * Taken from the chart in initChart. dayBack, monthBack and yearBack write the width into it,
     * so initChart must run first, which init ensures.
     */
    private ViewGroup.LayoutParams layoutParams;
    private String mCurrentTime;
    /**
     * Set when a left-edge load starts, so the edge event sends at most one query until dayBack,
     * monthBack or yearBack clears it on redraw.
     */
    private boolean isLeftScroll;
    /**
     * Strip label width read after layout and used as the popup width; it stays 0 until the first
     * layout pass.
     */
    private int mPowerStripWidth;

    @Override
    protected View getLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_energy, container, false);
    }

    @Override
    protected void inits() {
        // init must come first: it creates pricePv, which initEvent then gives its listeners.
        init();
        initEvent();
    }

    private void init() {
        // Start of the first page for every unit. The left-edge queries format their dates with
        // the same pattern.
        SimpleDateFormat fm = StaticUtils.dateFormat("yyyy/MM/dd/HH/mm/ss");
        mCurrentTime = fm.format(mDate);
        ILogger.e(mCurrentTime);
        energyPowerStrip.setText(mInfo.getName());
        // For device type 0 the label loses its drawable and is disabled, so the socket popup
        // cannot be opened.
        if (DeviceUtil.getTuyaDeviceType(mInfo.getProductId()) == 0) {
            energyPowerStrip.setCompoundDrawables(null, null, null, null);
            energyPowerStrip.setEnabled(false);
        }
        pricePv = new PickerViewPrice(getActivity());
        String language = (String) Preferences.getParam(mContext, "languages_new", "en");
        String symbol = LanguageUtil.getSymbol(language);
        energyTitleRight.setText(symbol);
        String price = RevogiData.getInstance().getPrice(getActivity());
        // The stored price must hold a '.' with digits on each side, or these parses throw; "1.25"
        // gives 1 and 25.
        data1 = Integer.parseInt(price.split("\\.")[0]);
        data2 = Integer.parseInt(price.split("\\.")[1]);
        // The chart receives the price divided by 1000, so 1.25 becomes 0.00125.
        chartView.setPrice(Float.valueOf(price) / 1000);
        // Starts on the hour view with a zero-filled page and its first query; setPrice then loads
        // the picker with the stored parts.
        initChart(0, DAY, dayHour);
        setPrice();
        ViewTreeObserver vto = energyPowerStrip.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // The listener removes itself at once, so the size is read only on the first
                // layout pass.
                energyPowerStrip.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int tvHeight = energyPowerStrip.getHeight();
                mPowerStripWidth = energyPowerStrip.getWidth();
                ILogger.e("获取TextView宽高宽度:" + mPowerStripWidth + ",高度:" + tvHeight);
            }
        });
    }

    private void initEvent() {
        // When the finger lifts, the scroll view gets the current view's per-page width and its
        // page count. Returning false keeps normal scrolling.
        scrollView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (energyHourRb.isChecked()) {
                    scrollView.startScrollerTask(DAY_HOUR_WIDTH, days);
                } else if (energyDayRb.isChecked()) {
                    scrollView.startScrollerTask(MONTH_DAY_WIDTH, months);
                } else {
                    scrollView.startScrollerTask(YEAR_MONTH_WIDTH, years);
                }
            }
            return false;
        });
        scrollView.setOnScrollStopListener(new CustomScrollView.OnScrollStopListener() {
            @Override
            public void onScrollToLeftEdge() {
                // A scroll stop that arrives after the views are cleared does nothing.
                if (energyHourRb == null) return;
                if (isLeftScroll) return;
                isLeftScroll = true;
                int rbId;
                if (energyHourRb.isChecked()) {
                    rbId = 0;
                } else if (energyDayRb.isChecked()) {
                    rbId = 1;
                } else {
                    rbId = 2;
                }
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(mDate);
                // Steps back past every loaded page: one day per hour page, 30 days per day page,
                // 12 months per month page. With months = 2, the query starts 60 days before
                // mDate.
                int num = rbId == 0 ? days : (rbId == 1 ? months * 30 : years * 12);
                num = -num;
                if (rbId == 0 || rbId == 1) {
                    calendar.add(Calendar.DATE, num);
                } else {
                    calendar.add(Calendar.MONTH, num);
                }
                Date date = calendar.getTime();
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd/HH/mm/ss", Locale.getDefault());
                // The reply goes through the same handler as the first page, which raises the
                // count and redraws.
                QueryHistoryEnergyData(getActivity(), mInfo.getDevId(), Integer.valueOf(StaticUtils.timesTamp(formatter.format(date))),
                        rbId == 0 ? DAY : (rbId == 1 ? MONTH : YEAR));
            }

            @Override
            public void onScrollToRightEdge() {
                // Hidden at the right edge, which the "now" button scrolls to; shown again once
                // the chart is scrolled away.
                if (energyNow != null) {
                    energyNow.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onScrollToRandom() {
                if (energyNow != null) {
                    energyNow.setVisibility(View.VISIBLE);
                }
            }
        });
        // A picked price such as "2.50" is split into its parts and saved to RevogiData and to the
        // "price" preference. It is then passed to the chart, and the chart is redrawn in the
        // current mode.
        pricePv.setOnTimeSelectListener(option -> {
            String[] split = option.split(Pattern.quote("."));
            data1 = Integer.parseInt(split[0]);
            data2 = Integer.parseInt(split[1]);
            // The fraction digits are kept as picked. For example, "0.05" is saved as "0.05".
            String result = data1 + "." + split[1];
            RevogiData.getInstance().setPrice(result);
            Preferences.setParam(getActivity(), "price", result);
            chartView.setPrice(Float.valueOf(result) / 1000);
            eventCost(!energyEnergyRb.isChecked());
        });
        // Cancel sets the picker back to the last saved parts.
        pricePv.setOnCancelListener(v -> setPrice());
    }

    private void setPrice() {
        pricePv.setPrice(data1, data2);
    }

    /**
     * 配置图表
     * MENU_VALUE 0：小时   24条  width-3600
     * MENU_VALUE 1：天     30条  width-4500
     * MENU_VALUE 2：月     12条  width-1800
     */
    private void initChart(int MENU_VALUE, String unit, List<Float> list) {
        // Both labels stay blank until a reply redraws through dayBack, monthBack or yearBack and
        // setKwh.
        energyDate.setText("");
        energyKwh.setText("");
        layoutParams = chartView.getLayoutParams();
        // The chart width is one page for the chosen view; requestLayout applies it.
        StaticUtils.scrollToRight(scrollView, chartView, 0);
        int width = 0;
        if (MENU_VALUE == 0) {
            width = DAY_HOUR_WIDTH;
        } else if (MENU_VALUE == 1) {
            width = MONTH_DAY_WIDTH;
        } else {
            width = YEAR_MONTH_WIDTH;
        }
        layoutParams.width = width;

        chartView.requestLayout();
        // The page count passed is 1 because no page is loaded yet.
        chartView.setDate(unit, 1, mDate);
        // Appends 24, 30 or 12 zeros to the given list, so the empty chart already has the right
        // bar count.
        int i = MENU_VALUE == 0 ? 24 : (MENU_VALUE == 1 ? 30 : 12);
        for (int j = 0; j < i; j++) {
            list.add(0F);
        }
        chartView.setCount(list, !energyEnergyRb.isChecked(), false);
        // Always queries from mCurrentTime. Replies for this start are dropped once that unit has
        // a counted page.
        QueryHistoryEnergyData(getActivity(), mInfo.getDevId(), Integer.valueOf(StaticUtils.timesTamp(mCurrentTime)), unit);
    }

    @Override
    public void setTitleBar() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            int rbId = days;
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Back closes an open price picker and consumes the key; otherwise the key is left for
        // others to handle.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (pricePv != null && pricePv.isShowing()) {
                pricePv.dismiss();
                return true;
            }
        }
        return false;
    }

    @OnClick({R.id.energy_energy_rb, R.id.energy_title_right, R.id.energy_hour_rb, R.id.energy_day_rb, R.id.energy_month_rb, R.id.energy_power_strip, R.id.energy_now, R.id.energy_title_left, R.id.energy_cost_rb})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.energy_energy_rb:
                // false selects energy mode. The cost button passes true and hides the kWh/Wh
                // label.
                eventCost(false);
                energyKwh.setVisibility(View.VISIBLE);
                break;
            case R.id.energy_title_right:
                pricePv.show();
                break;
            case R.id.energy_hour_rb:
                // If the view has pages, they are redrawn from cache and scrolled to the newest
                // end; if not, a fresh first page is requested. The day and month buttons do the
                // same below.
                if (days > 0) {
                    dayBack();
                    setCount(dayHour, dayWattList, !energyEnergyRb.isChecked());
                    StaticUtils.scrollToRight(scrollView, chartView, 0);
                } else {
                    initChart(0, DAY, dayHour);
                }
                break;
            case R.id.energy_day_rb:
                if (months > 0) {
                    monthBack();
                    setCount(monthDay, monthWattList, !energyEnergyRb.isChecked());
                    StaticUtils.scrollToRight(scrollView, chartView, 0);
                } else {
                    initChart(1, MONTH, monthDay);
                }
                break;
            case R.id.energy_month_rb:
                if (years > 0) {
                    yearBack();
                    setCount(yearMonth, yearWattList, !energyEnergyRb.isChecked());
                    StaticUtils.scrollToRight(scrollView, chartView, 0);
                } else {
                    initChart(2, YEAR, yearMonth);
                }
                break;
            case R.id.energy_power_strip:
                showPopupWindow(energyPowerStrip);
                break;
            case R.id.energy_now:
                energyNow.setVisibility(View.INVISIBLE);
                StaticUtils.scrollToRight(scrollView, chartView, 0);
                break;
            case R.id.energy_title_left:
                // The activity finishes first, and then the exit animation is run.
                getActivity().finish();
                StaticUtils.exitAnimation(getActivity());
                break;
            case R.id.energy_cost_rb:
                eventCost(true);
                energyKwh.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * positive is true in cost mode. Redraws the checked period from cache when it has pages, or
     * starts it over with initChart. Called from the mode buttons, the price picker, the socket
     * popup and each reply.
     */
    private void eventCost(boolean positive) {
        if (energyHourRb.isChecked()) {
            if (days > 0) {
                dayBack();
                setCount(dayHour, dayWattList, positive);
            } else {
                initChart(0, DAY, dayHour);
            }
        } else if (energyDayRb.isChecked()) {
            if (months > 0) {
                monthBack();
                setCount(monthDay, monthWattList, positive);
            } else {
                initChart(1, MONTH, monthDay);
            }
        } else if (energyMonthRb.isChecked()) {
            if (years > 0) {
                yearBack();
                setCount(yearMonth, yearWattList, positive);
            } else {
                initChart(2, YEAR, yearMonth);
            }
        }
    }

    /**
     * 判断跟新 小时 天 月的状态和数据
     */
    public void setCount(List<Float> list, List<List<Float>> wattList, boolean ifEnergy) {
        // flag 0 draws the summed strip list. flag n draws socket n's list at index n - 1, so
        // wattList must hold at least flag lists. setKwh picks the unit label from the same list
        // that is drawn.
        if (flag == 0) {
            chartView.setCount(list, ifEnergy, setKwh(list));
        } else {
            chartView.setCount(wattList.get(flag - 1), ifEnergy, setKwh(wattList.get(flag - 1)));
        }
    }

    /**
     * @return 默认是w, true  kw
     */
    private boolean setKwh(List<Float> list) {
        // The result sets the kWh or Wh label and is returned, so setCount passes it to the chart
        // along with the same list.
        boolean ifKwh = StaticUtils.getMax2(list);
        energyKwh.setText(ifKwh ? R.string.kwh : R.string.wh);
        return ifKwh;
    }

    private void dayBack() {
        isLeftScroll = false;
        // Width grows by one page per loaded day; days = 3 gives 10800.
        int width = DAY_HOUR_WIDTH * (days);
        layoutParams.width = width;
        Calendar current = Calendar.getInstance();
        current.setTime(mDate);
        Calendar startTime = Calendar.getInstance();
        startTime.setTime(mDate);
        // Start is days * 24 - 1 hours before mDate, so one page at 14:00 reads from 15:00 the day
        // before to 14:00.
        startTime.add(Calendar.HOUR_OF_DAY, -(days * 24) + 1);
        String to = getString(R.string.to);
        energyDate.setText(String.format(Locale.getDefault(), "%02d-%02d %02d:00  " + to + "  %02d-%02d %02d:00", startTime.get(Calendar.MONTH) + 1, startTime.get(Calendar.DATE), startTime.get(Calendar.HOUR_OF_DAY), current.get(Calendar.MONTH) + 1, current.get(Calendar.DATE), current.get(Calendar.HOUR_OF_DAY)));
        chartView.requestLayout();
        chartView.setDate(DAY, days, mDate);
    }

    private void monthBack() {
        isLeftScroll = false;
        int width = MONTH_DAY_WIDTH * (months);
        layoutParams.width = width;
        Calendar current = Calendar.getInstance();
        current.setTime(mDate);
        Calendar startTime = Calendar.getInstance();
        startTime.setTime(mDate);
        // The range starts 30 days per page before mDate and ends the day before mDate, so one
        // page spans those 30 days.
        startTime.add(Calendar.DATE, -(months * 30));
        current.add(Calendar.DATE, -1);
        String to = getString(R.string.to);
        energyDate.setText(String.format("%02d-%02d  " + to + "  %02d-%02d", startTime.get(Calendar.MONTH) + 1, startTime.get(Calendar.DATE), current.get(Calendar.MONTH) + 1, current.get(Calendar.DATE)));
        chartView.requestLayout();
        chartView.setDate(MONTH, months, mDate);
    }

    private void yearBack() {
        isLeftScroll = false;
        int width = YEAR_MONTH_WIDTH * (years);
        layoutParams.width = width;
        Calendar current = Calendar.getInstance();
        current.setTime(mDate);
        Calendar startTime = Calendar.getInstance();
        startTime.setTime(mDate);
        // The range covers 12 months per page and ends the month before mDate. %02d prints the
        // year in full, so the label reads year-month; one page taken in month 6 spans month 6 of
        // last year to month 5 of this year.
        startTime.add(Calendar.MONTH, -(years * 12));
        current.add(Calendar.MONTH, -1);
        String to = getString(R.string.to);
        energyDate.setText(String.format("%02d-%02d  " + to + "  %02d-%02d", startTime.get(Calendar.YEAR), startTime.get(Calendar.MONTH) + 1, current.get(Calendar.YEAR), current.get(Calendar.MONTH) + 1));
        chartView.requestLayout();
        chartView.setDate(YEAR, years, mDate);
    }

    /**
     * Sums the lists slot by slot, sized by the first list, so every list must be at least that
     * long. An empty outer list gives an empty result; [1,2] and [3,4] give [4,6].
     */
    private List<Float> calValue(List<List<Float>> wattList) {
        List<Float> value = new ArrayList<>();
        if (wattList.size() != 0) {
            for (int i = 0; i < wattList.get(0).size(); i++) {
                float temp = 0;
                for (int j = 0; j < wattList.size(); j++) {
                    temp = temp + wattList.get(j).get(i);
                }
                value.add(temp);
            }
        }
        return value;
    }


    public void QueryHistoryEnergyData(Activity context, String pollId, int startTime, String timeUnit) {
        // DAY, MONTH and YEAR map to query types 0, 1 and 2; any other unit is sent as 2.
        int type = DAY.equals(timeUnit) ? 0 : (MONTH.equals(timeUnit) ? 1 : 2);
        RequestClient.queryHistoryEnergy(context, pollId, type, startTime, new RequestCallback<JSONObject>(false, true) {
            @Override
            public void onResponse(JSONObject response) {
                // The views are null after unbind, so a late reply returns here.
                if (energyHourRb == null || !JSONParseUtils.isSuccessRequest(context, response)) return;
                // A reply for the first-page start is dropped once its unit has a counted page.
                // This way a second initChart query for the same page, sent before the first
                // reply, is not added twice.
                if ((type == 0 ? days : (type == 1 ? months : years)) > 0 && startTime == Integer.valueOf(StaticUtils.timesTamp(mCurrentTime))) return;
                // One list per socket; the page is put in front of the pages already loaded.
                List<List<Float>> wattList = type == 0 ? dayWattList : (type == 1 ? monthWattList : yearWattList);
                JSONParseUtils.parseHistoryEnergy(response.optJSONObject("data"), wattList);
                // The count grows, and the strip totals are rebuilt from all pages of that unit.
                if (type == 0) {
                    days++;
                    dayHour = calValue(wattList);
                } else if (type == 1) {
                    months++;
                    monthDay = calValue(wattList);
                } else {
                    years++;
                    yearMonth = calValue(wattList);
                }
                // Drawn only while its period is the one shown.
                if ((type == 0 ? energyHourRb : (type == 1 ? energyDayRb : energyMonthRb)).isChecked()) {
                    eventCost(!energyEnergyRb.isChecked());
                }
            }
        });
    }

    /**
     * The strip's chooser under its name: the whole strip (flag 0) or one socket (flag n).
     */
    private void showPopupWindow(View view) {
        // Index 0 is the strip name and the socket names follow, so a list position equals flag.
        List<String> names = new ArrayList<>(mInfo.getPname());
        names.add(0, mInfo.getName());
        View pop = LayoutInflater.from(getActivity()).inflate(R.layout.popup_window_energy, new LinearLayout(getActivity()), false);
        PopupWindow popupWindow = new PopupWindow(view);
        // The width comes from the layout listener in init.
        popupWindow.setWidth(mPowerStripWidth);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(pop);
        ListView listView = (ListView) pop.findViewById(R.id.energy_listView);
        listView.setAdapter(new CommonAdapter<String>(getActivity(), names, R.layout.item_energy_popup_window) {
            @Override
            public void convert(ViewHolder holder, String item) {
                holder.setText(R.id.energy_pupup_window_port, item);
                // The tick marks the row whose position equals flag.
                holder.setVisible(R.id.energy_pupup_window_tick, flag == holder.getPosition());
            }
        });
        listView.setOnItemClickListener((parent, v, position, id) -> {
            popupWindow.dismiss();
            // The choice changes which list setCount draws; a query is sent only if the view has
            // no page yet.
            flag = position;
            energyPowerStrip.setText(names.get(position));
            eventCost(!energyEnergyRb.isChecked());
        });
        popupWindow.showAsDropDown(view, 0, 0);
    }

    @Override
    public void updateFragmentData(TuyaDeviceBean info) {
        // Must be set before inits, since init and the queries read the name, product id and
        // device id from it.
        mInfo = info;
    }

    @Override
    public TuyaDeviceBean getPowerPlugInfo() {
        return mInfo;
    }

}
