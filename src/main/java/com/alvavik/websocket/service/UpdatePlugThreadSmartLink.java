/*
 * Sends a byte array to a device at a given IP over UDP port 8888 as numbered packets, with one
 * packet in flight at a time. A Handler on the constructing thread drives each step. Message 0
 * picks the next packet size. Message 1 hands the send to a single-thread executor, whose runnable
 * builds the packet, sends it, waits for the reply and posts message 100 or REQUEST_TIMEOUT. A
 * reply with code 200 advances to the next packet; any other reply or a timeout rolls back the
 * running checksum and read position and resends after a second, giving up after six in a row.
 * After the data packets, an end packet carries the total length and the running sum, and its
 * acknowledgement finishes the transfer.
 */
package com.alvavik.websocket.service;

import android.os.Handler;
import android.os.Message;

import com.alvavik.websocket.tool.logger.ILogger;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SmartLink升级
 */
public class UpdatePlugThreadSmartLink {

    /**
     * Handler message codes; the literal codes 0 (choose next packet), 1 (send) and 100 (reply
     * received) share the same switch.
     */
    private final int UPDATE_PLUG = 0x1001;
    private final int PARSE_FAILURE = 0x1002;
    private final int REQUEST_TIMEOUT = 0x1003;
    /**
     * Running total of unsigned payload bytes in packets not rolled back; its low 16 bits go into
     * the end packet.
     */
    int sum = 0;
    /**
     * One-based number of the packet being sent; only message 0 increments it, so resends reuse
     * the same number.
     */
    int mCurrentPackage = 0;
    DatagramPacket packet = null;
    private DatagramSocket udpSocket;
    private DatagramPacket recPacket = null;
    private int mFailureCount = 0;
    private int mTimeOut = 0;
    public UpdatePlugListener mUpdatePlugListener;
    String mIp = "";
    private String mSn;
    /**
     * Packets 1..length carry data and the last carries remainder bytes (1024 if zero); with
     * length 3 and remainder 452, packets 1 and 2 carry 1024 bytes, packet 3 carries 452, and
     * packet 4 is the end packet.
     */
    private int remainder;
    private int length;
    /**
     * 260096 bytes, which is 254 packets of 1024; arrays up to this size use the short header with
     * a one-byte packet number, larger ones use the long header.
     */
    private int mSize = 127 * 2048;

