/*
 * Every public method builds a JSON body with JoinJson, picks a base URL with cloud(), device() or
 * server(), and passes both to send(). send() names the command in the query string and queues the
 * request with HttpUtils, with the caller's callback wrapped by relay(). The base URL is resolved
 * anew on each call, so a server change held by RevogiData applies from the next request on. Two
 * values are shared through Preferences: the cookie that relay() saves from replies and the
 * language code that language() reads at login. postRequest is the one path that skips send() and
 * fetches a raw stream.
 */
package com.alvavik.websocket.api;

import android.content.Context;
import android.text.TextUtils;

import com.common.volley.VolleyError;
import com.alvavik.websocket.R;
import com.alvavik.websocket.bean.AlarmModeBean;
import com.alvavik.websocket.bean.RevogiData;
import com.alvavik.websocket.bean.colorlight.wifilightScheduleInfo;
import com.alvavik.websocket.bean.device.AutomationBean;
import com.alvavik.websocket.lib.Config;
import com.alvavik.websocket.net.HttpUtils;
import com.alvavik.websocket.net.JoinJson;
import com.alvavik.websocket.net.RequestParams;
import com.alvavik.websocket.tool.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Requests to the legacy cloud. Each one is
 * {@code GET <server>?cmd=<ConstantsAPI code>&json=<JoinJson string>} sent through
 * HttpUtils; the callback gets onStart before sending, then onResponse (a JSONException it throws
 * is caught) or onErrorResponse and convertError, and onFinish after either.
 * <p>
 * Server: RevogiData.getSlaveUrl, i.e. Config.SERVER_URL (or the account's stored server while
 * that is still the main one); the slave-server lookup itself goes to Config.SERVER_URL, which is
 * the main server until a slave server is chosen.
 * <p>
 * Device-local requests: a device seen on the LAN answers the same cmd/json request on its own
 * web server, {@code http://<localIp>/services/ajax.html} (localIp as UDP discovery gives it, a
 * host or host:port). The methods taking (isRound, localIp) go there when isRound is true and
 * localIp is known, otherwise to the cloud; the ones taking only localIp (melody-light playback)
 * go there whenever localIp is known; queryWifiSignal and restDeviceLocal always go to the device.
 */
public class RequestClient {

    /**
     * Appended right after whatever address the caller gives, so an address that includes a port
     * keeps it. Only the scheme and this path are added.
     */
    private static final String DEVICE_PATH = "/services/ajax.html";

    /**
     * Asks RevogiData on every call; no server address is cached in this class.
     */
    private static String cloud(Context context) {
        return RevogiData.getInstance().getSlaveUrl(context);
    }

    /**
     * ip is used as given, with no null or empty check; only server() tests the address before
     * choosing the device.
     */
    private static String device(String ip) {
        return "http://" + ip + DEVICE_PATH;
    }

    /**
     * The device is chosen only when both hold: isRound is true and localIp is neither null nor
     * empty, which TextUtils.isEmpty checks together. So (true, null), (true, "") and (false, a
     * known address) all go to the cloud.
     */
    private static String server(Context context, boolean isRound, String localIp) {
        return isRound && !TextUtils.isEmpty(localIp) ? device(localIp) : cloud(context);
    }

    /**
     * cmd is an Object, so int and String command codes turn into the query string the same way.
     * json travels as the single "json" parameter.
     */
    private static void send(Context context, String server, Object cmd, String json,
                             RequestCallback<JSONObject> callback) {
        RequestParams params = new RequestParams();
        // For example, a cmd of 12 on server S gives the URL S?cmd=12.
        params.url = server + "?cmd=" + cmd;
        params.addParam("json", json);
        params.printParams();
        // relay() runs while the arguments are evaluated, so onStart has fired before HttpUtils
        // receives the request.
        HttpUtils.addRequest(context, params, relay(context, callback));
    }

