/*
 * Puts the required language_lv ListView into mLanguageLv, throwing if the layout lacks it or it
 * is not a ListView. unbind clears the field and target, so calling it twice throws.
 */
package com.alvavik.websocket.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;

/**
 * Binds the language list.
 */
public class LanguageActivity_ViewBinding<T extends LanguageActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LanguageActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mLanguageLv = Utils.findRequiredViewAsType(source, R.id.language_lv, "field 'mLanguageLv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLanguageLv = null;

    this.target = null;
  }
}
