/*
 * Binds sixteen views of an inflated layout into the fields of an EffectsFragment, and later
 * clears them again. The constructor looks up each view by id and assigns it to the target, and
 * unbind nulls the same fields. Unbind also drops the target reference, so a binding can be
 * released only once. The eight music, shake and scene image-and-row pairs and the four scene
 * labels are bound and cleared in one fixed order.
 */
package com.alvavik.websocket.fragment.colorlight;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;

public class EffectsFragment_ViewBinding<T extends EffectsFragment> implements Unbinder {
    /**
     * Holds the fragment from construction until unbind; a null value here is how unbind tells
     * that the bindings were already cleared.
     */
    protected T target;

    @UiThread
    public EffectsFragment_ViewBinding(T target, View view) {
        this.target = target;
        // findRequiredViewAsType fails with an exception that names the quoted field if the id is
        // absent from the view tree or the view is not of the requested class, so a layout change
        // surfaces here rather than as a later null.
        target.mMusicIv = Utils.findRequiredViewAsType(view, R.id.music_iv, "field 'mMusicIv'", ImageView.class);
        target.mMusicLl = Utils.findRequiredViewAsType(view, R.id.music_ll, "field 'mMusicLl'", LinearLayout.class);
        target.mScene4Iv = Utils.findRequiredViewAsType(view, R.id.scene_4_iv, "field 'mScene4Iv'", ImageView.class);
        target.mScene4Ll = Utils.findRequiredViewAsType(view, R.id.scene_4_ll, "field 'mScene4Ll'", LinearLayout.class);
        target.mScene1Iv = Utils.findRequiredViewAsType(view, R.id.scene_1_iv, "field 'mScene1Iv'", ImageView.class);
        target.mScene1Ll = Utils.findRequiredViewAsType(view, R.id.scene_1_ll, "field 'mScene1Ll'", LinearLayout.class);
        target.mScene2Iv = Utils.findRequiredViewAsType(view, R.id.scene_2_iv, "field 'mScene2Iv'", ImageView.class);
        target.mScene2Ll = Utils.findRequiredViewAsType(view, R.id.scene_2_ll, "field 'mScene2Ll'", LinearLayout.class);
        target.mScene3Iv = Utils.findRequiredViewAsType(view, R.id.scene_3_iv, "field 'mScene3Iv'", ImageView.class);
        target.mScene3Ll = Utils.findRequiredViewAsType(view, R.id.scene_3_ll, "field 'mScene3Ll'", LinearLayout.class);
        target.mShakeIv = Utils.findRequiredViewAsType(view, R.id.shake_iv, "field 'mShakeIv'", ImageView.class);
        target.mShakeLl = Utils.findRequiredViewAsType(view, R.id.shake_ll, "field 'mShakeLl'", LinearLayout.class);
        target.mScene1Tv = Utils.findRequiredViewAsType(view, R.id.scene_1_tv, "field 'mScene1Tv'", TextView.class);
        target.mScene2Tv = Utils.findRequiredViewAsType(view, R.id.scene_2_tv, "field 'mScene2Tv'", TextView.class);
        target.mScene3Tv = Utils.findRequiredViewAsType(view, R.id.scene_3_tv, "field 'mScene3Tv'", TextView.class);
        target.mScene4Tv = Utils.findRequiredViewAsType(view, R.id.scene_4_tv, "field 'mScene4Tv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads the field into a local, so the fields can be cleared through it while this.target
        // is reset only at the end.
        T target = this.target;
        // A second unbind call reaches this branch and throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling every view reference lets the views be garbage-collected while the fragment
        // object itself lives on.
        target.mMusicIv = null;
        target.mMusicLl = null;
        target.mScene4Iv = null;
        target.mScene4Ll = null;
        target.mScene1Iv = null;
        target.mScene1Ll = null;
        target.mScene2Iv = null;
        target.mScene2Ll = null;
        target.mScene3Iv = null;
        target.mScene3Ll = null;
        target.mShakeIv = null;
        target.mShakeLl = null;
        target.mScene1Tv = null;
        target.mScene2Tv = null;
        target.mScene3Tv = null;
        target.mScene4Tv = null;
        // Reset last so that the guard above rejects any further call.
        this.target = null;
    }
}
