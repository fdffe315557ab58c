/*
 * Talks to MusicPlayService only through LocalBroadcastManager. Clicks and list changes go out as
 * broadcasts, and mReceiver turns the service's play, position and recorder replies into the
 * now-playing bar. inits wires the adapter, select-all and recorder, registers the receiver and
 * asks for the current play state; onDestroyView stops the one-second progress ticker and
 * unregisters. mDeviceInfo must be set through updateFragmentData before inits, which reads it.
 * Disco is the one setting that goes straight to the light, over HTTP through RequestClient.
 */
package com.alvavik.websocket.fragment.melodylight;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alvavik.websocket.R;
import com.alvavik.websocket.adapter.SongListSlideAdapter;
import com.alvavik.websocket.api.RequestCallback;
import com.alvavik.websocket.api.RequestClient;
import com.alvavik.websocket.bean.DeviceInfo;
import com.alvavik.websocket.bean.PlayStatus;
import com.alvavik.websocket.bean.SongInfo;
import com.alvavik.websocket.fragment.BasePowerFragment;
import com.alvavik.websocket.net.JSONParseUtils;
import com.alvavik.websocket.service.MusicLoader;
import com.alvavik.websocket.service.MusicPlayService;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.tool.Tip;
import com.alvavik.websocket.view.AudioRecorderImageButton;
import com.alvavik.websocket.view.CircleProgressButton;

import com.common.volley.VolleyError;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Music tab of the melody light: the phone's song list, played on the light through
 * MusicPlayService (local broadcasts), with play/pause, next, play mode, disco, list editing
 * (select, delete), a volume drop-down and hold-to-talk voice messages.
 */
public class LightMusicFragment extends BasePowerFragment implements SongListSlideAdapter.ChooseSongListener {

    CheckBox musicDiscoBtn;
    ImageView musicEditTv;
    ImageView musicPlayModeIv;
    RelativeLayout musicTools;
    CheckBox musicSelectAllCb;
    TextView musicCancelEditTv;
    TextView musicChooseNumberTv;
    RelativeLayout musicTools2Rl;
    ImageView musicPlayStatusIv;
    TextView songTitleTv;
    TextView songSingerTv;
    LinearLayout musicPlayStatusLl;
    ImageView musicNextIv;
    CircleProgressButton musicStatusIv;
    TextView musicDeleteBtn;
    RecyclerView mRecyclerView;
    AudioRecorderImageButton mRecorderImageButton;

