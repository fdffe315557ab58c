/*
 * Repeatedly queries the local network for devices over UDP and hands the collected replies to a
 * listener. A Handler on the constructing thread's Looper drives a cycle of three messages. What 1
 * clears the list and sends one query datagram. What 3 runs a receive loop that parses each new
 * reply into the list. What 2, posted 2 seconds after the send, delivers the list and schedules
 * the next cycle after mTime ms. All messages share one socket bound to local port 8890, which
 * onDestroy closes and drops; start and onDestroy both cancel pending messages.
 */
package com.alvavik.websocket.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.alvavik.websocket.bean.UdpDeviceInfo;
import com.alvavik.websocket.listener.UdpDataCallBackListener;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.tool.logger.ILogger;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 局域网广播，查询局域网设备
 */
public class PassRouterUpgradeUdp {
    private Context mContext;//上下文

    /**
     * Filled by receive threads and read on the Handler thread, so the copy-on-write list lets
     * delivery iterate while a receive thread appends. The listener is handed this same object,
     * and the next cycle's clear empties it.
     */
    private List<UdpDeviceInfo> list = new CopyOnWriteArrayList<>();//存储广播设备的集合
    /**
     * Delay in ms between one cycle's delivery and the next send; 0 or less makes each scan a
     * single pass.
     */
    private int mTime;//广播的间隔时间
    private UdpDataCallBackListener mListener;//广播结果

    /**
     * Created by the first what-1 message and reused by every later send and receive, so devices
     * answering the sender's port reply to 8890 and arrive here.
     */
    private DatagramSocket sendSocket;

    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The send runs off the Handler's thread, so a slow address lookup or send
                    // doesn't block it.
                    new Thread(() -> {
                        // Each cycle starts with an empty list, so the listener only sees devices
                        // that answered this cycle's query.
                        list.clear();
                        try {
                            if (sendSocket==null) {
                                // The socket is created unbound because SO_REUSEADDR has to be set
                                // before bind takes port 8890.
                                sendSocket = new DatagramSocket(null);
                                sendSocket.setReuseAddress(true);
                                sendSocket.bind(new InetSocketAddress(8890));
                            }
                            // The destination comes from StaticUtils.getIP. A lookup or send
                            // failure lands in the catch below, which still posts what 2 so the
                            // cycle keeps going.
                            InetAddress address = InetAddress.getByName(StaticUtils.getIP(mContext));
                            String time = StaticUtils.dateFormat("HH:mm:ss").format(new Date());
                            // The value from getZoneOff is sent shifted by 12, so -5 goes out as
                            // 7.
                            int off = StaticUtils.getZoneOff() + 12;
                            // The command carries the current date, the time as HH:mm:ss and the
                            // shifted offset, ending in a semicolon, and goes to port 8888.
                            byte[] bytes = StaticUtils.stringFormat("00dv=all,%s,%s,%d;", StaticUtils.getCurrentDate(), time, off).getBytes();
                            DatagramPacket datagramPacket = new DatagramPacket(bytes, bytes.length, address, 8888);
                            //设置发送指令后的超时时间
                            sendSocket.setSoTimeout(5000);
                            sendSocket.send(datagramPacket);
                            // What 3 starts listening at once, while what 2 fires 2 s later
                            // however many replies have come in. The receive loop can keep adding
                            // after that delivery until 5 s pass with no reply.
                            handler.sendEmptyMessage(3);
                            handler.sendEmptyMessageDelayed( 2,2000);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ILogger.e("广播异常或超时",new Object[0]);
                            handler.sendEmptyMessage(2);
                        }
                    }).start();
                    break;
                case 2:
                    // Nothing is delivered for an empty scan, but the next cycle is still
                    // scheduled.
                    if (list.size() > 0&&mListener!=null) {
                        mListener.callUdpData(list);
                    }
                    if (mTime > 0){
                        handler.sendEmptyMessageDelayed(1, mTime);
                    }
                    break;
                case 3:
                    new Thread(() -> {
                        // onDestroy may have closed and dropped the socket since this was posted.
                        DatagramSocket socket = sendSocket;
                        if (socket == null) return;
                        byte[] receiveBuffer = new byte[1024];
                        DatagramPacket receivePacket = new DatagramPacket(receiveBuffer, receiveBuffer.length);
                        try {
                            socket.receive(receivePacket);
                            String result = new String(receivePacket.getData(), 0, receivePacket.getLength());
                            // A reply is kept only if its text contains all three keys. Other
                            // datagrams on the port are ignored but still let the loop continue.
                            if (result.contains("regid")&&result.contains("sn")&&result.contains("mac")) {
                                //已记录的设备不再重复添加
                                boolean isKnown = false;
                                // parseSn returns null when the reply isn't JSON with a data
                                // object, and such a reply is never matched as known.
                                String sn = parseSn(result);
                                for (UdpDeviceInfo i : list) {
                                    // A reply counts as a duplicate when its sn equals the sn of
                                    // a device already in the list.
                                    if (sn != null && sn.equals(i.getSn())) {
                                        isKnown = true;
                                        break;
                                    }
                                }
                                if (!isKnown) {
                                    ILogger.e("周围的设备===" + result, new Object[0]);
                                    // The sender's IP is stored with the device as its url.
                                    parseResult(result, receivePacket.getAddress().getHostAddress());
                                }
                            }
                            // Each received packet posts another what 3, so a new thread waits for
                            // the next reply. The chain ends on the first IOException, such as the
                            // 5 s timeout or the socket being closed.
                            handler.sendEmptyMessage(3);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }).start();
                    break;
            }

            return false;
        }
    });

    public PassRouterUpgradeUdp(UdpDataCallBackListener listener,int time,Context context) {
        mListener = listener;
        mTime = time;
        // Queues the first scan right away; start() is only needed to restart scanning.
        handler.sendEmptyMessage(1);
        mContext = context;
    }

    /**
     * 开始扫描局域网
     */
    public void start() {
        start(0);
    }

    /**
     * 开始扫描局域网
     */
    public void start(int time) {
        // Clearing all pending messages first keeps a restart from running two cycles at once;
        // threads already receiving keep going.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(1,time);
    }


    /**
     * 解析广播返回的数据，生成设备信息，并将其添加到结果集里面
     *
     * @param result 设备信息的json字符串
     * @param url    设备的IP地址
     */
    private void parseResult(String result, String url) {
        // Device fields come from the reply's data object, with url added before Gson maps it onto
        // UdpDeviceInfo. A reply without data, or whose data lacks regid, adds nothing.
        try {
            JSONObject jsonResult = new JSONObject(result);
            JSONObject jsonData = jsonResult.getJSONObject("data");
            Gson gson = new Gson();
            jsonData.put("url", url);
            if (jsonData.has("regid")) {
                UdpDeviceInfo udpDeviceInfo = gson.fromJson(jsonData.toString(), UdpDeviceInfo.class);
                list.add(udpDeviceInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the data object's sn, or null when the reply isn't JSON or has no data object.
     */
    private String parseSn(String result) {
        try {
            return new JSONObject(result).getJSONObject("data").optString("sn");
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 回收资源
     */
    public void onDestroy() {
        if (handler != null){
            ILogger.d("关闭本地查询广播......");
            // Queued messages are removed and the socket is closed, which ends a receive in
            // progress.
            handler.removeCallbacksAndMessages(null);
        }
        // Setting the field to null lets a later what-1 message create and bind a new socket.
        if (sendSocket != null) {
            sendSocket.close();
            sendSocket = null;
        }
    }
}
