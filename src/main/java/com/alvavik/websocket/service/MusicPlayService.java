/*
 * Bridges a phone-side song list to remote playback devices that are identified by serial number
 * (sn) and reached over HTTP. It runs an embedded HTTP server on PORT that serves song files
 * copied per device. It tells each device, through RequestClient.playSong, to fetch a URL built
 * from this phone's IP. It is driven by local broadcasts from the UI and by onStartCommand extras.
 * A 5-second timer polls every playing device with queryLightState to derive elapsed time and
 * advance to the next song. A UDP listener fills in each device's IP by sn, and a settings
 * observer pushes volume changes to playing devices. mSn and mPlayStatus mark the device the UI is
 * looking at, and mPlayStatusList holds one PlayStatus per sn.
 */
package com.alvavik.websocket.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.common.volley.VolleyError;
import com.alvavik.websocket.androidserver.AndServer;
import com.alvavik.websocket.androidserver.AndServerBuild;
import com.alvavik.websocket.api.RequestCallback;
import com.alvavik.websocket.api.RequestClient;
import com.alvavik.websocket.bean.LightStateInfo;
import com.alvavik.websocket.bean.PlayStatus;
import com.alvavik.websocket.bean.SongInfo;
import com.alvavik.websocket.bean.UdpDeviceInfo;
import com.alvavik.websocket.listener.UdpDataCallBackListener;
import com.alvavik.websocket.net.JSONParseUtils;
import com.alvavik.websocket.server.HttpFileHandler;
import com.alvavik.websocket.tool.FileUtil;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.tool.logger.ILogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MusicPlayService extends Service {

    /**
     * Songs shared by all devices; musicSize caches its size and is refreshed wherever this list
     * is replaced (onStartCommand and the list-change broadcast), so keep both in step when
     * changing either.
     */
    private List<SongInfo> mSongInfoList = new ArrayList<>();
    private int musicSize = 0;
    /**
     * sn of the device the UI currently shows; broadcasts about other devices are suppressed by
     * comparing against this value.
     */
    private String mSn = "";
    private AndServer mAndServer;
    public static final int PORT = 7766;
    public static final String WEB_ROOT = "";
    /**
     * One entry per device sn, added in onStartCommand and never removed until stopPlaySong clears
     * it. The UDP callback, the timer task, the volume observer and HttpFileHandler all read it.
     */
    private List<PlayStatus> mPlayStatusList = new ArrayList<>();
    private LocalBroadcastManager localBroadcastManager;
    private Timer mTimer = new Timer();
    private TimerTask mTimerTask;
    /**
     * Status entry for mSn; it is always one of the objects in mPlayStatusList (or a fresh default
     * before the first start), so mutating it mutates the shared list entry.
     */
    private PlayStatus mPlayStatus = new PlayStatus();
    private HttpFileHandler mHttpFileHandler;
    public static final String MUSIC_ACTIVITY_SERVICE_ACTION = "activity.to.MusicService";
    public static final String MUSIC_ACTIVITY_SERVICE_KEY = "musicType";
    public static final String MUSIC_PLAY_MODE = "music_play_mode";
    public static final String MUSIC_CUR_PLAY = "music_cur_play";
    public static final String MUSIC_SERVICE_CLOSE_ACTION = "music_service_close";
    /**
     * A single Intent reused for every progress broadcast, so extras such as "song_play_key" or
     * "time" put on an earlier send stay on later sends unless overwritten.
     */
    private Intent progressIntent;

    public static String MUSIC_SONG_lIST_CHANGE_DATA_ACTION = "music_song_list_change_data";
    private MusicBroadCast mMusicBroadCast;
    public static String MUSIC_CHANGE_VOLUME_ACTION = "music_change_volume_action";
    private MyContentObserver mContentObserver;
    private PassRouterUpgradeUdp mPassRouterUpgradeUdp2;

    @Override
    public void onCreate() {
        super.onCreate();
        localBroadcastManager = LocalBroadcastManager.getInstance(MusicPlayService.this);
        mMusicBroadCast = new MusicBroadCast();
        IntentFilter musicIntentFilter = new IntentFilter();

        musicIntentFilter.addAction(MUSIC_ACTIVITY_SERVICE_ACTION);
        musicIntentFilter.addAction(MUSIC_PLAY_MODE);
        musicIntentFilter.addAction(MUSIC_CUR_PLAY);
        musicIntentFilter.addAction(MUSIC_SONG_lIST_CHANGE_DATA_ACTION);
        musicIntentFilter.addAction(MUSIC_SERVICE_CLOSE_ACTION);
        musicIntentFilter.addAction(MUSIC_CHANGE_VOLUME_ACTION);
        // All six actions go to one receiver registered with the local broadcast manager, so only
        // in-app senders reach it; it is unregistered in onDestroy.
        localBroadcastManager.registerReceiver(mMusicBroadCast, musicIntentFilter);

        progressIntent = new Intent("musicNotification.To.PLAY");

        mContentObserver = new MyContentObserver(MusicPlayService.this, new Handler());
        //注册contentObserver
        getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, mContentObserver);
        // Starts UDP discovery once at creation; devices added later get their IP from the same
        // listener when the next discovery result arrives.
        ObtainUdpDeviceInfo();
    }

    //启动服务
    private void startAndServer() {
        // Building the server only when none exists or it has stopped makes this safe to call
        // before every play. mHttpFileHandler is created here, so code that uses it calls this
        // first.
        if (mAndServer == null || !mAndServer.isRunning()) {
            ILogger.d("startAndServer.......");
            AndServerBuild andServerBuild = AndServerBuild.create();
            andServerBuild.setPort(PORT);

            mHttpFileHandler = new HttpFileHandler(WEB_ROOT);

            // Every request path goes to the one HttpFileHandler, which serves the encoded file
            // path appended after the port in the play URL.
            andServerBuild.add("*", mHttpFileHandler);
            mAndServer = andServerBuild.build();
            mAndServer.launch();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // Without a "songListInfo" extra, for example on a restart with a null intent, the
            // existing list, sn and status are kept and only the timer setup below runs.
            List<SongInfo> songInfoList = StaticUtils.<ArrayList<SongInfo>>cast(intent.getParcelableArrayListExtra("songListInfo"));
            if (songInfoList != null) {
                mSongInfoList = songInfoList;

                mSn = intent.getStringExtra("sn");
                boolean isExist = false;
                int size = mPlayStatusList.size();
                // Linear search by sn makes mPlayStatusList hold at most one entry per device; a
                // repeated start for the same sn reuses its entry.
                for (int i = 0; i < size; i++) {
                    if (mSn.equals(mPlayStatusList.get(i).getSn())) {
                        mPlayStatus = mPlayStatusList.get(i);
                        isExist = true;
                        //重置本地ip,等待UDP发现后再填入
                        mPlayStatus.setLocalIp("");
                        break;
                    }
                }
                if (!isExist) {
                    mPlayStatus = new PlayStatus();
                    mPlayStatus.setSn(mSn);

                    int size1 = mPlayStatusList.size();
                    mPlayStatus.setLocalIp("");
                    // Appending at index size1 and reading it back leaves mPlayStatus pointing at
                    // the same object now stored in the list.
                    mPlayStatusList.add(size1, mPlayStatus);
                    mPlayStatus = mPlayStatusList.get(size1);
                }
            }
        }
        musicSize = mSongInfoList.size();
        ILogger.d("\u6b4c\u66f2\u603b\u6570" + musicSize + "==sn==" + mSn);
        // The timer task is created once per service lifetime and starts polling immediately, then
        // every 5000 ms; later starts do not reschedule it.
        if (mTimerTask == null) {
            mTimerTask = new MyTimerTask();
            mTimer.schedule(mTimerTask, 0, 5000);
        }
        return super.onStartCommand(intent, flags, startId);

    }

    /**
     * Dispatches UI commands by action; the actions are distinct strings, so at most one branch
     * runs per broadcast even though several are plain ifs.
     */
    private class MusicBroadCast extends BroadcastReceiver {

        private int type = 0;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (MUSIC_ACTIVITY_SERVICE_ACTION.equals(action)) {
                type = intent.getIntExtra(MUSIC_ACTIVITY_SERVICE_KEY, 0);
                // Positive musicType values are button operations handled by songPlayOperation; 0
                // or a missing extra means a song was tapped in the list.
                if (type > 0) {
                    songPlayOperation(intent, type);
                } else {
                    //点击列表的播放
                    int currentPosition = intent.getIntExtra("currentPosition", 0);
                    ILogger.d("\u4e0b\u6807===" + currentPosition);

                    // Accepts the tapped index only if it is below musicSize, e.g. size 5 accepts
                    // 0..4; an out-of-range tap does nothing.
                    if (mSongInfoList != null && musicSize - 1 >= currentPosition) {
                        mPlayStatus.setPlayPosition(currentPosition);
                        mPlayStatus.setLocation(0);
                        mPlayStatus.setUrl(mSongInfoList.get(mPlayStatus.getPlayPosition()).getUri());
                        // Location 0 restarts from the beginning, and type 3 makes songPlay always
                        // copy a fresh file rather than reuse the device's existing one.
                        songPlay(1, mPlayStatus, 3);
                    }
                }
            } else if (MUSIC_PLAY_MODE.equals(action)) {
                //播放模式标识
                mPlayStatus.setPlayMode(intent.getIntExtra("play_mode", 0));
                ILogger.d("\u64ad\u653e\u6a21\u5f0f==" + mPlayStatus.getPlayMode());
            }

            if (MUSIC_CUR_PLAY.equals(action)) {
                //当前播放的歌曲
                boolean isFirst = true;
                for (int i = 0; i < mPlayStatusList.size(); i++) {
                    // An entry with id > 0 is taken as the device's current song; isFirst stays
                    // true when none matches, and mPlayStatus is then left as it was.
                    if (mSn.equals(mPlayStatusList.get(i).getSn()) && mPlayStatusList.get(i).getId() > 0) {
                        mPlayStatus = mPlayStatusList.get(i);
                        isFirst = false;
                        break;
                    }
                }
                Intent curPlayIntent = new Intent("musicNotification.To.Cur_PLAY");
                curPlayIntent.putExtra("song_play_key", mPlayStatus);
                curPlayIntent.putExtra("isFirst", isFirst);
                localBroadcastManager.sendBroadcast(curPlayIntent);
                mHandler.sendEmptyMessage(2);
            }
            if (MUSIC_SONG_lIST_CHANGE_DATA_ACTION.equals(action)) {
                List<SongInfo> songInfoList = StaticUtils.<ArrayList<SongInfo>>cast(intent.getParcelableArrayListExtra("songListInfo"));
                if (songInfoList != null) {
                    mSongInfoList = songInfoList;
                    musicSize = mSongInfoList.size();
                    ILogger.d("\u6539\u53d8\u540e\u7684\u6b4c\u66f2\u5927\u5c0f===" + musicSize);
                }
            }

            if (MUSIC_SERVICE_CLOSE_ACTION.equals(action)) {
                stopSelf();
            }
            if (MUSIC_CHANGE_VOLUME_ACTION.equals(action)) {
                // Marks the next settings change as a user volume slide, so MyContentObserver
                // reads STREAM_MUSIC instead of STREAM_SYSTEM; the flag is cleared when a volume
                // request finishes.
                formUserSlideProgress = true;
            }
        }
    }

    private boolean formUserSlideProgress = false;

    /**
     * Turns any system settings change into a volume percentage and sends it to every device whose
     * status is 1 (playing).
     */
    private class MyContentObserver extends ContentObserver {

        private Context context;

        int volume = 0;

        public MyContentObserver(Context c, Handler handler) {
            super(handler);
            context = c;
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }

        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int curVolume = 0;
            int maxVolume = 0;
            // Which stream is read depends on the flag set by MUSIC_CHANGE_VOLUME_ACTION;
            // otherwise the system stream's level is sent.
            if (formUserSlideProgress) {
                curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            } else {
                //系统音量
                curVolume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
                maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
            }
            ILogger.i("formUserSlideProgress==" + formUserSlideProgress + "===curVolume: " + curVolume + "====maxVolume:" + maxVolume);
            // Scales to 0-100 and truncates, e.g. cur 9 of max 15 gives 100/15*9 = 60.0 and sends
            // 60; cur 7 of 15 gives 46.67 and sends 46.
            float percent = 100f / maxVolume * curVolume;
            int finalPercent = (int) percent;
            for (int i = 0; i < mPlayStatusList.size(); i++) {
                PlayStatus playStatus = mPlayStatusList.get(i);
                if (playStatus.getStatus() == 1) {
                    RequestClient.setLightVolume(MusicPlayService.this, true, playStatus.getLocalIp(), playStatus.getSn(), finalPercent, new RequestCallback<JSONObject>(false) {
                        @Override
                        public void onResponse(JSONObject jsonObject) throws JSONException {

                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // Reset on each request's finish, so with several playing devices the
                            // flag drops after the first one completes.
                            formUserSlideProgress = false;
                        }
                    });
                }
            }
        }
    }

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            int index = msg.what;
            return false;
        }
    });

    /**
     * Maps button types: 1 plays (playType 1), 2 sends playType 2 and records the returned
     * location, 3 and 4 move next or previous, and 8 plays a recorded voice file. Other values do
     * nothing.
     */
    public void songPlayOperation(Intent intent, int musicType) {
        switch (musicType) {
            case 1:
                songPlay(1, mPlayStatus, 1);
                break;
            case 2:
                songPlay(2, mPlayStatus, 2);
                break;
            case 3:
                if (mSongInfoList.size() > 0) {
                    //点击下一首得到一个下标
                    mPlayStatus.setPlayPosition(getNextPosition(0, mPlayStatus.getPlayPosition(), musicSize));
                    mPlayStatus.setUrl(mSongInfoList.get(mPlayStatus.getPlayPosition()).getUri());
                    mPlayStatus.setLocation(0);
                    songPlay(1, mPlayStatus, 3);
                } else {
                    // With no songs, next or previous on a playing device only sends playType 2 to
                    // it.
                    if (mPlayStatus.getStatus() == 1) {
                        songPlay(2, mPlayStatus, 2);
                    }
                }
                break;
            case 4:
                if (mSongInfoList.size() > 0) {
                    //点击上一首得到一个下标
                    mPlayStatus.setPlayPosition(getPreviousPosition(mPlayStatus.getPlayPosition(), musicSize));
                    mPlayStatus.setUrl(mSongInfoList.get(mPlayStatus.getPlayPosition()).getUri());
                    mPlayStatus.setLocation(0);
                    songPlay(1, mPlayStatus, 3);
                } else {
                    if (mPlayStatus.getStatus() == 1) {
                        songPlay(2, mPlayStatus, 2);
                    }
                }
                break;
            case 8:
                //启动服务
                startAndServer();
                // The server must be running before the device is told to fetch the voice file
                // from this phone.
                String localIp = intent.getStringExtra("localIp");
                String voiceIp = intent.getStringExtra("voiceIp");
                voiceIp = StaticUtils.encode(voiceIp);

                final Intent recorderIntent = new Intent("recorder_play_action");
                // Sent to mSn with location 0 and last argument 1 instead of 0; the outcome is
                // reported on "recorder_play_action" with a boolean play_status, and both failure
                // paths send false.
                RequestClient.playSong(this, localIp, mSn, 1, "http://" +
                        StaticUtils.getLocalIpAddress(MusicPlayService.this) + ":" + PORT + "/" + voiceIp, 0, 1, new RequestCallback<JSONObject>(false) {
                    @Override
                    public void onResponse(JSONObject jsonObject) throws JSONException {
                        if (JSONParseUtils.isSuccessRequest(MusicPlayService.this, jsonObject)) {
                            recorderIntent.putExtra("play_status", true);
                            localBroadcastManager.sendBroadcast(recorderIntent);
                        } else {
                            recorderIntent.putExtra("play_status", false);
                            localBroadcastManager.sendBroadcast(recorderIntent);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError e) {
                        super.onErrorResponse(e);
                        recorderIntent.putExtra("play_status", false);
                        localBroadcastManager.sendBroadcast(recorderIntent);
                    }
                });
                break;
        }
    }

    /**
     * Returns 0 for position 0 or for any position at or beyond mSize, otherwise the position
     * minus one.
     */
    public int getPreviousPosition(int mCurPos, int mSize) {
        int result = 0;
        if (mCurPos == 0) {
            result = 0;
        } else {
            if (mCurPos >= mSize) {
                result = 0;
            } else {
                result = mCurPos - 1;
            }
        }
        ILogger.d("\u4e0b\u4e00\u9996\u6b4c\u4e0b\u6807===" + result);
        return result;
    }

    /**
     * Picks the next index by mode: 0 is sequential with wrap, 1 repeats the current index, and
     * any other value picks at random.
     */
    public int getNextPosition(int modeType, int mCurPos, int mSize) {
        int result = 0;
        if (modeType == 0) {//顺序
            // Sequential example with mSize 5: position 2 gives 3, position 4 gives 0.
            if (mCurPos < mSize - 1) {
                result = mCurPos + 1;
            } else {
                result = 0;
            }
        } else if (modeType == 1) {//循环
            // Repeat keeps the index unless it is out of range, for example after the list shrank,
            // then it restarts at 0.
            if (mCurPos >= mSize) {
                result = 0;
            } else {
                result = mCurPos;
            }
        } else {//随机
            Random rand = new Random();
            // Random.nextInt needs mSize > 0 and returns a value in [0, mSize), so the current
            // song can be picked again.
            int random = rand.nextInt(mSize);
            result = random;
        }
        ILogger.d("\u4e0b\u4e00\u9996\u6b4c\u4e0b\u6807===" + result);
        return result;
    }

    /**
     * 播放歌曲
     *
     * @param playType
     * @param pStatus
     * @param type
     */
    public void songPlay(int playType, final PlayStatus pStatus, final int type) {
        // An empty IP means UDP discovery has not yet matched this sn, so nothing is sent and the
        // UI gets fail_type 0; an empty list gives fail_type 1 and a request failure gives
        // fail_type 2.
        if ("".equals(pStatus.getLocalIp())) {
            Intent failIntent = new Intent("music_play_fail");
            failIntent.putExtra("fail_type", 0);
            localBroadcastManager.sendBroadcast(failIntent);
            ILogger.d("\u4e0d\u80fd\u8fdc\u7a0b\u64ad\u653e");
            return;
        }
        if (musicSize == 0) {
            Intent failIntent = new Intent("music_play_fail");
            failIntent.putExtra("fail_type", 1);
            localBroadcastManager.sendBroadcast(failIntent);
            ILogger.d("\u6ca1\u6709\u6b4c\u66f2,\u4e0d\u80fd\u64ad\u653e");
            return;
        }
        startAndServer();
        // Clamps a stale index after the list shrank, e.g. position 7 with 5 songs becomes 0.
        if (pStatus.getPlayPosition() >= mSongInfoList.size()) {
            pStatus.setPlayPosition(0);
        }
        SongInfo songInfo = mSongInfoList.get(pStatus.getPlayPosition());
        // In play mode 1 the previously set URL is kept and only filled in when empty; every other
        // mode takes the URI of the song at the current position.
        if (pStatus.getPlayMode() != 1) {
            pStatus.setUrl(songInfo.getUri());
        } else {
            if ("".equals(pStatus.getUrl())) {
                pStatus.setUrl(songInfo.getUri());
            }
        }
        pStatus.setId(songInfo.getId());
        // Status is set to 0 until the device confirms, so the timer does not poll a device whose
        // play request is still pending or failed.
        pStatus.setStatus(0);
        pStatus.setSongDuration(songInfo.getSongDuration());
        pStatus.setSongSinger(songInfo.getArtist());
        pStatus.setSongTitle(songInfo.getTitle());
        pStatus.setSongSize(songInfo.getSize());
        String url = "";
        //创建文件夹
        ILogger.d("type===" + type);
        boolean isExist = false;
        // Types 1 and 2 reuse a file already prepared for this sn; type 3, and types 1 and 2
        // without one, copy the song into a per-sn path.
        if (type == 1 || type == 2) {
            url = FileUtil.isFilePathIsExist(pStatus.getSn());
            if (!TextUtils.isEmpty(url)) {
                isExist = true;
            }
        }
        if (!isExist) {
            url = FileUtil.writeImageToSD2(pStatus.getSn());
            if (!"".equals(url)) {
                if (FileUtil.copyFile(pStatus.getUrl(), url)) {
                    isExist = true;
                } else {
                    isExist = false;
                }
            } else {
                isExist = false;
            }
        }

        // When neither the existing file nor the copy is available, the song's own path is served
        // instead.
        url = isExist ? url : pStatus.getUrl();
        url = StaticUtils.encode(url);
        ILogger.d(pStatus.getSongSinger() + "====\u5b57\u8282\u957f\u5ea6====" + url.getBytes().length + "===\u6587\u4ef6\u5730\u5740==" + url);
        String playUrl = "http://" + StaticUtils.getLocalIpAddress(MusicPlayService.this) + ":" + PORT + "/" + url;
        // The handler receives the status list before each request, so it can match incoming file
        // requests against current device state.
        mHttpFileHandler.setPlayStatusList(mPlayStatusList);
        RequestClient.playSong(this, pStatus.getLocalIp(), pStatus.getSn(), playType, playUrl, (int) pStatus.getLocation(), 0, new RequestCallback<JSONObject>(false) {
            @Override
            public void onResponse(JSONObject jsonObject) throws JSONException {
                if (JSONParseUtils.isSuccessRequest(MusicPlayService.this, false, jsonObject)) {
                    progressIntent.putExtra("type", type);
                    // Type 2 stores the device-reported "location" and marks the status not
                    // playing; types 1 and 3 mark it playing, which lets the timer start polling
                    // it.
                    if (type == 2) {
                        pStatus.setLocation(jsonObject.getInt("location"));
                        pStatus.setStatus(0);
                        mHttpFileHandler.setPlayStatusList(mPlayStatusList);
                    } else if (type == 3 || type == 1) {
                        pStatus.setStatus(1);
                        pStatus.setUsedTime(0);
                        progressIntent.putExtra("song_play_key", pStatus);
                    }
                    // Progress for devices other than the one shown is applied to their status but
                    // not broadcast.
                    if (mSn.equals(pStatus.getSn())) {
                        localBroadcastManager.sendBroadcast(progressIntent);
                    }
                } else {
                    // On rejection or network error the UI gets fail_type 2, and for types 1 and 2
                    // also a progress broadcast of type 5.
                    sendFailBroadcast();
                    if (type == 2 || type == 1) {
                        progressIntent.putExtra("type", 5);
                        localBroadcastManager.sendBroadcast(progressIntent);
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError e) {
                super.onErrorResponse(e);
                sendFailBroadcast();
                if (type == 2 || type == 1) {
                    progressIntent.putExtra("type", 5);
                    localBroadcastManager.sendBroadcast(progressIntent);
                }
            }
        });
    }

    public void sendFailBroadcast() {
        Intent failIntent = new Intent("music_play_fail");
        failIntent.putExtra("fail_type", 2);
        localBroadcastManager.sendBroadcast(failIntent);
    }

    /**
     * Polls one device for its playback position and converts it to elapsed seconds, or replays
     * when the song has ended.
     */
    private void queryLightState(final Context context, final PlayStatus playStatus) {
        RequestClient.queryLightState(context, playStatus.getLocalIp(), playStatus.getSn(), new RequestCallback<JSONObject>(false) {
            @Override
            public void onResponse(JSONObject jsonObject) throws JSONException {
                if (JSONParseUtils.isSuccessRequest(context, false, jsonObject)) {
                    LightStateInfo lightStateInfo = JSONParseUtils.parseLightStateInfo(jsonObject);
                    int songDuration = playStatus.getSongDuration();
                    long location = lightStateInfo.getLocation();
                    playStatus.setLocation(location);

                    long songSize = playStatus.getSongSize();
                    double divisor = (double) location / (double) songSize;
                    // Elapsed time is assumed proportional to bytes read, e.g. location 1,500,000
                    // of 3,000,000 bytes with duration 200 gives ceil(0.5*200) = 100.
                    int usedTime = (int) Math.ceil(divisor * songDuration);
                    ILogger.d("location==" + location + "===" + playStatus.getSongSize() + "===\u603b\u65f6\u95f4==" + songDuration + "==\u6240\u7528\u65f6\u95f4==" + usedTime);
                    mHttpFileHandler.setPlayStatusList(mPlayStatusList);
                    // At or past the duration the song is treated as finished: mode 1 replays the
                    // same URL, other modes advance by getNextPosition, and playback restarts from
                    // location 0 with type 3.
                    if (usedTime >= songDuration) {
                        if (playStatus.getPlayMode() != 1) {
                            playStatus.setPlayPosition(getNextPosition(playStatus.getPlayMode(), playStatus.getPlayPosition(), musicSize));
                            playStatus.setUrl(mSongInfoList.get(playStatus.getPlayPosition()).getUri());
                        }
                        playStatus.setUsedTime(0);
                        playStatus.setLocation(0);
                        mHttpFileHandler.setPlayStatusList(mPlayStatusList);
                        songPlay(1, playStatus, 3);
                    } else {
                        // Only the shown device's progress is broadcast, as type 6 with "time" and
                        // "sn"; the used time is stored only for that device.
                        if (mSn.equals(playStatus.getSn())) {
                            playStatus.setUsedTime(usedTime);
                            progressIntent.putExtra("type", 6);
                            progressIntent.putExtra("time", usedTime);
                            progressIntent.putExtra("sn", playStatus.getSn());
                            localBroadcastManager.sendBroadcast(progressIntent);
                        }
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError e) {
                super.onErrorResponse(e);
                // A failed poll is reported as progress type 7 without changing the status, so the
                // next tick polls again.
                progressIntent.putExtra("type", 7);
                localBroadcastManager.sendBroadcast(progressIntent);
            }
        });
    }

    private class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer thread every 5 s; with an empty song list nothing is polled, and
            // only playing devices with a known IP are queried.
            if (mPlayStatusList == null || mSongInfoList.size() <= 0) return;
            for (PlayStatus pStatus : mPlayStatusList) {
                if (pStatus.getStatus() == 1) {
                    if (!"".equals(pStatus.getLocalIp())) {
                        queryLightState(MusicPlayService.this, pStatus);
                    }
                }
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service: returning null means clients cannot bind to it.
        return null;
    }

    @Override
    public void onDestroy() {
        ILogger.d("MusicPlayService----->onDestroy");
        // Stop requests are sent while the status list and IPs still exist; the list is cleared
        // right after sending, without waiting for the responses.
        stopPlaySong();

        if (mAndServer != null && mAndServer.isRunning()) {
            mAndServer.close();
            ILogger.d("\u5173\u95ed\u670d\u52a1\u5668..................");
        }
        // The per-sn file copies are removed after the server is closed, so no request can be
        // served from them afterwards.
        FileUtil.deleteAllFiles();
        if (mTimerTask != null) {
            // Cancelling the task stops the 5-second polling; it is set to null so a later start
            // would schedule a new one.
            mTimerTask.cancel();
            mTimerTask = null;
        }
        mHandler.removeCallbacksAndMessages(null);
        // ObtainUdpDeviceInfo runs in onCreate, so this field is set by the time the service is
        // destroyed.
        mPassRouterUpgradeUdp2.onDestroy();

        getContentResolver().unregisterContentObserver(mContentObserver);
        localBroadcastManager.unregisterReceiver(mMusicBroadCast);
        super.onDestroy();
    }

    private void stopPlaySong() {
        if (mPlayStatusList == null) return;
        for (int i = 0; i < mPlayStatusList.size(); i++) {
            PlayStatus playStatus = mPlayStatusList.get(i);
            if (playStatus.getStatus() == 1) {
                // Sends playType 2 with location 0 to each playing device; responses and errors
                // are ignored.
                RequestClient.playSong(this, playStatus.getLocalIp(), playStatus.getSn(), 2, playStatus.getUrl(), 0, 0, new RequestCallback<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) throws JSONException {
                    }

                    @Override
                    public void onErrorResponse(VolleyError e) {
                        super.onErrorResponse(e);
                    }

                });
            }
        }
        mPlayStatusList.clear();
    }

    /**
     * Creates the UDP listener only once; each result sets localIp on every status whose sn
     * matches a discovered device, and statuses with no match keep their current IP.
     */
    public void ObtainUdpDeviceInfo() {
        if (mPassRouterUpgradeUdp2 == null) {
            mPassRouterUpgradeUdp2 = new PassRouterUpgradeUdp(new UdpDataCallBackListener() {
                @Override
                public void callUdpData(List<UdpDeviceInfo> udpDeviceInfos) {
                    for (PlayStatus playStatus : mPlayStatusList) {
                        for (UdpDeviceInfo udpDeviceInfo : udpDeviceInfos) {
                            if (playStatus.getSn().equals(udpDeviceInfo.getSn())) {
                                playStatus.setLocalIp(udpDeviceInfo.getUrl());
                            }
                        }
                    }
                }

                @Override
                public void callUdpDataString(List<String> udpDeviceInfos) {

                }
            }, 3000, this);
        }

    }
}
