/*
 * STAND-IN for the app's REST API server, which can't be had. It is no copy of that server: it
 * answers the OAuth and user endpoints the app calls (corerest AuthApi and the legacy
 * BaseDorletixApiService) in the envelope the app reads, {"code":0,"msg":"","data":...}, and
 * computes every answer from what it is sent and from the data files beside it
 * (stubs/server/data/users.json). What the app posts (new users, bound mobiles, tokens, codes,
 * analytics and error rows) is kept in memory until the process ends.
 *
 * Start: java -cp <classes> com.dorletix.stubserver.ApiStubServer PORT [DATA_DIR]
 * (DATA_DIR defaults to stubs/server/data). It listens on 127.0.0.1 only. Point the app at it with
 * -Ddorletix.api.host=http://127.0.0.1:PORT (corerest ApiPaths.HOST_PROPERTY).
 *
 * Error codes are the ones the app's screens handle: 1221 unknown user, 1222 wrong password,
 * 1210 invalid verification code, 1213 expired code, 1104 mobile registered, 9 nick taken,
 * 6014 (HTTP 401) unknown refresh token, 6015 (HTTP 401) missing or unknown access token;
 * /setting/profile/ (nick), /py/is/user/set-email/ (email) and /setting/avatar/ (file) change the
 * signed-in user: 6000 a bad nick or email, 9 a nick and 1102 an email another user has.
 * /ping/ (the check-network page's) answers code 0; / (the page's first check) an empty page.
 * /register/vcode/validate/ checks a code without using it up; /setting/password/ (mobile,
 * vcode, password) sets a new password.
 * A sent verification code is printed to stdout (the stand-in for the SMS) and kept for
 * sentCode(mobile).
 */
