/*
 * Runs a start/stop server whose whole state is a run flag, the current server socket and the
 * current loop thread, all volatile because launch(), close() and the loop thread touch them from
 * different threads. launch() raises the flag and starts the loop thread. That thread publishes
 * its socket, binds it and accepts until the flag drops. close() clears the flag and closes the
 * socket, which breaks the blocking accept(). The loop thread's finally block then tears down the
 * shared state, or only its own socket if a later launch() has already replaced it.
 */
package com.alvavik.websocket.androidserver;

import com.alvavik.websocket.androidserver.util.AndWebUtil;
import com.alvavik.websocket.tool.logger.ILogger;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;

import org.apache.http.impl.DefaultBHttpServerConnection;
import org.apache.http.protocol.HttpProcessorBuilder;
import org.apache.http.protocol.HttpService;
import org.apache.http.protocol.ResponseConnControl;
import org.apache.http.protocol.ResponseContent;
import org.apache.http.protocol.ResponseDate;
import org.apache.http.protocol.ResponseServer;
import org.apache.http.protocol.UriHttpRequestHandlerMapper;

/**
 * Blocking HTTP server (HttpCore): one background thread accepts connections on the port and
 * hands each one to a RequestHandleTask, which serves it with the handlers registered by pattern.
 */
public class DefaultAndServer implements AndServer {

    /**
     * Size in bytes (8192) of each connection's session buffer.
     */
    private static final int BUFFER_SIZE = 8 * 1024;
    private final int mPort;
    private final int mTimeout;
    private final Map<String, AndServerRequestHandler> mRequestHandlerMap;
    /**
     * Written by the loop thread and closed by close() on any thread, so close() must see the
     * socket as soon as it is published.
     */
    private volatile ServerSocket mServerSocket;
    /**
     * Single flag behind both isRunning() and isLooping(). Only close() ever sets it false, and
     * the loop thread calls close() for its own failures.
     */
    private volatile boolean isLooping;
    /**
     * Marks which loop thread is current, so a thread left over from an earlier run does not shut
     * down a newer run in its finally block.
     */
    private volatile Thread mLoopThread;

    public DefaultAndServer(int port, int timeout, Map<String, AndServerRequestHandler> requestHandlerMap) {
        this.mPort = port;
        this.mTimeout = timeout;
        this.mRequestHandlerMap = requestHandlerMap;
    }

    @Override
    public void launch() {
        if (isRunning()) return;
        isLooping = true;
        Thread thread = new Thread(() -> {
            ServerSocket serverSocket = null;
            try {
                serverSocket = new ServerSocket();
                // Published before bind, so a close() that arrives while binding still closes this
                // socket and ends the thread.
                mServerSocket = serverSocket;
                // Must be set before bind to have any effect. It lets the port be bound again
                // while a socket from an earlier run still lingers in TIME_WAIT.
                serverSocket.setReuseAddress(true);
                serverSocket.bind(new InetSocketAddress(mPort));

                UriHttpRequestHandlerMapper mapper = new UriHttpRequestHandlerMapper();
                for (Map.Entry<String, AndServerRequestHandler> entry : mRequestHandlerMap.entrySet()) {
                    // Each map key is a URI pattern for HttpCore's mapper. The method reference
                    // adapts the handler to HttpRequestHandler.
                    mapper.register(entry.getKey(), entry.getValue()::handle);
                }
                // Every response gets its Date header, a Server header of "AndServer",
                // Content-Length or Transfer-Encoding, and the Connection header from these
                // interceptors.
                HttpService httpService = new HttpService(HttpProcessorBuilder.create()
                        .add(new ResponseDate()).add(new ResponseServer("AndServer"))
                        .add(new ResponseContent()).add(new ResponseConnControl()).build(), mapper);

                while (isLooping) {
                    Socket socket = serverSocket.accept();
                    // mTimeout is the read timeout in milliseconds; a client that stops sending
                    // then fails its read instead of blocking forever.
                    socket.setSoTimeout(mTimeout);
                    DefaultBHttpServerConnection connection = new DefaultBHttpServerConnection(BUFFER_SIZE);
                    connection.bind(socket);
                    // Each accepted connection is served by a RequestHandleTask built from this
                    // server, the shared HttpService and the bound connection.
                    AndWebUtil.executeRunnable(new RequestHandleTask(this, httpService, connection));
                }
            } catch (IOException e) {
                // close() ends accept() this way as well
                ILogger.d("AndServer stopped: " + e.getMessage());
            } finally {
                // Only the current loop thread resets the run state through close(). A thread
                // replaced by a later launch() closes just its own socket and leaves the newer run
                // alone.
                if (mLoopThread == Thread.currentThread()) {
                    close();
                } else if (serverSocket != null) {
                    try {
                        serverSocket.close();
                    } catch (IOException e) {
                        ILogger.e(e);
                    }
                }
            }
        });
        mLoopThread = thread;
        thread.start();
    }

    @Override
    public void close() {
        // Cleared before the socket is closed, so the loop's while check also fails if accept()
        // has just returned a socket.
        isLooping = false;
        if (mServerSocket != null) {
            try {
                mServerSocket.close();
            } catch (IOException e) {
                ILogger.e(e);
            }
        }
    }

    /**
     * From launch() until close() or a failure of the server socket, binding included, so a second
     * launch right after the first does not start another server.
     */
    @Override
    public boolean isRunning() {
        return isLooping;
    }

    @Override
    public boolean isLooping() {
        // Reads the same flag as isRunning().
        return isLooping;
    }
}
