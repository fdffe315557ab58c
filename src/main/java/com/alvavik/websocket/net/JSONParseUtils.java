/*
 * Turns server and device JSON replies into the app's model objects and into a yes/no verdict on
 * each request. The generic helpers (getString, getInt, getJSONObject, fromJson, fromJsonArray)
 * replace parse failures with fallback values such as "", -1, an empty object or null, and print
 * or log the exception instead of throwing it. Many of the specific parsers also catch
 * JSONException and return whatever they built so far, while parseApSignalData, parseScenes and
 * parseAutomation pass it on to the caller. isSuccessRequest sorts a reply by its code field and
 * may switch and save Config.SERVER_URL and start SessionTokenService. Several parsers update
 * DeviceInfo objects the caller already holds, matched by sn, instead of building new ones.
 */
package com.alvavik.websocket.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.alvavik.websocket.R;
import com.alvavik.websocket.activity.sensor.SensorDetailsInfoAlarmState;
import com.alvavik.websocket.bean.ApSignal;
import com.alvavik.websocket.bean.DeviceInfo;
import com.alvavik.websocket.bean.LightStateInfo;
import com.alvavik.websocket.bean.PowerPlugInfo;
import com.alvavik.websocket.bean.RandomGeneratorInfo;
import com.alvavik.websocket.bean.RevogiData;
import com.alvavik.websocket.bean.ScheduleInfo;
import com.alvavik.websocket.bean.SensorDetailsInfo;
import com.alvavik.websocket.bean.TimerInfo;
import com.alvavik.websocket.bean.UserInfo;
import com.alvavik.websocket.bean.camera.MotionDetectionInfo;
import com.alvavik.websocket.bean.colorlight.wifilightScheduleInfo;
import com.alvavik.websocket.bean.device.AutomationBean;
import com.alvavik.websocket.bean.device.SceneBean;
import com.alvavik.websocket.lib.Config;
import com.alvavik.websocket.service.SessionTokenService;
import com.alvavik.websocket.tool.DeviceUtil;
import com.alvavik.websocket.tool.Preferences;
import com.alvavik.websocket.tool.StaticUtils;
import com.alvavik.websocket.tool.Tip;
import com.alvavik.websocket.tool.logger.ILogger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("UseSparseArrays")
public class JSONParseUtils {

