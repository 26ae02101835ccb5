package standin;

import com.google.gson.JsonObject;
import com.sdk.cn.StringCipher;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the SDK's server (a game's server is not rebuilt here), for the start run and
 * the tests: an HTTP server at the settings' url on this machine. It prints each request and
 * answers each with the success code 200, under the key that the SDK reads the code with, plus
 * a userId and a fresh token.
 */
public class SdkServer {
    public static final int USER_ID = 10001;
    private final HttpServer server;
    private final List<String> requests = new CopyOnWriteArrayList<>();

    private SdkServer(HttpServer server) {
        this.server = server;
    }

    public static SdkServer start(String url) throws IOException {
        URI uri = URI.create(url);
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName(uri.getHost()), uri.getPort()), 0);
        final SdkServer sdkServer = new SdkServer(http);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                sdkServer.answer(exchange);
            }
        });
        http.start();
        return sdkServer;
    }

    private void answer(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                body.write(buffer, 0, len);
            }
        }
        String request = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body.toString("UTF-8");
        System.out.println("server <- " + request);
        requests.add(request);

        JsonObject reply = new JsonObject();
        reply.addProperty(StringCipher.decode(""), 200);
        reply.addProperty("userId", USER_ID);
        reply.addProperty("token", UUID.randomUUID().toString());
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Each request so far, as "METHOD uri body". */
    public List<String> requests() {
        return new ArrayList<>(requests);
    }

    public void clear() {
        requests.clear();
    }

    public void stop() {
        server.stop(0);
    }
}
