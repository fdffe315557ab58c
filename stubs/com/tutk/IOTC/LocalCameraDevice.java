package com.tutk.IOTC;

import android.graphics.Bitmap;

import com.tutk.Logger.Glog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the TUTK camera SDK's far end: the IP cameras themselves, run in-process.
 *
 * The cameras are read once from the JSON file named by the system property {@value #SEED_PROPERTY}
 * (a sample is stubs/tutk-cameras.json): per camera its uid, account, password, online,
 * version, sdTotalMB, sdFreeMB, quality (1 best to 5 lowest) and events
 * [{minutesAgo, type, seconds}], each event being a recording on the SD card that starts
 * minutesAgo before the file was read. Without the property no camera is known. reset() reads the
 * file again (a fresh start for each test).
 *
 * A camera keeps its state while the process runs: stream quality, SD card space and events
 * (formatting empties the card), open sessions and playbacks. It answers the IO controls
 * for the event list, playback start/pause/stop (794), set/get quality (800/802), device info
 * (816) and format SD card (896); other types are logged and left unanswered, as a camera does
 * with controls it does not support. The types are those the app sends and handles.
 */
public final class LocalCameraDevice {

    static final String SEED_PROPERTY = "tutk.cameras";
    private static final String TAG = "LocalCameraDevice";

    private static final int IOTYPE_USER_IPCAM_SETSTREAMCTRL_REQ = 800; // LiveFragment:649, LandLiveActivity:406
    // the app reads no reply to 800: the stand-in's own, one above as in the app's pairs below
    private static final int IOTYPE_USER_IPCAM_SETSTREAMCTRL_RESP = 801;
    private static final int IOTYPE_USER_IPCAM_GETSTREAMCTRL_REQ = 802; // CameraBaseActivity:109
    private static final int IOTYPE_USER_IPCAM_GETSTREAMCTRL_RESP = 803; // CameraBaseActivity:228
    private static final int IOTYPE_USER_IPCAM_DEVINFO_REQ = 816; // CameraBaseActivity:110
    private static final int IOTYPE_USER_IPCAM_DEVINFO_RESP = 817; // CameraBaseActivity:245
    private static final int IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL = 794; // PlayBackActivity:153
    private static final int IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL_RESP = 795; // PlayBackActivity:191
    private static final int IOTYPE_USER_IPCAM_FORMATEXTSTORAGE_REQ = 896; // SDCardFormatActivity:103
    private static final int IOTYPE_USER_IPCAM_FORMATEXTSTORAGE_RESP = 897; // SDCardFormatActivity:123

    // playback commands PlayBackActivity sends (153, 280, 314) and handles (199, 223, 238, 268)
    private static final int PLAY_PAUSE = 0;
    private static final int PLAY_STOP = 1;
    private static final int PLAY_END = 7;
    private static final int PLAY_START = 16;

    /** Frames per second of every stream. */
    static final int FPS = 5;
    /** Events per list-reply packet; the app reads the count as a signed byte. */
    private static final int EVENTS_PER_PACKET = 50;
    /** The highest playback channel the app takes (PlayBackActivity:245). */
    private static final int MAX_CHANNEL = 31;

    private static Map<String, LocalCameraDevice> sDevices;
    private static final Set<Integer> sOpenSessions = new HashSet<>();
    private static int sNextSid = 1;

    /**
     * Where a camera sends its IO controls: the session of the client that asked.
     */
    interface Reply {
        void send(int channel, int type, byte[] data);
    }

    private static class Event {
        final long time;
        final int type;
        final int seconds;

        Event(long time, int type, int seconds) {
            this.time = time;
            this.type = type;
            this.seconds = seconds;
        }
    }

    private static class Playback {
        final Object owner;
        final Event event;
        final Reply reply;
        int frame;
        boolean paused;

        Playback(Object owner, Event event, Reply reply) {
            this.owner = owner;
            this.event = event;
            this.reply = reply;
        }
    }

    private final String uid;
    private final String account;
    private final String password;
    final boolean online;
    private final int version;
    private final int sdTotalMb;
    private int sdFreeMb;
    private int quality;
    private final List<Event> events = new ArrayList<>();
    private final Map<Integer, Playback> playbacks = new HashMap<>();
    private final Map<Object, Integer> sessions = new HashMap<>();

    private LocalCameraDevice(JSONObject o, long now) throws Exception {
        uid = o.getString("uid");
        account = o.optString("account", "admin");
        password = o.optString("password", "");
        online = o.optBoolean("online", true);
        version = o.optInt("version", 1);
        sdTotalMb = o.optInt("sdTotalMB", 0);
        sdFreeMb = o.optInt("sdFreeMB", sdTotalMb);
        quality = o.optInt("quality", 3);
        JSONArray list = o.optJSONArray("events");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject e = list.getJSONObject(i);
            events.add(new Event(now - e.getLong("minutesAgo") * 60000L, e.optInt("type", 1), e.optInt("seconds", 10)));
        }
        Collections.sort(events, (a, b) -> Long.compare(a.time, b.time));
    }

    /**
     * The camera with this UID, or null when no camera of the seed file has it.
     */
    static synchronized LocalCameraDevice find(String uid) {
        if (sDevices == null) {
            sDevices = new HashMap<>();
            String path = System.getProperty(SEED_PROPERTY);
            if (path != null) {
                try {
                    JSONArray cameras = new JSONObject(new String(Files.readAllBytes(new File(path).toPath()),
                            StandardCharsets.UTF_8)).getJSONArray("cameras");
                    // Whole seconds: that is all an STimeDay carries.
                    long now = System.currentTimeMillis() / 1000 * 1000;
                    for (int i = 0; i < cameras.length(); i++) {
                        LocalCameraDevice device = new LocalCameraDevice(cameras.getJSONObject(i), now);
                        sDevices.put(device.uid, device);
                    }
                } catch (Exception e) {
                    Glog.I(TAG, "cannot read cameras from " + path + ": " + e);
                }
            }
        }
        return sDevices.get(uid);
    }

    /**
     * Forgets every camera's state and reads the cameras again, their events counting back from
     * now.
     */
    public static synchronized void reset() {
        sDevices = null;
        find("");
    }

    static synchronized boolean isOpenSession(int sid) {
        return sOpenSessions.contains(sid);
    }

    /**
     * Opens a session for client and returns its id.
     */
    synchronized int openSession(Object client) {
        int sid;
        synchronized (LocalCameraDevice.class) {
            sid = sNextSid++;
            sOpenSessions.add(sid);
        }
        sessions.put(client, sid);
        return sid;
    }

    synchronized void closeSession(Object client) {
        Integer sid = sessions.remove(client);
        if (sid != null) {
            synchronized (LocalCameraDevice.class) {
                sOpenSessions.remove(sid);
            }
        }
        playbacks.values().removeIf(p -> p.owner == client);
    }

    synchronized int viewers() {
        return sessions.size();
    }

    synchronized boolean login(String acc, String pwd) {
        return account.equals(acc) && password.equals(pwd);
    }

    /**
     * Channel 0 is the live view; other channels exist while they play a recording for client.
     */
    synchronized boolean hasChannel(Object client, int channel) {
        Playback p = playbacks.get(channel);
        return channel == 0 || (p != null && p.owner == client);
    }

    synchronized void closeChannel(Object client, int channel) {
        Playback p = playbacks.get(channel);
        if (p != null && p.owner == client) {
            playbacks.remove(channel);
        }
    }

    /**
     * The next frame of the channel, or null while a playback is paused or gone. The last frame
     * of a recording ends its playback and tells the client so (playback command 7).
     */
    synchronized Bitmap frame(Object client, int channel, int seq) {
        if (channel == 0) {
            return render(seq, 0xFF1E5AA0);
        }
        Playback p = playbacks.get(channel);
        if (p == null || p.owner != client || p.paused) {
            return null;
        }
        if (p.frame >= p.event.seconds * FPS) {
            playbacks.remove(channel);
            p.reply.send(0, IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL_RESP, playResp(PLAY_END, 0));
            return null;
        }
        return render(p.frame++, 0xFF2E8B57);
    }

    /**
     * A plain picture of the stream size: background colour with a white bar that moves 8 pixels
     * a frame. Quality 1 is 640x360, each level down is 80 pixels narrower.
     */
    private Bitmap render(int seq, int color) {
        int w = 640 - 80 * (quality - 1);
        int h = w * 9 / 16;
        int[] pixels = new int[w * h];
        int bar = (seq * 8) % w;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = x >= bar && x < bar + 8 ? 0xFFFFFFFF : color;
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /**
     * Answers one IO control from client through reply.
     */
    synchronized void answer(Object client, int channel, int type, byte[] data, Reply reply) {
        ByteBuffer in = AVIOCTRLDEFs.wrap(data);
        switch (type) {
            case IOTYPE_USER_IPCAM_SETSTREAMCTRL_REQ: {
                int q = data[4];
                boolean ok = q >= 1 && q <= 5;
                if (ok) {
                    quality = q;
                }
                reply.send(channel, IOTYPE_USER_IPCAM_SETSTREAMCTRL_RESP, AVIOCTRLDEFs.buffer(4).putInt(ok ? 0 : -1).array());
                break;
            }
            case IOTYPE_USER_IPCAM_GETSTREAMCTRL_REQ:
                // channel (4), quality at 4 (CameraBaseActivity:234)
                reply.send(channel, IOTYPE_USER_IPCAM_GETSTREAMCTRL_RESP,
                        AVIOCTRLDEFs.buffer(5).putInt(in.getInt(0)).put((byte) quality).array());
                break;
            case IOTYPE_USER_IPCAM_DEVINFO_REQ: {
                // 48 bytes, version at 32, SD total MB at 40, SD free MB at 44 (CameraBaseActivity:247-256)
                ByteBuffer out = AVIOCTRLDEFs.buffer(48);
                // The SDK's device-info reply is 56 bytes: model and vendor strings in the first
                // 32, the channel at 36 and eight reserved bytes at the end. Here the strings and
                // channel stay zero and the reserved tail is absent.
                out.putInt(32, version).putInt(40, sdTotalMb).putInt(44, sdFreeMb);
                reply.send(channel, IOTYPE_USER_IPCAM_DEVINFO_RESP, out.array());
                break;
            }
            case IOTYPE_USER_IPCAM_FORMATEXTSTORAGE_REQ: {
                // storage (4), result at 4: 0 done, -1 no card (SDCardFormatActivity:130)
                boolean card = sdTotalMb > 0;
                if (card) {
                    events.clear();
                    sdFreeMb = sdTotalMb;
                }
                reply.send(channel, IOTYPE_USER_IPCAM_FORMATEXTSTORAGE_RESP,
                        AVIOCTRLDEFs.buffer(5).putInt(in.getInt(0)).put((byte) (card ? 0 : -1)).array());
                break;
            }
            case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_LISTEVENT_REQ:
                listEvents(in.getInt(0), AVIOCTRLDEFs.timeDayMillis(data, 4), AVIOCTRLDEFs.timeDayMillis(data, 12),
                        data[20], channel, reply);
                break;
            case IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL:
                playControl(client, in.getInt(4), AVIOCTRLDEFs.timeDayMillis(data, 12), channel, reply);
                break;
            default:
                Glog.I(TAG, uid + " does not support IO control 0x" + Integer.toHexString(type));
                break;
        }
    }

    /**
     * Events from start to stop (of one type, or all for type 0), oldest first, in packets of a
     * 12-byte header, channel at 0, end flag at 9, count at 10 (EventFragment:260-268), and the
     * events.
     */
    private void listEvents(int eventChannel, long start, long stop, int eventType, int channel, Reply reply) {
        List<Event> found = new ArrayList<>();
        for (Event e : events) {
            if (e.time >= start && e.time <= stop && (eventType == 0 || e.type == eventType)) {
                found.add(e);
            }
        }
        int packets = Math.max(1, (found.size() + EVENTS_PER_PACKET - 1) / EVENTS_PER_PACKET);
        for (int p = 0; p < packets; p++) {
            List<Event> part = found.subList(p * EVENTS_PER_PACKET, Math.min(found.size(), (p + 1) * EVENTS_PER_PACKET));
            ByteBuffer out = AVIOCTRLDEFs.buffer(12 + part.size() * AVIOCTRLDEFs.SAvEvent.getTotalSize());
            // Bytes 4 to 8 stay zero here. The SDK's list reply carries the total number of events
            // at 4 and the packet index at 8.
            out.putInt(eventChannel).put(9, (byte) (p == packets - 1 ? 1 : 0)).put(10, (byte) part.size());
            out.position(12);
            for (Event e : part) {
                out.put(AVIOCTRLDEFs.timeDay(e.time)).put((byte) 0).put((byte) e.type).putShort((short) 0);
            }
            reply.send(channel, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_LISTEVENT_RESP, out.array());
        }
    }

    /**
     * Start plays the recording that covers time on a new channel (result = that channel, -1
     * when there is none); pause toggles and stop ends the client's playback (result 0, -1 when
     * it has none).
     */
    private void playControl(Object client, int command, long time, int channel, Reply reply) {
        Playback own = null;
        int ownChannel = -1;
        for (Map.Entry<Integer, Playback> entry : playbacks.entrySet()) {
            if (entry.getValue().owner == client) {
                own = entry.getValue();
                ownChannel = entry.getKey();
            }
        }
        int result;
        switch (command) {
            case PLAY_START: {
                if (own != null) {
                    playbacks.remove(ownChannel);
                }
                Event event = null;
                for (Event e : events) {
                    if (time >= e.time && time < e.time + e.seconds * 1000L) {
                        event = e;
                    }
                }
                result = -1;
                for (int c = 1; event != null && c <= MAX_CHANNEL && result < 0; c++) {
                    if (!playbacks.containsKey(c)) {
                        playbacks.put(c, new Playback(client, event, reply));
                        result = c;
                    }
                }
                break;
            }
            case PLAY_PAUSE:
                if (own != null) {
                    own.paused = !own.paused;
                }
                result = own != null ? 0 : -1;
                break;
            case PLAY_STOP:
                if (own != null) {
                    playbacks.remove(ownChannel);
                }
                result = own != null ? 0 : -1;
                break;
            default:
                Glog.I(TAG, uid + " does not support playback command " + command);
                return;
        }
        reply.send(channel, IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL_RESP, playResp(command, result));
    }

    /**
     * command (4), result (4) (PlayBackActivity:194-195).
     */
    private static byte[] playResp(int command, int result) {
        // This reply is 8 bytes. The SDK's play-record reply ends with four more reserved bytes.
        return AVIOCTRLDEFs.buffer(8).putInt(command).putInt(result).array();
    }
}
