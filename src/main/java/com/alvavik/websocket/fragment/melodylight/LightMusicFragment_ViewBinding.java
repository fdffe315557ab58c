/*
 * Connects LightMusicFragment to its layout by assigning its views to the fragment's fields and
 * routing clicks on eight views to the fragment's single onClick. Seven of the clickable views are
 * stored in a fragment field and given a listener; music_refresh_iv gets only the listener. Each
 * clickable view is also kept in a private field here so unbind can detach its listener, after
 * which the fragment's view fields and this binding's target are cleared. unbind may run only
 * once; a second call throws IllegalStateException.
 */
package com.alvavik.websocket.fragment.melodylight;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvavik.websocket.R;
import com.alvavik.websocket.view.AudioRecorderImageButton;
import com.alvavik.websocket.view.CircleProgressButton;

public class LightMusicFragment_ViewBinding<T extends LightMusicFragment> implements Unbinder {
  /**
   * The fragment being bound; null after unbind.
   */
  protected T target;

  /**
   * Each private view field holds one clickable view so its listener can be removed in unbind.
   */
  private View view2131297433;

  private View view2131297435;

  private View view2131297439;

  private View view2131297430;

  private View view2131297438;

  private View view2131297446;

  private View view2131297432;

  private View view2131297443;

  @UiThread
  public LightMusicFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The view is first looked up as a plain View for the listener, then cast to the field's type,
    // with a mismatch failing under the given description.
    view = Utils.findRequiredView(source, R.id.music_disco_btn, "field 'musicDiscoBtn' and method 'onClick'");
    target.musicDiscoBtn = Utils.castView(view, R.id.music_disco_btn, "field 'musicDiscoBtn'", CheckBox.class);
    view2131297433 = view;
    // The listener forwards the clicked view to onClick, which tells the eight sources apart by
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.music_edit_tv, "field 'musicEditTv' and method 'onClick'");
    target.musicEditTv = Utils.castView(view, R.id.music_edit_tv, "field 'musicEditTv'", ImageView.class);
    view2131297435 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.music_play_mode_iv, "field 'musicPlayModeIv' and method 'onClick'");
    target.musicPlayModeIv = Utils.castView(view, R.id.music_play_mode_iv, "field 'musicPlayModeIv'", ImageView.class);
    view2131297439 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler are looked up and typed in one step.
    target.musicTools = Utils.findRequiredViewAsType(source, R.id.music_tools, "field 'musicTools'", RelativeLayout.class);
    target.musicSelectAllCb = Utils.findRequiredViewAsType(source, R.id.music_select_all_rb, "field 'musicSelectAllCb'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.music_cancel_edit_tv, "field 'musicCancelEditTv' and method 'onClick'");
    target.musicCancelEditTv = Utils.castView(view, R.id.music_cancel_edit_tv, "field 'musicCancelEditTv'", TextView.class);
    view2131297430 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.musicChooseNumberTv = Utils.findRequiredViewAsType(source, R.id.music_choose_number_tv, "field 'musicChooseNumberTv'", TextView.class);
    target.musicTools2Rl = Utils.findRequiredViewAsType(source, R.id.music_tools_2_rl, "field 'musicTools2Rl'", RelativeLayout.class);
    target.musicPlayStatusIv = Utils.findRequiredViewAsType(source, R.id.music_play_status_iv, "field 'musicPlayStatusIv'", ImageView.class);
    target.songTitleTv = Utils.findRequiredViewAsType(source, R.id.song_title_tv, "field 'songTitleTv'", TextView.class);
    target.songSingerTv = Utils.findRequiredViewAsType(source, R.id.song_singer_tv, "field 'songSingerTv'", TextView.class);
    target.musicPlayStatusLl = Utils.findRequiredViewAsType(source, R.id.music_play_status_ll, "field 'musicPlayStatusLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.music_next_iv, "field 'musicNextIv' and method 'onClick'");
    target.musicNextIv = Utils.castView(view, R.id.music_next_iv, "field 'musicNextIv'", ImageView.class);
    view2131297438 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.music_status_iv, "field 'musicStatusIv' and method 'onClick'");
    // musicStatusIv is typed as CircleProgressButton rather than a plain ImageView.
    target.musicStatusIv = Utils.castView(view, R.id.music_status_iv, "field 'musicStatusIv'", CircleProgressButton.class);
    view2131297446 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.music_delete_btn, "field 'musicDeleteBtn' and method 'onClick'");
    target.musicDeleteBtn = Utils.castView(view, R.id.music_delete_btn, "field 'musicDeleteBtn'", TextView.class);
    view2131297432 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcv_root, "field 'mRecyclerView'", RecyclerView.class);
    // mRecorderImageButton is bound as AudioRecorderImageButton and gets no listener here.
    target.mRecorderImageButton = Utils.findRequiredViewAsType(source, R.id.recorder_ib, "field 'mRecorderImageButton'", AudioRecorderImageButton.class);
    // This view has a listener but no fragment field, so only view2131297443 keeps it for unbind.
    view = Utils.findRequiredView(source, R.id.music_refresh_iv, "method 'onClick'");
    view2131297443 = view;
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
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields drops the fragment's references to views of the old layout.
    target.musicDiscoBtn = null;
    target.musicEditTv = null;
    target.musicPlayModeIv = null;
    target.musicTools = null;
    target.musicSelectAllCb = null;
    target.musicCancelEditTv = null;
    target.musicChooseNumberTv = null;
    target.musicTools2Rl = null;
    target.musicPlayStatusIv = null;
    target.songTitleTv = null;
    target.songSingerTv = null;
    target.musicPlayStatusLl = null;
    target.musicNextIv = null;
    target.musicStatusIv = null;
    target.musicDeleteBtn = null;
    target.mRecyclerView = null;
    target.mRecorderImageButton = null;

    // Removing the listeners drops their references to the target fragment.
    view2131297433.setOnClickListener(null);
    view2131297433 = null;
    view2131297435.setOnClickListener(null);
    view2131297435 = null;
    view2131297439.setOnClickListener(null);
    view2131297439 = null;
    view2131297430.setOnClickListener(null);
    view2131297430 = null;
    view2131297438.setOnClickListener(null);
    view2131297438 = null;
    view2131297446.setOnClickListener(null);
    view2131297446 = null;
    view2131297432.setOnClickListener(null);
    view2131297432 = null;
    view2131297443.setOnClickListener(null);
    view2131297443 = null;

    // Marks the binding as cleared for the guard above.
    this.target = null;
  }
}
