/*
 * Looks up the sixteen views of the temperature sensor screen inside a given root view and stores
 * each one in a field of the activity, then clears those fields on unbind. The constructor does
 * every lookup at once, and it fails if any required id is missing or belongs to a view of another
 * class. unbind nulls the same fields and drops the target, so a second call throws instead of
 * passing silently.
 */
package com.alvavik.websocket.activity.sensor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.MyTitleBar;
import com.alvavik.websocket.view.sensor.CustomScrollView;
import com.alvavik.websocket.view.sensor.SensorHistoryLandView;
import com.alvavik.websocket.view.sensor.TemperatureSensorViewX;
import com.alvavik.websocket.view.sensor.TemperatureSensorViewY;

public class TemperatureSensorActivity_ViewBinding<T extends TemperatureSensorActivity> implements Unbinder {
  /**
   * Set for the life of the binding; null marks that unbind has already run.
   */
  protected T target;

  @UiThread
  public TemperatureSensorActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class; the quoted text only names the field in that error message.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.temperature_titleBar, "field 'titleBar'", MyTitleBar.class);
    target.mHourRb = Utils.findRequiredViewAsType(source, R.id.temperature_sense_hour_rb, "field 'mHourRb'", RadioButton.class);
    target.mDayRb = Utils.findRequiredViewAsType(source, R.id.temperature_sense_day_rb, "field 'mDayRb'", RadioButton.class);
    target.mMonthRb = Utils.findRequiredViewAsType(source, R.id.temperature_sense_month_rb, "field 'mMonthRb'", RadioButton.class);
    target.mUnit = Utils.findRequiredViewAsType(source, R.id.temperature_sense_unit, "field 'mUnit'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.temperature_sense_date, "field 'mDate'", TextView.class);
    target.mChartviewX = Utils.findRequiredViewAsType(source, R.id.temperature_chartview, "field 'mChartviewX'", TemperatureSensorViewX.class);
    target.mChartviewSv = Utils.findRequiredViewAsType(source, R.id.temperature_chartview_sv, "field 'mChartviewSv'", CustomScrollView.class);
    target.mChartviewY = Utils.findRequiredViewAsType(source, R.id.temperature_chartview_y, "field 'mChartviewY'", TemperatureSensorViewY.class);
    target.mDateRg = Utils.findRequiredViewAsType(source, R.id.temperature_sense_date_rg, "field 'mDateRg'", RadioGroup.class);
    // The portrait and landscape containers are both required, so the layout must hold both views
    // at the same time even if only one is shown.
    target.mPortLy = Utils.findRequiredViewAsType(source, R.id.temperature_port_ly, "field 'mPortLy'", LinearLayout.class);
    target.mLandRl = Utils.findRequiredViewAsType(source, R.id.temperature_land_rl, "field 'mLandRl'", RelativeLayout.class);
    target.mLandDateTv = Utils.findRequiredViewAsType(source, R.id.land_history_date_tv, "field 'mLandDateTv'", TextView.class);
    target.mLandTimeTv = Utils.findRequiredViewAsType(source, R.id.land_history_time_tv, "field 'mLandTimeTv'", TextView.class);
    target.mLandValueTv = Utils.findRequiredViewAsType(source, R.id.land_history_value_tv, "field 'mLandValueTv'", TextView.class);
    // The landscape chart is bound from the same source as the portrait charts, so it comes from
    // the same inflated layout.
    target.mLandChart = Utils.findRequiredViewAsType(source, R.id.sensor_history_land_view, "field 'mLandChart'", SensorHistoryLandView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Reading the field into a local first lets the guard reject a repeated unbind before any
    // field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.mHourRb = null;
    target.mDayRb = null;
    target.mMonthRb = null;
    target.mUnit = null;
    target.mDate = null;
    target.mChartviewX = null;
    target.mChartviewSv = null;
    target.mChartviewY = null;
    target.mDateRg = null;
    target.mPortLy = null;
    target.mLandRl = null;
    target.mLandDateTv = null;
    target.mLandTimeTv = null;
    target.mLandValueTv = null;
    target.mLandChart = null;

    // Clearing the target last is what makes the guard above fire on the next call.
    this.target = null;
  }
}
