// Stands in for the game server: one MockWebServer on loopback that answers the app's requests.
package com.game.matrix_planefactory.server;

import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A local server on 127.0.0.1. Each request is answered by the handler registered for its path
 * (the query is not part of the key); an unknown path gets 404. start() points the app's server
 * setting at it, shutdown() clears it again.
 */
public class LocalServer {

    public static final String TIMESTAMP_PATH = "/yellowpage_v3/matrix_hi_call/lottery/pop";
    public static final String PLANE_CONFIG_PATH = "/yellowpage_v3/matrix_general/get_matrix_plane_config";
    /** The app's own plane table, served as the plane configuration. */
    static final String PLANE_TABLE = "src/main/assets/planeinfo.json";

    /** The result code every caller takes as success. */
    public static final int RESULT_OK = 2000;

    /** Answers the requests sent to one path. */
    public interface Handler {
        MockResponse handle(RecordedRequest request);
    }

    private final MockWebServer mServer = new MockWebServer();
    private final Map<String, Handler> mHandlers = new ConcurrentHashMap<>();

    private LocalServer() {
        mServer.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                HttpUrl url = request.getRequestUrl();
                Handler handler = url == null ? null : mHandlers.get(url.encodedPath());
                if (handler == null) {
                    return new MockResponse().setResponseCode(404);
                }
                return handler.handle(request);
            }
        });
    }

    /**
     * Starts the server with the game server's paths and sets the server setting to its URL.
     */
    public static LocalServer start() {
        LocalServer server = new LocalServer();
        server.addHandler(TIMESTAMP_PATH, new Handler() {
            @Override
            public MockResponse handle(RecordedRequest request) {
                return ok(null);
            }
        });
        server.addHandler(PLANE_CONFIG_PATH, new Handler() {
            @Override
            public MockResponse handle(RecordedRequest request) {
                try (Reader reader = Files.newBufferedReader(Paths.get(PLANE_TABLE), StandardCharsets.UTF_8)) {
                    return ok(JsonParser.parseReader(reader));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        });
        new Lottery().addTo(server);
        new AdControl().addTo(server);
        try {
            server.mServer.start(InetAddress.getByName("127.0.0.1"), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.setProperty(NetHandler.SERVER_PROPERTY, server.url());
        return server;
    }

    /**
     * Registers the handler of a path, e.g. "/yellowpage_v3/matrix_hi_call/lottery/pop"; a later
     * registration for the same path replaces the earlier one.
     */
    public void addHandler(String path, Handler handler) {
        mHandlers.put(path, handler);
    }

    /** The base URL, e.g. "http://127.0.0.1:54321". */
    public String url() {
        return "http://127.0.0.1:" + mServer.getPort();
    }

    public void shutdown() {
        System.clearProperty(NetHandler.SERVER_PROPERTY);
        try {
            mServer.shutdown();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * A success answer in the envelope of every game server answer (see BaseResponse):
     * result_code 2000, the time now in seconds, and the result if any.
     */
    public static MockResponse ok(JsonElement result) {
        JsonObject body = new JsonObject();
        body.addProperty("result_code", RESULT_OK);
        body.addProperty("err_msg", "");
        body.addProperty("timestamp", System.currentTimeMillis() / 1000);
        if (result != null) {
            body.add("result", result);
        }
        return new MockResponse()
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(body.toString());
    }

    /** A query value of the request, or null. */
    public static String query(RecordedRequest request, String name) {
        HttpUrl url = request.getRequestUrl();
        return url == null ? null : url.queryParameter(name);
    }
}
