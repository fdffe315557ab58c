package com.alvavik.websocket.net;

import android.os.Handler;
import android.os.Looper;

import com.alvavik.websocket.listener.UdpUtilsControlListener;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.tool.logger.ILogger;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.json.JSONObject;

public class UdpUtilsControl {

    /**
     * 通过udp 该表设备的状态 端口号 开关状态
     * @param mSn 设备的sn编号
     * @param hole 开关索引
     * @param state  保持开关状态
     * @param ipStr 设备ip
     * @param controlListener 返回数据
     */
    public static void controlSwitch(String mSn, int hole, int state, String ipStr, UdpUtilsControlListener controlListener) {
        // Every command is the text "V3" followed by a JSON object; replies carry a matching
        // two-character prefix that send strips.
        String content = StaticUtils.stringFormat("V3{\"sn\":\"%s\",\"cmd\":20,\"port\":%d,\"state\":%d}", mSn, hole, state);
        // Device control commands go to UDP port 8888.
        sendData(controlListener, content, ipStr, 8888);
    }

    /**
     * 获取功率插座的当前功率
     * @param mSn 设备sn号
     * @param ipStr 设备ip
     * @param controlListener 返回数据
     */
    public static void getNowWatt(String mSn, String ipStr, UdpUtilsControlListener controlListener) {
        String content = StaticUtils.stringFormat("V3{\"sn\":\"%s\",\"cmd\":90}", mSn);
        sendData(controlListener, content, ipStr, 8888);
    }

    /**
     * 绑定设备信息
     * @param mSn 设备的sn
     * @param mRegId  设备的标识符
     * @param ipStr  设备的ip
     * @param controlListener 返回数据
     */
    public static void bindDeviceId(String mSn, String mRegId, String ipStr, UdpUtilsControlListener controlListener) {
        String content = StaticUtils.stringFormat("V3{\"sn\":\"%s\",\"cmd\":73,\"regid\":\"%s\",\"zone\":%d,\"url\":\"%s\",\"port\":%d,\"time\":%d}",
                mSn, mRegId, (StaticUtils.getZoneOff() + 12), "server.vendor-cloud.example", 5000, System.currentTimeMillis() / 1000);
        sendData(controlListener, content, ipStr, 8888);
    }


    /**
     * 检测设备网络
     * @param mChipId 设备wifi芯片名称
     * @param ipStr 设备ip
     * @param controlListener 返回数据
     */
    public static void detectNetwork(String mChipId, String ipStr,int portStr, UdpUtilsControlListener controlListener) {
        // This command has no sn, and its port comes from the caller.
        String content = StaticUtils.stringFormat("V3{\"cmd\":1,\"regid\":\"%s\"}", mChipId);
        sendData(controlListener, content, ipStr, portStr);
    }



    private static void sendData(UdpUtilsControlListener controlListener, String content, String ipStr, int port) {
        // Each command runs on a new thread; the listener is called back on the main thread,
        // where the screens change their lists and views.
        Handler main = new Handler(Looper.getMainLooper());
        UdpUtilsControlListener onMain = new UdpUtilsControlListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                main.post(() -> controlListener.onSuccess(jsonObject));
            }

            @Override
            public void onError() {
                main.post(controlListener::onError);
            }
        };
        new Thread(() -> {
            send(content, onMain, ipStr, port);
        }).start();
    }



    /***
     * 访问网络，并返回数据
     */
    private static String send(String method, UdpUtilsControlListener controlListener,String ip,int port) {
        // Replies longer than 1024 bytes are truncated, which would break the JSON parse.
        byte Rebuffer[] = new byte[1024];
        DatagramPacket packetSend = null;
        DatagramPacket packetReceive = new DatagramPacket(Rebuffer, Rebuffer.length);
        String result = "";
        DatagramSocket datagramSocket = null;
        try {
            InetAddress inetAddress = InetAddress.getByName(ip);

            ILogger.i(method + " ip ==" + ip);
            byte[] sendBuf = method.getBytes();
            packetSend = new DatagramPacket(sendBuf, sendBuf.length, inetAddress, port);
            // The socket is closed in the finally block on every path.
            datagramSocket = new DatagramSocket();
            // Waits at most 5 seconds for a reply; a timeout reports onError.
            datagramSocket.setSoTimeout(5000);
            datagramSocket.send(packetSend);

            datagramSocket.receive(packetReceive);
            String str = new String(packetReceive.getData(), 0, packetReceive.getLength());
            result = str;
            ILogger.i(str);
            // Drops the first two characters, the "V3" prefix; a reply shorter than two characters
            // throws and reports onError.
            controlListener.onSuccess( new JSONObject(str.substring(2, str.length())));

        } catch (Exception e) {
            controlListener.onError();
            e.printStackTrace();
        } finally {
            if (datagramSocket != null) {
                datagramSocket.close();
            }
        }
        // The returned string is ignored by sendData; results reach the caller only through the
        // listener.
        return result;
    }

}
