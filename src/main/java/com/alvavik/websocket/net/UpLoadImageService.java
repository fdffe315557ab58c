/*
 * Performs one multipart POST of an image file plus text fields on its own thread, then reports
 * the outcome through UploadImageListener. The constructor captures all inputs; start() runs
 * uploadFile, which sets 15-second timeouts and adds the cookie header, the file under part name
 * image and each map entry as a UTF-8 text part. A 200 response whose body parses as JSON gives
 * uploadImageSuccess; any other status or a caught failure gives uploadImageFail, both on the
 * worker thread.
 */
package com.alvavik.websocket.net;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class UpLoadImageService extends Thread {
    private File mImageFile;
    private Map<String, String> mParams;
    private String mUrl;
    public UploadImageListener mUploadImageListener;
    /**
     * 15 * 1000 is 15000 ms to establish the connection; SO_TIMEOUT applies the same limit to
     * waiting for data.
     */
    private static final int REQUEST_TIMEOUT = 15 *1000;//15秒
    private static final int SO_TIMEOUT = 15 *1000;  //设置等待数据超时时间15秒钟
    private String mCookie = "";

    /**
     * params must be non-null with String keys and values, and the listener non-null, since
     * uploadFile dereferences and casts them without checks.
     */
    public UpLoadImageService(String url, Map<String, String> params, File img, String cookie, UploadImageListener uploadImageListener) {
        mUrl = url;
        mImageFile = img;
        mParams = params;
        mUploadImageListener = uploadImageListener;
        mCookie = cookie;
    }

    /**
     * Runs on a new thread only when started with start(); calling run() directly performs the
     * upload on the caller's thread.
     */
    public void run() {
        uploadFile(mUrl, mParams, mImageFile,mCookie);
    }

    private void uploadFile(String url, Map<String, String> params, File img,String cookie) {
        HttpParams httpParams = new BasicHttpParams();

        HttpConnectionParams.setConnectionTimeout(httpParams, REQUEST_TIMEOUT);

        HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT);
        DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
        HttpPost httpPost = new HttpPost(url);
        MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create();
        multipartEntityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

        // The cookie string is sent as-is as the Cookie header on every request.
        httpPost.addHeader("Cookie", cookie);

        FileBody contentFileBody = new FileBody(img);
        multipartEntityBuilder.addPart("image", contentFileBody); //添加图片数据
        //添加参数
        ContentType contentType = ContentType.create("text/plain", "UTF-8");
        // Each map entry becomes a text/plain UTF-8 form part; a non-String key or value throws
        // ClassCastException here, outside the try block, so no callback fires.
        Iterator iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            multipartEntityBuilder.addTextBody(key, value, contentType);
        }
        httpPost.setEntity(multipartEntityBuilder.build());
        //发送请求并等待响应
        try {
            // execute blocks this thread until the response arrives or a 15-second timeout raises
            // an IOException.
            HttpResponse httpResponse = httpClient.execute(httpPost);
            // A status other than 200 triggers the failure callback.
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                //获取响应
                String jsonStr = EntityUtils.toString(httpResponse.getEntity());
                // A body that is not a JSON object throws JSONException and is reported through
                // uploadImageFail instead.
                JSONObject jsonObject = new JSONObject(jsonStr);
                mUploadImageListener.uploadImageSuccess(jsonObject);
            } else {
                // The failure message is the full status line text, holding protocol, code and
                // reason phrase.
                mUploadImageListener.uploadImageFail(httpResponse.getStatusLine().toString());
            }
        } catch (ClientProtocolException e) {
            // Each caught exception reports its message, which may be null, through the same
            // failure callback.
            mUploadImageListener.uploadImageFail(e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            mUploadImageListener.uploadImageFail(e.getMessage());
            e.printStackTrace();
        } catch (IllegalStateException e) {
            mUploadImageListener.uploadImageFail(e.getMessage());
            e.printStackTrace();
        } catch (JSONException e) {
            mUploadImageListener.uploadImageFail(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * One callback fires per upload for the handled outcomes, always on the upload thread, so
     * receivers updating views must move to the main thread themselves.
     */
    public interface UploadImageListener {
        void uploadImageSuccess(JSONObject obj);

        void uploadImageFail(String msg);
    }
}
