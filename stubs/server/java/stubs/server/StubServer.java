/*
 * Stand-in for the app's backend, which can't be had: a small in-memory server for the app's
 * socket protocol (127.0.0.1, port 5222 in real use) and its image store over HTTP (PUT to the
 * upload URLs it hands out in packet 21, GET of the image URLs it puts in its data).
 */
package stubs.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.squareup.wire.Message;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import net.jalrilix.yactivity.protocol.Activity;
import net.jalrilix.yactivity.protocol.NoticePacket;
import net.jalrilix.yactivity.protocol.ObjectType;
import net.jalrilix.yactivity.protocol.UserObj;

import okio.ByteString;

public final class StubServer {

    /** The loopback address it listens on: 127.0.0.1 unless stub.server.address names another. */
    static final String ADDRESS = System.getProperty("stub.server.address", "127.0.0.1");

    private static final String UPLOAD_PATH = "/upload/";
    private static final String IMAGE_PATH = "/img/";

    private final ServerSocket serverSocket;
    private final HttpServer http;
    private final Store store;
    private final Handlers handlers;
    private final Set<Connection> connections = ConcurrentHashMap.newKeySet();
    private final ExecutorService threads = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    });

    private StubServer(int port, int httpPort) throws IOException {
        InetAddress loopback = InetAddress.getByName(ADDRESS);
        http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
        http.createContext(UPLOAD_PATH, this::upload);
        http.createContext(IMAGE_PATH, this::download);
        http.setExecutor(threads);
        store = new Store(baseUrl() + IMAGE_PATH);
        store.loadData(Paths.get(System.getProperty("stub.server.data", "stubs/server/data")));
        handlers = new Handlers(this, store);
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        try {
            serverSocket.bind(new InetSocketAddress(loopback, port));
        } catch (IOException e) {
            http.stop(0);
            throw e;
        }
    }

    /** Starts the server on the socket port and the HTTP port (0: any free port). */
    public static StubServer start(int port, int httpPort) {
        try {
            StubServer server = new StubServer(port, httpPort);
            server.http.start();
            server.threads.execute(server::accept);
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        for (Connection c : connections) {
            c.close();
        }
        http.stop(0);
        threads.shutdownNow();
    }

    /** The verification code last issued for the mobile (packet 261), or null. */
    public String issuedCode(String mobile) {
        return store.issuedCode(mobile);
    }

    /** The profile of the user registered with the mobile, or null. */
    public UserObj user(String mobile) {
        synchronized (store) {
            Store.User user = store.userByMobile(mobile);
            return user == null ? null : user.profile;
        }
    }

    /** What the server does for a user's create request: stores the activity the owner organises
     *  and pushes it (849) to the other users who may see it. */
    public Activity createActivity(String ownerMobile, Activity activity) {
        synchronized (store) {
            Activity created = store.createActivity(store.userByMobile(ownerMobile).uid, activity);
            handlers.pushActivityEvent(849, created, created.uid);
            return created;
        }
    }

    /** What the server does when a friend request is accepted: the two users become friends. */
    public void makeFriends(String mobile, String otherMobile) {
        synchronized (store) {
            store.makeFriends(store.userByMobile(mobile).uid, store.userByMobile(otherMobile).uid);
        }
    }

    /** The activity as the server holds it, or null. */
    public Activity activity(String actid) {
        synchronized (store) {
            return store.activity(actid);
        }
    }

    /** What a join does to the store: the user becomes a participant of the activity. */
    public Activity addParticipant(String mobile, String actid) {
        synchronized (store) {
            return store.addParticipant(store.activity(actid), store.userByMobile(mobile).uid);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer server = start(5222, 5280);
        System.out.println("stub server: socket " + ADDRESS + ":" + server.port()
                + ", images " + server.baseUrl());
        Thread.currentThread().join();
    }

    private void accept() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                socket.setTcpNoDelay(true);
                Connection c = new Connection(this, socket);
                connections.add(c);
                threads.execute(c);
            } catch (IOException e) {
                // closed by stop(), or a failed accept: the loop condition decides
            }
        }
    }

    /** One request at a time across all connections, so handlers see a consistent store. */
    Frame handle(Connection c, Frame request) {
        synchronized (store) {
            return handlers.handle(c, request);
        }
    }

    void closed(Connection c) {
        connections.remove(c);
    }

    /** Sends an event to every connection of the user (id 0) and keeps it for history (18). */
    void push(String uid, int type, ObjectType fromType, String fromId, Message body) {
        byte[] bytes = body.toByteArray();
        store.logNotice(uid, new NoticePacket.Builder()
                .type(type).fromtype(fromType).fromid(fromId).tm(Store.now())
                .packet(ByteString.of(bytes)).build());
        for (Connection c : connections) {
            if (uid.equals(c.uid)) {
                c.push(type, bytes);
            }
        }
    }

    private String baseUrl() {
        return "http://" + ADDRESS + ":" + http.getAddress().getPort();
    }

    String uploadUrl(String objectKey) {
        return baseUrl() + UPLOAD_PATH + objectKey;
    }

    /** PUT /upload/<key>: stores the body under a key signed by packet 20. */
    private void upload(HttpExchange exchange) throws IOException {
        try (exchange) {
            if (!"PUT".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(405, -1);
                return;
            }
            String key = objectKey(exchange, UPLOAD_PATH);
            String signedType = store.takeSignedUpload(key);
            if (signedType == null) {
                exchange.sendResponseHeaders(403, -1);
                return;
            }
            byte[] bytes;
            try (InputStream in = exchange.getRequestBody()) {
                bytes = in.readAllBytes();
            }
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            store.putImage(key, new Store.Image(bytes, contentType != null ? contentType : signedType));
            exchange.sendResponseHeaders(200, -1);
        }
    }

    /** GET /img/<key>: serves an upload; image variants (from '@' on) get the original. */
    private void download(HttpExchange exchange) throws IOException {
        try (exchange) {
            if (!"GET".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(405, -1);
                return;
            }
            Store.Image image = store.image(objectKey(exchange, IMAGE_PATH));
            if (image == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            if (image.contentType != null) {
                exchange.getResponseHeaders().set("Content-Type", image.contentType);
            }
            exchange.sendResponseHeaders(200, image.bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(image.bytes);
            }
        }
    }

    private static String objectKey(HttpExchange exchange, String prefix) {
        String path = exchange.getRequestURI().getRawPath().substring(prefix.length());
        int at = path.indexOf('@');
        if (at >= 0) {
            path = path.substring(0, at);
        }
        return URLDecoder.decode(path, StandardCharsets.UTF_8);
    }
}