    /**
     * 从JSONObject获取字符串
     */
    public static String getString(String response, String key) {
        // The whole string is parsed again on every call. A missing key gives "" from optString,
        // and a string that fails to parse also gives "" once the stack trace is printed.
        try {
            JSONObject j = new JSONObject(response);
            return j.optString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getString(JSONObject response, String key) {
        // A missing key gives "". A null response throws NullPointerException inside the try,
        // which is caught, so "" comes back in that case too.
        try {
            return response.optString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static int getInt(String response, String key) {
        // -1 marks only a string that fails to parse. A parsed object that lacks the key, or holds
        // a non-numeric value, gives optInt's default of 0, so a caller cannot tell a missing key
        // from a real 0.
        int result = -1;
        try {
            JSONObject j = new JSONObject(response);
            result = j.optInt(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static JSONObject getJSONObject(JSONObject jsonArray, String key) {
        // The argument is an object, whatever the parameter name says. A missing key or a
        // non-object value throws JSONException and yields a new empty JSONObject, so chained opt
        // calls never see null.
        try {
            return jsonArray.getJSONObject(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

    public static int getInt(JSONObject response, String key) {
        // Same split as the string overload: 0 for a missing or non-numeric key, and -1 only when
        // a null response throws inside the try.
        int result = -1;
        try {
            result = response.optInt(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getResponseMsg(JSONObject response) {
        // Gives an empty string when the reply has no msg key.
        return getString(response, "msg");
    }

    /**
     * 判断请求的结果
     */
    public static boolean isSuccessRequest(Context context, JSONObject response) {
        // Passes isShowTip as true, so codes 400 and 500 show a toast.
        return isSuccessRequest(context, true, response);
    }

    public static boolean isSuccessRequest(Context context, boolean isShowTip, JSONObject response) {
        // A null reply is treated as a network problem: it shows a long toast and returns false
        // without reading any code.
        if (response == null) {
            Toast.makeText(context, R.string.net_is_normal, Toast.LENGTH_LONG).show();
            return false;
        }
        // optInt gives 0 when code is absent, and 0 falls through every branch below to false with
        // no toast.
        final int code = response.optInt("code");
        // Codes 401 and 201 both start SessionTokenService and count the request as failed, even
        // though 201 is not an HTTP error.
        if (code == 401 || code == 201) {
            if (code == 201) {
                // For 201 the reply carries data.url. Only a non-empty url that differs from
                // Config.MAIN_SERVER_URL replaces Config.SERVER_URL, and it is saved through
                // Preferences.setParam with the current account as the key.
                String url = response.optJSONObject("data").optString("url");
                if (!url.equals("") && !url.equals(Config.MAIN_SERVER_URL)) {
                    Config.SERVER_URL = url;
                    Preferences.setParam(context, RevogiData.getInstance().getAccount(context), Config.SERVER_URL);
                }
            }
            // This call comes after any url switch, so Config.SERVER_URL is already updated when
            // the service is started.
            context.startService(new Intent(context, SessionTokenService.class));
            return false;
        }
        if (code == 200) {
            return true;
        } else {
            // Among the other codes only 400 and 500 show a toast. A code of 300, for example,
            // returns false silently even when isShowTip is true.
            if (isShowTip) {
                if (400 == code) {
                    Tip.showToast(context, R.string.request_failed);
                } else if (500 == code) {
                    Tip.showToast(context, R.string.device_off_line);
                }
            }
            return false;
        }
    }

    /**
     * 判断字符串是否为空
     *
     * @param string
     * @return 空 返回 true / 非空 返回 False
     */
    private static boolean isBlank(String string) {
        // A string of only whitespace counts as blank, so "  " is rejected the same way as null.
        return string == null || "".equals(string.trim());
    }

    /**
     * JSON数组 转 对象列表
     *
     * @param response JSON数组字符串
     */
    public static <T> ArrayList<T> fromJsonArray(String response, Class<T> cls) {
        // Null or exactly empty input returns null, not an empty list. A whitespace-only string is
        // not caught here and goes on to the JSONArray parser.
        if (response == null || "".equals(response))
            return null;
        ArrayList<T> list = new ArrayList<T>();
        try {
            // A parse failure or a non-object element stops the loop. The list comes back holding
            // the items converted before that point, and it may be empty.
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                // Each element goes through fromJson as text, so an element Gson cannot map is
                // added as null rather than skipped.
                T item = fromJson(array.getJSONObject(i).toString(), cls);
                list.add(item);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * JSON 转 对象
     *
     * @param response JSON字符串
     */
    public static <T> T fromJson(String response, Class<T> cls) {
        // Blank input (null, empty or whitespace only) returns null before Gson is used.
        if (isBlank(response))
            return null;
        T result = null;
        // A new Gson is built on every call; nothing is cached between calls.
        Gson gson = new GsonBuilder().create();
        try {
            result = gson.fromJson(response, cls);
        } catch (Exception e) {
            // Any Gson failure is logged with the input text as the tag, and the result stays
            // null.
            Log.e(response + " 无法转换为 " + cls.getName() + " 对象!", e.getMessage());
        }
        return result;
    }


    /**
     * 解析用户登录返回的信息
     *
     * @param data 返回的JSON对象
     * @return UserInfo
     */
    public static UserInfo parseUserInfo(JSONObject data) {
        UserInfo info = new UserInfo();
        // getJSONObject falls back to an empty object, so a reply without data still reaches the
        // getString calls below, and the first of them throws.
        JSONObject userinfo = getJSONObject(data, "data");
        // getString throws at the first missing key, so the fields after it stay unset. The partly
        // filled info is still returned, not null.
        try {
            info.setShowName(userinfo.optString("id"));
            info.setShowName(userinfo.getString("name"));
            info.setRegid(userinfo.getString("regid"));
            info.setUserIcon(userinfo.getString("avatar"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * 解析主机列表信息
     *
     * @param response 返回的JSON对象
     */
    public static List<DeviceInfo> parseDeviceLists(JSONObject response) {
        // Passing null skips the sn matching, so no client-side state is carried over.
        return parseDeviceLists(response, null);
    }

    /**
     * When temp_deviceInfos is given, state held only on the client side (round flag, local IP,
     * plug, light and sensor info) is copied onto the freshly parsed device with the same sn.
     * Without this, every list refresh would drop that state.
     */
    public static List<DeviceInfo> parseDeviceLists(JSONObject response, List<DeviceInfo> temp_deviceInfos) {
        List<DeviceInfo> list = new ArrayList<DeviceInfo>();
        try {
            JSONObject jsonObject = response.optJSONObject("data");
            JSONArray jsonArray = jsonObject.optJSONArray("dev");
            Gson gson = new GsonBuilder().create();

            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element of data.dev is turned back into text and mapped by Gson into a new
                // DeviceInfo.
                Object data = jsonArray.get(i);
                DeviceInfo dev = gson.fromJson(data.toString(), DeviceInfo.class);
                String sn = dev.getSn();
                if (temp_deviceInfos != null) {
                    // Every entry of the old list is checked, so if two entries share an sn, the
                    // later one's state is the one kept.
                    for (int j = 0; j < temp_deviceInfos.size(); j++) {
                        //获取ui页面的dev参数
                        DeviceInfo deviceInfo = temp_deviceInfos.get(j);
                        if (sn.equals(deviceInfo.getSn())) {
                            dev.setRound(deviceInfo.isRound());
                            dev.setLocalIp(deviceInfo.getLocalIp());
                            dev.setPowerPlugInfo(deviceInfo.getPowerPlugInfo());
                            dev.setWifiLightInfo(deviceInfo.getWifiLightInfo());
                            dev.setSensorDetailsInfo(deviceInfo.getSensorDetailsInfo());
                        }
                    }
                }
                // ver is a string parsed as a float. A non-numeric ver throws
                // NumberFormatException, which the JSONException handler below does not catch, so
                // it reaches the caller.
                Float ver = Float.valueOf(dev.getVer());
                dev.setDeviceType(DeviceUtil.getDeviceType(sn));
                // The two setNewVer calls are overloads. The first stores the value
                // Config.getNewVer returns for this sn. The second stores whether the device's ver
                // is below that value, read back through getNewVer; for example, ver "1.2" against
                // 1.5 gives true.
                dev.setNewVer(Config.getNewVer(sn));
                dev.setNewVer(ver < dev.getNewVer());
                list.add(dev);
            }
        } catch (JSONException e) {
            // On a JSONException the devices parsed so far are returned.
            e.printStackTrace();
        }
        return list;
    }

    public static UserInfo parseUserInfo(String response) {
        UserInfo info = new UserInfo();
        JSONObject data;
        // Only regid is optional and defaults to "". Any other missing key, a wrong type or text
        // that fails to parse returns null instead of a partial object.
        try {
            data = new JSONObject(response);
            info.setUserAccount(data.getString("account"));
            info.setShowName(data.getString("showName"));
            info.setPassWord(data.getString("password"));
            info.setRegid(data.optString("regid", ""));
            info.setUserIcon(data.getString("userIcon"));
            info.setAutomaticLogin(data.getBoolean("isAutomaticLogin"));
            info.setThirdLogin(data.getBoolean("isThirdLogin"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return info;
    }

    /**
     * 解析HOST更新获 取到的插排数据
     */
    public static void parsePowerPlugListData(JSONObject response, List<DeviceInfo> deviceInfos) {
        JSONObject jsonObject;
        try {
            // data is read as text and parsed again as an array. Each element is itself parsed as
            // an object.
            JSONArray prist = new JSONArray(response.getString("data"));
            for (int i = 0; i < prist.length(); i++) {
                jsonObject = new JSONObject(prist.getString(i));
                // Entries without an online key are skipped, so they change no device.
                if (jsonObject.has("online")) {
                    JSONArray watts = new JSONArray(jsonObject.getString("watt"));
                    JSONArray switchs = new JSONArray(jsonObject.getString("switch"));
                    JSONArray amps = new JSONArray(jsonObject.getString("amp"));
                    // Each entry is checked against every device by sn. The matching device's
                    // existing PowerPlugInfo is updated in place, so it must already be non-null.
                    for (int j = 0; j < deviceInfos.size(); j++) {
                        DeviceInfo deviceInfo = deviceInfos.get(j);
                        String sn = deviceInfo.getSn();
                        PowerPlugInfo powerPlugInfo;
                        if (sn.equals(jsonObject.getString("sn"))) {
                            powerPlugInfo = deviceInfo.getPowerPlugInfo();
                            deviceInfo.setLine(jsonObject.getInt("online"));
                            powerPlugInfo.setSoftVer(jsonObject.getString("softver"));
                            // Each list is cleared and refilled in array order, so afterwards it
                            // matches the reply exactly; for example, watt [12, 0, 30] leaves
                            // getWatt() as [12, 0, 30].
                            powerPlugInfo.getWatt().clear();
                            for (int k = 0; k < watts.length(); k++) {
                                powerPlugInfo.getWatt().add(k, watts.getInt(k));
                            }
                            powerPlugInfo.getSwitchX().clear();
                            for (int k = 0; k < switchs.length(); k++) {
                                powerPlugInfo.getSwitchX().add(k, switchs.getInt(k));
                            }
                            powerPlugInfo.getAmp().clear();
                            for (int k = 0; k < amps.length(); k++) {
                                powerPlugInfo.getAmp().add(k, amps.getInt(k));
                            }
                            deviceInfo.setPowerPlugInfo(powerPlugInfo);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // A JSONException stops the loop, so devices named by later entries keep their old
            // values.
            e.printStackTrace();
        }
    }

    /**
     * 解析定时数据列表
     */
    public static List<ScheduleInfo> parseScheduleListInfo(JSONObject response) {
        List<ScheduleInfo> scheduleInfos = new ArrayList<ScheduleInfo>();
        try {
            // data is parsed as an object that holds a rule array. Each rule is mapped by Gson
            // into a ScheduleInfo.
            JSONObject data = new JSONObject(response.getString("data"));
            JSONArray rule = new JSONArray(data.getString("rule"));
            for (int i = 0; i < rule.length(); i++) {
                JSONObject jsonObject = new JSONObject(rule.getString(i));
                Gson gson = new Gson();
                ScheduleInfo scheduleInfo = gson.fromJson(jsonObject.toString(), ScheduleInfo.class);
                List<Integer> displayDate = new ArrayList<Integer>();
                List<Integer> displayTime = new ArrayList<Integer>();
                // When day is 0, time is read as minutes since midnight and shown on today's date;
                // for example, time 450 gives displayTime [7, 30].
                if (scheduleInfo.getDay() == 0) {//是否是时间戳,本地循环时间
                    Calendar nowTime = Calendar.getInstance();
                    displayDate.add(0, nowTime.get(Calendar.YEAR));
                    displayDate.add(1, nowTime.get(Calendar.MONTH) + 1);
                    displayDate.add(2, nowTime.get(Calendar.DAY_OF_MONTH));
                    displayTime.add(0, (int) (scheduleInfo.getTime() / 60));
                    displayTime.add(1, (int) (scheduleInfo.getTime() % 60));
                }
                if (scheduleInfo.getTime() == 0) {//设置时间戳
                    // When time is 0, day is passed to StaticUtils.getRealTime and its text is cut
                    // at fixed positions. It must therefore hold a four-digit year followed by
                    // two-digit month, day, hour and minute fields, each after a single separator
                    // character.
                    String realTime = StaticUtils.getRealTime(scheduleInfo.getDay());
                    displayDate.add(0, Integer.valueOf(realTime.substring(0, 4)));
                    displayDate.add(1, Integer.valueOf(realTime.substring(5, 7)));
                    displayDate.add(2, Integer.valueOf(realTime.substring(8, 10)));
                    displayTime.add(0, Integer.valueOf(realTime.substring(11, 13)));
                    displayTime.add(1, Integer.valueOf(realTime.substring(14, 16)));
                }
                // If neither field is 0, both lists stay empty. If both are 0, both branches run,
                // and the inserts at indices 0 to 2 put the getRealTime values in front of
                // today's, giving six date entries and four time entries.
                scheduleInfo.setDisplayDate(displayDate);
                scheduleInfo.setDisplayTime(displayTime);
                scheduleInfos.add(scheduleInfo);
            }
        } catch (JSONException e) {
            // On a JSONException the rules converted so far are returned.
            e.printStackTrace();
        }
        return scheduleInfos;
    }

    /**
     * 解析定时数据列表
     */
    public static List<wifilightScheduleInfo.DataBeanM.RuleBean> parseWifiScheduleListInfo(JSONObject response) {
        List<wifilightScheduleInfo.DataBeanM.RuleBean> scheduleInfos = new ArrayList<>();
        // The whole reply is mapped by Gson in one step. Nothing here catches its errors, so they
        // reach the caller.
        wifilightScheduleInfo scheduleInfo = new Gson().fromJson(response.toString(), wifilightScheduleInfo.class);
        List<wifilightScheduleInfo.DataBeanM.RuleBean> rule = scheduleInfo.getData().getRule();
        // The same day and time rules as parseScheduleListInfo are applied to the rule beans in
        // place. The returned list holds those same bean objects.
        for (int i = 0; i < scheduleInfo.getData().getRule().size(); i++) {
            List<Integer> displayDate = new ArrayList<>();
            List<Integer> displayTime = new ArrayList<>();
            if (rule.get(i).getDay() == 0) {//是否是时间戳,本地循环时间
                Calendar nowTime = Calendar.getInstance();
                displayDate.add(0, nowTime.get(Calendar.YEAR));
                displayDate.add(1, nowTime.get(Calendar.MONTH) + 1);
                displayDate.add(2, nowTime.get(Calendar.DAY_OF_MONTH));
                displayTime.add(0, (int) (rule.get(i).getTime() / 60));
                displayTime.add(1, (int) (rule.get(i).getTime() % 60));
            }
            if (rule.get(i).getTime() == 0) {//设置时间戳
                String realTime = StaticUtils.getRealTime(rule.get(i).getDay());
                displayDate.add(0, Integer.valueOf(realTime.substring(0, 4)));
                displayDate.add(1, Integer.valueOf(realTime.substring(5, 7)));
                displayDate.add(2, Integer.valueOf(realTime.substring(8, 10)));
                displayTime.add(0, Integer.valueOf(realTime.substring(11, 13)));
                displayTime.add(1, Integer.valueOf(realTime.substring(14, 16)));
            }
            rule.get(i).setDisplayDate(displayDate);
            rule.get(i).setDisplayTime(displayTime);
            scheduleInfos.add(rule.get(i));
        }

        return scheduleInfos;
    }

    /**
     * 解析插排更新数据
     */
    public static DeviceInfo parsePowerPlugData(JSONObject response, DeviceInfo deviceInfo) {
        JSONObject jsonObject;
        try {
            // Uses the same entry format as parsePowerPlugListData but for a single device. Every
            // entry that has online is checked against this device's sn, and the deviceInfo passed
            // in is both changed and returned.
            JSONArray prist = new JSONArray(response.getString("data"));
            for (int i = 0; i < prist.length(); i++) {
                jsonObject = new JSONObject(prist.getString(i));
                if (jsonObject.has("online")) {
                    // The watt, switch and amp arrays are parsed for every entry before the sn
                    // check. A malformed entry for another device therefore still ends the loop
                    // early.
                    PowerPlugInfo powerPlugInfo = deviceInfo.getPowerPlugInfo();
                    JSONArray watts = new JSONArray(jsonObject.getString("watt"));
                    JSONArray switchs = new JSONArray(jsonObject.getString("switch"));
                    JSONArray amps = new JSONArray(jsonObject.getString("amp"));
                    String sn = deviceInfo.getSn();
                    if (sn.equals(jsonObject.getString("sn"))) {
                        deviceInfo.setLine(jsonObject.getInt("online"));
                        powerPlugInfo.setSoftVer(jsonObject.getString("softver"));
                        powerPlugInfo.getWatt().clear();
                        for (int k = 0; k < watts.length(); k++) {
                            powerPlugInfo.getWatt().add(k, watts.getInt(k));
                        }
                        powerPlugInfo.getSwitchX().clear();
                        for (int k = 0; k < switchs.length(); k++) {
                            powerPlugInfo.getSwitchX().add(k, switchs.getInt(k));
                        }
                        powerPlugInfo.getAmp().clear();
                        for (int k = 0; k < amps.length(); k++) {
                            powerPlugInfo.getAmp().add(k, amps.getInt(k));
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return deviceInfo;
    }

    /**
     * 解析插座数据
     */
    public static DeviceInfo parsePowerPlugDataUdp(JSONObject response, DeviceInfo deviceInfo) {
        JSONObject jsonObject;
        try {
            // Here data is a single object, not an array of entries. The values go onto the given
            // device with no sn or online check, and the online state and softver are left
            // unchanged.
            jsonObject = response.optJSONObject("data");
            PowerPlugInfo powerPlugInfo = deviceInfo.getPowerPlugInfo();
            // All three arrays are parsed before any list is cleared, so a missing key leaves the
            // plug data as it was.
            JSONArray watts = new JSONArray(jsonObject.getString("watt"));
            JSONArray switchs = new JSONArray(jsonObject.getString("switch"));
            JSONArray amps = new JSONArray(jsonObject.getString("amp"));
            powerPlugInfo.getWatt().clear();
            for (int k = 0; k < watts.length(); k++) {
                powerPlugInfo.getWatt().add(k, watts.getInt(k));
            }
            powerPlugInfo.getSwitchX().clear();
            for (int k = 0; k < switchs.length(); k++) {
                powerPlugInfo.getSwitchX().add(k, switchs.getInt(k));
            }
            powerPlugInfo.getAmp().clear();
            for (int k = 0; k < amps.length(); k++) {
                powerPlugInfo.getAmp().add(k, amps.getInt(k));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return deviceInfo;
    }

    /**
     * 解析插座定时数据列表
     */
    public static List<TimerInfo> parsePlugTimerData(JSONObject response) {
        List<TimerInfo> timerInfos = new ArrayList<TimerInfo>();
        try {
            // data holds a port array with one object per port. Each object gives one TimerInfo,
            // in the same order, including ports that have no timer.
            JSONObject data = new JSONObject(response.getString("data"));
            JSONArray port = new JSONArray(data.getString("port"));
            for (int i = 0; i < port.length(); i++) {
                TimerInfo timerInfo = new TimerInfo();
                JSONObject jsonObject = new JSONObject(port.getString(i));
                // An empty object means the port has no timer: switchX is set to 0 and the time
                // fields keep their defaults.
                if (jsonObject.length() > 0) {
                    timerInfo.setDelayTime(jsonObject.getInt("delay"));
                    timerInfo.setStartTimer(jsonObject.getInt("start"));

                    // The current local time is formatted and passed to StaticUtils.timesTamp. Its
                    // string result is read as a whole number and subtracted from start plus
                    // delay.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd/HH/mm/ss", Locale.getDefault());
                    String dateString = sdf.format(new Date());
                    String nowTime = StaticUtils.timesTamp(dateString);
                    //获取时区
                    TimeZone timeZone = TimeZone.getDefault();
                    int offset = timeZone.getRawOffset();
                    //剩余秒数 = (start+delay) - 当前时间戳 - 时区偏移秒数 - 夏令时偏移秒数
                    int timerSeconds = (timerInfo.getDelayTime() + jsonObject.getInt("start")) - Integer.valueOf(nowTime) - offset / 1000 - StaticUtils.getDaylightZeon() * 60 * 60;
                    // Timers that have run out are clamped to 0 and keep their default switchX.
                    // Only a running timer records the switch value from the reply.
                    if (timerSeconds <= 0) {
                        timerSeconds = 0;
                        timerInfo.setSurplusTime(timerSeconds);
                    } else {
                        timerInfo.setSurplusTime(timerSeconds);
                        timerInfo.setSwitchX(jsonObject.getInt("switch"));
                    }
                    // Splits the remaining seconds into hours, minutes and seconds: 400 gives 0 h,
                    // 6 min, 40 s, and 3725 gives 1 h, 2 min, 5 s.
                    timerInfo.setHour(timerSeconds / 3600);
                    timerInfo.setMinutes(timerSeconds % 3600 / 60);
                    timerInfo.setSeconds(timerSeconds % 3600 % 60);
                } else {
                    timerInfo.setSwitchX(0);
                }
                timerInfos.add(timerInfo);
            }
        } catch (JSONException e) {
            // On a JSONException the ports converted so far are returned.
            e.printStackTrace();
        }
        return timerInfos;
    }

    /**
     * 解析插座历史能耗数据
     */
    public static void parseHistoryEnergy(JSONObject data, List<List<Float>> historyEnergies) {
        try {
            JSONArray watt = null;
            // watt holds one inner array per series. Each value is divided by 1000 and inserted at
            // the front, so each series ends up reversed: [100, 2500] becomes [2.5, 0.1].
            watt = new JSONArray(data.getString("watt"));
            // When historyEnergies already has lists, the new values go in front of the list at
            // the same index. This needs at least as many existing lists as watt entries;
            // otherwise an IndexOutOfBoundsException escapes, because only JSONException is
            // caught.
            if (historyEnergies.size() > 0) {
                for (int i = 0; i < watt.length(); i++) {
                    List<Float> histories = historyEnergies.get(i);
                    JSONArray factruyWatt = (JSONArray) watt.get(i);
                    for (int j = 0; j < factruyWatt.length(); j++) {
                        histories.add(0, factruyWatt.getInt(j) / 1000.0f);
                    }
                }
            } else {
                // When the caller's list is empty, one new list is appended for each series.
                for (int i = 0; i < watt.length(); i++) {
                    List<Float> histories = new ArrayList<Float>();
                    JSONArray factruyWatt = (JSONArray) watt.get(i);
                    for (int j = 0; j < factruyWatt.length(); j++) {
                        histories.add(0, factruyWatt.getInt(j) / 1000.0f);
                    }
                    historyEnergies.add(histories);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析传感器详情获取到的数据
     */
    public static void parseSensorDetailsData(JSONObject response, List<DeviceInfo> deviceInfos) {
        try {
            // getJSONObject throws if data is missing; the exception is caught and every device is
            // left unchanged.
            JSONObject data = response.getJSONObject("data");
            for (int j = 0; j < deviceInfos.size(); j++) {
                DeviceInfo deviceInfo = deviceInfos.get(j);
                // Only the first device whose sn equals data.sn is updated, and the method returns
                // right after.
                if (data.optString("sn").equals(deviceInfo.getSn())) {
                    Gson gson = new Gson();
                    // The alarm state is mapped from the whole data object, and its sensor list is
                    // then rebuilt from the sensor array. Unlike the single-device overload, no
                    // sensor type is filtered out here.
                    SensorDetailsInfoAlarmState alarmState = new Gson().fromJson(data.toString(), SensorDetailsInfoAlarmState.class);
                    List<SensorDetailsInfo> sensorDetailsInfos = new ArrayList<SensorDetailsInfo>();
                    JSONArray sensor = data.getJSONArray("sensor");
                    for (int k = 0; k < sensor.length(); k++) {
                        SensorDetailsInfo sensorDetailsInfo = gson.fromJson(sensor.get(k).toString(), SensorDetailsInfo.class);
                        sensorDetailsInfos.add(sensorDetailsInfo);
                    }
                    alarmState.setSensorDetailsInfos(sensorDetailsInfos);
                    // The dev entries are appended, after the sensor entries, to the same list
                    // object that was already passed to setSensorDetailsInfos.
                    if(data.has("dev")){
                        JSONArray devs = data.getJSONArray("dev");
                        for (int k = 0; k < devs.length(); k++) {
                            SensorDetailsInfo sensorDetailsInfo = gson.fromJson(devs.get(k).toString(), SensorDetailsInfo.class);
                            sensorDetailsInfos.add(sensorDetailsInfo);
                        }
                    }
                    deviceInfo.setSensorDetailsInfo(alarmState);
                    return;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析传感器接受到的广播消息
     */
    public static void parseSensorDetailsData(JSONObject response, DeviceInfo deviceInfo) {
        try {
            // If data.sn differs from this device's sn, nothing is changed.
            JSONObject data = response.getJSONObject("data");
            if (data.optString("sn").equals(deviceInfo.getSn())) {
                Gson gson = new Gson();
                SensorDetailsInfoAlarmState alarmState = new Gson().fromJson(data.toString(), SensorDetailsInfoAlarmState.class);
                List<SensorDetailsInfo> sensorDetailsInfos = new ArrayList<SensorDetailsInfo>();
                JSONArray sensor = data.getJSONArray("sensor");
                for (int i = 0; i < sensor.length(); i++) {
                    SensorDetailsInfo sensorDetailsInfo = gson.fromJson(sensor.get(i).toString(), SensorDetailsInfo.class);
                    //过滤掉类型为 0x05 的传感器
                    if (sensorDetailsInfo.getFirstTowID() != 0x05) {
                        sensorDetailsInfos.add(sensorDetailsInfo);
                    }
                }
                if (data.has("dev")) {
                    JSONArray devs = data.getJSONArray("dev");
                    for (int i = 0; i < devs.length(); i++) {
                        // Entries from dev are added without the type filter applied to sensor
                        // entries.
                        SensorDetailsInfo sensorDetailsInfo = gson.fromJson(devs.get(i).toString(), SensorDetailsInfo.class);
                        sensorDetailsInfos.add(sensorDetailsInfo);
                    }
                }

                alarmState.setSensorDetailsInfos(sensorDetailsInfos);
                deviceInfo.setSensorDetailsInfo(alarmState);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析主机信号
     */
    public static int parseApSignalData(String ssid, JSONObject data, List<ApSignal> apSignals) throws JSONException {
        // No exception is caught here. A missing data, signal or field key throws JSONException to
        // the caller, possibly after some entries were already added to apSignals.
        JSONObject jsonObject = data.getJSONObject("data");
        JSONArray signal = jsonObject.getJSONArray("signal");
        int position = 0;
        // apSignals is appended to without being cleared, and position is an index into the signal
        // array. The two therefore line up only when apSignals started empty.
        for (int i = 0; i < signal.length(); i++) {
            ApSignal apSignal = new ApSignal();
            JSONObject jsonSignal = signal.getJSONObject(i);
            apSignal.setSsid(jsonSignal.getString("ssid"));
            apSignal.setRange(jsonSignal.getInt("range"));
            apSignal.setSecurity(jsonSignal.getInt("security"));
            // The last entry whose ssid matches wins. With no match the result is 0, the same as a
            // match on the first entry.
            if (ssid.equals(apSignal.getSsid()))
                position = i;
            apSignals.add(apSignal);
        }
        return position;
    }

    /**
     * 解析灯状态信息
     */
    public static LightStateInfo parseLightStateInfo(JSONObject response) {
        LightStateInfo info = new LightStateInfo();
        try {
            // On a JSONException the default info created above is returned instead of null.
            JSONObject data = new JSONObject(response.getString("data"));
            Gson gson = new Gson();
            info = gson.fromJson(data.toString(), LightStateInfo.class);
            // Passes the mapped r, g and b values back into setColor.
            info.setColor(info.getR(), info.getG(), info.getB());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * 解析随机生成器介绍信息
     */
    public static RandomGeneratorInfo parseGeneratorData(JSONObject response) {
        RandomGeneratorInfo info = new RandomGeneratorInfo();
        try {
            // Returns null, never a partial object, when week or port is missing, when time is not
            // a two-element array, or on a JSONException.
            JSONObject jsonObject = new JSONObject(response.getString("data"));
            Gson gson = new Gson();
            info = gson.fromJson(jsonObject.toString(), RandomGeneratorInfo.class);
            if (null == info.getWeek() || null == info.getPort()) {
                return null;
            }

            JSONArray times = jsonObject.getJSONArray("time");
            if (null == times || TextUtils.isEmpty(times.toString()) || times.length() != 2)
                return null;
            // Each time is minutes since midnight, split into hour and minute: 1290 gives [21,
            // 30], and 75 gives [1, 15].
            int startime = times.getInt(0);
            info.getStartTime().add(0, (startime / 60));
            info.getStartTime().add(1, startime % 60);
            int endTime = times.getInt(1);
            info.getEndTime().add(0, (endTime / 60));
            info.getEndTime().add(1, endTime % 60);
            ILogger.i(info.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return info;
    }

    /**
     * 字符串转JSONObject
     */
    public static JSONObject getJSONObject(String response) {
        try {
            // Returns null on failure, unlike getJSONObject(JSONObject, String), which returns an
            // empty object.
            return new JSONObject(response);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * json 数组 转 ArrayList
     */
    public static <T> ArrayList<ArrayList<T>> fromJsonArrayArray(String response, Class<T> cls) {
        // Null or empty input gives null. Otherwise each row's text goes through fromJsonArray, so
        // a row element that Gson cannot map becomes null within its row.
        if (response == null || "".equals(response))
            return null;
        ArrayList<ArrayList<T>> list = new ArrayList<ArrayList<T>>();
        try {
            // A JSONException, such as a row that is not an array or an element that is not an
            // object, stops the outer loop and returns the rows built so far.
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                ArrayList<T> list2 = new ArrayList<T>();
                JSONArray array2 = array.getJSONArray(i);
                for (int j = 0; j < array2.length(); j++) {
                    T item = fromJson(array2.getJSONObject(j).toString(), cls);
                    list2.add(item);
                }
                ArrayList<T> list3 = fromJsonArray(array2.toString(), cls);
                list.add(list3);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 解析情景
     *
     * @param response JSONObject
     * @return List<SceneBean>
     */
    public static List<SceneBean> parseScenes(JSONObject response) throws JSONException {
        List<SceneBean> beanList = new ArrayList<>();
        // Throws JSONException when data is missing or is not an object. A data object without a
        // scene key gives an empty list.
        JSONObject josnObjData = new JSONObject(response.getString("data"));
        if (josnObjData.has("scene")) {
            JSONArray rule = new JSONArray(josnObjData.getString("scene"));
            for (int i = 0; i < rule.length(); i++) {
                Gson gson = new Gson();
                // Each scene element is turned back into text and mapped by Gson into a SceneBean.
                SceneBean bean = gson.fromJson(rule.get(i).toString(), SceneBean.class);
                beanList.add(bean);
            }
        }
        return beanList;
    }

    /**
     * 解析自动化
     *
     * @param response JSONObject
     * @return List<AutomationBean>
     */
    public static List<AutomationBean> parseAutomation(JSONObject response) throws JSONException {
        List<AutomationBean> beanList = new ArrayList<>();
        // Works like parseScenes but reads the rule array into AutomationBean items. A data object
        // without rule gives an empty list.
        JSONObject josnObjData = new JSONObject(response.getString("data"));
        if (josnObjData.has("rule")) {
            JSONArray rule = new JSONArray(josnObjData.getString("rule"));
            for (int i = 0; i < rule.length(); i++) {
                Gson gson = new Gson();
                AutomationBean bean = gson.fromJson(rule.get(i).toString(), AutomationBean.class);
                beanList.add(bean);
            }
        }
        return beanList;
    }

    /**
     * 解析摄像机移动侦测
     */
    public static List<MotionDetectionInfo> parseMontionDetection(JSONObject response) {
        List<MotionDetectionInfo> motionDetectionInfo = new ArrayList<>();
        JSONObject josnObjData;
        try {
            // data.time must be an array of integers, and each value becomes one
            // MotionDetectionInfo with only time set. On a JSONException the items built so far
            // are returned.
            josnObjData = new JSONObject(response.getString("data"));
            JSONArray rule = new JSONArray(josnObjData.getString("time"));
            for (int i = 0; i < rule.length(); i++) {
                MotionDetectionInfo bean = new MotionDetectionInfo();
                bean.setTime(rule.getInt(i));
                motionDetectionInfo.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return motionDetectionInfo;
    }

    /**
     * 解析涂鸦插座定时数据列表
     */
    public static Map<Object, Object> parseTuyaPlugTimingValue(String presetValue) {
        Map<Object, Object> resultModelList = new HashMap<>();
        // Parsed with fastjson's JSON.parse, and the result is cast to Map. Input that is not a
        // JSON object fails that cast with a ClassCastException, which is not caught.
        Map map = (Map) JSON.parse(presetValue);
        // Copies each top-level entry into a new HashMap, so adding or removing keys in the result
        // does not touch the parsed map. Nested values are shared, not copied.
        for (Object o : map.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            resultModelList.put(entry.getKey(), entry.getValue());
        }
        return resultModelList;
    }
}
