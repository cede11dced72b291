/*
 * Stand-in for the cloud API at StaticParameter.base_URL (a placeholder host that cannot be
 * reached): the endpoints of RetrofitInt that SignInTask and UploadTask call, served on this
 * machine's loopback. Point the app at it by assigning baseUrl() to StaticParameter.base_URL
 * before RetrofitManager is first used (RetrofitManager reads it once, when its class loads).
 *
 * POST api/account/signIn                 checks the account and password held here and hands
 *                                         out a new token with the account's ids.
 * POST api/account/checkValidAndRefresh   checks the bearer token and hands out a fresh one.
 * POST api/record/btw200{BT,ST,IVT,VM}/create   stores the posted record under its kind and
 *                                         answers {"result":1}.
 *
 * Every failure is a non-2xx answer with a JSON body {"result":0,"errorCode":N,"error":text}:
 *   201 the authorization header carries no token ("Bearer null", "Bearer ", none)
 *   202 the token has expired (records only; checkValidAndRefresh refreshes it)
 *   203 the token is unknown, was replaced by a refresh, or belongs to another account
 *   204 the token was taken: a later sign-in of the same account holds the account now
 *   221 the account does not exist (never registered, or removed)
 *   222 the account is not verified
 *   223 the password is incorrect
 *   241 server error: the body is not a JSON object, or the server is out of service
 */

