package standin.cloud;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

/**
 * Stand-in cloud, cameras (kind "camera"): push notice "push" {en, time[start,end]} set by 260
 * and answered by 30500; motion triggers "motion" [{time}] (seeded), of which 30501 answers
 * {"time":[..]} those between json.time[0] and json.time[1], newest first.
 */
final class CameraHandlers {

    static void register() {
        CloudServer.on(260, call -> {
            call.device("camera").put("push", CloudServer.settings(call.json));
            return CloudServer.ok(null);
        });
        CloudServer.on(30500, call -> {
            JSONObject push = call.device("camera").optJSONObject("push");
            return CloudServer.ok(new JSONObject(push == null ? "{}" : push.toString()).put("sn", call.json.optString("sn")));
        });
        CloudServer.on(30501, call -> {
            JSONArray motion = call.device("camera").optJSONArray("motion");
            JSONArray range = call.json.getJSONArray("time");
            long first = range.getLong(0);
            long last = range.getLong(1);
            JSONArray times = new JSONArray();
            for (int i = 0; motion != null && i < motion.length(); i++) {
                long time = motion.getJSONObject(i).optLong("time");
                if (time >= first && time <= last) {
                    times.put(time);
                }
            }
            return CloudServer.ok(new JSONObject().put("time", sortNewestFirst(times)));
        });
    }

    private static JSONArray sortNewestFirst(JSONArray times) throws JSONException {
        long[] values = new long[times.length()];
        for (int i = 0; i < values.length; i++) {
            values[i] = times.getLong(i);
        }
        Arrays.sort(values);
        JSONArray sorted = new JSONArray();
        for (int i = values.length - 1; i >= 0; i--) {
            sorted.put(values[i]);
        }
        return sorted;
    }
}
