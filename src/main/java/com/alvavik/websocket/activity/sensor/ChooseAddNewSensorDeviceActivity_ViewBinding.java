/*
 * Binds the sensor-type chooser screen. The constructor looks up the title bar and nine tappable
 * rows in the given view tree. It stores six of the rows in the activity's fields and routes taps
 * on all nine rows to the activity's single onClick(View). The nine row views are also kept here
 * so that unbind() can later detach their listeners. unbind() reverses all of this and may run
 * only once; a second call throws IllegalStateException.
 */
package com.alvavik.websocket.activity.sensor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.MyTitleBar;

public class ChooseAddNewSensorDeviceActivity_ViewBinding<T extends ChooseAddNewSensorDeviceActivity> implements Unbinder {
  /**
   * Held until unbind(); a null value is how unbind() tells that the bindings were already
   * cleared.
   */
  protected T target;

  /**
   * Each row view is kept apart from the activity field because three rows have no field at all,
   * yet every listener must still be removed in unbind().
   */
  private View chooseMotionView;

  private View chooseDoorView;

  private View chooseSmokeView;

  private View chooseDoorBellView;

  private View chooseHumidView;

  private View chooseFloodView;

  private View chooseSmartBulbView;

  private View chooseRemoteControlView;

  private View chooseStrobeSirenView;

  @UiThread
  public ChooseAddNewSensorDeviceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // A missing id or a view of another type makes this lookup throw, with the quoted description
    // naming the field. A layout change therefore fails here at bind time rather than later.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.choose_sensor_titleBar, "field 'titleBar'", MyTitleBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.choose_motion, "field 'mMotion' and method 'onClick'");
    target.mMotion = Utils.castView(view, R.id.choose_motion, "field 'mMotion'", RelativeLayout.class);
    chooseMotionView = view;
    // Every listener forwards to the same onClick, so the activity must tell the rows apart by the
    // clicked view's id. The debouncing base class drops further taps until it re-enables clicks
    // after the current one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_door, "field 'mDoor' and method 'onClick'");
    target.mDoor = Utils.castView(view, R.id.choose_door, "field 'mDoor'", RelativeLayout.class);
    chooseDoorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_smoke, "field 'mSmoke' and method 'onClick'");
    target.mSmoke = Utils.castView(view, R.id.choose_smoke, "field 'mSmoke'", RelativeLayout.class);
    chooseSmokeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_door_bell, "field 'mDoorBell' and method 'onClick'");
    target.mDoorBell = Utils.castView(view, R.id.choose_door_bell, "field 'mDoorBell'", RelativeLayout.class);
    chooseDoorBellView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_humid, "field 'mHumid' and method 'onClick'");
    target.mHumid = Utils.castView(view, R.id.choose_humid, "field 'mHumid'", RelativeLayout.class);
    chooseHumidView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_flood, "field 'mFlood' and method 'onClick'");
    target.mFlood = Utils.castView(view, R.id.choose_flood, "field 'mFlood'", RelativeLayout.class);
    chooseFloodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on the rows are only click targets: there is no activity field for them, so only
    // the local reference is stored.
    view = Utils.findRequiredView(source, R.id.choose_smart_bulb_rl, "method 'onClick'");
    chooseSmartBulbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_remote_control_rl, "method 'onClick'");
    chooseRemoteControlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_strobe_siren_rl, "method 'onClick'");
    chooseStrobeSirenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind: the target is nulled at the end, so any later call lands
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.mMotion = null;
    target.mDoor = null;
    target.mSmoke = null;
    target.mDoorBell = null;
    target.mHumid = null;
    target.mFlood = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // anonymous listeners that refer to the activity.
    chooseMotionView.setOnClickListener(null);
    chooseMotionView = null;
    chooseDoorView.setOnClickListener(null);
    chooseDoorView = null;
    chooseSmokeView.setOnClickListener(null);
    chooseSmokeView = null;
    chooseDoorBellView.setOnClickListener(null);
    chooseDoorBellView = null;
    chooseHumidView.setOnClickListener(null);
    chooseHumidView = null;
    chooseFloodView.setOnClickListener(null);
    chooseFloodView = null;
    chooseSmartBulbView.setOnClickListener(null);
    chooseSmartBulbView = null;
    chooseRemoteControlView.setOnClickListener(null);
    chooseRemoteControlView = null;
    chooseStrobeSirenView.setOnClickListener(null);
    chooseStrobeSirenView = null;

    this.target = null;
  }
}
