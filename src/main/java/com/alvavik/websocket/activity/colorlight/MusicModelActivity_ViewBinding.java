/*
 * Binds the music screen's title bar views and its VoiceLineView into MusicModelActivity by id;
 * unbind later nulls those same four fields and drops the target.
 */
package com.alvavik.websocket.activity.colorlight;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.VoiceLineView;

public class MusicModelActivity_ViewBinding<T extends MusicModelActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MusicModelActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mIvlLeftGoBack = Utils.findRequiredViewAsType(source, R.id.ivlLeftGoBack, "field 'mIvlLeftGoBack'", ImageView.class);
    target.mTvCenterTitle = Utils.findRequiredViewAsType(source, R.id.tvCenterTitle, "field 'mTvCenterTitle'", TextView.class);
    target.mIvRightComplete = Utils.findRequiredViewAsType(source, R.id.ivRightComplete, "field 'mIvRightComplete'", ImageView.class);
    // voice_line is a custom view type, so the cast fails at bind time if the layout declares it
    // as anything other than a VoiceLineView.
    target.mVoiceLine = Utils.findRequiredViewAsType(source, R.id.voice_line, "field 'mVoiceLine'", VoiceLineView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvlLeftGoBack = null;
    target.mTvCenterTitle = null;
    target.mIvRightComplete = null;
    target.mVoiceLine = null;

    this.target = null;
  }
}
