/*
 * Connects CameraPhotoFragment's annotated fields and click handler to the views of its inflated
 * layout, and later releases them. The constructor finds each view by id, throws a message naming
 * the field if one is missing or of the wrong type, stores it in the target's field, and gives the
 * four clickable views a debouncing listener that forwards to target.onClick. unbind nulls those
 * fields, detaches the listeners and may run only once per binding.
 */
package com.alvavik.websocket.fragment.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.MyViewPager;

public class CameraPhotoFragment_ViewBinding<T extends CameraPhotoFragment> implements Unbinder {
    /**
     * Fragment whose fields are filled; set to null by unbind, which marks the bindings as
     * cleared.
     */
    protected T target;

    /**
     * Kept only so unbind can detach the click listeners from these four views.
     */
    private View photoPhotoRbView;
    private View photoVideoRbView;
    private View photoTitleRightView;
    private View photoTitleLeftView;

    @UiThread
    public CameraPhotoFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // The message names both the field and the method, so a missing view points at every
        // annotation that needs it.
        View photo_photo_rb = Utils.findRequiredView(source, R.id.photo_photo_rb, "field 'mPhotoPhotoRb' and method 'onClick'");
        target.mPhotoPhotoRb = Utils.castView(photo_photo_rb, R.id.photo_photo_rb, "field 'mPhotoPhotoRb'", RadioButton.class);
        photoPhotoRbView = photo_photo_rb;
        // The debouncing listener drops clicks that come in quick succession, then hands the view
        // to the fragment's shared onClick, which switches on its id.
        photo_photo_rb.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View photo_video_rb = Utils.findRequiredView(source, R.id.photo_video_rb, "field 'mPhotoVideoRb' and method 'onClick'");
        target.mPhotoVideoRb = Utils.castView(photo_video_rb, R.id.photo_video_rb, "field 'mPhotoVideoRb'", RadioButton.class);
        photoVideoRbView = photo_video_rb;
        photo_video_rb.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Views with no click handler are found and cast in one call.
        target.mPhotoViewPager = Utils.findRequiredViewAsType(source, R.id.photo_view_pager, "field 'mPhotoViewPager'", MyViewPager.class);
        target.mAlbumSelectCountTv = Utils.findRequiredViewAsType(source, R.id.album_select_count_tv, "field 'mAlbumSelectCountTv'", TextView.class);
        View photo_title_right = Utils.findRequiredView(source, R.id.photo_title_right, "field 'mAlbumEditTv' and method 'onClick'");
        target.mAlbumEditTv = Utils.castView(photo_title_right, R.id.photo_title_right, "field 'mAlbumEditTv'", TextView.class);
        photoTitleRightView = photo_title_right;
        photo_title_right.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mPhotoTitleRg = Utils.findRequiredViewAsType(source, R.id.photo_title_rg, "field 'mPhotoTitleRg'", RadioGroup.class);
        View photo_title_left = Utils.findRequiredView(source, R.id.photo_title_left, "field 'mAlbumTitleLeftTv' and method 'onClick'");
        target.mAlbumTitleLeftTv = Utils.castView(photo_title_left, R.id.photo_title_left, "field 'mAlbumTitleLeftTv'", TextView.class);
        photoTitleLeftView = photo_title_left;
        photo_title_left.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target null and throws, so callers must unbind exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mPhotoPhotoRb = null;
        target.mPhotoVideoRb = null;
        target.mPhotoViewPager = null;
        target.mAlbumSelectCountTv = null;
        target.mAlbumEditTv = null;
        target.mPhotoTitleRg = null;
        target.mAlbumTitleLeftTv = null;

        // Removing the listeners stops the views from holding the anonymous classes that reference
        // the target.
        photoPhotoRbView.setOnClickListener(null);
        photoPhotoRbView = null;
        photoVideoRbView.setOnClickListener(null);
        photoVideoRbView = null;
        photoTitleRightView.setOnClickListener(null);
        photoTitleRightView = null;
        photoTitleLeftView.setOnClickListener(null);
        photoTitleLeftView = null;

        // Nulling target last is what makes a repeat call fail the check above.
        this.target = null;
    }
}
