/*
 * Funnels Volley-style requests into one shared queue held by MySingleton and turns request
 * failures into user-facing strings. Each addRequest overload disables response caching before
 * enqueuing; the RequestParams variant also builds a JSON request with no body from the params'
 * URL string and attaches a stored cookie. getMessage classifies an error by type, and only server
 * or auth failures can yield server-supplied text. The cancel methods act on that same shared
 * queue.
 */
package com.alvavik.websocket.net;

import android.content.Context;

import com.common.volley.AuthFailureError;
import com.common.volley.NetworkError;
import com.common.volley.NetworkResponse;
import com.common.volley.NoConnectionError;
import com.common.volley.Request;
import com.common.volley.RequestQueue;
import com.common.volley.ServerError;
import com.common.volley.TimeoutError;
import com.common.volley.VolleyError;
import com.common.volley.toolbox.InputStreamPostRequest;
import com.common.volley.toolbox.JsonObjectRequest;
import com.common.volley.toolbox.MySingleton;
import com.common.volley.toolbox.PostUploadRequest;
import com.common.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvavik.websocket.R;
import com.alvavik.websocket.api.RequestCallback;
import com.alvavik.websocket.tool.Preferences;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 服务器请求类
 */

public class HttpUtils {

    /**
     * 将HTTP请求添加到请求队列
     */
    public static void addRequest(Context context, Request<?> request) {
        // A null request is dropped without any callback.
        if (request == null) {
            return;
        }
        // Caching is turned off so each call goes to the network rather than returning a stored
        // response.
        request.setShouldCache(false);

        // 使用共享请求队列发送
        MySingleton.getInstance(context).addToRequestQueue(request);
    }

    /**
     * 获取一共有多少个HTTP请求
     *
     * @return 请求数
     */
    public static int getCacheHttpCount(Context context) {
        // A null context yields 0 without touching the singleton; otherwise the shared queue's
        // current request count is returned.
        return context != null ? MySingleton.getInstance(context).getRequestQueue().getCurrentRequestsNumber() : 0;
    }

    public static void addRequest(Context context, RequestParams requestParams, RequestCallback<JSONObject> requestCallback) {
        // Null params mean nothing is sent and requestCallback is never called.
        if (requestParams == null) {
            return;
        }
        // The full URL is RequestParams.toString, the base url followed by each encoded &key=value
        // pair, trimmed of surrounding whitespace.
        String requestApi = requestParams.toString().trim();
        // The same callback object serves as both success listener and error listener, and the
        // request body argument is null.
        final JsonObjectRequest request = new JsonObjectRequest(requestApi,null,requestCallback,requestCallback);
        request.setShouldCache(false);//关闭缓存
        String cookie = (String) Preferences.getParam(context, "Cookie", "");//获取cookie
        // When no cookie has been stored in preferences under the key Cookie, the request is told
        // to remove any cookie instead of sending one.
        if (!"".equals(cookie)) {
            request.setSaveCookie(cookie);
        } else {
            request.removeCookie();
        }
        MySingleton.getInstance(context).addToRequestQueue(request);
    }

    public static void addRequest(Context context, String fileName, RequestCallback<InputStream> requestCallback) {
        // The fileName string is used directly as the request URL and the stream request is issued
        // with method GET.
        InputStreamPostRequest request = new InputStreamPostRequest(Request.Method.GET, fileName, requestCallback, requestCallback);
        request.setShouldCache(false);
        MySingleton.getInstance(context).addToRequestQueue(request);
    }


    public static void addRequest(Context context, String method, File file, RequestCallback<String> requestCallback) {
        // The method string and file are passed straight to PostUploadRequest, with the one
        // callback handling both success and error.
        PostUploadRequest request = new PostUploadRequest(method, file, requestCallback,requestCallback);
        request.setShouldCache(false);
        MySingleton.getInstance(context).addToRequestQueue(request);
    }

    /**
     * 解析错误代码
     *
     * @param error 错误
     * @return String
     */
    public static String getMessage(Object error, Context context) {
        // Checks run in order: timeout, then server or auth failure, then network or
        // no-connection; only the server branch can return anything other than the generic retry
        // message.
        if (error instanceof TimeoutError) {
            return context.getResources().getString(R.string.http_error_please_again);
        } else if (isServerProblem(error)) {
            return handleServerError(error, context);
        } else if (isNetworkProblem(error)) {
            return context.getResources().getString(R.string.http_error_please_again);
        }
        return context.getResources().getString(R.string.http_error_please_again);
    }

    /**
     * 处理服务器错误
     *
     * @param err 错误
     * @return String
     */
    private static String handleServerError(Object err, Context context) {
        // The cast is reached only after isServerProblem matched ServerError or AuthFailureError.
        VolleyError error = (VolleyError) err;
        NetworkResponse response = error.networkResponse;

        // A null networkResponse falls through to the generic retry message.
        if (response != null) {
            switch (response.statusCode) {
                // For 404, 422 and 401 the body is parsed as a flat JSON string map; e.g. a 422
                // body {"error":"Name taken"} returns Name taken.
                case 404:
                case 422:
                case 401:
                    try {
                        // server might return error like this { "error": "Some error occured" }
                        // Use "Gson" to parse the result
                        HashMap<String, String> result = new Gson().fromJson(new String(response.data),
                                new TypeToken<HashMap<String, String>>() {
                                }.getType());

                        // A result without an error key, or a parse exception caught below, falls
                        // through to error.getMessage(), which may be null.
                        if (result != null && result.containsKey("error")) {
                            return result.get("error");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // invalid request
                    return error.getMessage();

                // Any other status code, such as 500, gets the generic retry message.
                default:
                    return context.getResources().getString(R.string.http_error_please_again);
            }
        }
        return context.getResources().getString(R.string.http_error_please_again);
    }

    /**
     * @param error 错误
     * @return boolean
     */
    private static boolean isNetworkProblem(Object error) {
        return (error instanceof NetworkError) || (error instanceof NoConnectionError);
    }

    /**
     * 服务器问题处理
     *
     * @param error 错误
     * @return boolean
     */
    private static boolean isServerProblem(Object error) {
        return (error instanceof ServerError) || (error instanceof AuthFailureError);
    }

    /**
     * 取消所有网络请求
     *
     * @param context 上下文
     */
    public static void cancelAllRequest(Context context) {
        RequestQueue requestQueue = MySingleton.getInstance(context).getRequestQueue();
        if (requestQueue != null) {
            // The filter accepts every request, so all requests in the shared queue are cancelled.
            requestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
            // stop() halts the shared queue itself as well as cancelling its requests.
            requestQueue.stop();
        }
    }

    /**
     * 根据Tag取消指定请求
     *
     * @param context Context
     * @param tag     Object
     */
    public static void cancelRequestByTag(Context context, Object tag) {
        // A null tag is ignored; otherwise every request carrying that tag in the shared queue is
        // cancelled.
        if (tag != null)
            MySingleton.getInstance(context).cancelAll(tag);
    }
}
