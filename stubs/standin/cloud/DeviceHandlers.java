package standin.cloud;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Stand-in cloud, what every device has: names (201: port 0 the device's "name", port n its
 * socket name "pname"[n-1]), countdown timers per port (204 sets {switch,start,delay} under
 * "timers"."port", delay 0 clears it; 515 answers {"port":[timer or {}]}, for port 0 of a device
 * with several sockets ("ports") one per socket 1..ports), reset (120 op and 112
 * with the camera's sak, logged in "resets"), the stored sound a device plays (238, "sound"), and
 * the networks a device in AP mode sees (2, the state's "wifiScan"), the device list (500).
 */
final class DeviceHandlers {

    static void register() {
        // 500: every device as {sn, name, ver, line (its "online"), pname, sak (a camera's UID)}.
        CloudServer.on(500, call -> {
            JSONObject devices = call.state.getJSONObject("devices");
            JSONArray list = new JSONArray();
            for (Iterator<String> it = devices.keys(); it.hasNext(); ) {
                String sn = it.next();
                JSONObject device = devices.getJSONObject(sn);
                list.put(new JSONObject().put("sn", sn).put("name", device.optString("name"))
                        .put("ver", device.optString("ver")).put("line", device.optInt("online"))
                        .put("pname", device.optJSONArray("pname")).put("sak", device.opt("sak")));
            }
            return CloudServer.ok(new JSONObject().put("dev", list));
        });
        CloudServer.on(201, call -> {
            JSONObject device = call.device(null);
            int port = call.json.optInt("port");
            String name = call.json.optString("name");
            if (port == 0) {
                device.put("name", name);
            } else {
                JSONArray names = device.optJSONArray("pname");
                if (names == null) {
                    names = new JSONArray();
                    device.put("pname", names);
                }
                for (int i = names.length(); i < port - 1; i++) {
                    names.put(i, "");
                }
                names.put(port - 1, name);
            }
            return CloudServer.ok(null);
        });
        CloudServer.on(204, call -> {
            JSONObject device = call.device(null);
            JSONObject timers = device.optJSONObject("timers");
            if (timers == null) {
                timers = new JSONObject();
                device.put("timers", timers);
            }
            String port = String.valueOf(call.json.optInt("port"));
            if (call.json.optInt("delay") == 0) {
                timers.remove(port);
            } else {
                timers.put(port, new JSONObject().put("switch", call.json.optInt("switch"))
                        .put("start", call.json.optInt("start")).put("delay", call.json.optInt("delay")));
            }
            return CloudServer.ok(null);
        });
        CloudServer.on(515, call -> {
            JSONObject device = call.device(null);
            JSONObject timers = device.optJSONObject("timers");
            int port = call.json.optInt("port");
            boolean all = port == 0 && device.optInt("ports", 1) > 1;
            JSONArray list = new JSONArray();
            for (int p = all ? 1 : port; p <= (all ? device.optInt("ports") : port); p++) {
                JSONObject timer = timers == null ? null : timers.optJSONObject(String.valueOf(p));
                list.put(timer == null ? new JSONObject() : timer);
            }
            return CloudServer.ok(new JSONObject().put("port", list));
        });
        CloudServer.on(120, call -> {
            reset(call.device(null), call.json.optInt("op"));
            return CloudServer.ok(null);
        });
        CloudServer.on(112, call -> {
            JSONObject device = call.device("camera");
            if (!device.optString("sak").equals(call.json.optString("sak"))) {
                throw new CloudServer.Refused(400);
            }
            reset(device, 0);
            return CloudServer.ok(null);
        });
        CloudServer.on(238, call -> {
            call.device(null).put("sound", call.json.optInt("spk"));
            return CloudServer.ok(null);
        });
        CloudServer.on(2, call -> CloudServer.ok(new JSONObject().put("signal", call.state.optJSONArray("wifiScan"))));
    }

    private static void reset(JSONObject device, int op) throws JSONException {
        JSONArray resets = device.optJSONArray("resets");
        if (resets == null) {
            resets = new JSONArray();
            device.put("resets", resets);
        }
        resets.put(op);
    }
}
