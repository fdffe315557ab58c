// Stand-in for the cloud servers' UDP network-check port (not the devices of LanDevices): the
// app's DetectNetworkActivity sends UdpUtilsControl.detectNetwork, "V3{"cmd":1,"regid":..}", to
// server-a.example:5000 and then to the server and port the answer names. The host names resolve
// to 127.0.0.1 (stubs/hosts), so each server is a UDP socket on 127.0.0.1 at its port. A server
// answers cmd 1 with "V3{"code":200,"url":<host>,"port":<port>}", naming the server it was
// started with (the account's other server), and any other datagram with code 400. A server that
// is not started (or stopped) does not answer, as one that is down.
package standin.lan;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.BindException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The network-check servers: start(port, host, port) before a run, stop(port) after it,
 * requests() for what they received.
 */
public final class NetworkCheckServer {
    /** Another run on this machine may hold the port for a while: wait this long for it. */
    private static final long BIND_WAIT_MS = 30000;

    private static final Map<Integer, DatagramSocket> servers = new HashMap<>();
    /** "<port> <datagram>", one line per datagram received. */
    private static final List<String> requests = new ArrayList<>();

    /** Answers on 127.0.0.1:port, naming otherHost:otherPort as the server to check next. */
    public static synchronized void start(int port, String otherHost, int otherPort) {
        requests.clear();
        long end = System.currentTimeMillis() + BIND_WAIT_MS;
        DatagramSocket socket = null;
        while (socket == null) {
            try {
                socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
            } catch (BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw new IllegalStateException("network-check stand-in: UDP port " + port + " stays busy", e);
                }
                sleep(200);
            } catch (IOException e) {
                throw new IllegalStateException("network-check stand-in cannot listen on " + port, e);
            }
        }
        servers.put(port, socket);
        final DatagramSocket bound = socket;
        Thread thread = new Thread(() -> serve(bound, port, otherHost, otherPort), "network-check-" + port);
        thread.setDaemon(true);
        thread.start();
    }

    /** Closes the server on port: it answers no more. */
    public static synchronized void stop(int port) {
        DatagramSocket socket = servers.remove(port);
        if (socket != null) {
            socket.close();
        }
    }

    public static synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    private static void serve(DatagramSocket socket, int port, String otherHost, int otherPort) {
        byte[] buffer = new byte[1024];
        while (!socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
                String text = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                synchronized (NetworkCheckServer.class) {
                    requests.add(port + " " + text);
                }
                JSONObject reply = new JSONObject().put("code", 400);
                if (text.startsWith("V3") && new JSONObject(text.substring(2)).optInt("cmd") == 1) {
                    reply.put("code", 200).put("url", otherHost).put("port", otherPort);
                }
                byte[] answer = ("V3" + reply).getBytes(StandardCharsets.UTF_8);
                socket.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
            } catch (JSONException e) {
                // not a command: no answer
            } catch (IOException e) {
                return; // closed by stop()
            }
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
