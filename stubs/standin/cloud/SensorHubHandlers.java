package standin.cloud;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;

/**
 * Stand-in cloud, sensor hubs (kind "hub"). State of a hub: "sensor" [{id,name,state,data,batt,
 * online,switch}] (the type is the id's first two hex digits; a trigger sensor's data is the time
 * of its newest trigger), "dev" [the same, for the bulbs and sirens under the hub], "alarmstate"
 * and "light" (guard and night light on, set by deployment 232, which keeps the night light's
 * colour in "lightColor"), "pending" [sensors that join in learn mode], "nightLight", "guardMode",
 * "clock" {"alarm":[..]}, "doorBell" {mode,tone}, "message" {en,id[],disturb[]}, "readings"
 * {id: [{"time": of the last value, "every": s, "values": [.. oldest to newest]}]}, "triggers"
 * {id: [{time,state}], newest first}.
 * <p>
 * Learn mode (229 op 0) lasts 60 s: the second sensor query (517) in it adds the first pending
 * sensor (bulbs and sirens, types 227 and 228, to "dev") and ends it, as if its button was pressed
 * after the app had read the list once. 229 op 1 removes the sensor seid.
 */
final class SensorHubHandlers {

    private static final int LEARN_SECONDS = 60;

    static void register() {
        CloudServer.on(517, call -> {
            JSONObject hub = call.device("hub");
            learn(hub);
            JSONArray sensors = list(hub, "sensor");
            for (int i = 0; i < sensors.length(); i++) {
                JSONObject sensor = sensors.getJSONObject(i);
                JSONArray events = hub.optJSONObject("triggers") == null ? null
                        : hub.getJSONObject("triggers").optJSONArray(sensor.optString("id"));
                if (events != null && events.length() > 0) {
                    sensor.put("data", events.getJSONObject(0).optLong("time"));
                }
            }
            return CloudServer.ok(new JSONObject().put("sn", call.json.optString("sn"))
                    .put("alarmstate", hub.optInt("alarmstate")).put("light", hub.optInt("light"))
                    .put("sensor", list(hub, "sensor")).put("dev", list(hub, "dev")));
        });
        CloudServer.on(229, call -> {
            JSONObject hub = call.device("hub");
            if (call.json.optInt("op") == 0) {
                hub.put("learnUntil", CloudServer.now() + LEARN_SECONDS).put("learnQueries", 0);
            } else {
                String seid = call.json.optString("seid");
                for (String name : new String[]{"sensor", "dev"}) {
                    JSONArray list = list(hub, name);
                    for (int i = list.length() - 1; i >= 0; i--) {
                        if (seid.equals(list.getJSONObject(i).optString("id"))) {
                            list.remove(i);
                        }
                    }
                }
            }
            return CloudServer.ok(null);
        });
        CloudServer.on(222, call -> {
            sensor(call.device("hub"), call.json.optString("seid")).put("name", call.json.optString("name"))
                    .put("state", call.json.optInt("state"));
            return CloudServer.ok(null);
        });
        CloudServer.on(234, call -> {
            JSONObject hub = call.device("hub");
            JSONArray devs = call.json.getJSONArray("dev");
            for (int i = 0; i < devs.length(); i++) {
                JSONObject dev = devs.getJSONObject(i);
                sensor(hub, dev.optString("id")).put("switch", dev.optInt("switch")).put("data", dev.optInt("data"));
            }
            return CloudServer.ok(null);
        });
        CloudServer.on(232, call -> {
            JSONObject hub = call.device("hub");
            hub.put(call.json.optInt("mode") == 0 ? "light" : "alarmstate", call.json.optInt("operation"));
            if (call.json.optInt("mode") == 0 && call.json.optInt("operation") == 1) {
                hub.put("lightColor", call.json.optInt("color"));
            }
            return CloudServer.ok(null);
        });
        setting(223, 523, "nightLight");
        setting(228, 524, "guardMode");
        setting(245, 525, "clock");
        setting(250, 529, "message");
        CloudServer.on(233, call -> {
            call.device("hub").put("doorBell", CloudServer.settings(call.json));
            return CloudServer.ok(null);
        });
        CloudServer.on(526, call -> {
            JSONObject bell = call.device("hub").optJSONObject("doorBell");
            return CloudServer.ok(new JSONObject().put("mode", bell == null ? 0 : bell.optInt("mode"))
                    .put("ringtone", bell == null ? 0 : bell.optInt("tone")));
        });
        CloudServer.on(521, call -> {
            JSONObject hub = call.device("hub");
            String id = call.json.optString("id");
            sensor(hub, id);
            JSONArray readings = hub.optJSONObject("readings") == null ? null : hub.getJSONObject("readings").optJSONArray(id);
            return CloudServer.ok(new JSONObject().put("content", history(readings, call.json.optInt("type"),
                    call.json.optLong("time"), false)).put("num", call.json.optInt("num")));
        });
        CloudServer.on(522, call -> {
            JSONObject hub = call.device("hub");
            String id = call.json.optString("id");
            sensor(hub, id);
            JSONArray all = hub.optJSONObject("triggers") == null ? null : hub.getJSONObject("triggers").optJSONArray(id);
            JSONArray events = new JSONArray();
            int start = call.json.optInt("index");
            for (int i = start; all != null && i < all.length() && i < start + call.json.optInt("number"); i++) {
                events.put(all.get(i));
            }
            return CloudServer.ok(new JSONObject().put("event", events));
        });
    }

