/*
 * Shows the playing song in a full-width popup with a play-progress bar, a play/pause check box,
 * previous and next buttons, and a volume bar tied to the music stream. Button clicks go out as
 * local broadcasts carrying a numeric musicType. Intents handed to setType and setFirstDisplay
 * update the labels and start, pause or resync the progress. Progress advances locally through a
 * Handler that loops between two message kinds once per second, sharing mCurrentProgress with the
 * resync step in setType.
 */
package com.alvavik.websocket.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alvavik.websocket.R;
import com.alvavik.websocket.bean.DeviceInfo;
import com.alvavik.websocket.bean.PlayStatus;
import com.alvavik.websocket.service.MusicPlayService;
import com.alvavik.websocket.tool.logger.ILogger;
import com.alvavik.websocket.view.PlaySongProgressSeekBar;

/**
 * 当前播放界面
 */
public class CurrentPlayPopupWindow extends PopupWindow implements View.OnClickListener {

    private TextView songNameTv;
    private TextView songSinger;
    private PlaySongProgressSeekBar PlaySeekBar;
    private CheckBox currentPlayStatusCb;
    private Context mContext;
    PlaySongProgressSeekBar volumeSeekBar;
    private AudioManager audioManager;
    /**
     * When true, the next button click sends musicType 0 instead of its own code; setFirstDisplay
     * sets it from the intent, and both onClick and setType clear it.
     */
    private boolean isFirst = false;
    private DeviceInfo mDeviceInfo;
    /**
     * Position shown on the progress bar, in the same unit as the song duration; the handler loop
     * adds one per second, and type 6 in setType compares it with a reported time.
     */
    private int mCurrentProgress;
    private View contentView;

