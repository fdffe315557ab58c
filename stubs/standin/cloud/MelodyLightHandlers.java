package standin.cloud;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in cloud, melody lights (kind "melody"): the light state "light" {r,g,b,br,switch,
 * volume,disco,save,location,...} answered by 534 and changed by 237 (colour, brightness,
 * switch), 236 (volume) and 239 (disco, save); schedule rules "rule" (235 mode 0/1/2 add, edit,
 * delete; 535 answers {"rule":[..]}); playback (240): mode 1 or 3 fetches the song url from byte
 * "location" at about 16 kB/s, as the light would play it, advancing light.location; mode 2 stops
 * and answers the location at the top level of the reply. "play" holds {url, level, status}.
 */
final class MelodyLightHandlers {

    private static final int BYTES_PER_SECOND = 16000;
    private static int plays;
    /** The current play of each light (sn): a fetch of an older play ends. */
    private static final Map<String, Integer> PLAYING = new HashMap<>();

    static void register() {
        CloudServer.on(534, call -> CloudServer.ok(new JSONObject(call.device("melody").getJSONObject("light").toString())
                .put("sn", call.json.optString("sn"))));
        CloudServer.on(237, call -> {
            JSONObject light = call.device("melody").getJSONObject("light");
            for (String key : new String[]{"r", "g", "b", "br", "switch"}) {
                light.put(key, call.json.optInt(key));
            }
            return CloudServer.ok(null);
        });
        CloudServer.on(236, call -> {
            call.device("melody").getJSONObject("light").put("volume", call.json.optInt("volume"));
            return CloudServer.ok(null);
        });
        CloudServer.on(239, call -> {
            call.device("melody").getJSONObject("light").put("disco", call.json.optInt("disco")).put("save", call.json.optInt("save"));
            return CloudServer.ok(null);
        });
        CloudServer.on(235, call -> {
            CloudServer.editRules(rules(call.device("melody")), call.json);
            return CloudServer.ok(null);
        });
        CloudServer.on(535, call -> CloudServer.ok(new JSONObject().put("rule", rules(call.device("melody")))));
        CloudServer.on(240, call -> {
            JSONObject device = call.device("melody");
            JSONObject light = device.getJSONObject("light");
            int mode = call.json.optInt("mode");
            String sn = call.json.optString("sn");
            int id = ++plays;
            PLAYING.put(sn, id);
            if (mode == 2) {
                JSONObject play = device.optJSONObject("play");
                if (play != null) {
                    play.put("status", 0);
                }
                return CloudServer.ok(null).put("location", light.optLong("location"));
            }
            String url = call.json.optString("url");
            light.put("location", call.json.optLong("location"));
            device.put("play", new JSONObject().put("url", url).put("level", call.json.optInt("level")).put("status", 1));
            Thread player = new Thread(() -> play(device, sn, url, id), "melody-light-standin");
            player.setDaemon(true);
            player.start();
            return CloudServer.ok(null);
        });
    }

    private static JSONArray rules(JSONObject device) throws JSONException {
        JSONArray rules = device.optJSONArray("rule");
        if (rules == null) {
            rules = new JSONArray();
            device.put("rule", rules);
        }
        return rules;
    }

    /** Reads the song as the light plays it; stops at its end (status stays 1, as the light shows it). */
    private static void play(JSONObject device, String sn, String url, int id) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[BYTES_PER_SECOND / 4];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    synchronized (CloudServer.class) {
                        if (id != PLAYING.get(sn)) {
                            return;
                        }
                        JSONObject light = device.getJSONObject("light");
                        light.put("location", light.optLong("location") + read);
                    }
                    Thread.sleep(250);
                }
            }
        } catch (IOException | JSONException | InterruptedException | IllegalArgumentException e) {
            synchronized (CloudServer.class) {
                if (id == PLAYING.get(sn)) {
                    try {
                        device.getJSONObject("play").put("status", 0);
                    } catch (JSONException ignored) {
                        // a plain put cannot fail
                    }
                }
            }
        }
    }
}
