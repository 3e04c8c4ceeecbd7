/*
 * Serves fake SDK, portal and payment endpoints over HTTP: handle reads the form from the query
 * for GET or from the body otherwise, and answer dispatches on the path alone, whatever the host.
 * Every reply goes out with status 200 as JSON, and errors are carried in its "code" or "result"
 * field. portalLogin stores a random token per uid, and auth and createOrder later accept only
 * that token. Each order is entered as unpaid. One counter numbers both user ids and order ids.
 */
package standin;

import com.melsalia.mixsdk.utils.EncryptUtils;
import com.melsalia.mixsdk.utils.NetworkUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the servers the SDK talks to, on a free loopback port of this machine: the SDK
 * server (init URL sets, auth, role report), the game portal (login), the pay gateway (order
 * create and query) and a purchase-verify URL that always refuses. The code's URLs stay as they
 * are: start() makes this server the JVM's HTTP proxy, and requests are told apart by path.
 * Accounts are given when it starts; signatures, tokens and orders are checked for real. An order
 * stays unpaid unless a test's own call to markPaid changes that.
 */
public class StandInServers implements HttpHandler {
    private static final String QA_HOST = "http://sdk.qa.gameportal.example";
    private static final String ONLINE_HOST = "http://sdk.gameportal.example";

    /** Each request as "host path", in arrival order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /** The form of each role report whose signature held. */
    public final List<Map<String, String>> roleReports = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private final HttpServer server;
    private final String appKey;
    private final Map<String, String> passwords = new HashMap<String, String>();
    private final Map<String, String> portalTokens = new ConcurrentHashMap<String, String>();
    private final Map<String, String> userIds = new ConcurrentHashMap<String, String>();
    private final Map<String, Boolean> orders = new ConcurrentHashMap<String, Boolean>();
    private final AtomicInteger sequence = new AtomicInteger(1000);

    private StandInServers(String appKey, String[] accountsAndPasswords) throws IOException {
        this.appKey = appKey;
        for (int i = 0; i + 1 < accountsAndPasswords.length; i += 2) {
            passwords.put(accountsAndPasswords[i], accountsAndPasswords[i + 1]);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
    }

    /**
     * Starts the servers for the app key, with accounts given as account, password pairs, and
     * points the JVM's http proxy at them.
     */
    public static StandInServers start(String appKey, String... accountsAndPasswords) throws IOException {
        StandInServers servers = new StandInServers(appKey, accountsAndPasswords);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(servers.server.getAddress().getPort()));
        return servers;
    }

