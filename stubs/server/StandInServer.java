/*
 * Stand-in for the app's servers, which can't be had here: a small HTTP server on the JDK's
 * com.sun.net.httpserver, started in-process by the start command and the tests at the port of the
 * base URLs in the string resources service_platform and service_platform_pythia. It takes the
 * app's form POSTs, finds the handler of the form's operationType and answers {head, body} JSON
 * whose fields are those of the model class that reads it. State lives in memory, seeded from
 * stubs/server/seed.json (members, banks, products, banners, notices, version, CMS texts); each
 * reply is computed from the request and that state. Signing in sets a session cookie; an
 * operation that needs a member answers code 1800 once the session has expired, and the silent
 * sign-in (member/sign/silence) renews it. While the state holds a "shutdown" notice, every
 * operation answers code 1002 with it. The safe check always answers that it failed.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class StandInServer {
    /** A handler of one operation type: the reply's body, or a Failure for a head code other than 200. */
    public interface Operation {
        Object handle(Call call) throws Failure;
    }

    /** Ends an operation with this head code and message. */
    public static class Failure extends Exception {
        final int code;

        public Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: its form parameters, its session and the headers of the reply. */
    public class Call {
        public final Map<String, String> params;
        /** This server's address as the app reached it, for the URLs in replies. */
        public final String host;
        final String cookie;
        final Map<String, String> replyHeaders = new HashMap<String, String>();
        /** Fields the operation adds to the reply's head beside its code and message, such as forced. */
        final Map<String, String> head = new HashMap<String, String>();

        Call(Map<String, String> params, String host, String cookie) {
            this.params = params;
            this.host = host;
            this.cookie = cookie;
        }

        public String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        /** The signed-in member, or code 1800 where the session is missing or has expired. */
        public JsonObject member() throws Failure {
            Session s = session(cookie);
            if (s == null || s.expiresAt < System.currentTimeMillis()) {
                throw new Failure(1800, "登录已过期，请重新登录");
            }
            return memberById(s.memberId);
        }

        /** Starts a session for the member and sets its cookie on the reply. */
        public void signIn(JsonObject member) {
            String token = random(16);
            sessions.put(token, new Session(member.get("memberId").getAsString(), System.currentTimeMillis() + sessionMillis()));
            replyHeaders.put("Set-Cookie", COOKIE + "=" + token + "; Path=/");
        }
    }

    static class Session {
        final String memberId;
        final long expiresAt;

        Session(String memberId, long expiresAt) {
            this.memberId = memberId;
            this.expiresAt = expiresAt;
        }
    }

    static final String COOKIE = "WCFSESSION";
    private static final SecureRandom RANDOM = new SecureRandom();

    public final JsonObject state;
    final Map<String, Session> sessions = new ConcurrentHashMap<String, Session>();
    /** The salt last handed to each device, which its next sign-in is encrypted with. */
    final Map<String, String> salts = new ConcurrentHashMap<String, String>();
    /** The SMS code last sent to each device, with the mobile it went to. */
    final Map<String, String[]> smsCodes = new ConcurrentHashMap<String, String[]>();
    private final Map<String, Operation> operations = new HashMap<String, Operation>();
    private final HttpServer http;

    public StandInServer(int port, Reader seed) throws IOException {
        state = JsonParser.parseReader(seed).getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::exchange);
        http.createContext("/download/", ex -> StartOperations.download(this, ex));
        http.createContext("/img/", StandInServer::image);
        http.createContext("/avatar/", this::avatar);
        StartOperations.register(this);
        FundOperations.register(this);
        GoldOperations.register(this);
        RegularOperations.register(this);
        InsuranceOperations.register(this);
        AccountOperations.register(this);
        FundmaoOperations.register(this);
    }

    /** The pictures that replies name (banners, logos, icons): a plain square each, its colour taken from its name. */
    static void image(HttpExchange ex) throws IOException {
        BufferedImage square = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = square.createGraphics();
        g.setColor(Color.getHSBColor((ex.getRequestURI().getPath().hashCode() & 0xffff) / 65536f, 0.5f, 0.85f));
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(square, "png", png);
        ex.getResponseHeaders().add("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.size());
        try (OutputStream os = ex.getResponseBody()) {
            png.writeTo(os);
        }
    }

    /** The picture a member uploaded as the avatar, at the address that uploadImg named for it; 404 for any other. */
    void avatar(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        for (JsonElement e : state.getAsJsonArray("members")) {
            JsonObject m = e.getAsJsonObject();
            if (m.has("headImg") && m.has("headIcon") && m.get("headIcon").getAsString().endsWith(path)) {
                byte[] picture = Base64.getDecoder().decode(m.get("headImg").getAsString());
                ex.getResponseHeaders().add("Content-Type", path.endsWith(".png") ? "image/png" : "image/jpeg");
                ex.sendResponseHeaders(200, picture.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(picture);
                }
                return;
            }
        }
        ex.sendResponseHeaders(404, -1);
        ex.close();
    }

    /** Starts a server at the port of the app's base URL, seeded from stubs/server/seed.json. */
    public static StandInServer start(String baseUrl) throws IOException {
        long giveUp = System.currentTimeMillis() + 180000;
        while (true) {
            try (Reader seed = Files.newBufferedReader(Paths.get("stubs/server/seed.json"), StandardCharsets.UTF_8)) {
                StandInServer server = new StandInServer(URI.create(baseUrl).getPort(), seed);
                server.http.start();
                return server;
            } catch (BindException e) {
                // another run on this machine holds the port: wait until it lets go
                if (System.currentTimeMillis() > giveUp) {
                    throw e;
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException interrupted) {
                    throw new IOException(interrupted);
                }
            }
        }
    }

    public void stop() {
        http.stop(0);
    }

    public void register(String operationType, Operation operation) {
        operations.put(operationType, operation);
    }

    /** The handler registered for this operation type, or null: a part that shares it hands on what it doesn't serve. */
    Operation operation(String operationType) {
        return operations.get(operationType);
    }

    /** The SMS code last sent to this mobile, as the member would read it on the phone; null if none. */
    public String lastSmsCode(String mobile) {
        for (String[] sent : smsCodes.values()) {
            if (sent[0].equals(mobile)) {
                return sent[1];
            }
        }
        return null;
    }

    /** Lets every session expire, as time would. */
    public void expireSessions() {
        for (Map.Entry<String, Session> e : sessions.entrySet()) {
            e.setValue(new Session(e.getValue().memberId, 0));
        }
    }

    long sessionMillis() {
        return state.get("sessionMinutes").getAsLong() * 60000L;
    }

    Session session(String cookie) {
        if (cookie == null) {
            return null;
        }
        for (String part : cookie.split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals(COOKIE) && sessions.containsKey(kv[1])) {
                return sessions.get(kv[1]);
            }
        }
        return null;
    }

    JsonObject memberById(String memberId) throws Failure {
        for (JsonElement m : state.getAsJsonArray("members")) {
            if (m.getAsJsonObject().get("memberId").getAsString().equals(memberId)) {
                return m.getAsJsonObject();
            }
        }
        throw new Failure(1800, "登录已过期，请重新登录");
    }

    JsonObject memberByMobile(String mobile) {
        for (JsonElement m : state.getAsJsonArray("members")) {
            if (m.getAsJsonObject().get("mobile").getAsString().equals(mobile)) {
                return m.getAsJsonObject();
            }
        }
        return null;
    }

    JsonArray array(String name) {
        return state.getAsJsonArray(name);
    }

    static String random(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return hex(b);
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    static String sha256(String s) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        try (InputStream in = ex.getRequestBody()) {
            parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8), params);
        }
        String operationType = params.get("operationType");
        if (operationType == null) {
            String path = ex.getRequestURI().getPath();
            operationType = path.substring(path.lastIndexOf('/') + 1);
        }
        Call call = new Call(params, "http://" + ex.getRequestHeaders().getFirst("Host"),
                ex.getRequestHeaders().getFirst("Cookie"));
        JsonObject head = new JsonObject();
        JsonObject reply = new JsonObject();
        Operation op = operations.get(operationType);
        try {
            if (state.has("shutdown")) {
                throw new Failure(1002, state.get("shutdown").getAsString());
            }
            if (op == null) {
                throw new Failure(404, "不支持的操作：" + operationType);
            }
            Object body = op.handle(call);
            if (body instanceof byte[]) {
                // a document (a contract's PDF) goes out as it is
                ex.getResponseHeaders().add("Content-Type", "application/pdf");
                ex.sendResponseHeaders(200, ((byte[]) body).length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write((byte[]) body);
                }
                return;
            }
            head.addProperty("code", 200);
            head.addProperty("msg", "成功");
            if (body != null) {
                reply.add("body", new Gson().toJsonTree(body));
            }
        } catch (Failure f) {
            head.addProperty("code", f.code);
            head.addProperty("msg", f.getMessage());
        }
        head.addProperty("serverTime", String.valueOf(System.currentTimeMillis()));
        call.head.forEach(head::addProperty);
        if (Boolean.getBoolean("standin.log")) {
            System.out.println("[server stand-in] " + operationType + " -> " + head.get("code") + " " + head.get("msg").getAsString());
        }
        reply.add("head", head);
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        for (Map.Entry<String, String> h : call.replyHeaders.entrySet()) {
            ex.getResponseHeaders().add(h.getKey(), h.getValue());
        }
        ex.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }
}
