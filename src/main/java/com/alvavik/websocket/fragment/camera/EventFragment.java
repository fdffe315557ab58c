/*
 * Shows the events a camera has recorded, one hour at a time, in a pull-to-refresh list. When the
 * fragment becomes visible it registers as the camera's listener, connects the session and channel
 * 0 if needed, and searches the last hour. Each search sends a list-event request and arms a
 * 10-second timeout. Camera callbacks become messages on mHandler, which parses the responses into
 * temInfos and, two seconds after the first response, merges them into list for the adapter.
 * Scrolling to the last row asks for the hour before the current window, so startTime, stopTime
 * and isLoading carry the paging state from call to call.
 */
package com.alvavik.websocket.fragment.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.camera.CameraMainActivity;
import com.alvavik.websocket.activity.camera.PlayBackActivity;
import com.alvavik.websocket.adapter.camera.EventAdapter;
import com.alvavik.websocket.bean.camera.CustomCommand;
import com.alvavik.websocket.bean.camera.EventInfo;
import com.alvavik.websocket.fragment.base.BaseFragment;
import com.alvavik.websocket.listener.RecyclerListClickListener;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.tool.Tip;
import com.alvavik.websocket.tool.logger.ILogger;
import com.alvavik.websocket.view.MyTitleBar;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MyCamera;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class EventFragment extends BaseFragment implements IRegisterIOTCListener,
        SwipeRefreshLayout.OnRefreshListener,RecyclerListClickListener {

    public static final int REQUEST_CODE_EVENT_DETAIL = 0;
    /**
     * Message code for the search timeout, handled by the same switch as response types and
     * session result codes, so a result code equal to it would run the timeout branch.
     */
    private final int TIME_OUT = 153;
    private final int TIME_OUT_DELAY = 10000;

    @BindView(R.id.camera_event_title)
    MyTitleBar mTitle;
    @BindView(R.id.camera_event_srl)
    SwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.camera_event_rv)
    RecyclerView mRecyclerView;

    /**
     * stopTime and startTime bound the current search window in milliseconds; paging and timeouts
     * move both ends by one hour.
     */
    private long stopTime;
    private long startTime;
    private int eventType;
    private int mSearchType = 0;
    /**
     * True from sending a request until its first response, a timeout or an empty result; while it
     * is set, scrolling does not start another page.
     */
    private boolean isLoading;

    private MyCamera mCamera;

    /**
     * Shared with the adapter through setDataList, so positions from item clicks index this list
     * directly.
     */
    private List<EventInfo> list = Collections.synchronizedList(new ArrayList<>());
    /**
     * Batch being built from the current response; reset at the first response of a new search.
     */
    private List<EventInfo> temInfos = new ArrayList<>();
    private EventAdapter mAdapter;

    @Override
    protected View getLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_event, container, false);
    }

    @Override
    protected void setTitleBar() {
        mTitle.initViewsVisible(true,true,false,true,false,true);
        mTitle.setAppTitle(getString(R.string.event));
        mTitle.setLeftIcon(R.drawable.selector_back);
        mTitle.setOnLeftButtonClickListener(view -> onDefaultFinish());
    }

    @Override
    protected void inits() {
        mCamera = ((CameraMainActivity)mContext).getmCamera();
        initList();
    }

    /**
     * onResume and onPause go through onHiddenChanged, so listener registration and the search
     * follow both fragment visibility and the lifecycle.
     */
    @Override
    public void onResume() {
        super.onResume();
        onHiddenChanged(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        onHiddenChanged(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (mCamera != null) {
                mCamera.unregisterIOTCListener(this);
            }
        } else {
            if (mCamera != null) {
                //Camera-related initialisation
                mCamera.registerIOTCListener(this);
                // The refresh spinner is posted so it appears after layout; while it is on, the
                // next merged batch replaces the list instead of extending it.
                mCamera.resetEventCount();
                if (!mCamera.isSessionConnected()) {
                    mCamera.connect(mCamera.getUID());
                }
                if (!mCamera.isChannelConnected(0)) {
                    mCamera.start(0, mCamera.getAcc(), mCamera.getPassword());
                }
                mSwipeRefresh.post(() -> mSwipeRefresh.setRefreshing(true));
                onRefresh();
            }
        }
    }

    private void initList(){
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mAdapter = new EventAdapter(mContext);
        mAdapter.setListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mSwipeRefresh.setColorSchemeResources(R.color.colorMain, R.color.mainColor_pressed);
        //sets the background colour of the drop down loader
        mSwipeRefresh.setProgressBackgroundColorSchemeResource(R.color.refresh_color);
        mSwipeRefresh.setOnRefreshListener(this);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //Reached the last item: load the previous hour
                if ((mLayoutManager.findLastVisibleItemPosition())+1 == mAdapter.getItemCount()) {
                    if (isRefreshing()) {
                        mAdapter.notifyItemRemoved(mAdapter.getItemCount());
                    } else {
                        if (!isLoading) {
                            // what 1 with a null obj is the paging request; session and channel
                            // messages carry the camera as obj and are skipped there.
                            mHandler.sendEmptyMessage(1);
                        }
                    }
                }
            }
        });
    }
    //Refresh
    @Override
    public void onRefresh() {
        // Pull-to-refresh always restarts from the most recent hour, not from the current paging
        // window.
        initSearch();
    }

    @Override
    public void onItemClick(int position) {
        // The whole event time is passed as bytes under "event_time2" so PlayBackActivity can
        // request that recording; the request code comes back in the activity result.
        EventInfo info = list.get(position);
        Bundle bundle = new Bundle();
        bundle.putByteArray("event_time2", info.EventTime.toByteArray());
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(mContext, PlayBackActivity.class);
        startActivityForResult(intent, REQUEST_CODE_EVENT_DETAIL);
        StaticUtils.enterAnimation(mContext);
    }

    @Override
    public void onItemLongClick(int position) {

    }

    @Override
    public void onSwitch(int position, boolean isChecked) {

    }

    private void initSearch() {
        // The window runs from 60 minutes before now to now, with event type 0.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.MINUTE, -60);
        startTime = calendar.getTimeInMillis();
        stopTime = System.currentTimeMillis();
        eventType=0;
        searchEventList(startTime, stopTime, eventType);
    }

    //Requests the event list for the given time range
    private void searchEventList(long startTime, long stopTime, int eventType) {
        // Set before the camera check, so the flag is raised even when no request is sent.
        isLoading = true;
        if (mCamera != null) {
            //Start time, stop time and event type are required
            mCamera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_LISTEVENT_REQ,
                    AVIOCTRLDEFs.SMsgAVIoctrlListEventReq.parseConent(0, startTime,
                            stopTime, (byte) eventType, (byte) 0));
            // The first response removes this pending timeout; without one, the TIME_OUT branch
            // ends loading after 10 seconds.
            mHandler.sendEmptyMessageDelayed(TIME_OUT, TIME_OUT_DELAY);
            getLocalTime(startTime,false);
            getLocalTime(stopTime,false);
        }
    }
    //Time zone conversion, convert time to local time
    private static String getLocalTime(long timeInMillis, boolean zoom) {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("gmt"));
        cal.setTimeInMillis(timeInMillis);
        // Set the time zone display format
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd hh:mma", Locale.getDefault());
        // Use the current default time zone
        dateFormat.setTimeZone(TimeZone.getDefault());
        if (zoom) {
            cal.add(Calendar.MONTH, -1);
        }
        return dateFormat.format(cal.getTime());
    }

    //Callback Handler
    private final Handler mHandler = new Handler(msg -> {
        byte[] data = msg.getData().getByteArray("data");
        switch (msg.what) {
            case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_LISTEVENT_RESP:
                this.mHandler.removeMessages(TIME_OUT);//a response arrived, cancel the timeout
                // Responses shorter than the 12-byte header are dropped, but the timeout has
                // already been cancelled.
                if (data == null || data.length < 12) {
                    break;
                }
                int dataSize = data.length;
                byte channel = data[0];
                // Header bytes are signed Java bytes: index is byte 9 and total is the event count
                // in byte 10, so a count byte above 127 reads as negative and adds no events.
                int index = data[9];
                int total = data[10];
                // Only the first response of a search starts a fresh batch; once isLoading is
                // cleared below, later responses append to the same temInfos.
                if (isLoading) {
                    temInfos = new ArrayList<>();
                }
                if (total > 0) {
                    int eventSize = AVIOCTRLDEFs.SAvEvent.getTotalSize();
                    for (int i = 0; i < total; i++) {
                        //Events follow the 12-byte header
                        if ((i + 2) * eventSize > dataSize) {
                            break;
                        }
                        byte[] eventArray = new byte[8];//The event time is 8 bytes
                        System.arraycopy(data, eventSize * i + 12, eventArray, 0, 8);
                        CustomCommand.STimeDay mStimeDay = new CustomCommand.STimeDay(eventArray);
                        // The event type byte sits 9 bytes into each record, just after its 8-byte
                        // time.
                        byte event = data[eventSize * i + 12 + 9];// event type
                        String name = mCamera.getUID() + "_" + mStimeDay.getLocalTime2() + ".jpg";
                        // A thumbnail is used only if a file named after the camera and event time
                        // exists in app storage: PlayBackActivity stores one when it plays the event.
                        String filename = mContext.getFilesDir() + "/" + name;
                        Drawable drawable = null;
                        if (new File(filename).exists()) {
                            drawable = BitmapDrawable.createFromPath(filename);
                        }
                        if (isLoading && i == 0) {
                            temInfos = new ArrayList<>();
                        }
                        if (drawable != null) {
                            // Inserting at index 0 reverses the response order: records A, B, C
                            // end up as C, B, A.
                            temInfos.add(0,new EventInfo(channel, mStimeDay, event, drawable));
                        } else {
                            temInfos.add(0,new EventInfo(channel, mStimeDay, event));
                        }
                    }
                }
                // When index is 1 and nothing was collected, the user sees a no-result toast and
                // the empty batch is merged at once instead of after the delay.
                if (index == 1) {
                    if (temInfos.size() == 0) {
                        Tip.showToast(mContext,R.string.tips_search_event_no_result);
                        if (isLoading) {
                            this.mHandler.sendEmptyMessage(2);
                            isLoading = false;
                        }
                    } else {
                        ILogger.e("6666666");
                    }
                }
                if (isLoading) {
                    ILogger.e("55555555555555");
                    isLoading = false;
                    // The merge waits 2 seconds so responses arriving in that time join the same
                    // temInfos before case 2 copies it.
                    this.mHandler.sendEmptyMessageDelayed(2, 2000);
                }
                break;
            case TIME_OUT:
                setRefreshing();
                isLoading = false;
                // Moves the window one hour forward so the next page request rebuilds the same
                // hour: 9:00–10:00 times out, becomes 10:00–11:00, and case 1 turns it back into
                // 9:00–10:00.
                startTime = stopTime;
                stopTime = stopTime + 3600000;
                Tip.showToast(mContext,R.string.time_out);
                break;
            case 1:
                if (msg.obj != null) {
                    break;
                }
                // Steps back one hour: a window of 9:00–10:00 becomes 8:00–9:00 before it is
                // requested.
                stopTime = startTime;
                startTime = startTime - 3600000;
                searchEventList(startTime, stopTime, eventType);
                break;
            case 2:
                if (msg.obj != null) {
                    break;
                }
                ILogger.e("4444444444444");
                // A batch that arrives while the spinner shows is the result of a refresh and
                // replaces the list; otherwise it is a page and is appended.
                if (isRefreshing()) {
                    mSwipeRefresh.setRefreshing(false);
                    list.clear();
                }
                list.addAll(temInfos);
                mAdapter.setDataList(list);
                break;
            default:
                break;
        }
        return true;
    });

    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {
        if (mCamera == camera) {
            Bundle bundle = new Bundle();
            Message message = mHandler.obtainMessage();
            // The session result code is used as message.what; the camera is set as obj so the
            // internal paging and batch cases skip it.
            message.what = resultCode;
            message.obj = camera;
            message.setData(bundle);
            mHandler.sendMessage(message);
        }
    }

    @Override
    public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
        if (mCamera == camera) {
            Bundle bundle = new Bundle();
            bundle.putInt("sessionChannel", avChannel);
            Message message = mHandler.obtainMessage();
            message.what = resultCode;
            message.obj = camera;
            message.setData(bundle);
            mHandler.sendMessage(message);
        }
    }

    @Override
    public void receiveFrameData(Camera camera, int sessionChannel, Bitmap bmp) {

    }

    @Override
    public void receiveFrameData(Camera camera, int sessionChannel, byte[]buf) {

    }

    @Override
    public void receiveFrameInfo(Camera camera, int sessionChannel, long bitRate, int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) {

    }

    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
        if (mCamera == camera) {
            Bundle bundle = new Bundle();
            bundle.putInt("sessionChannel", avChannel);
            bundle.putByteArray("data", data);
            // obj stays null here, so a response type that matched 1 or 2 would reach the paging
            // or merge branch.
            Message message = new Message();
            message.what = avIOCtrlMsgType;
            message.setData(bundle);
            mHandler.sendMessage(message);
        }
    }

    @Override
    public void receiveFrameDataForMediaCodec(Camera camera, int sessionChannel, byte[] buf, int length, int pFrmNo, byte[] pFrmInfoBuf, boolean isIframe, int codecId) {

    }

    private boolean isRefreshing() {
        // Also false once the activity is finishing, so late responses append instead of clearing
        // the list.
        return mSwipeRefresh != null && mSwipeRefresh.isRefreshing() && !mContext.isFinishing();
    }

    private void setRefreshing() {
        if (isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
    }
}
