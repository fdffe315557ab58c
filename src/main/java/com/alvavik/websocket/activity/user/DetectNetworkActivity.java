/*
 * Probes a short chain of servers and shows each result as a list row with a tick or an error
 * icon. onCreate seeds mInfos with one host on port 5000 and calls send(0). Each probe callback
 * marks its own row as 1 (reached) or 2 (failed), may append the next host to mInfos, and then
 * starts the next probe either directly or through mHandler. mInfos is shared by the callbacks and
 * NetWorkAdapter, and every callback posts message 1 so the list redraws. The loading dialog
 * opened in onCreate is closed only in the branches that end the chain.
 */
package com.alvavik.websocket.activity.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.base.BaseActivity;
import com.alvavik.websocket.bean.RevogiData;
import com.alvavik.websocket.listener.UdpUtilsControlListener;
import com.alvavik.websocket.net.UdpUtilsControl;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.tool.Tip;
import com.alvavik.websocket.view.MyTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检测网络
 **/
public class DetectNetworkActivity extends BaseActivity {

    @BindView(R.id.language_lv)
    ListView mLv;

    private List<DetectNetworkInfo> mInfos = new ArrayList<>();

    private NetWorkAdapter mAdapter;

    /**
     * Set by the first probe that answers 200. At position 1 it is false only if probe 0 failed,
     * and that case adds a third probe instead of ending the chain.
     */
    private boolean isDetectSlaveServer = false;

    private String url2;