    public void markPaid(String orderId) {
        orders.replace(orderId, true);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(exchange.getRequestHeaders().getFirst("Host") + " " + path);
        String query = exchange.getRequestURI().getRawQuery();
        Map<String, String> form = parseForm("GET".equals(exchange.getRequestMethod()) ? query : readBody(exchange.getRequestBody()));
        String answer;
        try {
            answer = answer(path, form).toString();
        } catch (JSONException e) {
            answer = "{}";
        }
        byte[] body = answer.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private JSONObject answer(String path, Map<String, String> form) throws JSONException {
        switch (path) {
            case "/api/init":
                return new JSONObject()
                        .put("qa", urlSet(QA_HOST))
                        .put("online", urlSet(ONLINE_HOST));
            case "/api/auth":
                return auth(form);
            case "/api/role":
                if (!signed(form, "commonData", "signature")) {
                    return new JSONObject().put("code", 1).put("msg", "signature error");
                }
                roleReports.add(form);
                return new JSONObject().put("code", 0);
            case "/user/login":
                return portalLogin(form);
            case "/pay/order/create":
                return createOrder(form);
            case "/pay/query/order":
                return queryOrder(form);
            case "/pay/google/verify":
                return new JSONObject().put("code", 1).put("msg", "purchase refused");
            default:
                return new JSONObject().put("code", 404).put("result", 0).put("msg", "not found: " + path);
        }
    }

    private static JSONObject urlSet(String host) throws JSONException {
        return new JSONObject().put("getTokenUrl", host + "/api/auth").put("roleLoginUrl", host + "/api/role");
    }

    /**
     * Checks the signature, then the login data: a portal token must be the one issued to that
     * uid; a Google or Facebook login (with "channel") needs a uid and a token.
     */
    private JSONObject auth(Map<String, String> form) throws JSONException {
        if (!signed(form, "commonData", "extension", "signature")) {
            return new JSONObject().put("code", 1).put("msg", "signature error");
        }
        JSONObject login = new JSONObject(form.get("extension"));
        String uid = login.optString("uid");
        String token = login.optString("token");
        String channel = login.optString("channel");
        boolean valid = channel.isEmpty() ? token.equals(portalTokens.get(uid)) : !uid.isEmpty() && !token.isEmpty();
        if (!valid) {
            return new JSONObject().put("code", 2).put("msg", "token error");
        }
        String userId = userIds.computeIfAbsent(channel + ":" + uid, k -> String.valueOf(sequence.incrementAndGet()));
        JSONObject data = new JSONObject()
                .put("userID", userId)
                .put("sdkUid", uid)
                .put("token", UUID.randomUUID().toString())
                .put("extension", channel);
        return new JSONObject().put("code", 0).put("data", data);
    }

    private JSONObject portalLogin(Map<String, String> form) throws JSONException {
        String account = form.get("account");
        String password = passwords.get(account);
        if (password == null || !password.equals(form.get("password"))) {
            return new JSONObject().put("result", 0).put("msg", "帐号或密码错误");
        }
        String uid = String.valueOf(Math.abs(account.hashCode()));
        String token = UUID.randomUUID().toString();
        portalTokens.put(uid, token);
        JSONObject data = new JSONObject().put("uid", uid).put("access_token", token).put("username", account);
        return new JSONObject().put("result", 1).put("data", data);
    }

    private JSONObject createOrder(Map<String, String> form) throws JSONException {
        String token = form.get("token");
        if (token == null || !token.equals(portalTokens.get(form.get("userId")))) {
            return new JSONObject().put("result", 0).put("msg", "未登录");
        }
        if (parseInt(form.get("price")) <= 0) {
            return new JSONObject().put("result", 0).put("msg", "金额错误");
        }
        String orderId = "P" + sequence.incrementAndGet();
        orders.put(orderId, false);
        return new JSONObject().put("result", 1).put("data", new JSONObject().put("orderId", orderId));
    }

    private JSONObject queryOrder(Map<String, String> form) throws JSONException {
        String orderId = form.get("orderID");
        if (orderId == null || !EncryptUtils.md5(EncryptUtils.md5(orderId) + "_query").equals(form.get("sign"))) {
            return new JSONObject().put("result", 0).put("msg", "sign error");
        }
        Boolean paid = orders.get(orderId);
        if (paid == null) {
            return new JSONObject().put("result", 0).put("msg", "订单不存在");
        }
        return paid ? new JSONObject().put("result", 1) : new JSONObject().put("result", 0).put("msg", "订单未支付");
    }

    /**
     * Whether "signature" is NetworkUtils' sign of the form's other fields, less the unsigned ones.
     */
    private boolean signed(Map<String, String> form, String... unsigned) {
        Map<String, String> fields = new HashMap<String, String>(form);
        for (String name : unsigned) {
            fields.remove(name);
        }
        return NetworkUtils.sign(fields, appKey).equals(form.get("signature"));
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        if (body == null || body.isEmpty()) {
            return form;
        }
        for (String pair : body.split("&")) {
            int split = pair.indexOf('=');
            if (split > 0) {
                form.put(URLDecoder.decode(pair.substring(0, split), "UTF-8"), URLDecoder.decode(pair.substring(split + 1), "UTF-8"));
            }
        }
        return form;
    }
}