    public CurrentPlayPopupWindow(Context context, int playLayoutHeight, DeviceInfo deviceInfo) {
        super(context);
        mContext = context;
        mDeviceInfo = deviceInfo;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The throwaway LinearLayout only lets the root's layout attributes be resolved;
        // attachToRoot is false, so nothing is added to it.
        contentView = inflater.inflate(R.layout.current_play_popup_item, new LinearLayout(context), false);
        TextView lightStatusTv = (TextView) contentView.findViewById(R.id.light_status_tv);

        LinearLayout.LayoutParams lightStatusParams = (LinearLayout.LayoutParams) lightStatusTv.getLayoutParams();
        lightStatusParams.height = playLayoutHeight;
        lightStatusTv.setLayoutParams(lightStatusParams);

        contentView.setFocusableInTouchMode(true);
        // 设置弹出窗体的View
        this.setContentView(contentView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // Being focusable and outside-touchable, with the background set below, lets a touch
        // outside dismiss the popup.
        this.setOutsideTouchable(true);


        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0000000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        this.setAnimationStyle(R.style.playPopupWindowAnimation);

        audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

        initView(contentView);
    }

    private void initView(View view) {
        songNameTv = (TextView) view.findViewById(R.id.popup_songName);
        songSinger = (TextView) view.findViewById(R.id.popup_songSinger);
        PlaySeekBar = (PlaySongProgressSeekBar) view.findViewById(R.id.current_play_seekBar);
        currentPlayStatusCb = (CheckBox) view.findViewById(R.id.current_play_status_cb);
        volumeSeekBar = (PlaySongProgressSeekBar) view.findViewById(R.id.volume_progress);
        ImageView currentPlayPreviousTv = (ImageView) view.findViewById(R.id.current_play_previous_tv);
        ImageView currentPlayNextTv = (ImageView) view.findViewById(R.id.current_play_next_iv);
        currentPlayPreviousTv.setOnClickListener(this);
        currentPlayStatusCb.setOnClickListener(this);
        currentPlayNextTv.setOnClickListener(this);
        PlaySeekBar.setTouchEvent(false);

        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The bar's range equals the stream's volume steps, so its progress can be passed to
        // setStreamVolume unchanged: a stream with 15 steps gives a bar from 0 to 15.
        volumeSeekBar.setMax(maxVolume);
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user act, so setCurrentVolume moving the bar does not echo
                // back. Flags 0 changes the volume without showing the system volume panel.
                if (fromUser) {
                    Intent intent = new Intent(MusicPlayService.MUSIC_CHANGE_VOLUME_ACTION);
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                    int seekBarProgress = seekBar.getProgress();
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, seekBarProgress, 0);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

    }

    public void setCurrentVolume() {
        int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        volumeSeekBar.setProgress(streamVolume);
    }

    public void setSongNameAndSinger(PlayStatus bean) {
        songNameTv.setText(bean.getSongTitle());
        songSinger.setText(bean.getSongSinger());
    }

    public void setProgressMax(int max) {
        PlaySeekBar.setMax(max);
    }

    public void setProgress(int progress) {
        PlaySeekBar.setProgress(progress);
    }

    public void setPlayChecked(boolean isChecked) {
        currentPlayStatusCb.setChecked(isChecked);
    }

    /**
     * In the two-message loop, what 0 shows arg1 and queues what 1 at once, and what 1 adds one to
     * mCurrentProgress and posts what 0 with it after 1000 ms. Starting from arg1 = 40, the bar
     * reads 40, then 41 a second later, then 42, until removeCallbacksAndMessages(null) empties
     * the queue.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    mCurrentProgress = message.arg1;
                    setProgress(mCurrentProgress);
                    mHandler.sendEmptyMessage(1);
                    break;
                case 1:
                    Message msg = new Message();
                    mCurrentProgress = ++mCurrentProgress;
                    msg.arg1 = mCurrentProgress;
                    msg.what = 0;
                    mHandler.sendMessageDelayed(msg, 1000);
                    break;
                default:
                    break;
            }
            return false;
        }
    });


    @Override
    public void onClick(View v) {

        // Codes sent: 4 for previous and 3 for next. The check box sends 1 if it is now checked
        // and 2 if not, read after the click has already toggled it.
        int type = 0;
        switch (v.getId()) {
            case R.id.current_play_previous_tv://上一首
                type = 4;
                break;
            case R.id.current_play_status_cb://播放、暂停
                type = currentPlayStatusCb.isChecked() ? 1 : 2;
                break;
            case R.id.current_play_next_iv://下一首
                type = 3;
                break;
        }
        if (isFirst) {
            type = 0;
        }
        isFirst = false;
        Intent intent = new Intent("activity.to.MusicService");
        intent.putExtra("musicType", type);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    public void setType(Intent intent) {
        isFirst = false;
        // Types 1 or 3 load a song and start counting, 2 pauses, 5 flips the check box, 6 resyncs
        // with a reported time and 7 stops counting; any other value only clears isFirst.
        int type = intent.getIntExtra("type", 0);
        if (type == 3 || type == 1) {
            mHandler.removeCallbacksAndMessages(null);
            PlayStatus playStatus = intent.getParcelableExtra("song_play_key");
            setSongNameAndSinger(playStatus);
            setPlayChecked(true);
            setProgressMax(playStatus.getSongDuration());
            double location = playStatus.getLocation();
            double songSize = playStatus.getSongSize();
            int songDuration = playStatus.getSongDuration();
            // The position is location's share of songSize scaled to the duration and rounded up;
            // location 2,500,000 of 10,000,000 with duration 200 gives ceil(0.25 × 200) = 50.
            int i = (int) Math.ceil(songDuration * (location / songSize));
            setProgress(i);
            Message msg = Message.obtain();
            msg.arg1 = i;
            msg.what = 0;
            mHandler.sendMessage(msg);
        } else if (type == 2) {//暂停
            currentPlayStatusCb.setChecked(false);
            mHandler.removeCallbacksAndMessages(null);
        } else if (type == 5) {
            currentPlayStatusCb.setChecked(!currentPlayStatusCb.isChecked());
        } else if (type == 6) {
            mHandler.removeCallbacksAndMessages(null);
            int time = intent.getIntExtra("time", 0);
            ILogger.d("相差的秒数====" + (mCurrentProgress - time));
            // If the local count leads the reported time by more than 3, counting pauses for that
            // many seconds and then resumes from mCurrentProgress: 100 local against 95 reported
            // resumes at 100 after 5000 ms. A smaller lead or a lag resumes at once from the local
            // value.
            if ((mCurrentProgress - time) > 3) {
                Message msg = Message.obtain();
                msg.arg1 = mCurrentProgress;
                msg.what = 0;
                mHandler.sendMessageDelayed(msg, (mCurrentProgress - time) * 1000);
            } else {
                Message msg = Message.obtain();
                msg.arg1 = mCurrentProgress;
                msg.what = 0;
                mHandler.sendMessage(msg);
            }

        } else if (type == 7) {//停止更新当前播放
            ILogger.d("停止更新界面。。。。。。。。。。。。。");
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    public void setFirstDisplay(Intent intent) {
        isFirst = intent.getBooleanExtra("isFirst", false);
        PlayStatus playStatus = intent.getParcelableExtra("song_play_key");
        ILogger.d("------" + playStatus);
        // Nothing is shown when the intent has no status or the status URL is empty; isFirst has
        // already been updated by then.
        if (playStatus == null || playStatus.getUrl().equals("")) {
            return;
        }
        setSongNameAndSinger(playStatus);
        // Status 1 counts as playing: the box is ticked and the loop starts from the used time,
        // and the what 0 handler then overwrites the 0 set below. Any other status shows the used
        // time without ticking.
        setPlayChecked(playStatus.getStatus() == 1);
        setProgressMax(playStatus.getSongDuration());
        setProgress(playStatus.getUsedTime());
        if (playStatus.getStatus() == 1) {//正在播放
            Message msg = Message.obtain();
            mCurrentProgress = 0;
            msg.arg1 = playStatus.getUsedTime();
            msg.what = 0;
            mHandler.sendMessage(msg);
        } else {
            mCurrentProgress = playStatus.getUsedTime();
            setProgress(mCurrentProgress);
        }
    }

    /**
     * Clears every queued tick and any pending resync, ending the loop.
     */
    public void removeHandlerMessage() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
