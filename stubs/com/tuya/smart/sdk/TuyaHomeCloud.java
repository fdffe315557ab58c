// Stand-in for the Tuya home cloud that the com.tuya.smart SDK talks to (not an SDK class): the
// stand-in SDK classes keep the home here, in this process. State: accounts, sent e-mail codes,
// the session, the home's devices and the devices waiting in pairing mode, pairing tokens, timers
// per device and scenes. Seeded from a JSON file: the path in the system property "tuya.seed",
// else the sample com/tuya/smart/sdk/home.json (on the classpath, or under stubs/ in the working
// folder). Tests may call load(json), getDps(devId) and report(devId, dps).
package com.tuya.smart.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.Timer;
import com.tuya.smart.sdk.bean.scene.SceneBean;
import com.tuya.smart.sdk.bean.scene.SceneTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The in-process home cloud. Every method is synchronized; callers post their callbacks to the
 * main looper with {@link #post}.
 */
public final class TuyaHomeCloud {
    private static final String TAG = "TuyaHomeCloud";
    /** System property naming the seed JSON file. */
    private static final String SEED_PROPERTY = "tuya.seed";
    private static final String SAMPLE = "com/tuya/smart/sdk/home.json";
    /** File in the app's files folder where sent e-mail codes are written for the user to read. */
    private static final String CODES_FILE = "tuya_email_codes.txt";

    private static final SecureRandom RANDOM = new SecureRandom();

    private static Context context;
    /**
     * All accounts, devices, timers and scenes live only in these static fields and are lost with
     * the process, while the Tuya cloud keeps them on its servers.
     */
    private static final Map<String, Account> accounts = new LinkedHashMap<>();
    private static final Map<String, String> emailCodes = new HashMap<>();
    private static Account session;
    private static final Map<String, Device> home = new LinkedHashMap<>();
    private static final List<Device> waiting = new ArrayList<>();
    private static final List<String> tokens = new ArrayList<>();
    private static final Map<String, List<TimerRule>> timers = new HashMap<>();
    private static final Map<String, SceneBean> scenes = new LinkedHashMap<>();
    private static final List<Registration> listeners = new ArrayList<>();
    private static int nextId = 1;

    // ------------------------------------------------------------------ seeding (also for tests)

    /**
     * Keeps the application context (files folder, preferences) and replaces the whole state with
     * the configured seed (system property "tuya.seed" or the sample).
     */
    static synchronized void start(Context appContext) {
        context = appContext;
        load(readSeed());
    }

    /** The application context given to TuyaSdk.init, or null before it. */
    public static synchronized Context getContext() {
        return context;
    }

    /**
     * Replaces the whole state with the given seed: {"accounts":[{email,password,nickname,avatar}],
     * "devices":[device...], "pairing":[device...]}, a device being {devId, name, productId,
     * online, verSw, iconUrl, schema:[{id, code, name, mode, type, schemaType, property, iconname,
     * passive}], dps:{id: value}}. Every dp needs a value and every value a dp.
     */
    public static synchronized void load(String seedJson) {
        try {
            JSONObject seed = new JSONObject(seedJson);
            accounts.clear();
            emailCodes.clear();
            session = null;
            home.clear();
            waiting.clear();
            tokens.clear();
            timers.clear();
            scenes.clear();
            listeners.clear();
            JSONArray list = seed.optJSONArray("accounts");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject a = list.getJSONObject(i);
                Account account = new Account(a.getString("email"), a.getString("password"));
                account.nickname = a.optString("nickname", "");
                account.avatar = a.optString("avatar", "");
                accounts.put(key(account.email), account);
            }
            list = seed.optJSONArray("devices");
            for (int i = 0; list != null && i < list.length(); i++) {
                Device d = parseDevice(list.getJSONObject(i));
                home.put(d.devId, d);
            }
            list = seed.optJSONArray("pairing");
            for (int i = 0; list != null && i < list.length(); i++) {
                waiting.add(parseDevice(list.getJSONObject(i)));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("Bad Tuya seed: " + e.getMessage(), e);
        }
    }

    /** A copy of the current dps of a device of the home, or null if it is not in the home. */
    public static synchronized Map<String, Object> getDps(String devId) {
        Device d = home.get(devId);
        return d == null ? null : new HashMap<>(d.dps);
    }

    private static String readSeed() {
        String path = System.getProperty(SEED_PROPERTY);
        try {
            if (path != null && !path.isEmpty()) {
                return readAll(new FileInputStream(path));
            }
            InputStream in = TuyaHomeCloud.class.getClassLoader() == null ? null
                    : TuyaHomeCloud.class.getClassLoader().getResourceAsStream(SAMPLE);
            return readAll(in != null ? in : new FileInputStream(new File("stubs", SAMPLE)));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the Tuya seed (" + SEED_PROPERTY + "=" + path + ")", e);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private static Device parseDevice(JSONObject o) throws JSONException {
        LinkedHashMap<String, SchemaBean> schema = new LinkedHashMap<>();
        JSONArray s = o.getJSONArray("schema");
        for (int i = 0; i < s.length(); i++) {
            JSONObject d = s.getJSONObject(i);
            String schemaType = d.optString("schemaType", "bool");
            schema.put(d.getString("id"), new SchemaBean(d.getString("id"), d.getString("code"),
                    d.optString("name", d.getString("code")), d.optString("mode", "rw"), d.optString("type", "obj"),
                    schemaType, d.optString("property", "{\"type\":\"" + schemaType + "\"}"),
                    d.optString("iconname", ""), d.optBoolean("passive", false)));
        }
        Map<String, Object> dps = toMap(o.getJSONObject("dps"));
        if (!dps.keySet().equals(schema.keySet())) {
            throw new JSONException("device " + o.optString("devId") + ": dps " + dps.keySet()
                    + " do not match the schema " + schema.keySet());
        }
        return new Device(o.getString("devId"), o.getString("name"), o.getString("productId"),
                o.optBoolean("online", true), o.optString("verSw", "1.0.0"), o.optString("iconUrl", ""), schema, dps);
    }

    /** The values of a JSON object (Boolean, Integer, Long, Double or String), keeping their order. */
    static Map<String, Object> toMap(JSONObject o) throws JSONException {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            String k = it.next();
            map.put(k, o.get(k));
        }
        return map;
    }

    // ------------------------------------------------------------------ accounts

    /** Sends a fresh 6-digit code to the address: written to the log and to the codes file. */
    static synchronized void sendEmailCode(String email) throws Failure {
        checkEmail(email);
        // No e-mail is ever sent, unlike the Tuya cloud, which mails the code; the user has to
        // read it from the log or the codes file.
        String code = String.format(Locale.US, "%06d", RANDOM.nextInt(1000000));
        emailCodes.put(key(email), code);
        String line = new Date() + "  " + email + "  " + code;
        Log.i(TAG, "e-mail code sent: " + line);
        if (context != null) {
            File file = new File(context.getFilesDir(), CODES_FILE);
            try (FileWriter out = new FileWriter(file, true)) {
                out.write(line + "\n");
            } catch (IOException e) {
                Log.w(TAG, "cannot write " + file, e);
            }
        }
    }

    static synchronized User register(String email, String password, String code) throws Failure {
        checkEmail(email);
        if (accounts.containsKey(key(email))) {
            throw new Failure("USER_EXISTS", "An account with this e-mail already exists");
        }
        if (password == null || password.isEmpty()) {
            throw new Failure("PASSWORD_EMPTY", "The password is empty");
        }
        useCode(email, code);
        Account account = new Account(email, password);
        accounts.put(key(email), account);
        session = account;
        return account.user();
    }

    static synchronized User login(String email, String password) throws Failure {
        Account account = email == null ? null : accounts.get(key(email));
        if (account == null || !account.password.equals(password)) {
            throw new Failure("USER_PASSWD_WRONG", "Incorrect account or password");
        }
        session = account;
        return account.user();
    }

    static synchronized void resetPassword(String email, String code, String password) throws Failure {
        Account account = email == null ? null : accounts.get(key(email));
        if (account == null) {
            throw new Failure("USER_NOT_EXISTS", "No account has this e-mail");
        }
        if (password == null || password.isEmpty()) {
            throw new Failure("PASSWORD_EMPTY", "The password is empty");
        }
        useCode(email, code);
        account.password = password;
    }

    static synchronized void logout() {
        session = null;
    }

    static synchronized void rename(String nickname) throws Failure {
        if (nickname == null || nickname.trim().isEmpty()) {
            throw new Failure("NICKNAME_EMPTY", "The nickname is empty");
        }
        signedIn().nickname = nickname;
    }

    /** Keeps a copy of the picture in the files folder as the account's avatar. */
    static synchronized void uploadAvatar(File picture) throws Failure {
        Account account = signedIn();
        if (picture == null || !picture.isFile() || picture.length() == 0) {
            throw new Failure("FILE_INVALID", "The picture cannot be read");
        }
        File dir = new File(context != null ? context.getFilesDir() : picture.getParentFile(), "tuya_avatars");
        File copy = new File(dir, (nextId++) + "_" + picture.getName());
        try {
            dir.mkdirs();
            try (InputStream in = new FileInputStream(picture); OutputStream out = new FileOutputStream(copy)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
        } catch (IOException e) {
            throw new Failure("UPLOAD_FAILED", "The picture could not be stored: " + e.getMessage());
        }
        // The avatar becomes a local absolute file path, not a web address like the ones the Tuya
        // cloud hands out for uploaded pictures.
        account.avatar = copy.getAbsolutePath();
    }

    private static Account signedIn() throws Failure {
        if (session == null) {
            throw new Failure("USER_SESSION_LOSS", "Not logged in");
        }
        return session;
    }

    private static void useCode(String email, String code) throws Failure {
        String sent = emailCodes.get(key(email));
        if (sent == null || !sent.equals(code)) {
            throw new Failure("CODE_WRONG", "The verification code is wrong");
        }
        emailCodes.remove(key(email));
    }

    private static void checkEmail(String email) throws Failure {
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Failure("EMAIL_INVALID", "The e-mail address is not valid");
        }
    }

    private static String key(String email) {
        return email.trim().toLowerCase(Locale.US);
    }

    // ------------------------------------------------------------------ devices

    /** Snapshots of the home's devices, in the order they joined. */
    public static synchronized List<DeviceBean> devices() {
        List<DeviceBean> list = new ArrayList<>();
        for (Device d : home.values()) {
            list.add(d.bean());
        }
        return list;
    }

    /** Snapshot of one device of the home, or null. */
    public static synchronized DeviceBean device(String devId) {
        Device d = home.get(devId);
        return d == null ? null : d.bean();
    }

    /** The icon of a device of the home ("" if none or not in the home). */
    public static synchronized String iconOf(String devId) {
        Device d = home.get(devId);
        return d == null ? "" : d.iconUrl;
    }

    /**
     * Sets dps on a device of the home and tells its listeners; returns the change as JSON.
     */
    static synchronized String publish(String devId, Map<String, Object> dps) throws Failure {
        Device d = inHome(devId);
        if (!d.online) {
            throw new Failure("DEVICE_OFFLINE", "The device \"" + d.name + "\" is offline");
        }
        check(d, dps);
        d.dps.putAll(dps);
        final String json = new JSONObject(dps).toString();
        final String id = d.devId;
        fire(id, new Event() {
            public void to(IDevListener l) {
                l.onDpUpdate(id, json);
            }
        });
        return json;
    }

    /**
     * What a device of the home reports by itself (a reading such as cur_power): sets the dps,
     * read-only ones too, and tells its listeners.
     */
    public static synchronized void report(final String devId, Map<String, Object> dps) {
        home.get(devId).dps.putAll(dps);
        final String json = new JSONObject(dps).toString();
        fire(devId, new Event() {
            public void to(IDevListener l) {
                l.onDpUpdate(devId, json);
            }
        });
    }

    static synchronized void renameDevice(String devId, String name) throws Failure {
        Device d = inHome(devId);
        if (name == null || name.trim().isEmpty()) {
            throw new Failure("NAME_EMPTY", "The name is empty");
        }
        d.name = name;
        final String id = d.devId;
        fire(id, new Event() {
            public void to(IDevListener l) {
                l.onDevInfoUpdate(id);
            }
        });
    }

    /**
     * Takes a device out of the home (and its timers); it then waits in pairing mode again. A
     * factory reset also puts back its first name and dps.
     */
    static synchronized void removeDevice(String devId, boolean factoryReset) throws Failure {
        Device d = inHome(devId);
        home.remove(d.devId);
        timers.remove(d.devId);
        if (factoryReset) {
            d.name = d.factoryName;
            d.dps.clear();
            d.dps.putAll(d.factoryDps);
        }
        waiting.add(d);
        final String id = d.devId;
        fire(id, new Event() {
            public void to(IDevListener l) {
                l.onRemoved(id);
            }
        });
    }

    /** Checks that every dp exists, is writable and has a value of its type. */
    private static void check(Device d, Map<String, Object> dps) throws Failure {
        if (dps.isEmpty()) {
            throw new Failure("DPS_EMPTY", "No data points to send");
        }
        for (Map.Entry<String, Object> e : dps.entrySet()) {
            SchemaBean s = d.schema.get(e.getKey());
            if (s == null) {
                throw new Failure("DP_NOT_EXIST", "The device \"" + d.name + "\" has no data point " + e.getKey());
            }
            if ("ro".equals(s.getMode())) {
                throw new Failure("DP_READ_ONLY", "Data point " + e.getKey() + " (" + s.getCode() + ") is read-only");
            }
            Object v = e.getValue();
            String type = s.getSchemaType();
            boolean fits = "bool".equals(type) ? v instanceof Boolean
                    : "value".equals(type) ? v instanceof Integer || v instanceof Long
                    : "string".equals(type) || "enum".equals(type) ? v instanceof String : v != null;
            if (!fits) {
                throw new Failure("DP_TYPE_WRONG", "Data point " + e.getKey() + " (" + s.getCode()
                        + ") takes a " + type + ", not " + v);
            }
        }
    }

    private static Device inHome(String devId) throws Failure {
        Device d = devId == null ? null : home.get(devId);
        if (d == null) {
            throw new Failure("DEVICE_NOT_EXIST", "The device is not in the home");
        }
        return d;
    }

    // ------------------------------------------------------------------ listeners

    static synchronized void addListener(String devId, Object owner, IDevListener listener) {
        listeners.add(new Registration(devId, owner, listener));
    }

    /** Drops the listeners registered by owner, or every listener when owner is null. */
    public static synchronized void dropListeners(Object owner) {
        for (Iterator<Registration> it = listeners.iterator(); it.hasNext(); ) {
            Registration r = it.next();
            if (owner == null || r.owner == owner) {
                it.remove();
            }
        }
    }

    private static synchronized List<IDevListener> listenersOf(String devId) {
        List<IDevListener> list = new ArrayList<>();
        for (Registration r : listeners) {
            if (r.devId.equals(devId)) {
                list.add(r.listener);
            }
        }
        return list;
    }

    /** Tells the listeners of devId, on the main looper, those registered when the event arrives. */
    private static void fire(final String devId, final Event event) {
        post(new Runnable() {
            public void run() {
                for (IDevListener l : listenersOf(devId)) {
                    event.to(l);
                }
            }
        });
    }

    /** Runs r on the main looper. */
    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    // ------------------------------------------------------------------ pairing

    static synchronized String newToken() {
        String token = Long.toHexString(RANDOM.nextLong());
        // Tokens are kept until the next load and never expire, whereas the Tuya cloud's pairing
        // tokens lapse after a while.
        tokens.add(token);
        return token;
    }

    static synchronized boolean isToken(String token) {
        return tokens.contains(token);
    }

    /** Moves the first device waiting in pairing mode into the home, online; null if none waits. */
    static synchronized DeviceBean pairNext() {
        if (waiting.isEmpty()) {
            return null;
        }
        Device d = waiting.remove(0);
        d.online = true;
        home.put(d.devId, d);
        return d.bean();
    }

    // ------------------------------------------------------------------ timers

    static synchronized void addTimer(String task, String devId, String loops, Map<String, Object> dps,
                                      String time) throws Failure {
        Device d = inHome(devId);
        if (loops == null || !loops.matches("[01]{7}")) {
            throw new Failure("LOOPS_INVALID", "The days must be seven 0/1 digits, not " + loops);
        }
        if (time == null || !time.matches("([01]\\d|2[0-3]):[0-5]\\d")) {
            throw new Failure("TIME_INVALID", "The time must be HH:mm, not " + time);
        }
        check(d, dps);
        List<TimerRule> list = timers.get(d.devId);
        if (list == null) {
            list = new ArrayList<>();
            timers.put(d.devId, list);
        }
        // Timers are only stored, listed, switched and removed; nothing here applies their dps at
        // the set time, whereas the Tuya cloud runs them on schedule.
        list.add(new TimerRule(task, String.valueOf(nextId++), loops, time, new JSONObject(dps).toString()));
    }

    /** The timers of a task of a device of the home, in the order they were added. */
    static synchronized ArrayList<Timer> timers(String task, String devId) throws Failure {
        inHome(devId);
        ArrayList<Timer> list = new ArrayList<>();
        List<TimerRule> rules = timers.get(devId);
        for (int i = 0; rules != null && i < rules.size(); i++) {
            TimerRule r = rules.get(i);
            if (r.task.equals(task)) {
                list.add(new Timer(r.id, r.loops, r.time, r.value, r.on ? 1 : 0));
            }
        }
        return list;
    }

    static synchronized void switchTimer(String task, String devId, String timerId, boolean on) throws Failure {
        timer(task, devId, timerId).on = on;
    }

    static synchronized void removeTimer(String task, String devId, String timerId) throws Failure {
        timers.get(devId).remove(timer(task, devId, timerId));
    }

    private static TimerRule timer(String task, String devId, String timerId) throws Failure {
        inHome(devId);
        List<TimerRule> rules = timers.get(devId);
        for (int i = 0; rules != null && i < rules.size(); i++) {
            if (rules.get(i).task.equals(task) && rules.get(i).id.equals(timerId)) {
                return rules.get(i);
            }
        }
        throw new Failure("TIMER_NOT_EXIST", "The device has no timer " + timerId);
    }

    // ------------------------------------------------------------------ scenes

    /** Copies of the scenes of the home, in the order they were made. */
    static synchronized List<SceneBean> scenes() {
        List<SceneBean> list = new ArrayList<>();
        for (SceneBean s : scenes.values()) {
            list.add(copy(s.getId(), s.getName(), s.getActions()));
        }
        return list;
    }

    static synchronized SceneBean createScene(String name, List<SceneTask> actions) throws Failure {
        checkScene(name, actions);
        SceneBean scene = copy("scene" + (nextId++), name, actions);
        scenes.put(scene.getId(), scene);
        return copy(scene.getId(), name, actions);
    }

    static synchronized SceneBean modifyScene(String sceneId, SceneBean changed) throws Failure {
        scene(sceneId);
        checkScene(changed.getName(), changed.getActions());
        scenes.put(sceneId, copy(sceneId, changed.getName(), changed.getActions()));
        return copy(sceneId, changed.getName(), changed.getActions());
    }

    static synchronized void deleteScene(String sceneId) throws Failure {
        scenes.remove(scene(sceneId).getId());
    }

    /**
     * Sends each action's dps to its device as publish does; returns the devices not reached
     * (offline or gone), "" when every action went out.
     */
    static synchronized String executeScene(String sceneId) throws Failure {
        StringBuilder missed = new StringBuilder();
        for (SceneTask task : scene(sceneId).getActions()) {
            try {
                publish(task.getEntityId(), task.getExecutorProperty());
            } catch (Failure f) {
                missed.append(missed.length() == 0 ? "" : "; ").append(task.getEntityId()).append(": ").append(f.getMessage());
            }
        }
        return missed.toString();
    }

    private static SceneBean scene(String sceneId) throws Failure {
        SceneBean s = sceneId == null ? null : scenes.get(sceneId);
        if (s == null) {
            throw new Failure("SCENE_NOT_EXIST", "The scene does not exist");
        }
        return s;
    }

    private static void checkScene(String name, List<SceneTask> actions) throws Failure {
        if (name == null || name.trim().isEmpty()) {
            throw new Failure("NAME_EMPTY", "The scene has no name");
        }
        if (actions == null) {
            throw new Failure("ACTIONS_NULL", "The scene has no action list");
        }
        for (SceneTask task : actions) {
            check(inHome(task.getEntityId()), task.getExecutorProperty());
        }
    }

    private static SceneBean copy(String id, String name, List<SceneTask> actions) {
        List<SceneTask> tasks = new ArrayList<>();
        for (SceneTask t : actions) {
            tasks.add(SceneTask.createDpTask(t.getEntityId(), t.getExecutorProperty()));
        }
        return new SceneBean(id, name, tasks);
    }

    // ------------------------------------------------------------------ types

    /** A request the cloud turned down: code and message go to the callback's onError. */
    static final class Failure extends Exception {
        final String code;

        Failure(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private interface Event {
        void to(IDevListener listener);
    }

    private static final class Registration {
        final String devId;
        final Object owner;
        final IDevListener listener;

        Registration(String devId, Object owner, IDevListener listener) {
            this.devId = devId;
            this.owner = owner;
            this.listener = listener;
        }
    }

    private static final class Account {
        final String email;
        String password;
        String nickname = "";
        String avatar = "";

        Account(String email, String password) {
            this.email = email;
            this.password = password;
        }

        User user() {
            return new User(email, nickname, avatar);
        }
    }

    private static final class Device {
        final String devId;
        final String productId;
        final String verSw;
        final String iconUrl;
        final LinkedHashMap<String, SchemaBean> schema;
        final Map<String, Object> dps;
        final String factoryName;
        final Map<String, Object> factoryDps;
        String name;
        boolean online;

        Device(String devId, String name, String productId, boolean online, String verSw, String iconUrl,
               LinkedHashMap<String, SchemaBean> schema, Map<String, Object> dps) {
            this.devId = devId;
            this.name = name;
            this.productId = productId;
            this.online = online;
            this.verSw = verSw;
            this.iconUrl = iconUrl;
            this.schema = schema;
            this.dps = new LinkedHashMap<>(dps);
            this.factoryName = name;
            this.factoryDps = new LinkedHashMap<>(dps);
        }

        DeviceBean bean() {
            return new DeviceBean(devId, name, productId, online, verSw, iconUrl, dps, schema);
        }
    }

    private static final class TimerRule {
        final String task;
        final String id;
        final String loops;
        final String time;
        final String value;
        boolean on = true;

        TimerRule(String task, String id, String loops, String time, String value) {
            this.task = task;
            this.id = id;
            this.loops = loops;
            this.time = time;
            this.value = value;
        }
    }
}
