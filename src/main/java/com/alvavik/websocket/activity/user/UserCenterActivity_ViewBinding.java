/*
 * Connects UserCenterActivity's annotated fields and click handler to its layout. The constructor
 * looks up each view by id in source and casts it into the matching target field. For seven
 * clickable views it installs a debouncing listener that forwards to target.onClick, and it keeps
 * those views in its own fields. unbind reverses this: it nulls the ten target fields, removes
 * each listener and drops the target, so it may run only once.
 */
package com.alvavik.websocket.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.CircularImageView;

public class UserCenterActivity_ViewBinding<T extends UserCenterActivity> implements Unbinder {
  /**
   * Holds the activity until unbind; a null target marks the bindings as cleared.
   */
  protected T target;

  /**
   * Each of these view fields keeps a clicked view so that unbind can remove its listener later.
   */
  private View view2131297719;

  private View view2131297724;

  private View view2131297715;

  private View view2131296527;

  private View view2131296630;

  private View view2131296636;

  private View view2131296632;

  @UiThread
  public UserCenterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has another type;
    // the quoted text names the field in that error.
    target.mDisplayTv = Utils.findRequiredViewAsType(source, R.id.center_display_tv, "field 'mDisplayTv'", TextView.class);
    target.mPriceTv = Utils.findRequiredViewAsType(source, R.id.center_price_tv, "field 'mPriceTv'", TextView.class);
    target.settingHeadIv = Utils.findRequiredViewAsType(source, R.id.setting_head_iv, "field 'settingHeadIv'", CircularImageView.class);
    // Views that are both a field and a click target are looked up once with findRequiredView and
    // then cast for the field; the description names both uses.
    view = Utils.findRequiredView(source, R.id.setting_head_rl, "field 'settingHeadRl' and method 'onClick'");
    target.settingHeadRl = Utils.castView(view, R.id.setting_head_rl, "field 'settingHeadRl'", RelativeLayout.class);
    view2131297719 = view;
    // The debouncing listener collapses rapid repeated taps into a single onClick call. Every
    // listener here forwards to the same target.onClick, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_name_rl, "field 'settingNameRl' and method 'onClick'");
    target.settingNameRl = Utils.castView(view, R.id.setting_name_rl, "field 'settingNameRl'", RelativeLayout.class);
    view2131297724 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_change_password_rl, "field 'settingChangePwdRl' and method 'onClick'");
    target.settingChangePwdRl = Utils.castView(view, R.id.setting_change_password_rl, "field 'settingChangePwdRl'", RelativeLayout.class);
    view2131297715 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.settingHeadArrowIv = Utils.findRequiredViewAsType(source, R.id.setting_head_arrow_iv, "field 'settingHeadArrowIv'", ImageView.class);
    target.settingName = Utils.findRequiredViewAsType(source, R.id.setting_name, "field 'settingName'", TextView.class);
    target.settingAccount = Utils.findRequiredViewAsType(source, R.id.setting_account, "field 'settingAccount'", TextView.class);
    target.settingId = Utils.findRequiredViewAsType(source, R.id.setting_id, "field 'settingId'", TextView.class);
    // The last four rows have no field and are bound only for clicks, so the lookup still fails if
    // a row is absent.
    view = Utils.findRequiredView(source, R.id.app_logout_rl, "method 'onClick'");
    view2131296527 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.center_display_rl, "method 'onClick'");
    view2131296630 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.center_price_rl, "method 'onClick'");
    view2131296636 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.center_general_rl, "method 'onClick'");
    view2131296632 = view;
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
    // A second unbind throws, since the first one set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields keeps the activity from holding views after unbinding.
    target.mDisplayTv = null;
    target.mPriceTv = null;
    target.settingHeadIv = null;
    target.settingHeadRl = null;
    target.settingNameRl = null;
    target.settingChangePwdRl = null;
    target.settingHeadArrowIv = null;
    target.settingName = null;
    target.settingAccount = null;
    target.settingId = null;

    // Removing each listener drops its reference to the target before the view itself is released.
    view2131297719.setOnClickListener(null);
    view2131297719 = null;
    view2131297724.setOnClickListener(null);
    view2131297724 = null;
    view2131297715.setOnClickListener(null);
    view2131297715 = null;
    view2131296527.setOnClickListener(null);
    view2131296527 = null;
    view2131296630.setOnClickListener(null);
    view2131296630 = null;
    view2131296636.setOnClickListener(null);
    view2131296636 = null;
    view2131296632.setOnClickListener(null);
    view2131296632 = null;

    this.target = null;
  }
}
