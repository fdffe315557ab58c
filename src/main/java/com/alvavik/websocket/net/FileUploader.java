/*
 * Streams one file to a URL as a hand-built multipart POST over HttpURLConnection, reporting byte
 * progress and then the status code, joined response body and headers to a FileUploadListener.
 * upload blocks the calling thread for the whole transfer and the response read, so on Android it
 * has to run off the main thread. Failures are only printed and no listener callback follows them.
 */
package com.alvavik.websocket.net;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

public class FileUploader {

    private static final String TAG = "uploadFile";
    /**
     * 100 * 1000 * 1000 ms is 100,000,000 ms, about 27.8 hours, used as both the connect and the
     * read timeout.
     */
    private static final int TIME_OUT = 100 * 1000 * 1000;   //超时时间
    private static final String CHARSET = "utf-8"; //设置编码
    private static final String LINE_END = "";
    private static final String PREFIX = "--";

    /**
     * android上传文件到服务器
     *
     * @param urlPath  上传路径(注：避免使用localhost或127.0.0.1这样的路径测试，因为它会指向手机模拟器，你可以使用http://ip或者http://域名machine name方式测试)
     * @param file     你上传的文件
     * @param map
     * @param listener 文件上传进度条的的监听器
     */
    public static void upload(String urlPath, File file, Map<Object, Object> map, FileUploadListener listener) {
        /*
         * 创建boundary
         */
        String boundary = UUID.randomUUID().toString();
        // A malformed URL and any I/O failure, including an error status met while reading the
        // response stream, land in the catch blocks, which only print the trace, so the listener
        // hears nothing in those cases.
        try {
            // 1. 创建URL对象
            URL url = new URL(urlPath);
            // 2. 获得HttpURLConnection对象
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setReadTimeout(TIME_OUT);
            connection.setConnectTimeout(TIME_OUT);
            connection.setRequestMethod("POST");  //上传只能用POST 不能用GET
            connection.setRequestProperty("Charset", CHARSET);
            connection.setRequestProperty("connection", "keep-alive");
            connection.setDoInput(true);  //允许输入
            connection.setDoOutput(true);  //允许输出
            connection.setUseCaches(false);
            // With a null file no body is written and no response is read, so neither listener
            // callback fires.
            if (file != null) {
                /**
                 * 当文件不为空，把文件包装并且上传
                 */
                OutputStream outputSteam = connection.getOutputStream();
                DataOutputStream dos = new DataOutputStream(outputSteam);
                StringBuffer sb = new StringBuffer();
                //添加的数据
                sb.append(LINE_END);
                sb.append(PREFIX);
                sb.append(boundary);
                sb.append(LINE_END);
                sb.append("Content-Disposition: form-data; name=\"img\"; filename=\"" + file.getName() + "\"");
                sb.append("Content-Type: application/octet-stream; charset=utf-8");
                sb.append(LINE_END);
                // The boundary and part headers are written before any file bytes so the content
                // follows its part header.
                dos.write(sb.toString().getBytes());
                InputStream is = new FileInputStream(file);
                byte[] bytes = new byte[1024];
                long count = 0;
                long allcount = file.length();
                double progress = 0;  //进度
                int len = 0;
                // Progress is the running byte count over file.length(); e.g. a 3000-byte file
                // read in full 1024-byte chunks reports 1024/0.341, 2048/0.683, then 3000/1.0. The
                // listener must be non-null and is called once per chunk on the uploading thread.
                while ((len = is.read(bytes)) != -1) {
                    count += len;
                    dos.write(bytes, 0, len);
                    progress = 1.0 * count / allcount;
                    listener.onProgress(count, progress);
                }
                is.close();
                dos.write(LINE_END.getBytes());

                // The closing marker is PREFIX, boundary, PREFIX, ending the multipart body after
                // the file bytes.
                byte[] end_data = (PREFIX + boundary + PREFIX).getBytes();
                dos.write(end_data);
                dos.flush();
                /**
                 * 获取响应码 200=成功 当响应成功，获取响应的流
                 */
                int res = connection.getResponseCode();
                // The builder is emptied and reused for the response body, whose lines are
                // concatenated with their line breaks dropped.
                sb.setLength(0);
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                listener.onFinish(res, sb.toString(), connection.getHeaderFields());
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both callbacks run on the thread that called upload: onProgress once per chunk read,
     * onFinish once after the whole response body has been read.
     */
    public interface FileUploadListener {
        void onFinish(int responseCode, String resultMsg, Map responseHead);

        void onProgress(long count, double progress);
    }
}
