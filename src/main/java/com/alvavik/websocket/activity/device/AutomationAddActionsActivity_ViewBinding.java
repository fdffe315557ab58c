/*
 * Wires AutomationAddActionsActivity to its layout. It fills the title bar, recycler view and
 * message row fields from the source view and routes clicks on the message row to onViewClicked.
 * The message row is looked up once and used both as a field and as the click target. unbind
 * clears all of this and throws if run twice.
 */
package com.alvavik.websocket.activity.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.MyTitleBar;

public
class AutomationAddActionsActivity_ViewBinding<T extends AutomationAddActionsActivity> implements Unbinder {
	
	protected T target;
	
	private View messageView;
	
	@UiThread
	public
	AutomationAddActionsActivity_ViewBinding(final T target, View source) {
		this.target = target;
		
		View view;
		target.mTitle = Utils.findRequiredViewAsType(source, R.id.add_actions_title, "field 'mTitle'", MyTitleBar.class);
		target.mActionRv = Utils.findRequiredViewAsType(source, R.id.add_actions_lv, "field 'mActionRv'", RecyclerView.class);
		view = Utils.findRequiredView(source, R.id.add_actions_message_rl, "field 'mMessageRl' and method 'onViewClicked'");
		// castView checks that the view found above is a RelativeLayout before it is stored in the
		// field.
		target.mMessageRl = Utils.castView(view, R.id.add_actions_message_rl, "field 'mMessageRl'", RelativeLayout.class);
		messageView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public
			void doClick(View clicked) {
				target.onViewClicked();
			}
		});
	}
	
	@Override
	@CallSuper
	public
	void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		
		target.mTitle = null;
		target.mActionRv = null;
		target.mMessageRl = null;
		
		// The listener is cleared before the reference is dropped, so the row keeps no link back
		// to the activity.
		messageView.setOnClickListener(null);
		messageView = null;
		
		this.target = null;
	}
}