    /** A setting stored whole by its set code and answered (with the sn) by its query code. */
    private static void setting(int setCmd, int getCmd, final String key) {
        CloudServer.on(setCmd, call -> {
            call.device("hub").put(key, CloudServer.settings(call.json));
            return CloudServer.ok(null);
        });
        CloudServer.on(getCmd, call -> {
            JSONObject value = call.device("hub").optJSONObject(key);
            return CloudServer.ok(new JSONObject(value == null ? "{}" : value.toString()).put("sn", call.json.optString("sn")));
        });
    }

    private static void learn(JSONObject hub) throws JSONException {
        if (hub.optLong("learnUntil") < CloudServer.now()) {
            return;
        }
        hub.put("learnQueries", hub.optInt("learnQueries") + 1);
        JSONArray pending = list(hub, "pending");
        if (hub.optInt("learnQueries") >= 2 && pending.length() > 0) {
            JSONObject sensor = pending.getJSONObject(0);
            pending.remove(0);
            int type = Integer.parseInt(sensor.getString("id").substring(0, 2), 16);
            list(hub, type == 227 || type == 228 ? "dev" : "sensor").put(sensor);
            hub.put("learnUntil", 0);
        }
    }

    private static JSONArray list(JSONObject hub, String name) throws JSONException {
        JSONArray list = hub.optJSONArray(name);
        if (list == null) {
            list = new JSONArray();
            hub.put(name, list);
        }
        return list;
    }

    /** The sensor or device id of the hub; refused if there is none. */
    private static JSONObject sensor(JSONObject hub, String id) throws JSONException {
        for (String name : new String[]{"sensor", "dev"}) {
            JSONArray list = list(hub, name);
            for (int i = 0; i < list.length(); i++) {
                if (id.equals(list.getJSONObject(i).optString("id"))) {
                    return list.getJSONObject(i);
                }
            }
        }
        throw new CloudServer.Refused(400);
    }

    /**
     * Averages of the readings per period, newest first (local calendar): type 0 the 24 hours back
     * from the one holding time, 1 the 30 days and 2 the 12 months before the one holding time;
     * -1 where there is no reading. For energy, the readings are watts over "every" seconds and a
     * period gets the mWh of those in it.
     */
    static JSONArray history(JSONArray readings, int type, long time, boolean energy) throws JSONException {
        int count = type == 0 ? 24 : type == 1 ? 30 : 12;
        int field = type == 0 ? Calendar.HOUR_OF_DAY : type == 1 ? Calendar.DATE : Calendar.MONTH;
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(time * 1000);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        if (type > 0) {
            start.set(Calendar.HOUR_OF_DAY, 0);
        }
        if (type > 1) {
            start.set(Calendar.DATE, 1);
        }
        if (type > 0) {
            start.add(field, -1);
        }
        JSONArray content = new JSONArray();
        for (int i = 0; i < count; i++) {
            long from = start.getTimeInMillis() / 1000;
            Calendar end = (Calendar) start.clone();
            end.add(field, 1);
            long to = end.getTimeInMillis() / 1000;
            long sum = 0;
            int n = 0;
            for (int s = 0; readings != null && s < readings.length(); s++) {
                JSONObject series = readings.getJSONObject(s);
                JSONArray values = series.getJSONArray("values");
                for (int k = 0; k < values.length(); k++) {
                    long at = series.getLong("time") - (values.length() - 1 - k) * series.getLong("every");
                    if (at >= from && at < to) {
                        sum += energy ? values.getLong(k) * series.getLong("every") * 1000 / 3600 : values.getLong(k);
                        n++;
                    }
                }
            }
            content.put(energy ? sum : n == 0 ? -1 : (int) (sum / n));
            start.add(field, -1);
        }
        return content;
    }
}
