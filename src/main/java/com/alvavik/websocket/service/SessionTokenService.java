/*
 * Re-establishes the user's server session on an IntentService worker thread by choosing a server
 * URL, fetching a login key, then logging in. A URL stored under the account id is used directly
 * if it is present and differs from Config.MAIN_SERVER_URL. Otherwise the slave-server query
 * supplies one and stores it under that id. A 401 on the login key clears the stored URL and goes
 * back to the slave-server query. Config.SERVER_URL and Config.isQueryLoginKey are global state
 * set along the way, and failures with certain codes post message 0 to mHandler.
 */
package com.alvavik.websocket.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.alvavik.websocket.activity.base.MyApplication;
import com.alvavik.websocket.api.RequestCallback;
import com.alvavik.websocket.api.RequestClient;
import com.alvavik.websocket.bean.RevogiData;
import com.alvavik.websocket.bean.SlaveServerInfo;
import com.alvavik.websocket.lib.Config;
import com.alvavik.websocket.net.JSONParseUtils;
import com.alvavik.websocket.tool.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionTokenService extends IntentService {
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });

    public SessionTokenService() {
        super("SessionTokenService");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // getBaseContext() is null before the service is attached, and in that case the intent is
        // dropped.
        if (getBaseContext() != null) {
            String userId = RevogiData.getInstance().getAccount(getBaseContext());
            String serverUrl = (String) Preferences.getParam(getBaseContext(), userId, "");
            // An empty stored value and the main server URL both mean no slave server is known
            // yet, so the address is queried.
            if (!"".equals(serverUrl) && !Config.MAIN_SERVER_URL.equals(serverUrl)) {
                Config.SERVER_URL = serverUrl;
                queryLoginKey(getBaseContext(), RevogiData.getInstance().getAccount(SessionTokenService.this));
            } else {
                querySlaveServerAddress(getBaseContext(), userId);
            }
        }
    }

    private void querySlaveServerAddress(Context context, final String userId) {
        RequestClient.querySlaveServerAddress(context, 100, userId, new RequestCallback<JSONObject>(false, false) {

            @Override
            public void onResponse(JSONObject response) {
                // On success, the reply's data holds a SlaveServerInfo whose url becomes the
                // global server URL. It is also stored per account, so the next run can skip this
                // query.
                if (JSONParseUtils.isSuccessRequest(context, false, response)) {
                    JSONObject data = response.optJSONObject("data");
                    SlaveServerInfo slaveServerInfo = new Gson().fromJson(data.toString(), SlaveServerInfo.class);
                    Config.SERVER_URL = slaveServerInfo.getUrl();
                    Preferences.setParam(getBaseContext(), RevogiData.getInstance().getAccount(context), Config.SERVER_URL);
                    queryLoginKey(context, userId);
                } else {
                    int errorCode = JSONParseUtils.getInt(response, "code");
                    // 402 posts what 0, and 201 goes straight to the login key with whatever
                    // Config.SERVER_URL already holds. Any other failure code ends the chain.
                    if (402 == errorCode) {
                        mHandler.sendEmptyMessage(0);
                    } else if (201 == errorCode) {
                        queryLoginKey(context, userId);
                    }
                }
            }
        });
    }

    /**
     * 获取LoginKey
     */
    private void queryLoginKey(final Context context, final String userId) {
        // The flag is set before the request goes out; nothing in this class resets it.
        Config.isQueryLoginKey = true;
        RequestClient.queryLoginKey(context, userId, new RequestCallback<JSONObject>(false, false) {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // getInt throws JSONException when code is missing, which is caught below and
                    // ends the chain.
                    int code = response.getInt("code");
                    if (code == 200) {
                        JSONObject data = JSONParseUtils.getJSONObject(response, "data");
                        String loginKey = JSONParseUtils.getString(data, "key");
                        //服务端登陆
                        String pwd = RevogiData.getInstance().getPwd(context);
                        // The key goes to loginServer together with the stored password and the
                        // third-party-login flag from RevogiData.
                        LoginServer(context, userId, pwd, loginKey, RevogiData.getInstance().isThirdLogin(context));
                    } else if (401 == code) {
                        //loginkey过期或不存在,重新获取服务器地址
                        Preferences.setParam(context, userId, "");
                        // Clearing the stored URL first makes later runs take the slave-server
                        // path too. Each 401 triggers one more slave query, which on success asks
                        // for a key again.
                        querySlaveServerAddress(getBaseContext(), userId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 服务端登陆
     */
    private void LoginServer(Context context, String userId, String password, String loginKey, int otherLogin) {
        // The request also carries MyApplication.getUserIdAndChannelId(). Only a code other than
        // 200 is acted on, and optInt gives 0 when code is missing, which also posts what 0.
        RequestClient.loginServer(context, userId, password, loginKey,
                MyApplication.getInstance().getUserIdAndChannelId(),
                otherLogin, new RequestCallback<JSONObject>(false, false) {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        int code = jsonObject.optInt("code");
                        if (code != 200) {
                            mHandler.sendEmptyMessage(0);
                        }
                    }
                });
    }
}
