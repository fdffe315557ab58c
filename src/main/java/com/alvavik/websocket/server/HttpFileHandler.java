package com.alvavik.websocket.server;

import com.alvavik.websocket.androidserver.AndServerRequestHandler;
import com.alvavik.websocket.bean.PlayStatus;
import com.alvavik.websocket.tool.FileUtil;
import com.alvavik.websocket.tool.logger.ILogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpException;
import org.apache.http.HttpInetConnection;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpCoreContext;

/**
 * Serves the song or voice file named by the URL path (the URL-encoded file path, see
 * MusicPlayService) to a melody light. A light that paused resumes where it stopped: its song is
 * sent from its PlayStatus location, the light found by its LAN address.
 */
public class HttpFileHandler implements AndServerRequestHandler {

    private final String mWebRoot;
    private volatile List<PlayStatus> mPlayStatusList = new ArrayList<>();

    public HttpFileHandler(String webRoot) {
        this.mWebRoot = webRoot;
    }

    public void setPlayStatusList(List<PlayStatus> playStatusList) {
        mPlayStatusList = playStatusList;
    }

    @Override
    public void handle(HttpRequest request, HttpResponse response, HttpContext context) throws HttpException, IOException {
        String uri = request.getRequestLine().getUri();
        int query = uri.indexOf('?');
        String path = URLDecoder.decode((query < 0 ? uri : uri.substring(0, query)).substring(1), "UTF-8");
        File file = new File(mWebRoot + path);
        if (!file.isFile()) {
            ILogger.e("HttpFileHandler: no file " + file);
            response.setStatusCode(HttpStatus.SC_NOT_FOUND);
            return;
        }
        long location = 0;
        HttpInetConnection connection = (HttpInetConnection) context.getAttribute(HttpCoreContext.HTTP_CONNECTION);
        String remoteIp = connection.getRemoteAddress().getHostAddress();
        for (PlayStatus playStatus : new ArrayList<>(mPlayStatusList)) {
            // only the light's song (or its cached copy) resumes; a voice message starts at 0
            boolean isSong = path.equals(playStatus.getUrl()) || path.equals(FileUtil.isFilePathIsExist(playStatus.getSn()));
            if (remoteIp.equals(playStatus.getLocalIp()) && isSong && playStatus.getLocation() < file.length()) {
                location = playStatus.getLocation();
            }
        }
        ILogger.d("HttpFileHandler: " + remoteIp + " <- " + file + " from " + location);
        InputStream in = new FileInputStream(file);
        long skipped = 0;
        while (skipped < location) {
            skipped += in.skip(location - skipped);
        }
        response.setStatusCode(HttpStatus.SC_OK);
        response.setEntity(new InputStreamEntity(in, file.length() - location, ContentType.APPLICATION_OCTET_STREAM));
    }
}
