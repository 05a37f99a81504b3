/*
 * Stand-in for the FIDO server (a sign-in service that is not rebuilt here): a plain HTTP server on
 * 127.0.0.1 that plays the WebAuthn (FIDO2) relying party for the app's passkey registration and sign-in.
 * It hands out challenges, checks "none" and self "packed" attestations and ES256 assertions for the origin
 * and RP id https://auth.example, and asks a RestStandIn whether the API token of an assertion request is
 * current; a stale or unknown token answers HTTP 401 with a result of -122 or -121.
 *
 * Run: javac -d /tmp/standin stubs/RestStandIn.java stubs/FidoStandIn.java
 *      java -cp /tmp/standin stubs.FidoStandIn [restPort] [fidoPort]   (defaults 8081 and 8082; also starts
 *      the REST stand-in, users from -Dstandin.users)
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps registered credentials and pending challenges in maps keyed by username, which the four
 * HTTP worker threads share through the synchronized route and hasCredential. An options request
 * must come before its result request, since the result is checked against the challenge stored
 * for that username, and that challenge is removed only when the check succeeds. handle turns away
 * unknown paths, methods other than POST and, for assertions, a token that RestStandIn rejects,
 * before the JSON body is parsed. A failed check is answered with HTTP 200 and status 0, and a
 * malformed body with HTTP 400.
 */
public final class FidoStandIn {

    /** The registered credential of a user: its id, ES256 public key and last signature counter. */
    private record Credential(byte[] id, PublicKey key, long signCount) {
    }

    /** A check of a well-formed request that failed: answered with status 0 and the reason. */
    private static final class Refused extends Exception {
        Refused(String reason) {
            super(reason);
        }
    }

    /** Both the origin the client data must name and the RP id whose SHA-256 starts the authenticator data. */
    private static final String ORIGIN = "https://auth.example", RP_ID = ORIGIN;
    private static final byte[] RP_ID_HASH = sha256(RP_ID.getBytes(StandardCharsets.UTF_8));
    private static final int UP = 0x01, UV = 0x04, AT = 0x40;
    private static final ECParameterSpec P256 = p256();
    private static final List<String> PATHS = List.of("/attestation/options", "/attestation/result", "/assertion/options", "/assertion/result");

    private final HttpServer server;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final RestStandIn rest;
    private final Map<String, Credential> credentials = new HashMap<>();   // username -> credential
    private final Map<String, String> registrations = new HashMap<>();     // username -> pending challenge
    private final Map<String, String> assertions = new HashMap<>();        // username -> pending challenge
    private final SecureRandom random = new SecureRandom();

    public FidoStandIn(int port, RestStandIn rest) throws IOException {
        this.rest = rest;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
        executor.shutdown();
    }

