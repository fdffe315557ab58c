// Stand-in for the legacy devices on the phone's Wi-Fi (plugs, strips, the melody light): one UDP
// responder on port 8888 of this machine, answering from its own device state, seeded from
// stubs/standin/lan/devices.json. Runs point the phone's Wi-Fi address at 127.0.0.1, so the app's
// broadcast address 127.0.0.255 lands here and the devices answer from 127.0.0.1 (their "url").
// Only datagrams from this machine are answered. What it answers:
//  - the discovery "00dv=all,<date>,<time>,<zone+12>;" (service.UdpBroadCast, UdpBroadCast2,
//    PassRouterUpgradeUdp): one reply per device, {"code":200,"data":{sn,regid,name,ver,mac,sak}};
//  - the firmware packets of service.UpdatePlugThreadSmartLink for a device of the state:
//    "80"/"81" + sn (18 bytes), the package number (1 or 4 bytes), the length (2 bytes), the data
//    and the low byte of its sum; the end package (length 0) carries the image length and the low
//    16 bits of the whole sum. Each is acknowledged with its head, "80{"code":200,"num":n}" (400
//    when the sum, the number or the end check is wrong, so the app sends it again); a complete
//    image is kept as the device's firmware.
// The app sends no "V3" command to this port (UdpUtilsControl's only called command, the network
// check, goes to a server); such datagrams are logged and not answered.
package standin.lan;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.BindException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The devices on the LAN: start() before a run, stop() after it; firmware(sn) and requests() tell
 * what they received.
 */
public final class LanDevices {
    private static final int PORT = 8888;
    private static final String SEED = "stubs/standin/lan/devices.json";
    /** Another run on this machine may hold the port for a while: wait this long for it. */
    private static final long BIND_WAIT_MS = 60000;

    private static DatagramSocket socket;
    /** sn -> {sn, regid, name, ver, mac, sak}, in seed order. */
    private static final Map<String, JSONObject> devices = new LinkedHashMap<>();
    /** sn -> the packets of the image being received (index = package number - 1). */
    private static final Map<String, List<byte[]>> uploads = new HashMap<>();
    /** sn -> the last complete image. */
    private static final Map<String, byte[]> firmware = new HashMap<>();
    /** One line per datagram received. */
    private static final List<String> requests = new ArrayList<>();

    /** Loads the seed and answers on port 8888 (once). */
    public static synchronized void start() {
        reset();
        if (socket != null) {
            return;
        }
        long end = System.currentTimeMillis() + BIND_WAIT_MS;
        while (socket == null) {
            try {
                socket = new DatagramSocket(PORT);
            } catch (BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw new IllegalStateException("LAN stand-in: UDP port " + PORT + " stays busy", e);
                }
                sleep(200);
            } catch (IOException e) {
                throw new IllegalStateException("LAN stand-in cannot listen on " + PORT, e);
            }
        }
        final DatagramSocket bound = socket;
        Thread thread = new Thread(() -> serve(bound), "lan-standin");
        thread.setDaemon(true);
        thread.start();
    }

    /** Frees the port (a new start() loads the seed again). */
    public static synchronized void stop() {
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }

    /** Loads the seed again, dropping received images and the request log. */
    private static void reset() {
        try {
            JSONArray list = new JSONObject(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8))
                    .getJSONArray("devices");
            devices.clear();
            for (int i = 0; i < list.length(); i++) {
                devices.put(list.getJSONObject(i).getString("sn"), list.getJSONObject(i));
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("LAN seed " + SEED, e);
        }
        uploads.clear();
        firmware.clear();
        requests.clear();
    }

    /** The last complete firmware image the device received, or null. */
    public static synchronized byte[] firmware(String sn) {
        return firmware.get(sn);
    }

    /** A copy of the log: one line per datagram received. */
    public static synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    private static void serve(DatagramSocket socket) {
        byte[] buffer = new byte[2048];
        while (!socket.isClosed()) {
            DatagramPacket in = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(in);
                if (!in.getAddress().isLoopbackAddress()) {
                    continue;
                }
                byte[] data = new byte[in.getLength()];
                System.arraycopy(in.getData(), in.getOffset(), data, 0, data.length);
                for (byte[] reply : answer(data)) {
                    socket.send(new DatagramPacket(reply, reply.length, in.getSocketAddress()));
                }
            } catch (IOException | JSONException | RuntimeException e) {
                // closed by stop(), or a datagram that is not understood: go on with the next
            }
        }
    }

    private static synchronized List<byte[]> answer(byte[] data) throws JSONException {
        List<byte[]> replies = new ArrayList<>();
        String text = new String(data, StandardCharsets.ISO_8859_1);
        if (text.startsWith("00dv=all,")) {
            requests.add(text);
            for (JSONObject device : devices.values()) {
                replies.add(new JSONObject().put("code", 200).put("data", new JSONObject(device.toString()))
                        .toString().getBytes(StandardCharsets.UTF_8));
            }
        } else if ((text.startsWith("80") || text.startsWith("81")) && data.length >= 23
                && devices.containsKey(text.substring(2, 18))) {
            String head = text.substring(0, 2);
            String sn = text.substring(2, 18);
            int offset = "81".equals(head) ? 3 : 0;
            int num = offset == 0 ? data[18] & 0xff : (int) number(data, 18, 4);
            int length = (int) number(data, 19 + offset, 2);
            requests.add(head + sn + " #" + num + (length == 0 ? " end" : " " + length + " bytes"));
            boolean ok = length == 0 ? finish(sn, data, offset) : receive(sn, num, data, offset, length);
            replies.add((head + new JSONObject().put("code", ok ? 200 : 400).put("num", num))
                    .getBytes(StandardCharsets.UTF_8));
        } else {
            requests.add(text);
        }
        return replies;
    }

    /** A data package: kept when its sum is right and it is the next one (or the last again). */
    private static boolean receive(String sn, int num, byte[] data, int offset, int length) {
        int start = 21 + offset;
        if (data.length < start + length + 1) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < length; i++) {
            sum += data[start + i] & 0xff;
        }
        if ((sum & 0xff) != (data[start + length] & 0xff)) {
            return false;
        }
        List<byte[]> packets = uploads.get(sn);
        if (num == 1 || packets == null) {
            packets = new ArrayList<>();
            uploads.put(sn, packets);
        }
        byte[] payload = new byte[length];
        System.arraycopy(data, start, payload, 0, length);
        if (num == packets.size() + 1) {
            packets.add(payload);
        } else if (num == packets.size() && num > 0) {
            packets.set(num - 1, payload);
        } else {
            return false;
        }
        return true;
    }

    /** The end package: the image is kept when its length and sum match what arrived. */
    private static boolean finish(String sn, byte[] data, int offset) {
        List<byte[]> packets = uploads.get(sn);
        if (packets == null || data.length < 27 + offset) {
            return false;
        }
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        int sum = 0;
        for (byte[] packet : packets) {
            image.write(packet, 0, packet.length);
            for (byte b : packet) {
                sum += b & 0xff;
            }
        }
        if (number(data, 21 + offset, 4) != image.size() || number(data, 25 + offset, 2) != (sum & 0xffff)) {
            return false;
        }
        firmware.put(sn, image.toByteArray());
        uploads.remove(sn);
        return true;
    }

    /** Big-endian unsigned number of count bytes at from. */
    private static long number(byte[] data, int from, int count) {
        long value = 0;
        for (int i = 0; i < count; i++) {
            value = value << 8 | (data[from + i] & 0xff);
        }
        return value;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
