package standin.cloud;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in cloud, power plugs (and the lights with the same settings): master/slave (202,
 * "master" {master[], limit}), reboot on power loss (206, "reboot" {en, port[]}) and the random
 * generator (205 sets "generator" {enable, time[start,end], week[], port[]}; 513 answers it, {}
 * when never set), and the energy history (510: "watt" [one per socket 1.."ports" (1 if unset)],
 * each socket's "power" readings [{time, every, values (W)}] in mWh per hour, day or month as in
 * SensorHubHandlers.history).
 */
final class PlugHandlers {

    static void register() {
        CloudServer.on(202, call -> {
            call.device(null).put("master", CloudServer.settings(call.json));
            return CloudServer.ok(null);
        });
        CloudServer.on(206, call -> {
            call.device(null).put("reboot", CloudServer.settings(call.json));
            return CloudServer.ok(null);
        });
        CloudServer.on(205, call -> {
            call.device(null).put("generator", CloudServer.settings(call.json));
            return CloudServer.ok(null);
        });
        CloudServer.on(513, call -> {
            JSONObject generator = call.device(null).optJSONObject("generator");
            return CloudServer.ok(generator == null ? null : CloudServer.settings(generator).put("sn", call.json.optString("sn")));
        });
        CloudServer.on(510, call -> {
            JSONObject device = call.device(null);
            JSONArray power = device.optJSONArray("power");
            JSONArray watt = new JSONArray();
            for (int i = 0; i < device.optInt("ports", 1); i++) {
                watt.put(SensorHubHandlers.history(power == null ? null : power.optJSONArray(i), call.json.optInt("type"),
                        call.json.optLong("time"), true));
            }
            return CloudServer.ok(new JSONObject().put("watt", watt));
        });
    }
}
