/*
 * Runs the system ping command ten times against a host on a background thread and parses its text
 * output into a PingBean. It takes the received count from the loss line, min and max reply times
 * from each reply line, and the integer part of the average from the rtt summary, where reading
 * stops. The result, or the message of any exec or parse exception, is posted to the listener on
 * the main looper.
 */
package com.tuya.smart.android.common.log;

import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.android.common.utils.L;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Ping网络
 */
public class PingUtil {
    private static final String TAG = "pingUtil";

    /**
     * 默认ping10次
     */
    private static final int MAX_PING_TIME = 10;

    public interface PingListener {
        void onResult(PingBean pingBean);

        void onError(String errorMsg);
    }

    public static void pingUrl(final String url,
            final PingListener listener) {
        L.d(TAG, url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                PingBean pingBean = new PingBean();
                pingBean.url = url;
                Process process;

                try {
                    // Passing an array makes the url a single argument with no shell splitting.
                    process = Runtime.getRuntime().exec(new String[]{"ping", "-c", String.valueOf(MAX_PING_TIME), url});
                } catch (final IOException e) {
                    e.printStackTrace();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e.getMessage());
                        }
                    });
                    return;
                }
                BufferedReader buf = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String str;

                try {
                    while ((str = buf.readLine()) != null) {
                        L.d(TAG, str);
                        if (str.contains("packet loss")) {//计算丢包率
                            int i = str.indexOf("received");
                            int j = str.indexOf("%");
                            // For "10 packets transmitted, 8 received, 20% packet loss", i+10
                            // skips "received, " and the text up to the first % is 20, so
                            // receivePackage is 10 - 10*20/100 = 8.
                            Integer per = Integer.valueOf(str.substring(i + 10, j));
                            pingBean.receivePackage = MAX_PING_TIME - MAX_PING_TIME * per / 100;
                            L.d(TAG, "收到:" + pingBean.receivePackage);
                        }
                        // Only reply lines carry "time=", so the summary line's total run
                        // duration is not read as a reply time.
                        if (str.contains("time=")) {//计算最快和最慢响应时间
                            //获取最大响应时间
                            int j = str.indexOf("time");
                            int k = str.indexOf("ms");
                            L.d(TAG, str.substring(j + 5, k - 1));
                            // For "icmp_seq=1 ttl=57 time=23.4 ms", j+5 skips "time=" and k-1
                            // drops the space before ms, giving 23.4, which is truncated to 23.
                            pingBean.maxTime = countMaxTime(pingBean.maxTime, (int) (Float.valueOf(str.substring(j + 5, k - 1))).intValue());

                            //获取最小响应时间
                            pingBean.minTime = countMinTime(pingBean.minTime, (int) (Float.valueOf(str.substring(j + 5, k - 1))).intValue());
                        }

                        if (str.contains("avg")) {//计算平均时间
                            // For "rtt min/avg/max/mdev = 20.1/23.4/30.2/3.1 ms", searching from
                            // index 20 passes the slashes in the labels and finds the one after
                            // 20.1; the text up to the next dot gives 23.
                            int i = str.indexOf("/", 20);
                            int j = str.indexOf(".", i);
                            pingBean.delayTime = Integer.valueOf(str.substring(i + 1, j));
                            L.d(TAG, "延迟:" + pingBean.delayTime);
                            break;
                        }

                    }

                    // Posted so that listener callbacks run on the main thread rather than on this
                    // worker.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null)
                                listener.onResult(pingBean);
                        }
                    });
                } catch (final Exception e) {
                    e.printStackTrace();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null)
                                listener.onError(e.getMessage());

                        }
                    });

                }


            }


        }).start();
    }


    /**
     * The -1 sentinel means no reply has been seen yet, so the first time replaces it; after that
     * the larger value wins.
     */
    private static int countMaxTime(int oldTime, int newTime) {
        if (oldTime == PingBean.DEFAULT_MAX_TIME_VALUE)
            return newTime;
        else
            return oldTime > newTime ? oldTime : newTime;
    }

    /**
     * Same scheme with a large sentinel; replies of 30 and then 23 leave minTime at 23.
     */
    private static int countMinTime(int oldTime, int newTime) {
        if (oldTime == PingBean.DEFAULT_MIN_TIME_VALUE)
            return newTime;
        else
            return oldTime < newTime ? oldTime : newTime;
    }

    /**
     * If no reply line appears, minTime and maxTime keep their sentinel values.
     */
    public static class PingBean {


        //默认最小响应时间
        public static final int DEFAULT_MIN_TIME_VALUE = 100000000;
        //默认最大响应时间
        public static final int DEFAULT_MAX_TIME_VALUE = -1;
        //发送次数
        public int sendCount = MAX_PING_TIME;
        //接收到的包数
        public int receivePackage;
        //最小响应时间
        public int minTime = DEFAULT_MIN_TIME_VALUE;
        //最大响应时间
        public int maxTime = DEFAULT_MAX_TIME_VALUE;
        //平均延迟时间
        public int delayTime;
        //地址
        public String url;

    }
}
