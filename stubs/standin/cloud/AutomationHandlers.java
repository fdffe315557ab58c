package standin.cloud;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in cloud, automations: the state's "automations" list of rules {sn, id, en, msg, after,
 * if[], do[], time[], week[]}; 533 answers {"rule":[..]} (every hub's for sn "all"), 271 adds (mode
 * 0), edits (1) or deletes (2) one.
 */
final class AutomationHandlers {

    static void register() {
        CloudServer.on(533, call -> {
            String sn = call.json.optString("sn");
            JSONArray all = call.state.getJSONArray("automations");
            JSONArray rules = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                JSONObject rule = all.getJSONObject(i);
                if ("all".equals(sn) || sn.equals(rule.optString("sn"))) {
                    rules.put(rule);
                }
            }
            return CloudServer.ok(new JSONObject().put("rule", rules));
        });
        CloudServer.on(271, call -> {
            call.device("hub");
            CloudServer.editRules(call.state.getJSONArray("automations"), call.json);
            return CloudServer.ok(null);
        });
    }
}