    /**
     * Toast texts indexed by mPlayMode; its length sets how many modes the play-mode button cycles
     * through.
     */
    private static final int[] PLAY_MODE_NAMES = {R.string.screens_music_mode_order,
            R.string.screens_music_mode_single, R.string.screens_music_mode_random};
    /**
     * Set only by updateFragmentData; inits and setDisco read it without a null check.
     */
    private DeviceInfo mDeviceInfo;
    /**
     * The list given to the adapter; select-all, delete and the chosen-count all walk this same
     * list.
     */
    private List<SongInfo> mSongInfoList = new ArrayList<>();
    private SongListSlideAdapter mAdapter;
    private LocalBroadcastManager mBroadcastManager;
    /**
     * 0 in order, 1 repeat one, 2 shuffle (MusicPlayService's play modes)
     */
    private int mPlayMode;
    /**
     * Decides whether the play button sends pause or play.
     */
    private boolean isPlaying;
    /**
     * Nothing played yet: the play button starts the first song of the list.
     */
    private boolean isFirst;
    /**
     * Seconds played of the current song, counted up locally between the service's updates.
     */
    private int mUsedTime;
    private final Handler mHandler = new Handler();
    /**
     * Reposts itself every second, adding one to mUsedTime each time, until setPlaying, a type 7
     * broadcast or onDestroyView removes it.
     */
    private final Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            musicStatusIv.setProgress(++mUsedTime);
            mHandler.postDelayed(this, 1000);
        }
    };

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Play notifications carry a type: 1 and 3 bring a PlayStatus for a playing song, 2
            // means paused, 6 brings a position in seconds and 7 stops the local ticker.
            if ("musicNotification.To.PLAY".equals(action)) {
                int type = intent.getIntExtra("type", 0);
                if (type == 1 || type == 3) {
                    PlayStatus playStatus = intent.getParcelableExtra("song_play_key");
                    // Estimates the played seconds from the byte position. Duration 200 with
                    // location 1,500,001 of size 6,000,000 gives 50.00003, and ceil makes it 51. A
                    // size of 0 makes the ratio infinite or NaN, which the int cast turns into
                    // Integer.MAX_VALUE or 0.
                    double played = playStatus.getSongDuration() * ((double) playStatus.getLocation() / playStatus.getSongSize());
                    showPlayStatus(playStatus, true, (int) Math.ceil(played));
                } else if (type == 2) {
                    setPlaying(false);
                } else if (type == 6) {
                    // Resyncs the local count with the service's; without a "time" extra the
                    // current count stays.
                    mUsedTime = intent.getIntExtra("time", mUsedTime);
                    musicStatusIv.setProgress(mUsedTime);
                } else if (type == 7) {
                    // Stops only the ticker; isPlaying and the play icon stay as they were.
                    mHandler.removeCallbacks(mProgressRunnable);
                }
            } else if ("musicNotification.To.Cur_PLAY".equals(action)) {
                // Takes isFirst from the service, false when the extra is missing, so a new screen
                // knows whether anything has played yet.
                isFirst = intent.getBooleanExtra("isFirst", false);
                PlayStatus playStatus = intent.getParcelableExtra("song_play_key");
                // A null status or an empty url means nothing is loaded, and the bar keeps what it
                // shows.
                if (playStatus != null && !"".equals(playStatus.getUrl())) {
                    mPlayMode = playStatus.getPlayMode();
                    // Status 1 means playing, and here the service's own usedTime is used instead
                    // of the byte estimate.
                    showPlayStatus(playStatus, playStatus.getStatus() == 1, playStatus.getUsedTime());
                }
            } else if ("recorder_play_action".equals(action)) {
                // Only a failed voice playback is reported; success shows nothing.
                if (!intent.getBooleanExtra("play_status", false)) {
                    Tip.showToast(mContext, R.string.play_play_fail);
                }
            }
        }
    };

    @Override
    protected View getLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_light_music, container, false);
    }

    @Override
    protected void setTitleBar() {
    }

    @Override
    protected void inits() {
        mBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        mAdapter = new SongListSlideAdapter();
        mAdapter.setChooseSongListener(this);
        mAdapter.setItemBeans(mSongInfoList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        // Applies the box's new state to every song, then recounts so the label and the box agree.
        musicSelectAllCb.setOnClickListener(v -> {
            for (SongInfo songInfo : mSongInfoList) {
                songInfo.setChecked(musicSelectAllCb.isChecked());
            }
            mAdapter.notifyDataSetChanged();
            showChosenNumber();
        });
        // The disco box starts from the cached light state; with none cached it keeps its layout
        // default.
        if (mDeviceInfo.getLightStateInfo() != null) {
            musicDiscoBtn.setChecked(mDeviceInfo.getLightStateInfo().getDisco() == 1);
        }
        // When a recording finishes, command 8 goes to the service with the light's local IP and
        // the recorded file's path.
        mRecorderImageButton.setFinishRecorderCallBack((seconds, file) -> {
            Intent intent = new Intent(MusicPlayService.MUSIC_ACTIVITY_SERVICE_ACTION);
            intent.putExtra(MusicPlayService.MUSIC_ACTIVITY_SERVICE_KEY, 8);
            intent.putExtra("localIp", mDeviceInfo.getLocalIp());
            intent.putExtra("voiceIp", file.getAbsolutePath());
            mBroadcastManager.sendBroadcast(intent);
        });
        IntentFilter filter = new IntentFilter("musicNotification.To.PLAY");
        filter.addAction("musicNotification.To.Cur_PLAY");
        filter.addAction("recorder_play_action");
        // Registered before the query below is sent, so the Cur_PLAY reply has a receiver.
        mBroadcastManager.registerReceiver(mReceiver, filter);
        // ask the service what this light is playing
        mBroadcastManager.sendBroadcast(new Intent(MusicPlayService.MUSIC_CUR_PLAY));
    }

    @Override
    public void onDestroyView() {
        // Stops the ticker before teardown so it no longer updates the progress view, then
        // unregisters so broadcasts stop reaching this fragment.
        mHandler.removeCallbacks(mProgressRunnable);
        mBroadcastManager.unregisterReceiver(mReceiver);
        super.onDestroyView();
    }

    @Override
    public void updateFragmentData(DeviceInfo deviceInfo) {
        // Only stores the device; nothing is redrawn here.
        mDeviceInfo = deviceInfo;
    }

    @Override
    public DeviceInfo getPowerPlugInfo() {
        return mDeviceInfo;
    }

    /**
     * Shows the song list; with toService the service plays from the new list as well.
     */
    public void updateSongListData(List<SongInfo> songInfoList, boolean toService) {
        // null keeps the current list, so updateSongListData(null, true) just resends it to the
        // service.
        if (songInfoList != null) {
            mSongInfoList = songInfoList;
        }
        // The adapter exists only after inits; before that the list is only stored.
        if (mAdapter != null) {
            mAdapter.setItemBeans(mSongInfoList);
        }
        if (toService) {
            Intent intent = new Intent(MusicPlayService.MUSIC_SONG_lIST_CHANGE_DATA_ACTION);
            // Wrapped in a new ArrayList because putParcelableArrayListExtra takes an ArrayList;
            // the entries are the same SongInfo objects.
            intent.putParcelableArrayListExtra("songListInfo", new ArrayList<>(mSongInfoList));
            mBroadcastManager.sendBroadcast(intent);
        }
    }

    /**
     * Volume drop-down under the title bar (the phone's music volume, which the service passes on
     * to the playing lights).
     */
    public void showPopupWindow(View anchor) {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        SeekBar volumeBar = new SeekBar(mContext);
        // Pads by a third of the anchor height: a 48 px anchor gives 16 px on every side.
        int padding = anchor.getHeight() / 3;
        volumeBar.setPadding(padding, padding, padding, padding);
        // The bar uses the device's STREAM_MUSIC range, so each step is one volume step.
        volumeBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volumeBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags change the volume; the setProgress above does not trigger a
                // change.
                if (fromUser) {
                    mBroadcastManager.sendBroadcast(new Intent(MusicPlayService.MUSIC_CHANGE_VOLUME_ACTION));
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Being focusable, with a background and outside touches allowed, it closes on a tap
        // outside or on back.
        PopupWindow popupWindow = new PopupWindow(volumeBar, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(anchor);
    }

    /**
     * Dispatches by view id; ids not listed here do nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.music_status_iv:
                // When nothing has played yet, the tap sends 0 to start the first song. After that
                // it toggles: while playing it sends 2 (pause), otherwise 1 (play). isFirst is
                // cleared at once, without waiting for a reply.
                sendMusicType(isFirst ? 0 : isPlaying ? 2 : 1);
                isFirst = false;
                break;
            case R.id.music_next_iv:
                sendMusicType(3);
                break;
            case R.id.music_play_mode_iv:
                // Cycles 0, 1, 2, 0 and sends the new mode; the toast confirms it without waiting
                // for the service.
                mPlayMode = (mPlayMode + 1) % PLAY_MODE_NAMES.length;
                Intent modeIntent = new Intent(MusicPlayService.MUSIC_PLAY_MODE);
                modeIntent.putExtra("play_mode", mPlayMode);
                mBroadcastManager.sendBroadcast(modeIntent);
                Tip.showToast(mContext, PLAY_MODE_NAMES[mPlayMode]);
                break;
            case R.id.music_disco_btn:
                // The box already holds its new state when the click arrives, so that state is
                // sent; setDisco reverts it if the light refuses.
                setDisco(musicDiscoBtn.isChecked() ? 1 : 0);
                break;
            case R.id.music_refresh_iv:
                // Without read permission the phone is not rescanned; a toast is the only
                // feedback.
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    Tip.showToast(mContext, R.string.permission_rationale);
                    return;
                }
                // Rescans the phone's songs and sends the new list to the service as well.
                updateSongListData(new MusicLoader(mContext).querySongList(), true);
                break;
            case R.id.music_edit_tv:
                setEditMode(true);
                break;
            case R.id.music_cancel_edit_tv:
                setEditMode(false);
                break;
            case R.id.music_delete_btn:
                // Iterator.remove deletes the checked songs in place without a
                // ConcurrentModificationException.
                for (Iterator<SongInfo> iterator = mSongInfoList.iterator(); iterator.hasNext(); ) {
                    if (iterator.next().isChecked()) {
                        iterator.remove();
                    }
                }
                // Leaves edit mode first, then refreshes both the adapter and the service with the
                // shortened list.
                setEditMode(false);
                updateSongListData(mSongInfoList, true);
                break;
        }
    }

    @Override
    public void playSong(int position) {
        // Picking a row counts as having played, so from now on the play button toggles.
        isFirst = false;
        Intent intent = new Intent(MusicPlayService.MUSIC_ACTIVITY_SERVICE_ACTION);
        intent.putExtra(MusicPlayService.MUSIC_ACTIVITY_SERVICE_KEY, 0);
        intent.putExtra("currentPosition", position);
        mBroadcastManager.sendBroadcast(intent);
    }

    @Override
    public void chooseEditSong(int position) {
        // Recounts every checked song instead of using position.
        showChosenNumber();
    }

    /**
     * 1 play, 2 pause, 3 next; 0 plays the first song
     */
    private void sendMusicType(int type) {
        Intent intent = new Intent(MusicPlayService.MUSIC_ACTIVITY_SERVICE_ACTION);
        intent.putExtra(MusicPlayService.MUSIC_ACTIVITY_SERVICE_KEY, type);
        mBroadcastManager.sendBroadcast(intent);
    }

    private void showPlayStatus(PlayStatus playStatus, boolean playing, int usedTime) {
        songTitleTv.setText(playStatus.getSongTitle());
        songSingerTv.setText(playStatus.getSongSinger());
        mAdapter.setPlayStatus(playStatus);
        // The maximum is the duration, so progress given in seconds fills the ring by the end of
        // the song.
        musicStatusIv.setMax(playStatus.getSongDuration());
        mUsedTime = usedTime;
        musicStatusIv.setProgress(mUsedTime);
        setPlaying(playing);
    }

    private void setPlaying(boolean playing) {
        isPlaying = playing;
        musicStatusIv.setPlaying(playing);
        // The pending tick is always removed first, so repeated calls never leave two tickers
        // running.
        mHandler.removeCallbacks(mProgressRunnable);
        if (playing) {
            // The first tick comes one second from now.
            mHandler.postDelayed(mProgressRunnable, 1000);
        }
    }

    /**
     * Edit mode swaps the tool bar and the now-playing bar for select-all / cancel and delete.
     */
    private void setEditMode(boolean isEdit) {
        musicTools.setVisibility(isEdit ? View.GONE : View.VISIBLE);
        musicPlayStatusLl.setVisibility(isEdit ? View.GONE : View.VISIBLE);
        musicTools2Rl.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        musicDeleteBtn.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        // Unchecks select-all both when entering and when leaving edit mode.
        musicSelectAllCb.setChecked(false);
        if (isEdit) {
            mAdapter.openItemAnimation();
        } else {
            mAdapter.closeItemAnimation();
        }
        showChosenNumber();
    }

    private void showChosenNumber() {
        int count = 0;
        for (SongInfo songInfo : mSongInfoList) {
            if (songInfo.isChecked()) {
                count++;
            }
        }
        // Example: 3 checked songs give select_ok formatted with 3; none gives the plain select
        // label.
        musicChooseNumberTv.setText(count > 0 ? StaticUtils.stringFormat(getString(R.string.select_ok), count)
                : getString(R.string.select));
        // An empty list never counts as all selected.
        musicSelectAllCb.setChecked(count > 0 && count == mSongInfoList.size());
        musicSelectAllCb.setText(musicSelectAllCb.isChecked() ? R.string.select_no_all : R.string.select_all);
    }

    /**
     * Disco on/off on the light; the box goes back when the light refuses.
     */
    private void setDisco(final int disco) {
        // save is sent back unchanged so that only disco changes; with no cached state it is 0.
        int save = mDeviceInfo.getLightStateInfo() == null ? 0 : mDeviceInfo.getLightStateInfo().getSave();
        RequestClient.setLightSystemInfo(mContext, mDeviceInfo.isRound(), mDeviceInfo.getLocalIp(), mDeviceInfo.getSn(),
                disco, save, new RequestCallback<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // On success only the cache is updated, since the box already shows the
                        // new state.
                        if (JSONParseUtils.isSuccessRequest(mContext, response)) {
                            if (mDeviceInfo.getLightStateInfo() != null) {
                                mDeviceInfo.getLightStateInfo().setDisco(disco);
                            }
                        } else if (musicDiscoBtn != null) {
                            // disco == 0 restores the state from before the tap: a refused 1
                            // unchecks the box, and a refused 0 checks it again.
                            musicDiscoBtn.setChecked(disco == 0);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The base error handling runs first, then the box is reverted the same
                        // way as on a refusal.
                        super.onErrorResponse(error);
                        if (musicDiscoBtn != null) {
                            musicDiscoBtn.setChecked(disco == 0);
                        }
                    }
                });
    }
}