    /**
     * Bound to the looper of the thread that created the activity. Message 1 redraws the list,
     * while 2 and 3 start the probes at positions 1 and 2 on that thread rather than inside the
     * network callback.
     */
    private final Handler mHandler = new Handler(new Handler.Callback(){
        @Override
        public boolean handleMessage(Message message) {
            switch(message.what){
                case 1:
                    mAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    send(1);
                    break;
                case 3:
                    send(2);
                    break;
            }
            return true;
        }
    });

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_language);
    }

    @Override
    protected void setTitleBar() {
        MyTitleBar bar = findViewById(R.id.language_titleBar);
        bar.initViewsVisible(true, true, false, true, false, true);
        bar.setLeftIcon(R.drawable.selector_back);
        bar.setAppTitle(getString(R.string.detect_network));
        bar.setOnLeftButtonClickListener(v -> onBackPressed());
    }

    @Override
    protected void inits() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Tip.showLoadDialog(mContext);
        DetectNetworkInfo info = new DetectNetworkInfo();
        info.setGallery("server-a.example");
        info.setPort(5000);
        mInfos.add(info);
        mAdapter = new NetWorkAdapter();
        mLv.setAdapter(mAdapter);
        // Starts the chain. Every later row is added only by the probe callbacks.
        send(0);
    }

    /**
     * Traced: if probe 0 answers 200 with url U and port P, row 0 gets a tick, row 1 becomes U:P,
     * and send(1) then ends the chain. If probe 0 fails, row 0 gets the error icon and row 1
     * becomes the first host on 8088. If that probe answers 200 with url V, row 2 becomes V:8088
     * and send(2) ends the chain.
     */
    private void send(final int position){
        DetectNetworkInfo info = mInfos.get(position);
        // The callback updates this same object and writes it back into mInfos at its own
        // position.
        final DetectNetworkInfo detectNetworkInfo = info;
        UdpUtilsControl.detectNetwork(RevogiData.getInstance().getUser(mContext).getRegid(),
                info.getGallery(), info.getPort(), new UdpUtilsControlListener(){
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    // Any other code is routed through onError, so reply codes and transport
                    // failures share one path.
                    final int code = jsonObject.getInt("code");
                    if(code == 200){
                        if(position == 0){
                            isDetectSlaveServer = true;
                            url2 = jsonObject.getString("url");
                            detectNetworkInfo.setConnect(1);
                            mInfos.set(position,detectNetworkInfo);
                            // The appended row takes its port from the reply here, whereas the
                            // position 1 branch always uses 8088.
                            addInfo(url2, jsonObject.getInt("port"));
                            mHandler.sendEmptyMessage(2);
                        }else if(position == 1){
                            if(!isDetectSlaveServer){
                                isDetectSlaveServer = true;
                                url2 = jsonObject.getString("url");
                                detectNetworkInfo.setConnect(1);
                                mInfos.set(position,detectNetworkInfo);
                                addInfo(url2, 8088);
                                mHandler.sendEmptyMessage(3);
                            }else{
                                // Probe 0 already supplied the follow-up host, so this success
                                // ends the chain.
                                Tip.closeLoadDialog();
                                detectNetworkInfo.setConnect(1);
                                mInfos.set(position,detectNetworkInfo);
                            }
                        }else{
                            // Position 2 and beyond always end the chain.
                            Tip.closeLoadDialog();
                            detectNetworkInfo.setConnect(1);
                            mInfos.set(position,detectNetworkInfo);
                        }
                    }else{
                        onError();
                    }
                } catch (JSONException e) {
                    // A malformed reply leaves the row's state unchanged and the dialog open, but
                    // the redraw below still runs.
                    e.printStackTrace();
                }
                mHandler.sendEmptyMessage(1);
            }
            @Override
            public void onError() {
                // Only a failed first probe continues, retrying the first host on port 8088. Any
                // later failure ends the chain.
                if(position == 0){
                    detectNetworkInfo.setConnect(2);
                    mInfos.set(0,detectNetworkInfo);
                    addInfo("server-a.example", 8088);
                    send(1);
                }else{
                    Tip.closeLoadDialog();
                    detectNetworkInfo.setConnect(2);
                    mInfos.set(position,detectNetworkInfo);
                }
                mHandler.sendEmptyMessage(1);
            }

            // The new row starts with connect 0, so it shows no icon until its own probe reports.
            private void addInfo(String url, int port) {
                DetectNetworkInfo detectNetworkInfo2 = new DetectNetworkInfo();
                detectNetworkInfo2.setGallery(url);
                detectNetworkInfo2.setPort(port);
                mInfos.add(detectNetworkInfo2);
            }
        });
    }

    private class NetWorkAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return mInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return mInfos.get(position);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final DetectNetworkInfo info = mInfos.get(i);
            ViewHolder viewHolder = null;
            // A recycled row view carries its ViewHolder in its tag, so the findViewById lookups
            // run only on first inflation.
            if(view == null){
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.item_language,viewGroup,false);
                viewHolder.nameTv = view.findViewById(R.id.item_language_name_tv);
                viewHolder.tickIv = view.findViewById(R.id.item_language_tick_iv);
                viewHolder.mMiddleLine = view.findViewById(R.id.item_language_middle_line);
                viewHolder.mBottomLine = view.findViewById(R.id.item_language_bottom_line);
                view.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) view.getTag();
            }

            String url;
            if(info.getGallery().equals("server-a.example")){
                url = getString(R.string.server_a);
            }else if(info.getGallery().equals("server-b.example")){
                url = getString(R.string.server_b);
            }else if(info.getGallery().equals("server-c.example")){
                url = getString(R.string.server_c);
            }else{
                // Any host other than the three named ones gets the server_d label.
                url = getString(R.string.server_d);
            }
            // The suffix reflects only the port: 5000 shows as 1, and anything else, such as 8088,
            // shows as 2.
            viewHolder.nameTv.setText(StaticUtils.stringFormat("%s:%s",url,info.getPort()==5000?1:2));
            // connect 0, the initial value, hides the icon.
            switch (info.getConnect()){
                case 1:
                    viewHolder.tickIv.setVisibility(View.VISIBLE);
                    viewHolder.tickIv.setImageResource(R.drawable.ic_tick);
                    break;
                case 2:
                    viewHolder.tickIv.setVisibility(View.VISIBLE);
                    viewHolder.tickIv.setImageResource(R.drawable.ic_tick_error);
                    break;
                default:
                    viewHolder.tickIv.setVisibility(View.GONE);
                    break;
            }

            // Only the last row shows the bottom divider; every other row shows the middle one.
            viewHolder.mBottomLine.setVisibility(i == mInfos.size() - 1?View.VISIBLE:View.GONE);
            viewHolder.mMiddleLine.setVisibility(i == mInfos.size() - 1?View.GONE:View.VISIBLE);
            return view;
        }

    }

    private class ViewHolder{
        private TextView nameTv;
        private ImageView tickIv;
        private View mMiddleLine;
        private View mBottomLine;
    }

    /**
     * Row model: gallery and port are the probed address, and connect is the outcome, where 0 is
     * pending, 1 reached and 2 failed.
     */
    private class DetectNetworkInfo{
        private String gallery;
        private int port;
        private int connect;

        private String getGallery() {
            return gallery;
        }

        private void setGallery(String gallery) {
            this.gallery = gallery;
        }

        public int getPort() {
            return port;
        }

        public void setPort(int port) {
            this.port = port;
        }

        private int getConnect() {
            return connect;
        }

        private void setConnect(int connect) {
            this.connect = connect;
        }
    }

}