    public void onDestroy() {
        // Drops queued and delayed messages such as pending resends; a send already running on the
        // executor is not stopped by this.
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * Must be constructed on a thread with a Looper, because the handler field binds to the
     * current thread's Looper; the first message 0 starts packet 1.
     */
    public UpdatePlugThreadSmartLink(String sn, byte[] array, int length, int remainder, String ip) {
        ILogger.d("長度==" + length + "==餘數==" + remainder);
        this.mSn = sn;
        this.mIp = ip;
        this.array_two = array;
        this.remainder = remainder;
        this.length = length;
        arrayCount = array_two.length;
        initSocket();
        handler.sendEmptyMessage(0);
    }

    public void initSocket() {
        try {
            udpSocket = new DatagramSocket();
            // receive waits up to 10 seconds; the resulting SocketTimeoutException is an
            // IOException and becomes REQUEST_TIMEOUT.
            udpSocket.setSoTimeout(10000);
            serverAddress = InetAddress.getByName(mIp);
            ILogger.d(serverAddress + "==serverAddress==" + mIp);
            byte[] recbuf = new byte[1024];
            // One 1024-byte receive buffer reused for every reply.
            recPacket = new DatagramPacket(recbuf, recbuf.length);
        } catch (SocketException | UnknownHostException e) {
            e.printStackTrace();
        }
    }

    public void onSetUpdatePlugListener(UpdatePlugListener updatePlugListener) {
        mUpdatePlugListener = updatePlugListener;
    }

    public void parseData(String results) {
        Message message = Message.obtain();
        try {
            // A reply with no '{' is reported as a failure; a JSONException here is reported as a
            // failure too.
            if ("".equals(results) || !results.contains("{")) {
                message.what = PARSE_FAILURE;
                handler.sendMessage(message);
            } else {
                // Text before the first brace is dropped, so "x{...}" is parsed from the brace.
                int startIndex = results.indexOf("{");
                if (startIndex != -1)
                    results = results.substring(startIndex, results.length());
                JSONObject jsonObject = new JSONObject(results);
                int code = jsonObject.getInt("code");
                // mNum is stored before posting and later passed to the listener as the progress
                // value.
                mNum = jsonObject.getInt("num");
                message.obj = code;
                message.what = UPDATE_PLUG;
                handler.sendMessage(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            message.what = PARSE_FAILURE;
            handler.sendMessage(message);
        }
    }


    private ExecutorService executorService = Executors.newSingleThreadExecutor();
    byte[] array_two;
    int offset = 0;
    private long arrayCount = 0;
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mCurrentPackage++;
                    // Once the counter passes length, the end packet is sent; with length 3 this
                    // happens at packet 4.
                    if (mCurrentPackage - length >= 1) {
                        ILogger.d("发结束包之前的CheckSum===" + sum);
                        // The end packet holds a zero pair, a 4-byte total length and a 2-byte
                        // sum; 5 plus the 22-byte frame gives 27 bytes for the short header.
                        progress = 5 + offset;
                        handler.sendEmptyMessage(1);
                        return false;
                    }
                    if (mCurrentPackage < length) {
                        progress = 1024;
                    } else {
                        if (remainder == 0) {
                            progress = 1024;
                        } else {
                            progress = remainder;
                        }
                        ILogger.d("发送最后剩余的包、、、、、、、" + progress);
                    }
                    handler.sendEmptyMessage(1);
                    break;
                case 1:
                    // The runnable blocks on receive, so it runs off the handler thread; the
                    // single thread keeps sends in order.
                    executorService.execute(runnable);
                    break;
                case 100:
                    // The first reply byte is skipped; receive shrinks the packet length to the
                    // datagram size, so it is reset to 1024 before the next receive.
                    String results = new String(recPacket.getData(), recPacket.getOffset() + 1, recPacket.getLength() - 1);
                    recPacket.setLength(1024);
                    ILogger.e(mCurrentPackage + "==results==" + results);
                    parseData(results);
                    break;
                case UPDATE_PLUG:
                    int code = (int) msg.obj;
                    if (code == 200) {
                        // Only the acknowledgement of the end packet closes the socket and reports
                        // success.
                        if (mCurrentPackage - length == 1) {
                            udpSocket.close();
                            progress = 0;
                            ILogger.d(mNum + "checkSum==" + sum);
                            mUpdatePlugListener.updateSuccess(mNum);
                        } else {
                            mFailureCount = 0;
                            mTimeOut = 0;
                            handler.sendEmptyMessage(0);
                            mUpdatePlugListener.updating(mNum);
                        }
                    } else {
                        mFailureCount += 1;
                        // Subtracting the last packet's checksum and byte count lets the resend
                        // rebuild the identical packet; for the end packet both are zero.
                        sum = sum - checkSum;
                        mTimeOut = 0;
                        start = start - tempStart;
                        ILogger.d("发送失败mFailureCount==" + mFailureCount);
                        if (mFailureCount > 5) {
                            handler.sendEmptyMessage(PARSE_FAILURE);
                        } else {
                            // Message 1 resends without incrementing the packet number.
                            handler.sendEmptyMessageDelayed(1, 1000);
                        }
                    }
                    break;
                case PARSE_FAILURE:
                    udpSocket.close();
                    ILogger.d("count==" + count);
                    mUpdatePlugListener.updateFailure();
                    break;
                case REQUEST_TIMEOUT:
                    mFailureCount = 0;
                    // Same rollback as a rejected reply, but counted in mTimeOut; each counter is
                    // reset by the other outcome and by success.
                    sum = sum - checkSum;
                    start = start - tempStart;
                    mTimeOut += 1;
                    isTimeOut = false;
                    if (mTimeOut > 5) {
                        handler.sendEmptyMessage(PARSE_FAILURE);
                    } else {
                        handler.sendEmptyMessageDelayed(1, 1000);
                    }
                    break;
            }
            return false;
        }
    });
    /**
     * Sum and byte count of the last built packet, kept so a failure can undo their effect on sum
     * and start.
     */
    private int checkSum;
    int tempStart;
    /**
     * Payload size of the current packet, set by message 0 before each send.
     */
    int progress = 0;
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            byte[] buffer;
            byte[] headSN;
            int value;
            // Long header "81" uses a 4-byte packet number and shifts later fields by offset 3;
            // short header "80" stores only the low byte of the number.
            if (arrayCount > mSize) {
                isTimeOut = true;
                headSN = ("81" + mSn).getBytes();
                buffer = new byte[progress + 25];
                // Big-endian: packet 258 becomes 0, 0, 1, 2.
                buffer[18] = (byte) ((mCurrentPackage >> 24) & 0xff);
                buffer[19] = (byte) ((mCurrentPackage >> 16) & 0xff);
                buffer[20] = (byte) ((mCurrentPackage >> 8) & 0xff);
                buffer[21] = (byte) (mCurrentPackage & 0xff);
                value = mCurrentPackage;
                offset = 3;
            } else {
                headSN = ("80" + mSn).getBytes();
                buffer = new byte[progress + 22];
                buffer[18] = (byte) (mCurrentPackage);
                value = mCurrentPackage;
            }
            // Copies exactly 18 header bytes, so the prefix plus sn must encode to at least 18
            // bytes.
            System.arraycopy(headSN, 0, buffer, 0, 18);
            if (value > length) {
                ILogger.d("发送结束包....");
                checkSum = 0;
                tempStart = 0;
                buffer[19 + offset] = (byte) 0;
                buffer[20 + offset] = (byte) 0;
                // Total array length, big-endian over four bytes.
                buffer[21 + offset] = (byte) ((array_two.length >> 24) & 0xff);
                buffer[22 + offset] = (byte) ((array_two.length >> 16) & 0xff);
                buffer[23 + offset] = (byte) ((array_two.length >> 8) & 0xff);
                buffer[24 + offset] = (byte) (array_two.length & 0xff);
                buffer[25 + offset] = (byte) ((sum >> 8) & 0xff);
                buffer[26 + offset] = (byte) (sum & 0xff);
            } else {
                // Payload length in two bytes, high first: 1024 becomes 4 and 0, 452 becomes 1 and
                // 196.
                buffer[19 + offset] = (byte) (progress / 256);
                buffer[20 + offset] = (byte) (progress % 256);
                checkSum = 0;
                tempStart = 0;
                for (int i = 0; i < progress; i++) {
                    buffer[21 + offset + i] = array_two[start];
                    checkSum += ((short) (array_two[start] & 0xff));
                    start++;
                    tempStart++;
                }
                ILogger.d("checkSum===" + checkSum);
                sum += checkSum;
                // The last byte, at 21 + offset + progress, holds the low 8 bits of this packet's
                // checksum.
                buffer[22 + offset + progress - 1] = (byte) (checkSum & 0xff);
            }
            try {
                packet = new DatagramPacket(buffer, buffer.length, serverAddress, 8888);
                // Blocks until a reply arrives or the timeout expires; message 100 reads the reply
                // from recPacket on the handler thread.
                udpSocket.send(packet);
                udpSocket.receive(recPacket);
                handler.sendEmptyMessage(100);
            } catch (IOException e) {
                ILogger.e("time_out.............");
                handler.sendEmptyMessage(REQUEST_TIMEOUT);
                e.printStackTrace();
            }
        }
    };
    InetAddress serverAddress = null;
    /**
     * Read position in array_two, advanced per copied byte and moved back on rollback.
     */
    int start = 0;
    int count = 0;
    private int mNum;
    boolean isTimeOut = false;

    public interface UpdatePlugListener {
        void updating(int percent);

        void updateSuccess(int percent);

        void updateFailure();
    }
}