package com.dalnofen.batteryexpert.cloud;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class StandInCloudServer {

    /** The record kinds, as they appear in api/record/btw200{kind}/create. */
    public static final String BT = "BT", ST = "ST", IVT = "IVT", VM = "VM";

    private static class Account {
        String password, companyId, nationalId, regionalId, shopId;
        boolean verified = true;
    }

    private enum TokenState { CURRENT, TAKEN, REPLACED }

    private static class Token {
        String account;
        long expiresAt;
        TokenState state = TokenState.CURRENT;
    }

    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Token> tokens = new HashMap<>();
    private final Map<String, List<JsonObject>> records = new HashMap<>();
    private long tokenLifetimeMillis = 24L * 60 * 60 * 1000;
    private boolean outOfService;
    private boolean badGateway;
    private HttpServer server;

    /** Binds 127.0.0.1 on a free port and starts serving. */
    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The value for StaticParameter.base_URL, e.g. "http://127.0.0.1:41234/" (ends with "/"). */
    public synchronized String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * Forgets all accounts, tokens and records and serves again. RetrofitManager keeps the first
     * base_URL for the life of its class, so tests share one running server and reset it.
     */
    public synchronized void reset() {
        accounts.clear();
        tokens.clear();
        records.clear();
        tokenLifetimeMillis = 24L * 60 * 60 * 1000;
        outOfService = false;
        badGateway = false;
    }

    /** Registers (or replaces) a verified account with its password and ids. */
    public synchronized void addAccount(String account, String password, String companyId,
                                        String nationalId, String regionalId, String shopId) {
        Account a = new Account();
        a.password = password;
        a.companyId = companyId;
        a.nationalId = nationalId;
        a.regionalId = regionalId;
        a.shopId = shopId;
        accounts.put(account, a);
    }

    /** An unverified account is refused at sign-in with 222. */
    public synchronized void setVerified(String account, boolean verified) {
        accounts.get(account).verified = verified;
    }

    /** Its tokens are then answered with 221. */
    public synchronized void removeAccount(String account) {
        accounts.remove(account);
    }

    /** Lifetime of the tokens handed out from now on (24 hours unless set). */
    public synchronized void setTokenLifetimeMillis(long millis) {
        tokenLifetimeMillis = millis;
    }

    /** Lets the account's current token expire now. */
    public synchronized void expireToken(String account) {
        for (Token t : tokens.values()) {
            if (account.equals(t.account) && t.state == TokenState.CURRENT)
                t.expiresAt = System.currentTimeMillis();
        }
    }

    /** While out of service, every request is answered 503 with 241. */
    public synchronized void setOutOfService(boolean outOfService) {
        this.outOfService = outOfService;
    }

    /** While the gateway is down, every request is answered 502 with a plain-text page. */
    public synchronized void setBadGateway(boolean badGateway) {
        this.badGateway = badGateway;
    }

    /** The account's current token, or null. */
    public synchronized String currentToken(String account) {
        for (Map.Entry<String, Token> e : tokens.entrySet()) {
            if (account.equals(e.getValue().account) && e.getValue().state == TokenState.CURRENT)
                return e.getKey();
        }
        return null;
    }

    /** The records stored under a kind (BT, ST, IVT, VM), oldest first, as they were posted. */
    public synchronized List<JsonObject> records(String kind) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : records.getOrDefault(kind, new ArrayList<>()))
            list.add(o.deepCopy());
        return list;
    }

    private void handle(HttpExchange exchange) throws IOException {
        synchronized (this) {
            if (badGateway) {
                byte[] page = "502 Bad Gateway".getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "text/plain");
                exchange.sendResponseHeaders(502, page.length);
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(page);
                }
                return;
            }
        }
        int status;
        JsonObject answer;
        try {
            String path = exchange.getRequestURI().getPath();
            String body = readBody(exchange.getRequestBody());
            synchronized (this) {
                if (!"POST".equals(exchange.getRequestMethod())) {
                    status = 405;
                    answer = error(241, "only POST is served");
                } else if (outOfService) {
                    status = 503;
                    answer = error(241, "out of service");
                } else {
                    JsonObject request = parse(body);
                    String authorization = exchange.getRequestHeaders().getFirst("authorization");
                    if (request == null) {
                        status = 400;
                        answer = error(241, "the body is not a JSON object");
                    } else if (path.equals("/api/account/signIn")) {
                        answer = signIn(request);
                        status = answer.get("result").getAsInt() == 1 ? 200 : httpStatusOf(answer);
                    } else if (path.equals("/api/account/checkValidAndRefresh")) {
                        answer = checkValidAndRefresh(authorization, request);
                        status = answer.get("result").getAsInt() == 1 ? 200 : httpStatusOf(answer);
                    } else if (path.startsWith("/api/record/btw200") && path.endsWith("/create")
                            && recordKind(path) != null) {
                        answer = createRecord(authorization, recordKind(path), request);
                        status = answer.get("result").getAsInt() == 1 ? 200 : httpStatusOf(answer);
                    } else {
                        status = 404;
                        answer = error(241, "no such path: " + path);
                    }
                }
            }
        } catch (RuntimeException e) {
            status = 500;
            answer = error(241, String.valueOf(e));
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject signIn(JsonObject request) {
        String account = string(request, "account");
        Account a = account == null ? null : accounts.get(account);
        if (a == null)
            return error(221, "account does not exist");
        if (!a.verified)
            return error(222, "account is not verified");
        if (!a.password.equals(string(request, "password")))
            return error(223, "password incorrect");
        // A sign-in takes the account over: the tokens handed out before are taken.
        for (Token t : tokens.values()) {
            if (account.equals(t.account) && t.state == TokenState.CURRENT)
                t.state = TokenState.TAKEN;
        }
        return granted(account, a);
    }

    private JsonObject checkValidAndRefresh(String authorization, JsonObject request) {
        JsonObject refused = checkToken(authorization, false);
        if (refused != null)
            return refused;
        Token old = tokens.get(bearer(authorization));
        if (!old.account.equals(string(request, "account")))
            return error(203, "token belongs to another account");
        old.state = TokenState.REPLACED;
        return granted(old.account, accounts.get(old.account));
    }

    private JsonObject createRecord(String authorization, String kind, JsonObject request) {
        JsonObject refused = checkToken(authorization, true);
        if (refused != null)
            return refused;
        records.computeIfAbsent(kind, k -> new ArrayList<>()).add(request);
        JsonObject answer = new JsonObject();
        answer.addProperty("result", 1);
        return answer;
    }

    /** Null when the token may be used, else the error answer. */
    private JsonObject checkToken(String authorization, boolean expiryCounts) {
        String value = bearer(authorization);
        if (value == null)
            return error(201, "token missing");
        Token t = tokens.get(value);
        if (t == null || t.state == TokenState.REPLACED)
            return error(203, "token invalid");
        if (!accounts.containsKey(t.account))
            return error(221, "account does not exist");
        if (t.state == TokenState.TAKEN)
            return error(204, "token was taken by another sign-in");
        if (expiryCounts && System.currentTimeMillis() >= t.expiresAt)
            return error(202, "token expired");
        return null;
    }

    private JsonObject granted(String account, Account a) {
        String value = UUID.randomUUID().toString();
        Token t = new Token();
        t.account = account;
        t.expiresAt = System.currentTimeMillis() + tokenLifetimeMillis;
        tokens.put(value, t);

        JsonObject answer = new JsonObject();
        answer.addProperty("result", 1);
        answer.addProperty("account", account);
        answer.addProperty("token", value);
        answer.addProperty("companyId", a.companyId);
        answer.addProperty("nationalId", a.nationalId);
        answer.addProperty("regionalId", a.regionalId);
        answer.addProperty("shopId", a.shopId);
        return answer;
    }

    private static JsonObject error(int errorCode, String text) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", 0);
        answer.addProperty("errorCode", errorCode);
        answer.addProperty("error", text);
        return answer;
    }

    private static int httpStatusOf(JsonObject error) {
        switch (error.get("errorCode").getAsInt()) {
            case 221:
                return 404;
            case 222:
                return 403;
            default:
                return 401;
        }
    }

    /** BT, ST, IVT or VM from api/record/btw200{kind}/create, else null. */
    private static String recordKind(String path) {
        String kind = path.substring("/api/record/btw200".length(), path.length() - "/create".length());
        return kind.equals(BT) || kind.equals(ST) || kind.equals(IVT) || kind.equals(VM) ? kind : null;
    }

    /** The token of "Bearer <token>"; null when there is none ("Bearer null" included). */
    private static String bearer(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer "))
            return null;
        String value = authorization.substring("Bearer ".length()).trim();
        return value.isEmpty() || value.equals("null") ? null : value;
    }

    private static String string(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject parse(String body) {
        try {
            JsonElement e = new JsonParser().parse(body);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String readBody(InputStream in) throws IOException {
        byte[] bytes = in.readAllBytes();
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
