/*
 * Wires the activity's annotated view fields and its onClick handler to views found in a source
 * view tree, in the form ButterKnife expects. The constructor finds each required view by id,
 * casts it to the field's type and assigns it. The five clickable views also get a debouncing
 * listener that forwards to target.onClick, and they are kept in fields so unbind can detach them.
 * unbind nulls every field, clears those listeners and drops the target, so it can succeed only
 * once.
 */
package com.alvavik.websocket.activity.add_network;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.MyTitleBar;

public class ConnectWlanActivity_ViewBinding<T extends ConnectWlanActivity> implements Unbinder {
  /**
   * The bound activity; it is set to null by unbind, and the check at the start of unbind depends
   * on that.
   */
  protected T target;

  /**
   * These five fields hold the clickable views so unbind can remove their listeners after the
   * target's fields have been nulled.
   */
  private View view2131297695;

  private View view2131298001;

  private View view2131297451;

  private View view2131296603;

  private View view2131297997;

  @UiThread
  public ConnectWlanActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws when the id is missing or the view has the wrong type; the message names the field
    // for that error.
    target.mSSidEditText = Utils.findRequiredViewAsType(source, R.id.wifi_name_ed, "field 'mSSidEditText'", TextView.class);
    // A view that is both a field and a click source is found once, cast into the field, stored
    // here and given its listener.
    view = Utils.findRequiredView(source, R.id.select_wifi_ib, "field 'selectWifiIb' and method 'onClick'");
    target.selectWifiIb = Utils.castView(view, R.id.select_wifi_ib, "field 'selectWifiIb'", ImageButton.class);
    view2131297695 = view;
    // Ignores further clicks until the current one has been handled, so a quick double tap runs
    // onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mPasswordEditText = Utils.findRequiredViewAsType(source, R.id.wifi_pwd_ed, "field 'mPasswordEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.wlan_display_ib, "field 'wlanDisplayIb' and method 'onClick'");
    target.wlanDisplayIb = Utils.castView(view, R.id.wlan_display_ib, "field 'wlanDisplayIb'", ImageButton.class);
    view2131298001 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.next_record_pwd_rb, "field 'nextRecordPwdRb' and method 'onClick'");
    target.nextRecordPwdRb = Utils.castView(view, R.id.next_record_pwd_rb, "field 'nextRecordPwdRb'", CheckBox.class);
    view2131297451 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.camera_next_bt, "field 'mStartButton' and method 'onClick'");
    target.mStartButton = Utils.castView(view, R.id.camera_next_bt, "field 'mStartButton'", TextView.class);
    view2131296603 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wifi_name_rl, "field 'mWifiName_Rl' and method 'onClick'");
    target.mWifiName_Rl = Utils.castView(view, R.id.wifi_name_rl, "field 'mWifiName_Rl'", RelativeLayout.class);
    view2131297997 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.myTitleBar = Utils.findRequiredViewAsType(source, R.id.connect_titlebar, "field 'myTitleBar'", MyTitleBar.class);
    // Plain View field, so the view is assigned without a cast.
    target.mParentView = Utils.findRequiredView(source, R.id.parent_view, "field 'mParentView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSSidEditText = null;
    target.selectWifiIb = null;
    target.mPasswordEditText = null;
    target.wlanDisplayIb = null;
    target.nextRecordPwdRb = null;
    target.mStartButton = null;
    target.mWifiName_Rl = null;
    target.myTitleBar = null;
    target.mParentView = null;

    // Clearing the listeners stops the views from reaching the activity through the anonymous
    // listeners after unbinding.
    view2131297695.setOnClickListener(null);
    view2131297695 = null;
    view2131298001.setOnClickListener(null);
    view2131298001 = null;
    view2131297451.setOnClickListener(null);
    view2131297451 = null;
    view2131296603.setOnClickListener(null);
    view2131296603 = null;
    view2131297997.setOnClickListener(null);
    view2131297997 = null;

    this.target = null;
  }
}
