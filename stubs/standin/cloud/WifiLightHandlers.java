package standin.cloud;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in cloud, wifi colour lights (kind "wifilight"): schedule rules "rule" (252, mode 0 adds,
 * 1 edits, 2 deletes) and the light "light" {effect, switch, color, br, after, delay, data} set by
 * 253.
 */
final class WifiLightHandlers {

    static void register() {
        CloudServer.on(252, call -> {
            JSONObject device = call.device("wifilight");
            JSONArray rules = device.optJSONArray("rule");
            if (rules == null) {
                rules = new JSONArray();
                device.put("rule", rules);
            }
            CloudServer.editRules(rules, call.json);
            return CloudServer.ok(null);
        });
        CloudServer.on(253, call -> {
            call.device("wifilight").put("light", CloudServer.settings(call.json));
            return CloudServer.ok(null);
        });
    }
}
