// A plain stand-in for the sign-in server, which is no part of this project: the JDK's HTTP
// server on a free loopback port. It registers accounts as they first log in and answers each
// request from what it holds: the accounts, the tokens it issued, the tickets it was given and the
// roles it was sent. Errors come back as {"code": 1, "reason": ...}, the way the SDK reads them.
package com.netease.mpay.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class SignInServer {

    /** An account, registered on its first login under its name. */
    public static class Account {
        public final String userId;
        public final String name;
        public String password;
        public boolean securitySet;

        Account(String userId, String name, String password) {
            this.userId = userId;
            this.name = name;
            this.password = password;
        }
    }

    static class Refused extends RuntimeException {
        Refused(String reason) {
            super(reason);
        }
    }

    private final HttpServer http;
    public final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Account> byUserId = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    private final Map<String, List<String>> tickets = new HashMap<>();
    private final Map<String, String[]> ticketCodes = new HashMap<>();
    private final Map<String, String> clientIds = new HashMap<>();
    public final Map<String, List<JSONObject>> roles = new HashMap<>();
    public final List<Map<String, String>> submissions = new ArrayList<>();
    private final Map<String, Map<String, String>> lastRequests = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    public final Set<String> verified = new HashSet<>();
    private final Map<String, List<String>> related = new HashMap<>();

    private SignInServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static SignInServer start() throws IOException {
        return new SignInServer();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Records a ticket, handed out elsewhere, that stands for the given accounts. */
    public synchronized String issueTicket(String... accountNames) {
        String ticket = UUID.randomUUID().toString();
        tickets.put(ticket, Arrays.asList(accountNames));
        return ticket;
    }

    /** The code last sent by SMS to the mobile. */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** Registers an account made elsewhere, or returns the one of that name. */
    public synchronized Account register(String name, String password) {
        return account(name, password);
    }

    /** Records accounts, made elsewhere, as related to the mobile. */
    public synchronized void relate(String mobile, String... accountNames) {
        related.computeIfAbsent(mobile, k -> new ArrayList<>()).addAll(Arrays.asList(accountNames));
    }

    /** The parameters of the last request to the path. */
    public synchronized Map<String, String> lastRequest(String path) {
        return lastRequests.get(path);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject reply;
        try {
            synchronized (this) {
                Map<String, String> params = form(exchange.getRequestBody());
                lastRequests.put(exchange.getRequestURI().getPath(), params);
                reply = answer(exchange.getRequestURI().getPath(), params);
                reply.put("code", 0);
            }
        } catch (Refused e) {
            reply = new JSONObject(Map.of("code", 1, "reason", e.getMessage()));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(String path, Map<String, String> p) throws JSONException {
        switch (path) {
            case "/login/verify": {
                String[] issued = ticketCodes.get(p.get("mobile"));
                if (tickets.containsKey(p.get("mobile"))) {
                    if (issued == null || !issued[0].equals(p.get("code"))) {
                        throw new Refused("The ticket code is wrong");
                    }
                    return login(account(issued[1], null), p);
                }
                return login(account(p.get("code") + p.get("mobile"), null), p);
            }
            case "/login/password":
            case "/login/external_password": {
                Account account = account("ext:" + p.get("external_id"), p.get("password"));
                if (!account.password.equals(p.get("password"))) {
                    throw new Refused("The password is wrong");
                }
                return login(account, p).put("extra", p.get("ext_data"));
            }
            case "/login/session":
                if (p.get("current_user_id") != null) {
                    owner(p.get("current_token"), p.get("current_user_id"));
                }
                return login(account("channel" + p.get("channel") + ":" + required(p, "account_id", "session"), null), p);
            case "/login/unique_id":
                required(p, "external_user_id", "external_token");
                return login(account("unique:" + required(p, "unique_id", "unique_id"), null), p);
            case "/login/oauth":
            case "/login/weibo":
                required(p, "access_token", "access_token");
                return login(account("weibo:" + required(p, "uid", "uid"), null), p);
            case "/login/uid":
            case "/login/expiring_token": {
                Account account = path.equals("/login/uid") ? account("weibo:" + required(p, "uid", "uid"), null)
                        : byUserId.get(refreshTokens.get(p.get("account_token")));
                if (account == null || !account.userId.equals(p.getOrDefault("user_id", account.userId))) {
                    throw new Refused("The account token is not valid");
                }
                String refresh = UUID.randomUUID().toString();
                refreshTokens.put(refresh, account.userId);
                return login(account, p).put("open_id", "open-" + account.userId).put("refresh_token", refresh)
                        .put("access_token", UUID.randomUUID().toString()).put("expires_in", 7200);
            }
            case "/login/renew":
            case "/login/token": {
                JSONObject reply = login(owner(p.get("token"), p.get("user_id")), p);
                return reply.put("account_type", "true".equals(p.get("guest")) ? 2 : 0);
            }
            case "/ticket/info": {
                List<String> names = tickets.get(p.get("ticket"));
                if (names == null) {
                    throw new Refused("Unknown ticket");
                }
                String chosen = names.size() == 1 ? names.get(0) : names.contains(p.get("login_name")) ? p.get("login_name") : null;
                if (chosen == null) {
                    return new JSONObject().put("candidates", new JSONArray(names));
                }
                String code = UUID.randomUUID().toString().substring(0, 6);
                ticketCodes.put(p.get("ticket"), new String[] {code, chosen});
                return new JSONObject().put("ticket_code", code);
            }
            case "/role/query": {
                String key = p.get("server_id") + "|" + p.get("external_id");
                clientIds.putIfAbsent(key, "client-" + (clientIds.size() + 1) + "-zone" + p.get("zone_id"));
                return new JSONObject().put("result", clientIds.get(key));
            }
            case "/role/submit":
                submissions.add(p);
                return new JSONObject();
            case "/role/upload": {
                Account account = owner(p.get("token"), p.get("user_id"));
                JSONObject role = new JSONObject(p.get("role_info"));
                roles.computeIfAbsent(account.userId, k -> new ArrayList<>()).add(role);
                return new JSONObject().put("role_info", role);
            }
            case "/mobile/check": {
                Account account = accounts.get(mobile(p));
                return new JSONObject().put("registered", account != null)
                        .put("has_password", account != null && account.password != null)
                        .put("accounts", new JSONArray(relatedTo(mobile(p))));
            }
            case "/sms/send":
                smsCodes.put(mobile(p), String.format("%06d", new Random().nextInt(1000000)));
                return new JSONObject();
            case "/sms/verify":
                verified.add(codeChecked(p));
                return new JSONObject();
            case "/login/sms":
            case "/mobile/register": {
                String mobile = codeChecked(p);
                boolean register = path.equals("/mobile/register");
                if (accounts.containsKey(mobile) == register) {
                    throw new Refused(register ? "The mobile is already registered" : "The mobile is not registered");
                }
                Account account = account(mobile, null);
                verified.add(mobile);
                if (!relatedTo(mobile).isEmpty()) {
                    return new JSONObject().put("related", new JSONObject().put("accounts", new JSONArray(relatedTo(mobile)))
                            .put("title", "Accounts of " + mobile).put("message", "Choose the account to log in with"));
                }
                return mobileLogin(account, p);
            }
            case "/login/related": {
                if (!verified.contains(mobile(p)) || !relatedTo(mobile(p)).contains(p.get("account"))) {
                    throw new Refused("The account is not related to a verified mobile");
                }
                Account account = account(p.get("account"), null);
                verified.add(account.name);
                return mobileLogin(account, p);
            }
            case "/password/set": {
                Account account = accounts.get(mobile(p));
                if (account == null || !verified.contains(account.name)) {
                    throw new Refused("The mobile is not verified");
                }
                account.password = p.get("password");
                return new JSONObject();
            }
            case "/security/state":
            case "/password/verify": {
                Account account = accounts.get(p.get("account"));
                if (account == null || account.password == null || !account.password.equals(p.get("password"))) {
                    throw new Refused("The password is wrong");
                }
                if (path.equals("/password/verify") && !account.userId.equals(tokens.get(p.get("token")))) {
                    throw new Refused("The login has expired");
                }
                return new JSONObject().put("passed", account.securitySet);
            }
            default:
                throw new Refused("Unknown request " + path);
        }
    }

    private static String required(Map<String, String> p, String name, String other) {
        if (p.get(name) == null || p.get(name).isEmpty() || p.get(other) == null || p.get(other).isEmpty()) {
            throw new Refused("Missing " + name + " or " + other);
        }
        return p.get(name);
    }

    /** The account of that name, registered now with the password when there is none. */
    private Account account(String name, String password) {
        Account account = accounts.get(name);
        if (account == null) {
            account = new Account("u" + (accounts.size() + 1), name, password);
            accounts.put(name, account);
            byUserId.put(account.userId, account);
        }
        return account;
    }

    /** The account the token was issued to, which must be the user named. */
    private Account owner(String token, String userId) {
        String owner = tokens.get(token);
        if (owner == null || !owner.equals(userId)) {
            throw new Refused("The login has expired");
        }
        return byUserId.get(owner);
    }

    /** The mobile the request names, or the name of the account whose user id it gives instead. */
    private String mobile(Map<String, String> p) {
        Account account = byUserId.get(p.get("mobile"));
        return account != null ? account.name : p.get("mobile");
    }

    /** The request's mobile, once its code is the one last sent to it. */
    private String codeChecked(Map<String, String> p) {
        String mobile = mobile(p);
        if (p.get("code") == null || !p.get("code").equals(smsCodes.get(mobile))) {
            throw new Refused("The code is wrong");
        }
        return mobile;
    }

    private List<String> relatedTo(String mobile) {
        return related.getOrDefault(mobile, new ArrayList<>());
    }

    /** A login of the account as a mobile user, with the steps it still owes. */
    private JSONObject mobileLogin(Account account, Map<String, String> p) throws JSONException {
        JSONArray owed = new JSONArray();
        if (account.password == null) {
            owed.put("SET_PASSWORD");
        } else if (!account.securitySet) {
            owed.put("SET_SECURITY");
        }
        String uid = account.userId;
        return login(account, p).put("uid", uid).put("mobile", account.name).put("user_type", p.getOrDefault("user_type", "1"))
                .put("login_type", 7).put("cookie_tag", "cookie-" + uid).put("security_key", "key-" + uid)
                .put("identity", "id-" + uid).put("verify_status", owed);
    }

    /** A login of the account with a new token. */
    private JSONObject login(Account account, Map<String, String> p) throws JSONException {
        String token = UUID.randomUUID().toString();
        tokens.put(token, account.userId);
        return new JSONObject().put("user_id", account.userId).put("token", token).put("account", account.name)
                .put("username", account.name).put("nickname", "Player " + account.userId)
                .put("extra", p.get("game_id")).put("extra_data", p.get("device_id")).put("temporary", false)
                .put("status", 1).put("account_type", 0);
    }

    private static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        Map<String, String> params = new HashMap<>();
        for (String pair : bytes.toString(StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && eq < pair.length() - 1) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }
}
