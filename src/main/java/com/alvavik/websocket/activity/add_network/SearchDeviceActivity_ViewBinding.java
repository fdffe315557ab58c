/*
 * Fills the search screen activity's eight view fields by id from the source view, casting each
 * one to its declared type, and clears them again in unbind. No listeners are attached, so unbind
 * only nulls the fields and then drops the target; a second call throws because the target is
 * already null.
 */
package com.alvavik.websocket.activity.add_network;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.PlaySongProgressSeekBar;
import com.alvavik.websocket.view.RippleBackgroundView;
import com.alvavik.websocket.view.SearchProgressView;
import com.alvavik.websocket.view.step.StepView;

public class SearchDeviceActivity_ViewBinding<T extends SearchDeviceActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SearchDeviceActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of another type makes the constructor
    // throw with the field named in the message.
    target.mCenterImage = Utils.findRequiredViewAsType(source, R.id.centerImage, "field 'mCenterImage'", ImageView.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mSearchView'", SearchProgressView.class);
    target.mRippleBackgroundView = Utils.findRequiredViewAsType(source, R.id.content, "field 'mRippleBackgroundView'", RippleBackgroundView.class);
    target.mUpdateSeedBar = Utils.findRequiredViewAsType(source, R.id.update_seedBar, "field 'mUpdateSeedBar'", PlaySongProgressSeekBar.class);
    target.mUpdateProgressTv = Utils.findRequiredViewAsType(source, R.id.update_progress, "field 'mUpdateProgressTv'", TextView.class);
    target.mUpdateRl = Utils.findRequiredViewAsType(source, R.id.update_rl, "field 'mUpdateRl'", RelativeLayout.class);
    target.mStepView = Utils.findRequiredViewAsType(source, R.id.step_view, "field 'mStepView'", StepView.class);
    target.mstepDescription = Utils.findRequiredViewAsType(source, R.id.step_description, "field 'mstepDescription'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCenterImage = null;
    target.mSearchView = null;
    target.mRippleBackgroundView = null;
    target.mUpdateSeedBar = null;
    target.mUpdateProgressTv = null;
    target.mUpdateRl = null;
    target.mStepView = null;
    target.mstepDescription = null;

    // Clearing target last is what lets the null check above reject a repeated unbind.
    this.target = null;
  }
}
