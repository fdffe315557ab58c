package standin.cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * Stand-in for the legacy cloud (and a device's own web server): a plain HTTP server on
 * 127.0.0.1 that answers {@code GET /services/ajax.html?cmd=<code>&json=<request>} with
 * {@code {"code":..,"data":..}}. This core holds the HTTP side, the sessions, the dispatch by cmd
 * to the handler groups (one class per area, each registering its codes) and the state, loaded
 * from stubs/standin/cloud/seed.json. In the seed an object {"ago": s, ...} becomes
 * {"time": now - s, ...}.
 * <p>
 * Codes: 200 done; 400 refused (bad request, unknown device or sensor); 401 no session (every
 * command but 100/102/103 and the AP-mode scan 2 needs the cookie set at login); 402 wrong
 * account or password; 500 device offline. Every request is logged in the state's "requests".
 */
public final class CloudServer {

    public static final String PATH = "/services/ajax.html";
    private static final String COOKIE_NAME = "session";
    private static final String SEED = "stubs/standin/cloud/seed.json";

    /** Answers one command; returns the envelope (ok, code) or throws Refused. */
    public interface Handler {
        JSONObject handle(Call call) throws JSONException;
    }

    /** A refusal with its code. */
    public static class Refused extends RuntimeException {
        final int code;

        public Refused(int code) {
            super("code " + code);
            this.code = code;
        }
    }

    /** One request: its json, the session's account (null if none), the state. */
    public static final class Call {
        public final JSONObject json;
        public final String account;
        public final String baseUrl;
        public final JSONObject state;
        String setCookie;

        Call(JSONObject json, String account, String baseUrl, JSONObject state) {
            this.json = json;
            this.account = account;
            this.baseUrl = baseUrl;
            this.state = state;
        }

        /**
         * The device json.sn; kind (hub, melody, plug, camera, wifilight) checked unless null. The
         * Tuya home's plugs ("tuyaDevices", by devId) keep the settings their screens send here,
         * but are not the account's listed devices.
         */
        public JSONObject device(String kind) {
            JSONObject device = state.optJSONObject("devices").optJSONObject(json.optString("sn"));
            if (device == null && state.has("tuyaDevices")) {
                device = state.optJSONObject("tuyaDevices").optJSONObject(json.optString("sn"));
            }
            if (device == null || (kind != null && !kind.equals(device.optString("kind")))) {
                throw new Refused(400);
            }
            if (device.optInt("online") != 1) {
                throw new Refused(500);
            }
            return device;
        }

        /** Starts a session for the account; its cookie goes out with the reply. */
        public void startSession(String account) throws JSONException {
            String token = UUID.randomUUID().toString().replace("-", "");
            state.getJSONObject("sessions").put(token, account);
            setCookie = COOKIE_NAME + "=" + token + "; Path=/";
        }
    }

    private static final Map<Integer, Handler> HANDLERS = new HashMap<>();
    private static final Map<Integer, HttpServer> SERVERS = new HashMap<>();
    private static JSONObject state;
    private static int cloudPort = -1;

    static {
        AccountHandlers.register();
        DeviceHandlers.register();
        PlugHandlers.register();
        MelodyLightHandlers.register();
        WifiLightHandlers.register();
        SensorHubHandlers.register();
        AutomationHandlers.register();
        CameraHandlers.register();
    }

    static void on(int cmd, Handler handler) {
        HANDLERS.put(cmd, handler);
    }

    /** Starts the cloud (once, on a free port) and returns its base URL for Config.SERVER_URL. */
    public static synchronized String start() {
        if (cloudPort < 0) {
            cloudPort = listen(0);
        }
        return baseUrl(cloudPort);
    }

    /** Also answers on the given port (e.g. as a device's own address); returns its base URL. */
    public static synchronized String start(int port) {
        return baseUrl(SERVERS.containsKey(port) ? port : listen(port));
    }

    /** The live state (lock on CloudServer.class while changing it). */
    public static synchronized JSONObject state() {
        if (state == null) {
            reset();
        }
        return state;
    }

    /** Loads the seed again, dropping sessions, requests and everything set. */
    public static synchronized void reset() {
        try {
            state = (JSONObject) resolveAgo(new JSONObject(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8)), now());
            state.put("sessions", new JSONObject());
            state.put("loginKeys", new JSONObject());
            state.put("requests", new JSONArray());
            state.put("feedback", new JSONArray());
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cloud seed " + SEED, e);
        }
    }

    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    public static JSONObject ok(Object data) throws JSONException {
        return new JSONObject().put("code", 200).put("data", data == null ? new JSONObject() : data);
    }

    /** The json without protocol and sn: what a set command stores. */
    public static JSONObject settings(JSONObject json) throws JSONException {
        JSONObject copy = new JSONObject(json.toString());
        copy.remove("protocol");
        copy.remove("sn");
        return copy;
    }

    /**
     * A rule list edit: mode 0 adds (a free id when the rule has none or a taken one), 1 replaces
     * and 2 removes the rule with the same id (refused if there is none). The rule is stored
     * without protocol and mode.
     */
    public static void editRules(JSONArray rules, JSONObject json) throws JSONException {
        int mode = json.optInt("mode");
        JSONObject rule = new JSONObject(json.toString());
        rule.remove("protocol");
        rule.remove("mode");
        int id = rule.optInt("id");
        int index = -1;
        int max = 0;
        for (int i = 0; i < rules.length(); i++) {
            int ruleId = rules.getJSONObject(i).optInt("id");
            max = Math.max(max, ruleId);
            if (ruleId == id) {
                index = i;
            }
        }
        if (mode == 0) {
            if (id == 0 || index >= 0) {
                rule.put("id", max + 1);
            }
            rules.put(rule);
        } else if (index < 0) {
            throw new Refused(400);
        } else if (mode == 2) {
            rules.remove(index);
        } else {
            rules.put(index, rule);
        }
    }

    private static String baseUrl(int port) {
        return "http://127.0.0.1:" + port + PATH;
    }

    private static int listen(int port) {
        final HttpServer[] server = new HttpServer[1];
        try {
            server[0] = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cloud stand-in cannot listen on " + port, e);
        }
        final int bound = server[0].getAddress().getPort();
        server[0].createContext(PATH, exchange -> answer(exchange, baseUrl(bound)));
        server[0].setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "cloud-standin");
            thread.setDaemon(true);
            return thread;
        }));
        // Started from a daemon thread so that the dispatcher thread is a daemon too and never
        // keeps the JVM alive.
        Thread starter = new Thread(server[0]::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        SERVERS.put(bound, server[0]);
        state();
        return bound;
    }

    private static void answer(HttpExchange exchange, String baseUrl) throws IOException {
        JSONObject reply;
        String setCookie = null;
        try {
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            int cmd = Integer.parseInt(query.get("cmd"));
            String jsonText = query.get("json");
            JSONObject json = jsonText == null || jsonText.isEmpty() ? new JSONObject() : new JSONObject(jsonText);
            synchronized (CloudServer.class) {
                JSONObject st = state();
                st.getJSONArray("requests").put(new JSONObject().put("cmd", cmd).put("json", json));
                String account = st.getJSONObject("sessions").optString(cookie(exchange), null);
                Handler handler = HANDLERS.get(cmd);
                if (handler == null) {
                    reply = new JSONObject().put("code", 400);
                } else if (account == null && cmd != 100 && cmd != 102 && cmd != 103 && cmd != 2) {
                    reply = new JSONObject().put("code", 401);
                } else {
                    Call call = new Call(json, account, baseUrl, st);
                    try {
                        reply = handler.handle(call);
                    } catch (Refused refused) {
                        reply = new JSONObject().put("code", refused.code);
                    }
                    setCookie = call.setCookie;
                }
            }
        } catch (JSONException | RuntimeException e) {
            reply = new JSONObject();
            try {
                reply.put("code", 400).put("msg", String.valueOf(e));
            } catch (JSONException ignored) {
                // a plain put cannot fail
            }
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if (setCookie != null) {
            exchange.getResponseHeaders().set("Set-Cookie", setCookie);
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String cookie(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Cookie");
        if (header != null) {
            for (String part : header.split(";")) {
                String[] pair = part.trim().split("=", 2);
                if (pair.length == 2 && COOKIE_NAME.equals(pair[0])) {
                    return pair[1];
                }
            }
        }
        return "";
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String part : raw.split("&")) {
                String[] pair = part.split("=", 2);
                query.put(URLDecoder.decode(pair[0], "UTF-8"), pair.length > 1 ? URLDecoder.decode(pair[1], "UTF-8") : "");
            }
        }
        return query;
    }

    private static Object resolveAgo(Object value, long now) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Iterator<String> keys = object.keys();
            JSONObject copy = new JSONObject();
            while (keys.hasNext()) {
                String key = keys.next();
                Object resolved = resolveAgo(object.get(key), now);
                if ("ago".equals(key)) {
                    copy.put("time", now - object.getLong(key));
                } else {
                    copy.put(key, resolved);
                }
            }
            return copy;
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            JSONArray copy = new JSONArray();
            for (int i = 0; i < array.length(); i++) {
                copy.put(resolveAgo(array.get(i), now));
            }
            return copy;
        }
        return value;
    }
}
