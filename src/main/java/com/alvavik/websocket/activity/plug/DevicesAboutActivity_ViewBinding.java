/*
 * Fills the seven view fields of the device about screen from the inflated layout by id and clears
 * them again on unbind. findRequiredViewAsType throws if an id is missing or the view has another
 * type. The field name passed with each lookup goes into that error message. unbind nulls every
 * field and then the target, so a second call throws IllegalStateException.
 */
package com.alvavik.websocket.activity.plug;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;

public class DevicesAboutActivity_ViewBinding<T extends DevicesAboutActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DevicesAboutActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each field is set from the view with the matching id, so a layout change that renames an id
    // breaks binding here at creation time rather than later.
    target.aboutSnMsgTv = Utils.findRequiredViewAsType(source, R.id.about_sn_msg_tv, "field 'aboutSnMsgTv'", TextView.class);
    target.aboutSakMsgTv = Utils.findRequiredViewAsType(source, R.id.about_sak_msg_tv, "field 'aboutSakMsgTv'", TextView.class);
    target.aboutMacMsgTv = Utils.findRequiredViewAsType(source, R.id.about_mac_msg_tv, "field 'aboutMacMsgTv'", TextView.class);
    target.aboutIpMsgTv = Utils.findRequiredViewAsType(source, R.id.about_ip_msg_tv, "field 'aboutIpMsgTv'", TextView.class);
    target.mSak = Utils.findRequiredViewAsType(source, R.id.about_sak, "field 'mSak'", TextView.class);
    target.mMacRl = Utils.findRequiredViewAsType(source, R.id.about_mac_rl, "field 'mMacRl'", RelativeLayout.class);
    target.mIpRl = Utils.findRequiredViewAsType(source, R.id.about_ip_rl, "field 'mIpRl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The null target marks bindings that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.aboutSnMsgTv = null;
    target.aboutSakMsgTv = null;
    target.aboutMacMsgTv = null;
    target.aboutIpMsgTv = null;
    target.mSak = null;
    target.mMacRl = null;
    target.mIpRl = null;

    // Clearing the target also drops this object's reference to the activity.
    this.target = null;
  }
}