    /** The base URL to give the app. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Whether a registration of the user is stored. */
    public synchronized boolean hasCredential(String username) {
        return credentials.containsKey(username);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] raw = exchange.getRequestBody().readAllBytes();
        int status = 200, tokenError;
        Object body;
        if (!PATHS.contains(path)) {
            status = 404;
            body = answer(0, "not found");
        } else if (!"POST".equals(exchange.getRequestMethod())) {
            status = 405;
            body = answer(0, "method not allowed");
        } else if (path.startsWith("/assertion/")
                && (tokenError = rest.tokenError(exchange.getRequestHeaders().getFirst("Authorization"))) != 0) {
            status = 401;
            body = map("result", tokenError, "description", tokenError == -122 ? "API token expired" : "API token not valid");
        } else {
            try {
                body = route(path, object(JsonReader.parse(new String(raw, StandardCharsets.UTF_8))));
            } catch (Refused e) {
                body = answer(0, e.getMessage());
            } catch (IllegalArgumentException e) {
                status = 400;
                body = answer(0, "bad request");
            }
        }
        System.out.println("FIDO " + path + " -> " + status);
        byte[] bytes = RestStandIn.json(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The answer to one request of a known path; IllegalArgumentException for a malformed body. */
    private synchronized Map<String, Object> route(String path, Map<?, ?> body) throws Refused {
        String username = text(body, "username");
        switch (path) {
            case "/attestation/options": {
                if (username.isEmpty()) {
                    return answer(0, "username required");
                }
                String challenge = challenge();
                registrations.put(username, challenge);
                Map<String, Object> out = answer(1, "");
                out.put("rp", map("id", RP_ID, "name", "MSaber Echo"));
                out.put("user", map("id", username, "name", username, "displayName", username));
                out.put("challenge", challenge);
                out.put("pubKeyCredParams", List.of(map("type", "public-key", "alg", -7)));
                out.put("authenticatorSelection", map("authenticatorAttachment", "platform", "requireResidentKey", true, "userVerification", "required"));
                out.put("attestation", "none");
                return out;
            }
            case "/attestation/result":
                return register(username, bytes(body, "rawId"), object(body.get("response")));
            case "/assertion/options": {
                Credential credential = credentials.get(username);
                if (credential == null) {
                    return answer(0, "no credential registered");
                }
                String challenge = challenge();
                assertions.put(username, challenge);
                Map<String, Object> out = answer(1, "");
                out.put("challenge", challenge);
                out.put("rpId", RP_ID);
                out.put("allowCredentials", List.of(map("type", "public-key", "id", b64(credential.id()), "transports", List.of("internal"))));
                out.put("userVerification", "required");
                return out;
            }
            default:
                return assertion(username, bytes(body, "rawId"), object(body.get("response")));
        }
    }

    private Map<String, Object> register(String username, byte[] rawId, Map<?, ?> response) throws Refused {
        byte[] clientData = bytes(response, "clientDataJSON"), attestation = bytes(response, "attestationObject");
        checkClientData(clientData, "webauthn.create", registrations.get(username));
        String fmt;
        Map<?, ?> attStmt;
        byte[] authData;
        try {
            Map<?, ?> object = (Map<?, ?>) new Cbor(attestation, 0).item();
            fmt = (String) object.get("fmt");
            attStmt = (Map<?, ?>) object.get("attStmt");
            authData = (byte[]) object.get("authData");
        } catch (RuntimeException e) {
            throw new Refused("malformed attestation object");
        }
        if (fmt == null || attStmt == null || authData == null) {
            throw new Refused("attestation object needs fmt, attStmt and authData");
        }
        long signCount = checkAuthData(authData, UP | UV | AT);
        byte[] credentialId;
        Map<?, ?> cose;
        try {
            ByteBuffer data = ByteBuffer.wrap(authData, 37 + 16, authData.length - 37 - 16);   // after the aaguid
            credentialId = new byte[data.getShort() & 0xffff];
            data.get(credentialId);
            cose = (Map<?, ?>) new Cbor(authData, data.position()).item();
        } catch (RuntimeException e) {
            throw new Refused("malformed attested credential data");
        }
        if (!Arrays.equals(credentialId, rawId)) {
            throw new Refused("credential id does not match rawId");
        }
        PublicKey key = coseKey(cose);
        // Only the "none" and "packed" formats are accepted, though WebAuthn defines others, such
        // as "tpm", "android-key" and "fido-u2f", which are refused here.
        switch (fmt) {
            case "none":
                if (!attStmt.isEmpty()) {
                    throw new Refused("attStmt of fmt none must be empty");
                }
                break;
            case "packed":
                // Only self attestation passes: sig is verified with the credential's own key and
                // any x5c is ignored, whereas WebAuthn's packed format also allows a signature by
                // an attestation certificate chain, which would fail here.
                if (!Long.valueOf(-7).equals(attStmt.get("alg")) || !(attStmt.get("sig") instanceof byte[])) {
                    throw new Refused("packed attStmt needs alg -7 and sig");
                }
                if (!verify(key, (byte[]) attStmt.get("sig"), authData, clientData)) {
                    throw new Refused("bad attestation signature");
                }
                break;
            default:
                throw new Refused("unsupported attestation format " + fmt);
        }
        registrations.remove(username);
        credentials.put(username, new Credential(credentialId, key, signCount));
        return answer(1, "");
    }

    private Map<String, Object> assertion(String username, byte[] rawId, Map<?, ?> response) throws Refused {
        byte[] clientData = bytes(response, "clientDataJSON"), authData = bytes(response, "authenticatorData");
        byte[] signature = bytes(response, "signature");
        Credential credential = credentials.get(username);
        if (credential == null || !Arrays.equals(credential.id(), rawId)) {
            throw new Refused("unknown credential");
        }
        checkClientData(clientData, "webauthn.get", assertions.get(username));
        long signCount = checkAuthData(authData, UP | UV);
        if (signCount <= credential.signCount() && (signCount != 0 || credential.signCount() != 0)) {
            throw new Refused("signature counter did not increase");
        }
        if (!verify(credential.key(), signature, authData, clientData)) {
            throw new Refused("bad signature");
        }
        credentials.put(username, new Credential(credential.id(), credential.key(), signCount));
        assertions.remove(username);
        return answer(1, "");
    }

    private static void checkClientData(byte[] clientData, String type, String challenge) throws Refused {
        Map<?, ?> data;
        try {
            data = (Map<?, ?>) JsonReader.parse(new String(clientData, StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            throw new Refused("malformed clientDataJSON");
        }
        if (!type.equals(data.get("type"))) {
            throw new Refused("clientDataJSON type is not " + type);
        }
        Object given = data.get("challenge");
        if (challenge == null || !(given instanceof String) || !challenge.equals(((String) given).replaceAll("=+$", ""))) {
            throw new Refused("challenge does not match");
        }
        if (!ORIGIN.equals(data.get("origin"))) {
            throw new Refused("origin does not match");
        }
    }

    /** Checks the RP id hash and flags of authenticator data and returns its signature counter. */
    private static long checkAuthData(byte[] authData, int flags) throws Refused {
        if (authData.length < ((flags & AT) != 0 ? 37 + 16 + 2 : 37)) {
            throw new Refused("authenticator data too short");
        }
        if (!Arrays.equals(Arrays.copyOf(authData, 32), RP_ID_HASH)) {
            throw new Refused("RP id hash does not match");
        }
        if ((authData[32] & flags) != flags) {
            throw new Refused((flags & AT) != 0 ? "flags UP, UV and AT required" : "flags UP and UV required");
        }
        return ByteBuffer.wrap(authData, 33, 4).getInt() & 0xffffffffL;
    }

    /** The P-256 key of a COSE EC2 map {1:2, 3:-7, -1:1, -2:x, -3:y}. */
    private static PublicKey coseKey(Map<?, ?> cose) throws Refused {
        Object x = cose.get(-2L), y = cose.get(-3L);
        if (!Long.valueOf(2).equals(cose.get(1L)) || !Long.valueOf(-7).equals(cose.get(3L)) || !Long.valueOf(1).equals(cose.get(-1L))
                || !(x instanceof byte[]) || ((byte[]) x).length != 32 || !(y instanceof byte[]) || ((byte[]) y).length != 32) {
            throw new Refused("credential key is not an ES256 P-256 key");
        }
        try {
            ECPoint point = new ECPoint(new BigInteger(1, (byte[]) x), new BigInteger(1, (byte[]) y));
            return KeyFactory.getInstance("EC").generatePublic(new ECPublicKeySpec(point, P256));
        } catch (GeneralSecurityException | RuntimeException e) {
            throw new Refused("bad credential key");
        }
    }

    /** Verifies a DER ECDSA signature over authenticator data followed by the hash of the client data. */
    private static boolean verify(PublicKey key, byte[] signature, byte[] authData, byte[] clientData) {
        try {
            Signature verifier = Signature.getInstance("SHA256withECDSA");
            verifier.initVerify(key);
            verifier.update(authData);
            verifier.update(sha256(clientData));
            return verifier.verify(signature);
        } catch (GeneralSecurityException | RuntimeException e) {
            return false;
        }
    }

    private String challenge() {
        byte[] challenge = new byte[32];
        random.nextBytes(challenge);
        return b64(challenge);
    }

    private static ECParameterSpec p256() {
        try {
            AlgorithmParameters parameters = AlgorithmParameters.getInstance("EC");
            parameters.init(new ECGenParameterSpec("secp256r1"));
            return parameters.getParameterSpec(ECParameterSpec.class);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String b64(byte[] data) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(data);
    }

    /** A base64url field, padded or not; a missing or undecodable one makes the body malformed. */
    private static byte[] bytes(Map<?, ?> body, String key) {
        if (!(body.get(key) instanceof String)) {
            throw new IllegalArgumentException("missing " + key);
        }
        return Base64.getUrlDecoder().decode(((String) body.get(key)).replaceAll("\\s", ""));
    }

    private static String text(Map<?, ?> body, String key) {
        Object value = body.get(key);
        if (value != null && !(value instanceof String)) {
            throw new IllegalArgumentException(key + " is not a string");
        }
        return value == null ? "" : (String) value;
    }

    private static Map<?, ?> object(Object value) {
        if (!(value instanceof Map)) {
            throw new IllegalArgumentException("not an object");
        }
        return (Map<?, ?>) value;
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            out.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return out;
    }

    private static Map<String, Object> answer(int status, String errorMessage) {
        return map("status", status, "errorMessage", errorMessage);
    }

    /** Reads one CBOR item of definite length: integers as Long, byte strings, text, arrays as lists and maps. */
    private static final class Cbor {
        private final ByteBuffer in;

        Cbor(byte[] data, int offset) {
            in = ByteBuffer.wrap(data, offset, data.length - offset);
        }

        Object item() {
            // Only major types 0 to 5 are read, so CBOR tags (6) and floats or simple values such
            // as true, false and null (7) are refused, as are indefinite lengths, all of which
            // CBOR itself allows.
            int head = in.get() & 0xff, major = head >> 5;
            long n = argument(head & 0x1f);
            switch (major) {
                case 0: return n;
                case 1: return -1 - n;
                case 2: return bytes(n);
                case 3: return new String(bytes(n), StandardCharsets.UTF_8);
                case 4: {
                    List<Object> list = new ArrayList<>();
                    for (long i = 0; i < n; i++) {
                        list.add(item());
                    }
                    return list;
                }
                case 5: {
                    Map<Object, Object> map = new LinkedHashMap<>();
                    for (long i = 0; i < n; i++) {
                        map.put(item(), item());
                    }
                    return map;
                }
                default: throw new IllegalArgumentException("unsupported CBOR major type " + major);
            }
        }

        private long argument(int info) {
            switch (info) {
                case 24: return in.get() & 0xff;
                case 25: return in.getShort() & 0xffff;
                case 26: return in.getInt() & 0xffffffffL;
                case 27: return in.getLong();
                default:
                    if (info < 24) {
                        return info;
                    }
                    throw new IllegalArgumentException("indefinite or reserved CBOR length");
            }
        }

        private byte[] bytes(long n) {
            if (n < 0 || n > in.remaining()) {
                throw new IllegalArgumentException("CBOR string past the end");
            }
            byte[] out = new byte[(int) n];
            in.get(out);
            return out;
        }
    }

    /** Reads JSON: objects as maps, arrays as lists, strings, numbers as Long or Double, booleans and null. */
    private static final class JsonReader {
        private static final Pattern NUMBER = Pattern.compile("-?(0|[1-9]\\d*)(\\.\\d+)?([eE][+-]?\\d+)?");
        private final String s;
        private int i;

        private JsonReader(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            JsonReader reader = new JsonReader(text);
            Object value = reader.value();
            if (reader.skip() < text.length()) {
                throw new IllegalArgumentException("text after the JSON value");
            }
            return value;
        }

        private int skip() {
            while (i < s.length() && " \t\r\n".indexOf(s.charAt(i)) >= 0) {
                i++;
            }
            return i;
        }

        private boolean eat(char c) {
            if (skip() < s.length() && s.charAt(i) == c) {
                i++;
                return true;
            }
            return false;
        }

        private void expect(char c) {
            if (!eat(c)) {
                throw new IllegalArgumentException("expected " + c + " at " + i);
            }
        }

        private Object value() {
            if (eat('{')) {
                Map<String, Object> map = new LinkedHashMap<>();
                if (!eat('}')) {
                    do {
                        expect('"');
                        String key = string();
                        expect(':');
                        map.put(key, value());
                    } while (eat(','));
                    expect('}');
                }
                return map;
            }
            if (eat('[')) {
                List<Object> list = new ArrayList<>();
                if (!eat(']')) {
                    do {
                        list.add(value());
                    } while (eat(','));
                    expect(']');
                }
                return list;
            }
            if (eat('"')) {
                return string();
            }
            for (Object literal : new Object[]{true, false, null}) {
                if (s.startsWith(String.valueOf(literal), i)) {
                    i += String.valueOf(literal).length();
                    return literal;
                }
            }
            Matcher m = NUMBER.matcher(s).region(i, s.length());
            if (!m.lookingAt()) {
                throw new IllegalArgumentException("unexpected JSON at " + i);
            }
            i = m.end();
            return m.group(2) == null && m.group(3) == null ? (Object) Long.parseLong(m.group()) : (Object) Double.parseDouble(m.group());
        }

        /** The rest of a string whose opening quote was read. */
        private String string() {
            StringBuilder out = new StringBuilder();
            for (char c = next(); c != '"'; c = next()) {
                if (c != '\\') {
                    out.append(c);
                    continue;
                }
                char e = next();
                if (e == 'u' && s.substring(i, Math.min(i + 4, s.length())).matches("[0-9a-fA-F]{4}")) {
                    out.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
                    i += 4;
                } else if ("\"\\/bfnrt".indexOf(e) >= 0) {
                    out.append("\"\\/\b\f\n\r\t".charAt("\"\\/bfnrt".indexOf(e)));
                } else {
                    throw new IllegalArgumentException("bad escape at " + i);
                }
            }
            return out.toString();
        }

        private char next() {
            if (i >= s.length()) {
                throw new IllegalArgumentException("unterminated JSON string");
            }
            return s.charAt(i++);
        }
    }

    public static void main(String[] args) throws IOException {
        int restPort = args.length > 0 ? Integer.parseInt(args[0]) : 8081;
        int fidoPort = args.length > 1 ? Integer.parseInt(args[1]) : 8082;
        RestStandIn rest = new RestStandIn(restPort, Path.of(System.getProperty("standin.users", "stubs/users.tsv")));
        FidoStandIn fido = new FidoStandIn(fidoPort, rest);
        rest.start();
        fido.start();
        System.out.println("REST stand-in on " + rest.url());
        System.out.println("FIDO stand-in on " + fido.url());
    }
}
