/*
 * Stand-in for the REST backend (a sign-in service that is not rebuilt here): a plain HTTP server on
 * 127.0.0.1 that answers every endpoint of the app's RestAPI from its form fields, the enrolled users of
 * stubs/users.tsv and what it has recorded. Payload fields use the app's AES/Base64 encoding; an
 * Authorization endpoint given a stale or unknown API token answers HTTP 401 with a result of -122 or -121.
 *
 * Run: java stubs/RestStandIn.java [port]   (default 8081; the app reads -Dmsaber.rest.url)
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class RestStandIn {

    /** One enrolled user of a site, with the indexes the backend gives it. */
    public static final class User {
        public final String userId, name, phone, siteCode, siteName;
        public final int userIdx, siteUserIdx, siteIdx, phoneIdx;
        public boolean blocked;
        String pushToken = "";

        User(String[] f, int n) {
            userId = f[0]; name = f[1]; phone = f[2]; siteCode = f[3]; siteName = f[4];
            blocked = "1".equals(f[5]);
            userIdx = n; siteUserIdx = 100 + n; siteIdx = 1; phoneIdx = 200 + n;
        }
    }

    /**
     * One entry log: a gate's request (logEnterGate, openEntryRequest) that setAuth closes with the
     * result, or an auth result with no request. authType is the kind of authentication asked for.
     */
    static final class Entry {
        int idx, logType, authType, method;
        String result = "", insertDate, authDate = "", updateDate = "";
        Map<String, String> device = new HashMap<>();
        User user;
    }

    private static final byte[] KEY = "mivenix-msaber-echo-site-key-256".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "msaber-echo-iv16".getBytes(StandardCharsets.UTF_8);
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final HttpServer server;
    private final List<User> users = new ArrayList<>();
    private final List<Entry> entries = new ArrayList<>();
    private final Map<String, Long> tokens = new HashMap<>();          // token -> issue time
    private final Map<String, User> tokenUsers = new HashMap<>();
    private final Map<Integer, String> certCodes = new HashMap<>();   // siteUserIdx -> code
    private final Map<String, String> tickets = new HashMap<>();      // QR ticket -> site code
    private final SecureRandom random = new SecureRandom();
    /** Seconds an API token stays valid. */
    public long tokenSeconds = Long.getLong("standin.tokenSeconds", 1800);
    /** The newest app version that getVersion answers. */
    public String latestVersion = System.getProperty("standin.version", "1.0.0");

    public RestStandIn(int port, Path usersFile) throws IOException {
        int n = 0;
        for (String line : Files.readAllLines(usersFile, StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                users.add(new User(line.split("\t"), ++n));
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/restAPI/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL to give the app. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/restAPI/";
    }

    /** The code that genCertCode "sent" to the user's phone (the stand-in prints it too). */
    public synchronized String sentCertCode(int siteUserIdx) {
        return certCodes.get(siteUserIdx);
    }

    /** A fresh single-use QR ticket, as a gate of the site shows it. */
    public synchronized String issueTicket(String siteCode) {
        String ticket = UUID.randomUUID().toString();
        tickets.put(ticket, siteCode);
        return ticket;
    }

    /** A gate of the site asks the user to authenticate, with the kind of authentication (2 by default). */
    public synchronized int openEntryRequest(String userId, String siteCode, int authType) {
        User user = userById(userId, siteCode);
        if (user == null) {
            throw new IllegalArgumentException("unknown user " + userId);
        }
        return open(user, 1, authType).idx;
    }

    /** The result that setAuth recorded for an entry log ("" while the request is open). */
    public synchronized String entryResult(int logIdx) {
        return entries.get(logIdx - 1).result;
    }

    /** Whether an Authorization value carries a token that is current; the FIDO stand-in asks too. */
    public synchronized int tokenError(String authorization) {
        String token = authorization == null ? "" : authorization.replaceFirst("^Bearer ", "");
        Long issued = tokens.get(token);
        if (issued == null) {
            return -121;
        }
        return System.currentTimeMillis() - issued > tokenSeconds * 1000 ? -122 : 0;
    }

    public static String encrypt(String plain) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
            return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Decodes an encoded field; a field that the app sends plain is taken as it is. */
    static String decrypt(String value) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
            return new String(cipher.doFinal(Base64.getDecoder().decode(value)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return value;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/restAPI/".length());
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        int status = 200;
        Object body;
        synchronized (this) {
            int tokenError = auth == null ? 0 : tokenError(auth);
            if (tokenError != 0) {
                status = 401;
                body = answer(tokenError, tokenError == -122 ? "API token expired" : "API token not valid");
            } else {
                body = route(path, form);
                if (body == null) {
                    status = 404;
                    body = answer(0, "not found");
                }
            }
        }
        System.out.println("REST " + path + " " + form.keySet() + " -> " + status);
        byte[] bytes = json(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The answer to one request, or null for an unknown path or site (HTTP 404). */
    private Object route(String path, Map<String, String> f) {
        switch (path) {
            case "token/get": {
                User user = userById(f.get("id"), f.get("siteCode"));
                Map<String, Object> out = new LinkedHashMap<>();
                if (user == null) {
                    out.put("t", "");
                    return out;
                }
                String token = UUID.randomUUID().toString();
                // a new token replaces the user's older ones
                tokenUsers.entrySet().removeIf(e -> e.getValue() == user && tokens.remove(e.getKey()) != null);
                tokens.put(token, System.currentTimeMillis());
                tokenUsers.put(token, user);
                out.put("t", encrypt(token));
                return out;
            }
            case "getUserValidation":
            case "userAutoLogin": {
                String id = field(f, "id");
                // getUserValidation appends five random characters to the id
                String userId = path.equals("getUserValidation") && id.length() > 5 ? id.substring(0, id.length() - 5) : id;
                return validation(userId, f.get("name"), f.get("phone"), f.get("siteCode"));
            }
            case "genCertCode": {
                User user = userBySiteUserIdx(f.get("siteUserIdx"));
                if (user == null) {
                    return answer(0, "unknown user");
                }
                String code = String.format("%06d", random.nextInt(1_000_000));
                certCodes.put(user.siteUserIdx, code);
                System.out.println("REST cert code for " + user.userId + " (" + user.phone + "): " + code);
                Map<String, Object> out = answer(1, "");
                out.put("phone", encrypt(user.phone));
                return out;
            }
            case "checkCertNum":
            case "checkCertNum/v2":
            case "checkCertNum/v4": {
                User user = userBySiteUserIdx(f.get("siteUserIdx"));
                String sent = user == null ? null : certCodes.get(user.siteUserIdx);
                boolean ok = sent != null && sent.equals(field(f, "certNum"));
                if (ok) {
                    certCodes.remove(user.siteUserIdx);
                }
                Map<String, Object> out = ok ? answer(1, "") : answer(0, "인증번호가 일치하지 않습니다.");
                out.put("data", ok ? encrypt(user.userId) : "");
                return out;
            }
            case "logEnterGate": {
                User user = userById(f.get("userId"), f.get("siteCode"));
                if (user == null) {
                    return answer(0, "unknown user");
                }
                Entry entry = open(user, 1, 2);
                Map<String, Object> out = answer(1, "");
                out.put("data", encrypt(String.valueOf(entry.idx)));
                return out;
            }
            case "setAuth":
            case "regAccount": {
                User user = userBySiteUserIdx(f.get("siteUserIdx"));
                if (user == null) {
                    return answer(0, "unknown user");
                }
                Entry entry = entryOf(user, f.get("logIdx"));
                if (entry == null) {
                    entry = open(user, parse(f.get("logType")), parse(f.get("authType")));
                }
                entry.result = f.getOrDefault("result", "");
                entry.authType = parse(f.get("authType"));
                entry.method = parse(f.getOrDefault("usedAuthMethod", f.get("authMethod")));
                entry.authDate = entry.updateDate = now();
                for (String key : new String[]{"network_operator", "sim_serial", "network_type", "phone_brand", "phone_model", "device_id", "android_id"}) {
                    entry.device.put(key, f.getOrDefault(key, ""));
                }
                Map<String, Object> out = answer(1, "");
                out.put("data", "");
                return out;
            }
            case "setDeviceInfo":
            case "deleteAccount": {
                User user = userBySiteUserIdx(f.get("siteUserIdx"));
                if (user == null) {
                    return answer(0, "unknown user");
                }
                user.pushToken = path.equals("setDeviceInfo") ? field(f, "token") : "";
                return answer(1, "");
            }
            case "getToken": {
                for (User user : users) {
                    if (String.valueOf(user.phoneIdx).equals(f.get("phoneIdx")) && !user.pushToken.isEmpty()) {
                        Map<String, Object> out = answer(1, "");
                        out.put("token", user.pushToken);
                        return out;
                    }
                }
                return answer(0, "no token");
            }
            case "getLogIndex":
            case "getLogIndexV2": {
                User user = userBySiteUserIdx(f.get("siteUserIdx"));
                Entry open = user == null ? null : openEntry(user);
                if (open == null) {
                    return answer(0, "no entry request");
                }
                Map<String, Object> out = answer(1, "");
                out.put("logIdx", open.idx);
                out.put("authType", open.authType);
                return out;
            }
            case "getLogDetailInfo": {
                // the user's newest request, answered or not
                User user = userBySiteUserIdx(f.get("siteUserIdx"));
                Entry newest = null;
                for (Entry entry : entries) {
                    if (entry.user == user) {
                        newest = entry;
                    }
                }
                if (newest == null) {
                    return answer(0, "no entry request");
                }
                Map<String, Object> out = answer(1, "");
                out.put("data", detail(newest));
                return out;
            }
            case "getLogDetail": {
                for (Entry entry : entries) {
                    if (String.valueOf(entry.idx).equals(f.get("logIdx"))) {
                        Map<String, Object> out = answer(1, "");
                        out.put("data", detail(entry));
                        return out;
                    }
                }
                return answer(0, "no such log");
            }
            case "getLogList": {
                User user = userBySiteUserIdx(f.get("siteUserIdx"));
                List<Object> rows = new ArrayList<>();
                for (int i = entries.size() - 1; i >= 0; i--) {
                    Entry entry = entries.get(i);
                    if (entry.user == user) {
                        Map<String, Object> row = new LinkedHashMap<>();
                        row.put("idx", entry.idx);
                        row.put("type", entry.logType);
                        row.put("content", user.siteName);
                        row.put("insertDate", entry.insertDate);
                        row.put("date", entry.authDate);
                        row.put("result", entry.result);
                        rows.add(row);
                    }
                }
                Map<String, Object> out = answer(1, "");
                out.put("data", rows);
                return out;
            }
            case "getVersion": {
                if (!knownSite(field(f, "siteCode"))) {
                    return null;
                }
                Map<String, Object> out = answer(1, "");
                out.put("version", encrypt(latestVersion));
                out.put("url", encrypt("https://store.example/msaber/" + latestVersion));
                return out;
            }
            case "appConfig": {
                if (!knownSite(field(f, "siteCode"))) {
                    return null;
                }
                Map<String, Object> out = answer(1, "");
                out.put("ekey", encrypt(hmac(field(f, "siteCode"))));
                return out;
            }
            case "auth/qrcode/verify": {
                String site = tickets.remove(f.get("ticket"));
                boolean ok = site != null && site.equals(f.get("siteCode")) && userById(f.get("userId"), site) != null;
                return ok ? answer(1, "") : answer(0, "QR 티켓이 유효하지 않습니다.");
            }
            case "token/hmac/get":
                return hmac(f.getOrDefault("message", ""));
            default:
                return null;
        }
    }

    private Map<String, Object> validation(String userId, String name, String phone, String siteCode) {
        User user = userById(userId, siteCode);
        boolean known = user != null && user.name.equals(decrypt(name)) && user.phone.equals(decrypt(phone));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userIdx", known ? user.userIdx : 0);
        data.put("siteUserIdx", known ? user.siteUserIdx : 0);
        data.put("siteIdx", known ? user.siteIdx : 0);
        data.put("phoneIdx", known ? user.phoneIdx : 0);
        data.put("name", encrypt(decrypt(name)));
        data.put("phone", encrypt(decrypt(phone)));
        data.put("siteName", encrypt(known ? user.siteName : ""));
        data.put("siteCode", encrypt(decrypt(siteCode)));
        data.put("userId", encrypt(decrypt(userId)));
        data.put("password", encrypt(""));
        data.put("adminType", 0);
        data.put("substitute", 0);
        data.put("isBlocked", known && user.blocked ? 1 : 0);
        data.put("isUser", known ? "1" : "0");
        data.put("phoneInfo", "");
        data.put("startDate", "");
        data.put("expireDate", "");
        data.put("phonePriority", 1);
        data.put("stringPicture", "");
        Map<String, Object> out = answer(1, "");
        out.put("data", data);
        return out;
    }

    private Map<String, Object> detail(Entry entry) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("site", encrypt(entry.user.siteName));
        for (String key : new String[]{"code", "otp", "param1", "param2", "param3", "location1", "location2", "location3", "location4", "locationTypeName"}) {
            d.put(key, "");
        }
        d.put("type", entry.logType);
        d.put("authType", entry.authType);
        d.put("locationType", 0);
        d.put("distance", 0.0);
        d.put("authTypeName", enc(String.valueOf(entry.authType)));
        d.put("networkOperator", enc(entry.device.get("network_operator")));
        d.put("simSerial", enc(entry.device.get("sim_serial")));
        d.put("networkType", enc(entry.device.get("network_type")));
        d.put("phoneBrand", enc(entry.device.get("phone_brand")));
        d.put("phoneModel", enc(entry.device.get("phone_model")));
        d.put("deviceID", enc(entry.device.get("device_id")));
        d.put("androidID", enc(entry.device.get("android_id")));
        d.put("authDate", enc(entry.authDate));
        d.put("updateDate", enc(entry.updateDate));
        d.put("result", entry.result);
        d.put("idx", entry.idx);
        d.put("siteUserIdx", entry.user.siteUserIdx);
        d.put("siteIdx", entry.user.siteIdx);
        d.put("iUsedAuthMethod", entry.method);
        d.put("locList", new ArrayList<>());
        return d;
    }

    private static String enc(String value) {
        return value == null || value.isEmpty() ? "" : encrypt(value);
    }

    private Entry open(User user, int logType, int authType) {
        Entry entry = new Entry();
        entry.idx = entries.size() + 1;
        entry.user = user;
        entry.logType = logType;
        entry.authType = authType;
        entry.insertDate = now();
        entries.add(entry);
        return entry;
    }

    /** The user's newest entry request that no auth result has closed yet. */
    private Entry openEntry(User user) {
        for (int i = entries.size() - 1; i >= 0; i--) {
            Entry entry = entries.get(i);
            if (entry.user == user && entry.result.isEmpty()) {
                return entry;
            }
        }
        return null;
    }

    private Entry entryOf(User user, String logIdx) {
        for (Entry entry : entries) {
            if (entry.user == user && String.valueOf(entry.idx).equals(logIdx)) {
                return entry;
            }
        }
        return null;
    }

    private User userById(String userId, String siteCode) {
        for (User user : users) {
            if (user.userId.equals(decrypt(String.valueOf(userId))) && user.siteCode.equals(decrypt(String.valueOf(siteCode)))) {
                return user;
            }
        }
        return null;
    }

    private User userBySiteUserIdx(String siteUserIdx) {
        for (User user : users) {
            if (String.valueOf(user.siteUserIdx).equals(decrypt(String.valueOf(siteUserIdx)))) {
                return user;
            }
        }
        return null;
    }

    private boolean knownSite(String siteCode) {
        return users.stream().anyMatch(u -> u.siteCode.equals(siteCode));
    }

    private static String field(Map<String, String> form, String key) {
        return decrypt(form.getOrDefault(key, ""));
    }

    private static int parse(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }

    private static String hmac(String message) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(KEY, "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(message.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static Map<String, Object> answer(int result, String description) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("result", result);
        out.put("description", description);
        return out;
    }

    static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** Writes maps, lists, strings, numbers and booleans as JSON. */
    static String json(Object value) {
        if (value == null) {
            return "null";
        }
        if (value instanceof Map) {
            StringBuilder out = new StringBuilder("{");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                out.append(out.length() > 1 ? "," : "").append(json(String.valueOf(e.getKey()))).append(':').append(json(e.getValue()));
            }
            return out.append('}').toString();
        }
        if (value instanceof List) {
            StringBuilder out = new StringBuilder("[");
            for (Object item : (List<?>) value) {
                out.append(out.length() > 1 ? "," : "").append(json(item));
            }
            return out.append(']').toString();
        }
        if (value instanceof Number || value instanceof Boolean) {
            return value.toString();
        }
        StringBuilder out = new StringBuilder("\"");
        for (char c : value.toString().toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.append('"').toString();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8081;
        RestStandIn standIn = new RestStandIn(port, Path.of(System.getProperty("standin.users", "stubs/users.tsv")));
        standIn.start();
        System.out.println("REST stand-in on " + standIn.url());
    }
}