    /**
     * Starts the caller's callback and returns the one given to Volley, which keeps a cookie the
     * server sets (under "Cookie", the preference HttpUtils sends) and then tells the caller.
     */
    private static <T> RequestCallback<T> relay(final Context context, final RequestCallback<T> callback) {
        // Called here, once per request, not from the wrapper returned below.
        callback.onStart(context);
        // The wrapper HttpUtils calls back. It captures context and the caller's callback until
        // the reply or the error arrives.
        return new RequestCallback<T>(false, false) {
            @Override
            public void onResponse(T response) {
                // Only JSON replies are checked for a cookie; an InputStream body from postRequest
                // skips this step. optString gives "" for an absent key, so a reply without a
                // cookie leaves the stored one unchanged.
                if (response instanceof JSONObject) {
                    String cookie = ((JSONObject) response).optString(ConstantsAPI.COOKIE);
                    if (!TextUtils.isEmpty(cookie)) {
                        Preferences.setParam(context, ConstantsAPI.COOKIE, cookie);
                    }
                }
                // A JSONException from the caller's parsing is printed, not rethrown. The finally
                // block runs onFinish after it too, and also before any other exception leaves
                // this method.
                try {
                    callback.onResponse(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    callback.onFinish();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Fixed order on failure: the caller's handler first, then convertError, then
                // onFinish.
                callback.onErrorResponse(error);
                callback.convertError(context, error);
                callback.onFinish();
            }
        };
    }

    /**
     * The app language sent at login: the position of the saved "languages_new" code in
     * R.array.languageArray_position (0 when not listed).
     */
    private static int language(Context context) {
        // "en" when nothing is saved; the cast expects a String stored under this key.
        String language = (String) Preferences.getParam(context, "languages_new", "en");
        // indexOf gives -1 for a code not in the array, and Math.max turns that into 0. A code at
        // index 3 sends 3.
        return Math.max(0, Arrays.asList(context.getResources().getStringArray(R.array.languageArray_position)).indexOf(language));
    }

    // ---- account ----

    /** cmd is the lookup's code, ConstantsAPI.GET_SLAVE_SERVER_CMD. */
    public static void querySlaveServerAddress(Context context, int cmd, String userName, RequestCallback<JSONObject> callback) {
        // cmd comes from the caller rather than a constant here and is put into the URL as given.
        send(context, Config.SERVER_URL, cmd, JoinJson.slaveServerJson(userName), callback);
    }

    public static void queryLoginKey(Context context, String userName, RequestCallback<JSONObject> callback) {
        // Same body as the slave lookup, but sent with the login-key command to whatever server
        // cloud() resolves at this moment.
        send(context, cloud(context), ConstantsAPI.GET_LOGIN_KEY_CMD, JoinJson.slaveServerJson(userName), callback);
    }

    /** otherLogin 1 is a third-party account, logged in without a password check. */
    public static void loginServer(Context context, String userName, String password, String key, String[] tokens,
                                   int otherLogin, RequestCallback<JSONObject> callback) {
        // The language index is read from preferences at call time, so a changed language applies
        // from the next login.
        send(context, cloud(context), ConstantsAPI.GET_LOGIN_SERVER_CMD,
                JoinJson.loginServerJson(userName, password, key, tokens, language(context), otherLogin), callback);
    }

    public static void setEditUserPwd(Context context, String account, String oldPwd, String newPwd, RequestCallback<JSONObject> callback) {
        send(context, cloud(context), ConstantsAPI.GET_EDIT_PWD, JoinJson.changeUserPwdJson(account, oldPwd, newPwd), callback);
    }

    public static void sendHelpBackInfoServer(Context context, String title, String content, String model, String osVer,
                                              String appVer, String language, RequestCallback<JSONObject> callback) {
        // language here is the caller's own string, not the array index that language() computes
        // for login.
        send(context, cloud(context), ConstantsAPI.GET_HELP_BACK_CMD,
                JoinJson.feedBackJson(title, content, model, osVer, appVer, language), callback);
    }

    // ---- devices: names, reset, wifi ----

    /** The account's devices ({"dev":[..]}, read by JSONParseUtils.parseDeviceLists). */
    public static void queryDeviceList(Context context, RequestCallback<JSONObject> callback) {
        // The arguments 1 and "master" are fixed, so every call sends the same body.
        send(context, cloud(context), ConstantsAPI.GET_DEVICE_LIST_MCD, JoinJson.deviceListJson(1, "master"), callback);
    }

    /** port 0 names the device, port n its socket n. */
    public static void editDeviceName(Context context, String sn, int port, String name, RequestCallback<JSONObject> callback) {
        send(context, cloud(context), ConstantsAPI.GET_EDIT_NAME_CMD, JoinJson.editNameJson(sn, port, name), callback);
    }

    public static void restDevice(Context context, String sn, int op, RequestCallback<JSONObject> callback) {
        // Same command and body as restDeviceLocal; only the target differs, the cloud here and
        // the device's own server there.
        send(context, cloud(context), ConstantsAPI.GET_RESET_DEVICE_CMD, JoinJson.restDeviceJson(sn, op), callback);
    }

    /**
     * Camera reset: the device's sn with its sak; operate is the caller's own flag (0 keeps the
     * device in its list) and is not sent.
     */
    public static void restDevice(Context context, String sn, int operate, String sak, RequestCallback<JSONObject> callback) {
        // Uses the camera reset command and the (sn, sak) body, unlike the (sn, op) reset above.
        send(context, cloud(context), ConstantsAPI.GET_RESET_CAMERA_CMD, JoinJson.restDeviceJson(sn, sak), callback);
    }

    public static void restDeviceLocal(Context context, String ip, String sn, int op, RequestCallback<JSONObject> callback) {
        // Always the device, never the cloud, whatever ip holds.
        send(context, device(ip), ConstantsAPI.GET_RESET_DEVICE_CMD, JoinJson.restDeviceJson(sn, op), callback);
    }

    /** Networks the device in AP mode can see. */
    public static void queryWifiSignal(Context context, String deviceIp, RequestCallback<JSONObject> callback) {
        // The body is the empty JSON object "{}".
        send(context, device(deviceIp), ConstantsAPI.GET_WIFI_CMD, new JSONObject().toString(), callback);
    }

    // ---- plugs ----

    public static void setMasterSlave(Context context, String sn, List<Integer> master, int limit, RequestCallback<JSONObject> callback) {
        send(context, cloud(context), ConstantsAPI.GET_MASTER_SLAVE_CMD, JoinJson.setMasterSlaveJson(sn, master, limit), callback);
    }

    public static void setReboot(Context context, String sn, int en, List<Integer> ports, RequestCallback<JSONObject> callback) {
        // JoinJson takes ports before en, the reverse of this method's parameter order.
        send(context, cloud(context), ConstantsAPI.GET_SET_REBOOT_CMD, JoinJson.setRebootJson(sn, ports, en), callback);
    }

    public static void queryGeneratorInfo(Context context, String sn, RequestCallback<JSONObject> callback) {
        // Its body is built by queryRebootJson(sn); no separate generator builder is used.
        send(context, cloud(context), ConstantsAPI.GET_GENERATOR_INFO_CMD, JoinJson.queryRebootJson(sn), callback);
    }

    /** start and end are minutes of the day. */
    public static void setGeneratorInfo(Context context, String sn, int enable, int start, int end, List<Integer> week,
                                        Integer[] ports, RequestCallback<JSONObject> callback) {
        // ports arrives as an array while week is a List; both go to JoinJson unchanged.
        send(context, cloud(context), ConstantsAPI.SET_GENERATOR_INFO_CMD,
                JoinJson.setGeneratorInfo(sn, enable, start, end, week, ports), callback);
    }

    /** A countdown on one port: switch to switchState delay seconds after start; delay 0 stops it. */
    public static void setTimer(Context context, String sn, int port, int switchState, int start, int delay,
                                RequestCallback<JSONObject> callback) {
        send(context, cloud(context), ConstantsAPI.GET_TIMER_CMD, JoinJson.setTimerJson(sn, port, switchState, start, delay), callback);
    }

    public static void QueryTimer(Context context, String sn, int port, RequestCallback<JSONObject> callback) {
        send(context, cloud(context), ConstantsAPI.GET_QUERY_TIMER_CMD, JoinJson.queryTimerJson(sn, port), callback);
    }

    /** Energy per socket (data.watt[][], mWh, newest first) by hour (type 0), day (1) or month (2) up to time. */
    public static void queryHistoryEnergy(Context context, String sn, int type, int time,
                                          RequestCallback<JSONObject> callback) {
        send(context, cloud(context), ConstantsAPI.GET_QUERY_HISTORY_ENERGY_CMD, JoinJson.queryEnergyJson(sn, type, time), callback);
    }

    // ---- melody light ----

    /** mode 0 adds, 1 edits, 2 deletes the rule id. */
    public static void editMelodyRule(Context context, boolean isRound, String localIp, String sn, int mode, int id, int en,
                                      int r, int g, int b, int br, int point, int switchX, int delay, int spk, int day,
                                      int time, List<Integer> week, RequestCallback<JSONObject> callback) {
        // Routed by server(): the device's own web server when isRound is true and localIp is
        // known, otherwise the cloud. The same body serves both targets.
        send(context, server(context, isRound, localIp), ConstantsAPI.GET_ADD_LIGHT_SCHEDULE_CMD,
                JoinJson.editMelodyRuleJson(sn, mode, id, en, r, g, b, br, point, switchX, delay, spk, day, time, week), callback);
    }

    public static void queryLightSchedule(Context context, boolean isRound, String localIp, String sn, RequestCallback<JSONObject> callback) {
        // Same routing as editMelodyRule, with sn as the only body field.
        send(context, server(context, isRound, localIp), ConstantsAPI.GET_LIGHT_SCHEDULE_CMD, JoinJson.queryLightScheduleJson(sn), callback);
    }

    public static void queryLightState(Context context, boolean isRound, String localIp, String sn, RequestCallback<JSONObject> callback) {
        send(context, server(context, isRound, localIp), ConstantsAPI.GET_LIGHT_STATE_CMD, JoinJson.queryLightStateJson(sn), callback);
    }

    public static void queryLightState(Context context, String localIp, String sn, RequestCallback<JSONObject> callback) {
        // Forces isRound to true, so the lamp is asked directly whenever localIp is non-empty, and
        // the cloud only when there is no address.
        queryLightState(context, true, localIp, sn, callback);
    }

    public static void setLightingColorSwitch(Context context, boolean isRound, String localIp, String sn, int color, int br,
                                              int switchX, RequestCallback<JSONObject> callback) {
        // color is a single int here, unlike the separate r, g, b that editMelodyRule sends.
        send(context, server(context, isRound, localIp), ConstantsAPI.GET_LIGHT_SWITCH_BRIGHT_CMD,
                JoinJson.setLightingColorJson(sn, color, br, switchX), callback);
    }

    public static void setLightVolume(Context context, boolean isRound, String localIp, String sn, int volume,
                                      RequestCallback<JSONObject> callback) {
        send(context, server(context, isRound, localIp), ConstantsAPI.GET_LIGHT_VOLUME, JoinJson.setLightVolumeJson(sn, volume), callback);
    }

    public static void setLightSystemInfo(Context context, boolean isRound, String localIp, String sn, int disco, int save,
                                          RequestCallback<JSONObject> callback) {
        send(context, server(context, isRound, localIp), ConstantsAPI.GET_LIGHT_SYS_INFO_CMD,
                JoinJson.setLightSystemInfoJson(sn, disco, save), callback);
    }

    /** Plays the device's stored sound spk once. */
    public static void setPreDepositSound(Context context, String sn, int spk, RequestCallback<JSONObject> callback) {
        // Passes isRound false and no address, so this overload always goes to the cloud.
        setPreDepositSound(context, false, null, sn, spk, callback);
    }

    public static void setPreDepositSound(Context context, boolean isRound, String localIp, String sn, int spk,
                                          RequestCallback<JSONObject> callback) {
        // With isRound true and a known localIp, the same sound command goes to the device
        // instead.
        send(context, server(context, isRound, localIp), ConstantsAPI.GET_PRE_DEPOSIT_SOUND_CMD,
                JoinJson.setPreDepositSoundJson(sn, spk), callback);
    }

    /** mode 1 plays url from byte location, 2 stops (the reply carries "location"), 3 plays the next url. */
    public static void playSong(Context context, String localIp, String sn, int mode, String url, int location, int level,
                                RequestCallback<JSONObject> callback) {
        // isRound is fixed at true: playback goes to the device whenever localIp is non-empty, and
        // to the cloud otherwise.
        send(context, server(context, true, localIp), ConstantsAPI.GET_PLAY_SONG_CMD,
                JoinJson.playSongJson(sn, mode, url, location, level), callback);
    }

    // ---- sensor hub ----

    public static void querySensorInfo(Context context, String sn, RequestCallback<JSONObject> callback) {
        send(context, cloud(context), ConstantsAPI.GET_QUERY_SENSOR_INFO_CMD, JoinJson.querySensorInfo(sn), callback);
    }

    /** type 0 a day of hours, 1 a month of days, 2 a year of months, back from time. */
    public static void queryTemHistory(Context context, String sn, String sensorId, int type, String time, int last,
                                       RequestCallback<JSONObject> callback) {
        // time is a String here, while queryHistoryEnergy takes an int; last is passed through
        // unchanged.
        send(context, cloud(context), ConstantsAPI.GET_TEM_HISTORY_CMD, JoinJson.queryTemHistory(sn, sensorId, type, time, last), callback);
    }

    /** op 0 puts the hub in learn mode, 1 removes the sensor seid. */
    public static void editProbeManage(Context context, String sn, int op, String seid, RequestCallback<JSONObject> callback) {
        send(context, cloud(context), ConstantsAPI.EDIT_PROBE_MANAGE_CMD, JoinJson.editProbeManage(sn, op, seid), callback);
    }

    public static void editProbeName(Context context, String sn, String seid, String name, int state,
                                     RequestCallback<JSONObject> callback) {
        send(context, cloud(context), ConstantsAPI.CMD_EDIT_PROBE_NAME, JoinJson.editProbeName(sn, seid, name, state), callback);
    }

    public static void queryNightLightMode(Context context, String sn, RequestCallback<JSONObject> callback) {
        send(context, cloud(context), ConstantsAPI.CMD_GET_NIGHT_LIGHT, JoinJson.queryNightLightMode(sn), callback);
    }

    public static void queryGuardMode(Context context, String sn, RequestCallback<JSONObject> callback) {
        send(context, cloud(context), ConstantsAPI.CMD_GET_GUARD_MODE, JoinJson.queryGuardMode(sn), callback);
    }

    public static void setNightLightMode(Context context, String sn, List<String> seid, int en, int delay, int color,
                                         RequestCallback<JSONObject> callback) {
        send(context, cloud(context), ConstantsAPI.CMD_SET_NIGHT_LIGHT, JoinJson.setNightLightMode(sn, seid, en, delay, color), callback);
    }

    public static void setAlertMode(Context context, String sn, AlarmModeBean bean, RequestCallback<JSONObject> callback) {
        // Splits the bean's sirens into four parallel lists. Index i of ids, modes, brs and vols
        // all describe the same siren, so their order must stay aligned. With no sirens, all four
        // are sent empty.
        List<String> ids = new ArrayList<>();
        List<Integer> modes = new ArrayList<>();
        List<Integer> brs = new ArrayList<>();
        List<Integer> vols = new ArrayList<>();
        for (AlarmModeBean.AlarmBean alarm : bean.getAlarmBeen()) {
            ids.add(alarm.getId());
            modes.add(alarm.getMode());
            brs.add(alarm.getBr());
            vols.add(alarm.getVol());
        }
        // The other fields are read straight from the bean; time and week are its live lists.
        send(context, cloud(context), ConstantsAPI.CMD_SET_ALERT_MODE,
                JoinJson.setAlertMode(sn, bean.getEn(), bean.getSeid(), ids, modes, brs, vols, bean.getTime(), bean.getValid(),
                        bean.getSpk(), bean.getColor(), bean.getWeek(), bean.getDelay(), bean.getMsg()), callback);
    }

    public static void queryDoorBellSound(Context context, String sn, RequestCallback<JSONObject> callback) {
        send(context, cloud(context), ConstantsAPI.CMD_GET_DOOR_BELL_SOUND, JoinJson.queryDoorBellSound(sn), callback);
    }

    public static void setDoorBellSound(Context context, String sn, int mode, int tone, RequestCallback<JSONObject> callback) {
        send(context, cloud(context), ConstantsAPI.CMD_SET_DOORBELL_SOUND, JoinJson.setDoorBellSound(sn, mode, tone), callback);
    }

    public static void getClockMode(Context context, String sn, RequestCallback<JSONObject> callback) {
        send(context, cloud(context), ConstantsAPI.CMD_GET_CLOCK_MODE, JoinJson.getClockMode(sn), callback);
    }

    /** The whole alarm list, one entry per index of the lists. */
    public static void setClockMode(Context context, String sn, List<Integer> en, List<Integer> colors, List<Integer> spks,
                                    List<List<Integer>> weeks, List<Integer> times, RequestCallback<JSONObject> callback) {
        send(context, cloud(context), ConstantsAPI.GET_SET_CLOCK_MODE_CMD,
                JoinJson.setClockMode(sn, en, colors, spks, weeks, times), callback);
    }

    /** num events of sensor id, newest first, from position start. */
    public static void getTriggerHistory(Context context, String sn, String id, int start, int num,
                                         RequestCallback<JSONObject> callback) {
        send(context, cloud(context), ConstantsAPI.CMD_GET_TRIGGER_HISTORY, JoinJson.getTriggerHistory(sn, id, start, num), callback);
    }

    /** mode 0 night light, 1 alert mode; status 1 on, 0 off. */
    public static void setDeployment(Context context, String sn, int mode, int status, int color,
                                     RequestCallback<JSONObject> callback) {
        send(context, cloud(context), ConstantsAPI.CMD_SET_DEPLOYMENT, JoinJson.setDeployment(sn, mode, status, color), callback);
    }

    /** A device under the hub (bulb): its switch and value. */
    public static void setSensorBelowDevice(Context context, String sn, String id, int switchX, int data,
                                            RequestCallback<JSONObject> callback) {
        send(context, cloud(context), ConstantsAPI.SET_SENSOR_BELOW_DEVICE_CMD,
                JoinJson.setSensorBelowDeviceInfo(sn, id, switchX, data), callback);
    }

    public static void getMessageSetting(Context context, String sn, RequestCallback<JSONObject> callback) {
        send(context, cloud(context), ConstantsAPI.CMD_GET_MESSAGE_SETTING, JoinJson.getMessageSetting(sn), callback);
    }

    /** en: do-not-disturb from minStart to minEnd (minutes of the day); ids: sensors that notify. */
    public static void setMessageSetting(Context context, String sn, int en, List<String> ids, int minStart, int minEnd,
                                         RequestCallback<JSONObject> callback) {
        send(context, cloud(context), ConstantsAPI.CMD_SET_MESSAGE_SETTING,
                JoinJson.setMessageSetting(sn, en, ids, minStart, minEnd), callback);
    }

    // ---- automations ----

    public static void getAutomation(Context context, RequestCallback<JSONObject> callback) {
        // No device argument: the body is JoinJson.getAutomation() with nothing passed in.
        send(context, cloud(context), ConstantsAPI.CMD_GET_AUTOMATION, JoinJson.getAutomation(), callback);
    }

    /** The bean's mode: 0 adds, 1 edits, 2 deletes. */
    public static void setAutomation(Context context, AutomationBean bean, RequestCallback<JSONObject> callback) {
        send(context, cloud(context), ConstantsAPI.CMD_SET_AUTOMATION, JoinJson.setAutomation(bean), callback);
    }

    // ---- camera ----

    public static void queryCameraPush(Context context, String sn, RequestCallback<JSONObject> callback) {
        // Its body comes from the one-argument setCameraPush(sn) overload, sent under the query
        // command. setCameraPush below uses the four-argument overload with the set command.
        send(context, cloud(context), ConstantsAPI.CMD_QUERY_CAMERA_PUSH, JoinJson.setCameraPush(sn), callback);
    }

    /** en: push on; start and end: minutes of the day. */
    public static void setCameraPush(Context context, String sn, int en, int start, int end, RequestCallback<JSONObject> callback) {
        send(context, cloud(context), ConstantsAPI.CMD_SET_CAMERA_PUSH, JoinJson.setCameraPush(sn, en, start, end), callback);
    }

    /** Motion triggers of the camera between two times (seconds). */
    public static void getIPCTrigger(Context context, String sn, int start, int stop, RequestCallback<JSONObject> callback) {
        send(context, cloud(context), ConstantsAPI.GET_IPC_TRIGGER, JoinJson.getIPCTrigger(sn, start, stop), callback);
    }

    // ---- wifi colour light ----

    /** mode 1 edits the rule, 0 adds it. */
    public static void editWifiRule(Context context, int en, wifilightScheduleInfo.DataBeanM.RuleBean rule, String sn, int mode,
                                    RequestCallback<JSONObject> callback) {
        send(context, cloud(context), ConstantsAPI.CMD_SET_WIFI_LIGHT_SCHEDULE, JoinJson.editWifiRuleJson(en, rule, sn, mode), callback);
    }

    public static void changecolorAndeffect(Context context, wifilightScheduleInfo.DataBeanM.RuleBean rule, Config.Scenelight scene,
                                            String sn, int color, RequestCallback<JSONObject> callback) {
        // Same command as themetowifiLightTemperatureChange. The two differ only in the body
        // builder: colour plus scene here, colour temperature there.
        send(context, cloud(context), ConstantsAPI.SET_WIFI_LIGHT_CMD, JoinJson.setwifilightColorAndeffect(rule, scene, sn, color), callback);
    }

    public static void themetowifiLightTemperatureChange(Context context, int colorTemp, String sn,
                                                         wifilightScheduleInfo.DataBeanM.RuleBean rule,
                                                         RequestCallback<JSONObject> callback) {
        send(context, cloud(context), ConstantsAPI.SET_WIFI_LIGHT_CMD, JoinJson.setwifilightColortemp(rule, colorTemp, sn), callback);
    }

    // ---- files ----

    /** GET of url; the body reaches the callback as an InputStream. */
    public static void postRequest(Context context, String url, RequestCallback<InputStream> callback) {
        // Skips send(), so no cmd or json parameter is added and url is requested as given. It
        // still goes through relay(), so onStart, onFinish and convertError behave as they do for
        // JSON calls.
        HttpUtils.addRequest(context, url, relay(context, callback));
    }
}
