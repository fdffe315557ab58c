/*
 * Looks up the required ListView in the source view and stores it in the activity's mListView
 * field. unbind clears that field and drops the activity reference, and a second unbind throws
 * IllegalStateException because target is then null.
 */
package com.alvavik.websocket.activity.plug;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;

/**
 * Binds the socket list of the edit-sockets screen.
 */
public class EditSocketsActivity_ViewBinding<T extends EditSocketsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public EditSocketsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.edit_socket_listView, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListView = null;

    this.target = null;
  }
}
