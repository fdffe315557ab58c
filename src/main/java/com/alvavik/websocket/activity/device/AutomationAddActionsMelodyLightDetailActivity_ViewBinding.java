/*
 * Binds AutomationAddActionsMelodyLightDetailActivity to its layout. The constructor looks up the
 * widgets the activity edits and stores each in the matching field. It also attaches a click
 * listener to the sound row that forwards to the activity's onClick. unbind clears the fields and
 * the listener, and it may run only once.
 */
package com.alvavik.websocket.activity.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.ColorBar;
import com.alvavik.websocket.view.MyTitleBar;
import com.alvavik.websocket.view.toggleButton.ToggleButton;

public
class AutomationAddActionsMelodyLightDetailActivity_ViewBinding<T extends AutomationAddActionsMelodyLightDetailActivity> implements Unbinder {
	
	protected T target;
	
	/**
	 * Kept so unbind can remove the sound row's listener.
	 */
	private View soundView;
	
	@UiThread
	public
	AutomationAddActionsMelodyLightDetailActivity_ViewBinding(final T target, View source) {
		this.target = target;
		
		View view;
		// findRequiredViewAsType fails if the id is missing from the layout or the view has
		// another type; the quoted text names the field in that error.
		target.titleBar = Utils.findRequiredViewAsType(source, R.id.action_title, "field 'titleBar'", MyTitleBar.class);
		target.mGroupRg = Utils.findRequiredViewAsType(source, R.id.action_light_status_rg, "field 'mGroupRg'", RadioGroup.class);
		target.mColorBar = Utils.findRequiredViewAsType(source, R.id.action_light_colorBar, "field 'mColorBar'", ColorBar.class);
		target.mBrightBar = Utils.findRequiredViewAsType(source, R.id.action_light_bright_seek_bar, "field 'mBrightBar'", SeekBar.class);
		target.mFlashingSwitch = Utils.findRequiredViewAsType(source, R.id.action_light_flashing_switch, "field 'mFlashingSwitch'", ToggleButton.class);
		target.mLightRl = Utils.findRequiredViewAsType(source, R.id.action_light_rl, "field 'mLightRl'", RelativeLayout.class);
		target.mSoundValue = Utils.findRequiredViewAsType(source, R.id.action_sound_value, "field 'mSoundValue'", TextView.class);
		// The sound row is looked up once and serves both as the mSoundRl field and as the click
		// target, as the description string says.
		view = Utils.findRequiredView(source, R.id.action_sound_rl, "field 'mSoundRl' and method 'onClick'");
		target.mSoundRl = Utils.castView(view, R.id.action_sound_rl, "field 'mSoundRl'", RelativeLayout.class);
		soundView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public
			void doClick(View clicked) {
				// The clicked view is passed on, and the activity's onClick opens the sound picker
				// when its id is the sound row.
				target.onClick(clicked);
			}
		});
	}
	
	@Override
	@CallSuper
	public
	void unbind() {
		T target = this.target;
		// A cleared target means unbind already ran, so a second call throws instead of doing
		// nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		
		// Clearing the fields drops the activity's references to the views of the unbound layout.
		target.titleBar = null;
		target.mGroupRg = null;
		target.mColorBar = null;
		target.mBrightBar = null;
		target.mFlashingSwitch = null;
		target.mLightRl = null;
		target.mSoundValue = null;
		target.mSoundRl = null;
		
		soundView.setOnClickListener(null);
		soundView = null;
		
		this.target = null;
	}
}