package com.dorletix.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class ApiStubServer {

    static final long TOKEN_TTL_SECONDS = 7200;
    static final long CODE_TTL_MS = 10 * 60 * 1000L;
    static final long TICKET_TTL_MS = 24 * 3600 * 1000L;

    /**
     * Answer: HTTP status and envelope.
     */
    static final class Reply {
        final int status;
        final Map<String, Object> body = new LinkedHashMap<>();
        /** A file's bytes and type, sent in place of the envelope. */
        byte[] file;
        String fileType;

        Reply(int status, int code, String msg, Object data) {
            this.status = status;
            body.put("code", code);
            body.put("msg", msg);
            if (data != null) {
                body.put("data", data);
            }
        }
    }

    static Reply ok(Object data) {
        return new Reply(200, 0, "", data);
    }

    static Reply file(byte[] bytes, String type) {
        Reply r = new Reply(200, 0, "", null);
        r.file = bytes;
        r.fileType = type;
        return r;
    }

    static Reply fail(int code, String msg) {
        return new Reply(200, code, msg, null);
    }

    static Reply unauthorized(int code, String msg) {
        return new Reply(401, code, msg, null);
    }

    /**
     * An issued token; openId is a user's or a guest's, user null for a guest.
     */
    static final class Token {
        String access;
        String refresh;
        String openId;
        Map<String, Object> user;
        long expiresAt;
    }

    static final class Code {
        final String code;
        final long sentAt;

        Code(String code, long sentAt) {
            this.code = code;
            this.sentAt = sentAt;
        }
    }

    private final HttpServer server;
    private final List<Map<String, Object>> users = new ArrayList<>();
    private final Map<String, Token> byAccess = new LinkedHashMap<>();
    private final Map<String, Token> byRefresh = new LinkedHashMap<>();
    private final Map<String, Code> codes = new LinkedHashMap<>();
    private final Map<String, String> salt2ByLogin = new LinkedHashMap<>();
    private final Map<String, String> ticketOwner = new LinkedHashMap<>();
    private final List<String> analytics = new ArrayList<>();
    private final List<String> errorReports = new ArrayList<>();
    /** Uploaded files by the path they are served at (with the closing slash). */
    private final Map<String, Reply> uploads = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUid = 5000;
    private int nextGuest = 1;
    private final TripRoutes trips;
    private final ChatRoutes chats;
    final MessageRoutes messages;
    private final LibRoutes lib;
    final AdvisorRoutes advisor;
    final PoaRoutes poas;
    private final StartRoutes start;
    private final AppRoutes app;

    @SuppressWarnings("unchecked")
    public ApiStubServer(int port, File dataDir) throws IOException {
        for (Object o : (List<Object>) Json.read(dataDir, "users.json")) {
            users.add((Map<String, Object>) o);
        }
        trips = new TripRoutes(dataDir);
        chats = new ChatRoutes(dataDir);
        messages = new MessageRoutes(dataDir);
        lib = new LibRoutes(dataDir, this);
        advisor = new AdvisorRoutes(dataDir);
        poas = new PoaRoutes(dataDir, trips::served);
        start = new StartRoutes(dataDir);
        app = new AppRoutes(dataDir);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        trips.baseUrl = baseUrl();
        users.replaceAll(u -> (Map<String, Object>) trips.served(u));
        server.setExecutor(Executors.newCachedThreadPool());
    }

    /**
     * Starts on 127.0.0.1; port 0 takes a free port.
     */
    public static ApiStubServer start(int port, File dataDir) throws IOException {
        ApiStubServer s = new ApiStubServer(port, dataDir);
        s.server.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: ApiStubServer PORT [DATA_DIR]");
            System.exit(2);
        }
        File data = new File(args.length > 1 ? args[1] : "stubs/server/data");
        ApiStubServer s = start(Integer.parseInt(args[0]), data);
        System.out.println("stand-in API server on " + s.baseUrl() + " (data " + data + ")");
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The last verification code sent to mobile, or null.
     */
    public synchronized String sentCode(String mobile) {
        Code c = codes.get(mobile);
        return c == null ? null : c.code;
    }

    /** The travel wish (country, times) the app submitted for that user, or null. */
    public Map<String, String> wishOf(String openId) {
        return app.wishOf(openId);
    }

    /** A trip day's share as the app last saved it (coverTitle, content: the POAs), or null. */
    public Map<String, Object> savedDoa(int tid, int day) {
        return app.savedDoa(tid, day);
    }

    public synchronized int analyticsCount() {
        return analytics.size();
    }

    public synchronized int errorReportCount() {
        return errorReports.size();
    }

    // ---------------------------------------------------------------- transport

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(ex.getRequestBody());
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            } else if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type, params);
            }
            String path = ex.getRequestURI().getPath();
            if (!path.endsWith("/")) {
                path = path + "/";
            }
            synchronized (this) {
                reply = route(ex.getRequestMethod(), path, params, ex);
            }
        } catch (RuntimeException e) {
            reply = new Reply(500, 500, "stand-in error: " + e, null);
        }
        if (reply.file != null) {
            serveFile(ex, reply.file, reply.fileType);
            return;
        }
        byte[] out = Json.write(reply.body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply.status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** A file, whole or the byte range asked for (Range: bytes=FROM-[TO]); HEAD: its length. */
    private static void serveFile(HttpExchange ex, byte[] file, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(file.length));
            ex.sendResponseHeaders(200, -1);
            ex.close();
            return;
        }
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = 0;
        int to = file.length - 1;
        if (range != null && range.startsWith("bytes=")) {
            String[] ends = range.substring(6).split("-", -1);
            from = Math.min(file.length, Integer.parseInt(ends[0].trim()));
            to = ends[1].trim().isEmpty() ? to : Math.min(to, Integer.parseInt(ends[1].trim()));
        }
        ex.sendResponseHeaders(range == null ? 200 : 206, Math.max(0, to - from + 1));
        try (OutputStream os = ex.getResponseBody()) {
            os.write(file, from, Math.max(0, to - from + 1));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            b.write(buf, 0, n);
        }
        return b.toByteArray();
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                into.put(k, v);
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Text parts; a file part is noted by its file name, and its bytes (as ISO-8859-1 text) under
     * its name + ".bytes".
     */
    private static void parseMultipart(byte[] body, String type, Map<String, String> into) {
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = "--" + type.substring(b + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            int n = headers.indexOf("name=\"");
            if (n < 0) {
                continue;
            }
            String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
            int f = headers.indexOf("filename=\"");
            String value = f >= 0 ? headers.substring(f + 10, headers.indexOf('"', f + 10))
                    : part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            into.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            if (f >= 0) {
                into.put(name + ".bytes", part.substring(head + 4, Math.max(head + 4, part.length() - 2)));
            }
        }
    }

    // ---------------------------------------------------------------- routes

    private Reply route(String method, String path, Map<String, String> p, HttpExchange ex) {
        switch (path) {
            // new stack: formatUrl("oauth", x) = /oauth/x/
            case "/oauth/token/v2/":
            case "/oauth/token/":
                return token(p, ex);
            case "/oauth/client_login/v2/":
                return clientLogin(p);
            case "/oauth/vcode_login/":
                return vcodeLogin(p);
            case "/oauth/ticket_login/":
                return ticketLogin(ex);
            case "/oauth/me/":
                return me(p);
            case "/oauth/logout/":
                return logout(bearer(ex), p);
            case "/py/is/plogin/":
                return plogin(p);
            case "/user/info/":
                return userInfo(p, ex);
            case "/user/self/":
                return self(ex);
            case "/user/ticket/":
                return ticket(ex);
            case "/user/tour/":
                return tour(ex);
            case "/user/bind/":
                return bindThirdParty(p, ex);
            case "/setting/mobile/":
                return bindMobile(p, ex);
            case "/register/nick/check/":
                return findUser("nick", p.get("nick")) == null ? ok(null) : fail(9, "该昵称已存在");
            case "/register/mobile/check/":
                return mobileCheck(p);
            case "/register/vcode/send/":
                return sendCode(p);
            case "/register/create/":
                return register(p);
            case "/register/vcode/validate/":
                return validateCode(p.get("mobile"), p.get("vcode"));
            case "/setting/password/":
                return resetPassword(p);
            case "/setting/profile/":
            case "/py/is/user/set-email/":
            case "/setting/avatar/":
                return editProfile(path, p, ex);
            case "/notify/installation/add/":
                return ok(null);
            case "/stat/action/":
                analytics.add(p.get("actions"));
                return ok(null);
            case "/ping/":
                return ok(null);
            case "/":
                return file(new byte[0], "text/html");
            case "/prop/ipcheck/":
                return app.ipCheck(ex.getRemoteAddress().getAddress().getHostAddress());
            case "/log/errors/":
            case "/log/im/":
                errorReports.add(p.get("param"));
                return ok(null);
            default:
                if (uploads.containsKey(path)) {
                    return uploads.get(path);
                }
                Reply c = served(chats.route(method, path, p));
                if (c != null) {
                    return c;
                }
                Reply t = trips.route(method, path, p);
                if (t != null) {
                    return t;
                }
                Reply m = messages.route(method, path, p);
                if (m != null) {
                    return m;
                }
                Reply l = lib.route(method, path, p);
                if (l != null) {
                    return l;
                }
                Reply a = advisor.route(method, path, p);
                if (a != null) {
                    return a;
                }
                Reply po = poas.route(method, path, p);
                if (po != null) {
                    return po;
                }
                Reply st = served(start.route(method, path, p));
                if (st != null) {
                    return st;
                }
                Token caller = bearer(ex);
                if (caller != null && (p.get("open_id") == null || p.get("open_id").isEmpty())) {
                    p.put("open_id", caller.openId);
                }
                Reply u = served(app.route(method, path, p));
                if (u != null) {
                    return u;
                }
                return new Reply(404, 404, "stand-in has no " + method + " " + path, null);
        }
    }

    /** Serves an uploaded file's bytes (a file part's ".bytes") at path, typed by its name; its url here. */
    String keep(String path, String bytes) {
        String type = java.net.URLConnection.guessContentTypeFromName(path);
        uploads.put(path + "/", file(bytes.getBytes(StandardCharsets.ISO_8859_1),
                type == null ? "application/octet-stream" : type));
        return baseUrl() + path;
    }

    /** r (or null) with the file paths ("/files/NAME") of its data made URLs of this server. */
    private Reply served(Reply r) {
        if (r != null && r.body.containsKey("data")) {
            r.body.put("data", trips.served(r.body.get("data")));
        }
        return r;
    }

    /**
     * grant_type client_credentials (guest token), refresh_token or password (legacy login).
     */
    private Reply token(Map<String, String> p, HttpExchange ex) {
        String grant = p.get("grant_type");
        if ("client_credentials".equals(grant)) {
            return ok(tokenData(issue(null)));
        }
        if ("refresh_token".equals(grant)) {
            Token old = byRefresh.remove(p.get("refresh_token"));
            if (old == null) {
                return unauthorized(6014, "refresh token expired");
            }
            byAccess.remove(old.access);
            Token t = issue(old.user);
            if (old.user == null) {
                t.openId = old.openId;
            }
            return ok(tokenData(t));
        }
        if ("password".equals(grant)) {
            return p.containsKey("oauth_token") ? thirdPartyLogin(p) : clientLogin(p);
        }
        return fail(6101, "unsupported grant_type");
    }

    private Reply clientLogin(Map<String, String> p) {
        if (p.containsKey("oauth_token")) {
            return thirdPartyLogin(p);
        }
        String login = p.get("username");
        if (login == null || login.isEmpty()) {
            return fail(6101, "用户名为空");
        }
        Map<String, Object> user = findLogin(login);
        if (user == null) {
            return fail(1221, "用户名不存在");
        }
        String password = str(user.get("password"));
        boolean good;
        if (p.containsKey("password2")) {
            String salt2 = salt2ByLogin.remove(login);
            good = salt2 != null && md5(md5(password + str(user.get("salt"))) + salt2).equals(p.get("password2"));
        } else {
            good = password.equals(p.get("password"));
        }
        if (!good) {
            return fail(1222, "密码错误");
        }
        return ok(tokenData(issue(user)));
    }

    /**
     * A third-party sign-in is known when a user holds the same site_type/openId in
     * passport_oauth; otherwise a user is created for it.
     */
    @SuppressWarnings("unchecked")
    private Reply thirdPartyLogin(Map<String, String> p) {
        String site = p.get("site_type");
        String openId = p.containsKey("oauth_openId") ? p.get("oauth_openId") : p.get("oauth_openid");
        if (site == null || openId == null || openId.isEmpty()) {
            return fail(6117, "三方登录时openID或者siteType错误");
        }
        for (Map<String, Object> u : users) {
            Object oauth = u.get("passport_oauth");
            if (oauth instanceof Map) {
                Object entry = ((Map<String, Object>) oauth).get(site);
                if (entry instanceof Map && openId.equals(((Map<String, Object>) entry).get("uuid"))) {
                    return ok(tokenData(issue(u)));
                }
            }
        }
        Map<String, Object> u = newUser(null, p.get("oauth_nick"), null);
        bindSite(u, site, p.get("oauth_nick"), openId);
        return ok(tokenData(issue(u)));
    }

    private Reply vcodeLogin(Map<String, String> p) {
        String mobile = p.get("mobile");
        Reply bad = checkCode(mobile, p.get("vcode"));
        if (bad != null) {
            return bad;
        }
        Map<String, Object> user = findUser("mobile", mobile);
        if (user == null) {
            user = newUser(mobile, "u" + mobile.substring(Math.max(0, mobile.length() - 4)), null);
        }
        return ok(tokenData(issue(user)));
    }

    private Reply ticketLogin(HttpExchange ex) {
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            for (String c : cookie.split(";")) {
                c = c.trim();
                if (c.startsWith("z=")) {
                    String openId = ticketOwner.get(c.substring(2));
                    Map<String, Object> user = openId == null ? null : findUser("open_id", openId);
                    if (user != null) {
                        return ok(tokenData(issue(user)));
                    }
                }
            }
        }
        return unauthorized(6015, "ticket invalid");
    }

    private Reply me(Map<String, String> p) {
        Token t = byAccess.get(p.get("access_token"));
        if (t == null || t.expiresAt < System.currentTimeMillis()) {
            return unauthorized(6015, "access token invalid");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("open_id", t.openId);
        return ok(data);
    }

    private Reply logout(Token t, Map<String, String> p) {
        String openId = t != null ? t.openId : p.get("open_id");
        if (openId != null && !openId.isEmpty()) {
            for (Token each : new ArrayList<>(byAccess.values())) {
                if (openId.equals(each.openId)) {
                    byAccess.remove(each.access);
                    byRefresh.remove(each.refresh);
                }
            }
        }
        return ok(null);
    }

    /**
     * Salts for the salted password: salt is the user's, salt2 fresh for each call and good for
     * one login. Unknown logins get salts too, so the answer tells nothing about the account.
     */
    private Reply plogin(Map<String, String> p) {
        String login = p.get("login");
        if (login == null || login.isEmpty()) {
            return fail(6101, "用户名为空");
        }
        Map<String, Object> user = findLogin(login);
        String salt2 = randomHex(8);
        salt2ByLogin.put(login, salt2);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("salt", user != null ? str(user.get("salt")) : md5(login).substring(0, 4));
        data.put("salt2", salt2);
        return ok(data);
    }

    private Reply userInfo(Map<String, String> p, HttpExchange ex) {
        if (bearer(ex) == null) {
            return unauthorized(6015, "access token invalid");
        }
        Map<String, Object> user = findUser("open_id", p.get("user_open_id"));
        if (user == null) {
            return fail(1221, "用户名不存在");
        }
        return ok(publicView(user));
    }

    private Reply self(HttpExchange ex) {
        Token t = bearer(ex);
        if (t == null) {
            return unauthorized(6015, "access token invalid");
        }
        return t.user == null ? fail(1221, "用户名不存在") : ok(publicView(t.user));
    }

    /**
     * The z cookie for the web pages; a guest gets an empty list.
     */
    private Reply ticket(HttpExchange ex) {
        Token t = bearer(ex);
        if (t == null) {
            return unauthorized(6015, "access token invalid");
        }
        long expire = System.currentTimeMillis() + TICKET_TTL_MS;
        List<Object> cookies = new ArrayList<>();
        if (t.user != null) {
            String value = randomHex(16);
            ticketOwner.put(value, t.openId);
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("name", "z");
            c.put("value", value);
            c.put("domain", "127.0.0.1");
            c.put("path", "/");
            c.put("maxAge", String.valueOf(TICKET_TTL_MS / 1000));
            cookies.add(c);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("expireTime", expire);
        data.put("cookies", cookies);
        return ok(data);
    }

    private Reply tour(HttpExchange ex) {
        Token t = bearer(ex);
        if (t == null) {
            return unauthorized(6015, "access token invalid");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("touring", t.user == null ? 0L : num(t.user.get("touring")));
        return ok(data);
    }

    private Reply bindThirdParty(Map<String, String> p, HttpExchange ex) {
        Token t = bearer(ex);
        if (t == null) {
            return unauthorized(6015, "access token invalid");
        }
        if (t.user == null) {
            return fail(1221, "用户名不存在");
        }
        String openId = p.get("oauth_openid");
        if (p.get("site_type") == null || openId == null || openId.isEmpty()) {
            return fail(6117, "三方登录时openID或者siteType错误");
        }
        bindSite(t.user, p.get("site_type"), p.get("oauth_nick"), openId);
        return ok(null);
    }

    private Reply bindMobile(Map<String, String> p, HttpExchange ex) {
        Token t = bearer(ex);
        if (t == null) {
            return unauthorized(6015, "access token invalid");
        }
        if (t.user == null) {
            return fail(1221, "用户名不存在");
        }
        String mobile = p.get("mobile");
        Reply bad = checkCode(mobile, p.get("vcode"));
        if (bad != null) {
            return bad;
        }
        Map<String, Object> other = findUser("mobile", mobile);
        if (other != null && other != t.user) {
            return fail(1104, "手机号已注册");
        }
        t.user.put("mobile", mobile);
        t.user.put("checkmobile", 1L);
        return ok(null);
    }

    private Reply mobileCheck(Map<String, String> p) {
        String mobile = p.get("mobile");
        if (mobile == null || !mobile.matches("\\d{6,15}")) {
            return fail(1004, "手机号无效，格式错误");
        }
        if (p.containsKey("code")) {
            Reply bad = checkCode(mobile, p.get("code"));
            return bad != null ? bad : ok(null);
        }
        return findUser("mobile", mobile) == null ? ok(null) : fail(1104, "手机号已注册");
    }

    private Reply sendCode(Map<String, String> p) {
        String mobile = p.get("mobile");
        if (mobile == null || !mobile.matches("\\d{6,15}")) {
            return fail(1004, "手机号无效，格式错误");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, new Code(code, System.currentTimeMillis()));
        System.out.println("[stand-in SMS] " + mobile + " code " + code);
        return ok(null);
    }

    private Reply register(Map<String, String> p) {
        String mobile = p.get("mobile");
        String nick = p.get("nick");
        String password = p.get("password");
        if (mobile == null || !mobile.matches("\\d{6,15}")) {
            return fail(1004, "手机号无效，格式错误");
        }
        if (password == null || password.length() < 6) {
            return fail(1003, "密码无效，格式错误");
        }
        if (findUser("mobile", mobile) != null) {
            return fail(1104, "手机号已注册");
        }
        if (nick != null && findUser("nick", nick) != null) {
            return fail(9, "该昵称已存在");
        }
        Reply bad = checkCode(mobile, p.get("vcode"));
        if (bad != null) {
            return bad;
        }
        Map<String, Object> user = newUser(mobile, nick, p.get("email"));
        user.put("password", password);
        return ok(tokenData(issue(user)));
    }

    /**
     * Checks a code without using it up: the password reset that follows sends it again.
     */
    private Reply validateCode(String mobile, String vcode) {
        Code c = mobile == null ? null : codes.get(mobile);
        Reply bad = checkCode(mobile, vcode);
        if (bad == null) {
            codes.put(mobile, c);
        }
        return bad != null ? bad : ok(null);
    }

    private Reply resetPassword(Map<String, String> p) {
        Map<String, Object> user = findUser("mobile", p.get("mobile"));
        if (user == null) {
            return fail(1221, "用户名不存在");
        }
        String password = p.get("password");
        if (password == null || password.length() < 6) {
            return fail(1003, "密码无效，格式错误");
        }
        Reply bad = checkCode(p.get("mobile"), p.get("vcode"));
        if (bad != null) {
            return bad;
        }
        user.put("password", password);
        return ok(null);
    }

    /**
     * The signed-in user's nick (2 to 20 characters, else 6000; another user's is 9), email (an
     * address, else 6000; another user's is 1102) or avatar (the uploaded file, served at its url).
     */
    private Reply editProfile(String path, Map<String, String> p, HttpExchange ex) {
        Token t = bearer(ex);
        if (t == null) {
            return unauthorized(6015, "access token invalid");
        }
        if (t.user == null) {
            return fail(1221, "用户名不存在");
        }
        if (path.equals("/setting/avatar/")) {
            if (p.get("file") == null || p.get("file").isEmpty()) {
                return fail(1003, "没有图片");
            }
            t.user.put("pic", keep("/images/avatar/" + t.user.get("uid") + "_" + p.get("file"), p.get("file.bytes")));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("pic", t.user.get("pic"));
            return ok(data);
        }
        boolean nick = path.equals("/setting/profile/");
        String value = str(p.get(nick ? "nick" : "email")).trim();
        if (nick ? value.length() < 2 || value.length() > 20 : !value.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return fail(6000, "格式错误");
        }
        Map<String, Object> other = findUser(nick ? "nick" : "email", value);
        if (other != null && other != t.user) {
            return fail(nick ? 9 : 1102, "已被使用");
        }
        t.user.put(nick ? "nick" : "email", value);
        return ok(null);
    }

    // ---------------------------------------------------------------- helpers

    private Reply checkCode(String mobile, String vcode) {
        Code c = mobile == null ? null : codes.get(mobile);
        if (c == null || vcode == null || !c.code.equals(vcode)) {
            return fail(1210, "验证码无效");
        }
        if (System.currentTimeMillis() - c.sentAt > CODE_TTL_MS) {
            codes.remove(mobile);
            return fail(1213, "验证码过期");
        }
        codes.remove(mobile);
        return null;
    }

    private Token bearer(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.regionMatches(true, 0, "bearer ", 0, 7)) {
            return null;
        }
        Token t = byAccess.get(auth.substring(7).trim());
        return t == null || t.expiresAt < System.currentTimeMillis() ? null : t;
    }

    private Token issue(Map<String, Object> user) {
        Token t = new Token();
        t.access = randomHex(16);
        t.refresh = randomHex(16);
        t.user = user;
        t.openId = user != null ? str(user.get("open_id")) : "guest" + (nextGuest++);
        t.expiresAt = System.currentTimeMillis() + TOKEN_TTL_SECONDS * 1000;
        byAccess.put(t.access, t);
        byRefresh.put(t.refresh, t);
        return t;
    }

    private static Map<String, Object> tokenData(Token t) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("access_token", t.access);
        data.put("refresh_token", t.refresh);
        data.put("expires_in", TOKEN_TTL_SECONDS);
        data.put("open_id", t.openId);
        return data;
    }

    private Map<String, Object> newUser(String mobile, String nick, String email) {
        Map<String, Object> u = new LinkedHashMap<>();
        String uid = String.valueOf(nextUid++);
        u.put("open_id", "u" + uid + "openid");
        u.put("uid", uid);
        u.put("userId", uid);
        u.put("nick", nick == null || nick.isEmpty() ? "user" + uid : nick);
        u.put("mobile", mobile == null ? "" : mobile);
        u.put("email", email == null ? "" : email);
        u.put("password", "");
        u.put("salt", randomHex(2));
        u.put("pic", "");
        u.put("trip_num", "0");
        u.put("question_num", "0");
        u.put("favorite_super_num", "0");
        u.put("sign", 0L);
        u.put("level", "normal");
        u.put("level_expire_at", "");
        u.put("passport_oauth", new LinkedHashMap<String, Object>());
        u.put("checkmobile", mobile == null ? 0L : 1L);
        u.put("special_trip_num", 0L);
        u.put("curRouteCategoryNew", "consulting");
        u.put("showWish", 0L);
        u.put("touring", 0L);
        users.add(u);
        return u;
    }

    @SuppressWarnings("unchecked")
    private static void bindSite(Map<String, Object> user, String site, String nick, String openId) {
        Object oauth = user.get("passport_oauth");
        if (!(oauth instanceof Map)) {
            oauth = new LinkedHashMap<String, Object>();
            user.put("passport_oauth", oauth);
        }
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("nick", nick == null ? "" : nick);
        entry.put("uuid", openId);
        ((Map<String, Object>) oauth).put(site, entry);
    }

    private Map<String, Object> findLogin(String login) {
        for (String field : new String[]{"mobile", "email", "nick"}) {
            Map<String, Object> u = findUser(field, login);
            if (u != null) {
                return u;
            }
        }
        return null;
    }

    private Map<String, Object> findUser(String field, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (Map<String, Object> u : users) {
            if (value.equals(str(u.get(field)))) {
                return u;
            }
        }
        return null;
    }

    private static Map<String, Object> publicView(Map<String, Object> user) {
        Map<String, Object> v = new LinkedHashMap<>(user);
        v.remove("password");
        v.remove("salt");
        v.remove("open_id");
        v.remove("touring");
        return v;
    }

    private static String str(Object o) {
        return o == null ? "" : o.toString();
    }

    private static long num(Object o) {
        return o instanceof Number ? ((Number) o).longValue() : 0L;
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x & 0xff));
        }
        return s.toString();
    }

    static String md5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            StringBuilder s = new StringBuilder();
            for (byte x : md.digest(text.getBytes(StandardCharsets.UTF_8))) {
                s.append(String.format("%02x", x & 0xff));
            }
            return s.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
