/*
 * Stand-in for the app's API server, which cannot be had. It answers every /api/ endpoint the app calls on
 * app.example, api.app.example, server.example, bottle.example and api.example (pointed at 127.0.0.1 by
 * stubs/server/hosts), over http on 127.0.0.1:80 and https on 127.0.0.1:443 (stubs/server/standin.p12), with the
 * envelope {"status":1,"msg":"...","data":...}; a refusal is status 0, a missing or unknown access-token where one is
 * needed is status -10086. State lives in memory and starts from stubs/server/seed.json (-Dstandin.seed overrides);
 * paths are relative to the working directory, the project's basedir under Maven.
 * Codes "sent by SMS" go only to the log and to lastSmsCode(), the way an SMS gateway's console shows them.
 * Robolectric may load this class once per sandbox: the server runs once per JVM, and the static accessors reach it
 * through the loopback path /_standin/ on host 127.0.0.1, which the app never calls.
 */
package standin;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class ApiStandIn {

    private static final String SIGN_KEY = "norlero-sign-key";
    private static final String UCENTER_KEY = "norlero-ucenter-key";
    private static final char[] STORE_PASS = "changeit".toCharArray();
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Gson SEED = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
    private static final Random RANDOM = new SecureRandom();
    private static final Object LOCK = new Object();
    private static final Map<String, Api> ROUTES = new HashMap<>();
    /** commentable_type -> message_type of the message it gives the addressee */
    private static final Map<String, String> MESSAGE_TYPES = Map.of("minusBottle", "minu_bottle_comment",
            "dynamic", "dynamic_comment", "topicAnswer", "topic_comment");

    static class User {
        int uid, appGroup = 1, appClasses, sound = 1, shock = 1;
        String mobile, password, email, realname, avatar, schoolName, accessToken, imToken;
    }

    /** A bottle (kind minusBottle), a shared dynamic or a topic answer: what comments hang on. */
    static class Post {
        int id, uid, boardId, objType;
        String kind = "minusBottle", content, boardImg, boardUrl, objId;
        long time;
        List<Comment> comments;
    }

    static class Comment {
        int id, postId, uid, parentId, replyToUid, bottle;
        String content;
        long time;
    }

    static class Like {
        int id, commentId, uid;
        boolean active;
    }

    static class Message {
        int id, toUid, commentId;
        String type;
        boolean read;
    }

    static class Oauth {
        int id, uid;
        String type, openid, accessToken;
    }

    static class Seed {
        List<User> users;
        List<Post> bottles, topicAnswers, dynamics;
        List<Comment> comments;
        List<Map<String, String>> help;
        Map<String, String> agreements;
        JsonArray reportTypes;
        JsonObject version;
        String startPic, homePic;
    }

    static class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        String token, msg = "请求成功";

        String s(String key) {
            String v = p.get(key);
            return v == null ? "" : v;
        }

        int i(String key) {
            try {
                return Integer.parseInt(s(key).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        User me() {
            User u = viewer(this);
            if (u == null) throw new Refuse(-10086, "请重新登录");
            return u;
        }
    }

    static class Refuse extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Refuse(int status, String msg) {
            super(msg, null, false, false);
            this.status = status;
        }
    }

    interface Api {
        Object run(Req r);
    }

    private static Seed seed;
    private static final List<User> users = new ArrayList<>();
    private static final List<Post> posts = new ArrayList<>();
    private static final List<Comment> comments = new ArrayList<>();
    private static final List<Like> likes = new ArrayList<>();
    private static final List<Message> messages = new ArrayList<>();
    private static final List<Oauth> oauths = new ArrayList<>();
    private static final List<Map<String, Object>> reports = new ArrayList<>();
    private static final List<Map<String, Object>> feedbacks = new ArrayList<>();
    private static final Map<String, String> codes = new HashMap<>();
    private static final Map<String, String> lastCodes = new HashMap<>();
    private static final Map<String, byte[]> uploads = new HashMap<>();
    private static final Set<String> collects = new HashSet<>();
    private static int seq;

    static {
        ROUTES.put("/api/code/sendCode", ApiStandIn::sendCode);
        ROUTES.put("/api/config/getTime", r -> m("time", System.currentTimeMillis() / 1000));
        ROUTES.put("/api/user/loginByAccount", ApiStandIn::loginByAccount);
        ROUTES.put("/api/user/loginByMobile", ApiStandIn::loginByMobile);
        ROUTES.put("/api/user/UserLogin", ApiStandIn::userLogin);
        ROUTES.put("/api/user/isRegister", ApiStandIn::isRegister);
        ROUTES.put("/api/user/register", ApiStandIn::register);
        ROUTES.put("/api/user/forgetLoginPassword", ApiStandIn::forgetLoginPassword);
        ROUTES.put("/api/user/changePassword", ApiStandIn::changePassword);
        ROUTES.put("/api/user/bindEmail", ApiStandIn::bindEmail);
        ROUTES.put("/api/user/changeMobile", ApiStandIn::changeMobile);
        ROUTES.put("/api/user/updateInfo", ApiStandIn::updateInfo);
        ROUTES.put("/api/user/getUserInfo", r -> userJson(r.me()));
        ROUTES.put("/api/class_manage/getUserInfo", ApiStandIn::classUserInfo);
        ROUTES.put("/api/user/getUserByUserId", ApiStandIn::userByUserId);
        ROUTES.put("/api/user/logout", ApiStandIn::logout);
        ROUTES.put("/api/user/feedBack", ApiStandIn::feedBack);
        ROUTES.put("/api/third_login/oauthUserLogin", ApiStandIn::oauthUserLogin);
        ROUTES.put("/api/third_login/bindAccount", r -> bindOauth(r, false));
        ROUTES.put("/api/third_login/bindNewAccount", r -> bindOauth(r, true));
        ROUTES.put("/api/app_config/getMyConfig", ApiStandIn::getMyConfig);
        ROUTES.put("/api/app_config/setConfig", ApiStandIn::setConfig);
        ROUTES.put("/api/upload/add", ApiStandIn::upload);
        ROUTES.put("/api/start/index", r -> m("pic", seed.startPic));
        ROUTES.put("/api/minus_bottle/index", r -> m("pic", seed.homePic));
        ROUTES.put("/api/minus_bottle/info", ApiStandIn::bottleInfo);
        ROUTES.put("/api/minus_bottle/view", ApiStandIn::bottleView);
        ROUTES.put("/api/minus_bottle/add", ApiStandIn::bottleAdd);
        ROUTES.put("/api/minus_bottle/getReportType", r -> m("list", seed.reportTypes));
        ROUTES.put("/api/topic/getReportType", r -> m("list", seed.reportTypes));
        ROUTES.put("/api/minus_bottle/report", r -> report(r, "minusBottle", r.i("bottle_id")));
        ROUTES.put("/api/topic/report", r -> report(r, "topic", r.i("topic_id")));
        ROUTES.put("/api/comment/add", ApiStandIn::commentAdd);
        ROUTES.put("/api/like/add", ApiStandIn::likeAdd);
        ROUTES.put("/api/like/delete", ApiStandIn::likeDelete);
        ROUTES.put("/api/message/comment", ApiStandIn::messageList);
        ROUTES.put("/api/message/comment_count", ApiStandIn::messageCount);
        ROUTES.put("/api/message/delete", ApiStandIn::messageDelete);
        ROUTES.put("/api/dynamic/add", ApiStandIn::dynamicAdd);
        ROUTES.put("/api/dynamic/view", ApiStandIn::dynamicView);
        ROUTES.put("/api/topic_answer/view", ApiStandIn::topicAnswerView);
        ROUTES.put("/api/enrich_station/collect", ApiStandIn::collect);
        ROUTES.put("/api/config/getAgreement", ApiStandIn::agreement);
        ROUTES.put("/api/config/androidUpdateVer", r -> seed.version);
        ROUTES.put("/api/help", ApiStandIn::helpList);
        ROUTES.put("/api/help/view", ApiStandIn::helpView);
    }

    private ApiStandIn() {
    }

    // ---------------------------------------------------------------- start, and what tests may ask

    /** Starts the stand-in once per JVM (whatever class loader asks); later calls return at once. */
    public static synchronized void start() {
        synchronized (System.getProperties()) {
            if (System.getProperty("standin.running") != null) return;
            try {
                load();
                InetAddress lo = InetAddress.getByAddress(new byte[]{127, 0, 0, 1});
                HttpServer http = HttpServer.create(new InetSocketAddress(lo, 80), 0);
                KeyStore ks = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream("stubs/server/standin.p12")) {
                    ks.load(in, STORE_PASS);
                }
                KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
                kmf.init(ks, STORE_PASS);
                SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
                ssl.init(kmf.getKeyManagers(), null, null);
                HttpsServer https = HttpsServer.create(new InetSocketAddress(lo, 443), 0);
                https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                for (HttpServer server : new HttpServer[]{http, https}) {
                    server.createContext("/", ApiStandIn::serve);
                    server.setExecutor(Executors.newCachedThreadPool(run -> {
                        Thread t = new Thread(run, "standin");
                        t.setDaemon(true);
                        return t;
                    }));
                    server.start();
                }
                System.setProperty("standin.running", "true");
                System.out.println("[standin] serving http://127.0.0.1:80 and https://127.0.0.1:443");
            } catch (IOException | GeneralSecurityException e) {
                throw new IllegalStateException("the API stand-in could not start", e);
            }
        }
    }

    /** Back to the seed state. */
    public static void reset() {
        ask("reset", null);
    }

    /** The SMS gateway's view: the last code sent to this mobile number or email, or null. */
    public static String lastSmsCode(String account) {
        JsonElement e = ask("sms", account);
        return e.isJsonNull() ? null : e.getAsString();
    }

    /** The user with this mobile or email (all fields, password included), or null. */
    public static JsonObject user(String account) {
        JsonElement e = ask("user", account);
        return e.isJsonNull() ? null : e.getAsJsonObject();
    }

    /** Every bottle, newest last, with its comments and their replies (children). */
    public static JsonArray bottles() {
        return ask("bottles", null).getAsJsonArray();
    }

    /** Every report received: kind, target_id, type, content, uid. */
    public static JsonArray reports() {
        return ask("reports", null).getAsJsonArray();
    }

    /** Every feedback received: uid, content. */
    public static JsonArray feedbacks() {
        return ask("feedbacks", null).getAsJsonArray();
    }

    /** Sets the agreement text of this type ("" an empty one, null none), as the server's admin would. */
    public static void agreement(String type, String text) {
        ask("agreement", type + (text == null ? "" : "\n" + text));
    }

    /** The sign header the app sends for these header values. */
    public static String sign(String appVer, String deviceVer, String osVer) {
        try {
            return aes(SIGN_KEY, Cipher.ENCRYPT_MODE, "app-ver=" + appVer + "&device-os=android&device-ver=" + deviceVer + "&os-ver=" + osVer);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonElement ask(String op, String account) {
        start();
        try {
            String query = account == null ? "" : "?account=" + URLEncoder.encode(account, UTF_8);
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1/_standin/" + op + query).openConnection(Proxy.NO_PROXY);
            try (InputStream in = c.getInputStream()) {
                return new JsonParser().parse(new String(in.readAllBytes(), UTF_8));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Object admin(String op, Req r) {
        switch (op) {
            case "reset":
                load();
                return true;
            case "sms":
                return lastCodes.get(r.s("account"));
            case "user":
                User u = byAccount(r.s("account"));
                if (u == null) return null;
                Map<String, Object> j = userJson(u);
                j.put("password", u.password);
                j.put("sound", u.sound);
                j.put("shock", u.shock);
                return j;
            case "bottles":
                List<Object> list = new ArrayList<>();
                for (Post b : posts) if (b.kind.equals("minusBottle")) list.add(bottle(b, null));
                return list;
            case "reports":
                return reports;
            case "feedbacks":
                return feedbacks;
            case "agreement":
                String[] kv = r.s("account").split("\n", 2);
                if (kv.length < 2) seed.agreements.remove(kv[0]);
                else seed.agreements.put(kv[0], kv[1]);
                return true;
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- state

    private static File seedFile() {
        return new File(System.getProperty("standin.seed", "stubs/server/seed.json")).getAbsoluteFile();
    }

    private static void load() {
        synchronized (LOCK) {
            try (Reader in = new InputStreamReader(new FileInputStream(seedFile()), UTF_8)) {
                seed = SEED.fromJson(in, Seed.class);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            for (List<?> list : Arrays.asList(users, posts, comments, likes, messages, oauths, reports, feedbacks)) list.clear();
            codes.clear();
            lastCodes.clear();
            uploads.clear();
            collects.clear();
            seq = 0;
            long now = System.currentTimeMillis();
            for (User u : seed.users) {
                u.uid = users.size() + 1;
                u.imToken = token();
                users.add(u);
            }
            for (Post b : seed.bottles) {
                b.id = ++seq;
                b.time = now;
                posts.add(b);
            }
            for (Comment c : seed.comments) {
                Post b = seed.bottles.get(c.bottle - 1);
                c.id = ++seq;
                c.postId = b.id;
                c.time = now;
                addComment(c, b, b.uid);
            }
            for (Post t : seed.topicAnswers) {
                t.kind = "topicAnswer";
                t.id = ++seq;
                t.time = now;
                posts.add(t);
            }
            for (Post d : seed.dynamics) {
                d.kind = "dynamic";
                d.id = ++seq;
                d.time = now;
                posts.add(d);
                for (Comment c : d.comments) {
                    c.id = ++seq;
                    c.postId = d.id;
                    c.time = now;
                    addComment(c, d, d.uid);
                }
            }
        }
    }

    private static User newUser(String mobile) {
        User u = new User();
        u.uid = users.size() + 1;
        u.mobile = mobile;
        u.realname = "瓶友" + mobile.substring(Math.max(0, mobile.length() - 4));
        u.imToken = token();
        users.add(u);
        return u;
    }

    private static User byAccount(String account) {
        for (User u : users) if (!account.isEmpty() && (account.equals(u.mobile) || account.equals(u.email))) return u;
        return null;
    }

    private static User byUid(int uid) {
        for (User u : users) if (u.uid == uid) return u;
        return null;
    }

    private static User viewer(Req r) {
        for (User u : users) if (r.token != null && !r.token.isEmpty() && r.token.equals(u.accessToken)) return u;
        return null;
    }

    private static Post post(int id, String kind) {
        for (Post p : posts) if (p.id == id && p.kind.equals(kind)) return p;
        return null;
    }

    private static Comment commentById(int id) {
        for (Comment c : comments) if (c.id == id) return c;
        return null;
    }

    private static void addComment(Comment c, Post p, int toUid) {
        comments.add(c);
        if (toUid != c.uid) {
            Message g = new Message();
            g.id = ++seq;
            g.toUid = toUid;
            g.commentId = c.id;
            g.type = MESSAGE_TYPES.get(p.kind);
            messages.add(g);
        }
    }

    // ---------------------------------------------------------------- JSON shapes

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    private static Map<String, Object> userJson(User u) {
        return m("uid", u.uid, "mobile", u.mobile, "username", u.mobile, "realname", u.realname, "email", u.email,
                "avatar", u.avatar == null ? "" : u.avatar, "school_name", u.schoolName, "app_group", u.appGroup,
                "app_classes", u.appClasses, "is_set_pass", u.password == null ? 0 : 1,
                "access_token", u.accessToken, "im_token", u.imToken);
    }

    private static Map<String, Object> brief(User u) {
        return u == null ? null : m("uid", u.uid, "realname", u.realname, "avatar", u.avatar == null ? "" : u.avatar);
    }

    private static Map<String, Object> login(User u) {
        u.accessToken = token();
        return userJson(u);
    }

    private static Map<String, Object> bottle(Post b, User viewer) {
        return m("bottle_id", b.id, "uid", b.uid, "content", b.content, "board_id", b.boardId, "board_img", b.boardImg,
                "board_url", b.boardUrl, "create_time", time(b.time), "comments", topComments(b, viewer));
    }

    private static List<Object> topComments(Post p, User viewer) {
        List<Object> list = new ArrayList<>();
        for (Comment c : comments) if (c.postId == p.id && c.parentId == 0) list.add(comment(c, p, viewer));
        return list;
    }

    /** is_self: written by the post's owner ("楼主"); like_if: 0 never liked, 1 liked, 2 like taken back (by viewer). */
    private static Map<String, Object> comment(Comment c, Post p, User viewer) {
        Like mine = null;
        int count = 0;
        for (Like l : likes) {
            if (l.commentId != c.id) continue;
            if (l.active) count++;
            if (viewer != null && l.uid == viewer.uid) mine = l;
        }
        List<Object> children = new ArrayList<>();
        if (c.parentId == 0) for (Comment k : comments) if (k.parentId == c.id) children.add(comment(k, p, viewer));
        return m("comment_id", c.id, "uid", c.uid, "content", c.content, "is_self", c.uid == p.uid ? 1 : 0,
                "reply_to_user_id", c.replyToUid, "like_count", count, "like_if", mine == null ? 0 : mine.active ? 1 : 2,
                "like_id", mine == null ? 0 : mine.id, "create_time", time(c.time), "user", brief(byUid(c.uid)),
                "reply_to_user", brief(byUid(c.replyToUid)), "children", children);
    }

    // ---------------------------------------------------------------- codes, login, account

    private static Refuse no(String msg) {
        return new Refuse(0, msg);
    }

    /** A code matches when it was sent to the account for one of the types; take = use it up. */
    private static void checkCode(String account, String code, boolean take, String... types) {
        for (String type : types) {
            if (!code.isEmpty() && code.equals(codes.get(account + "|" + type))) {
                if (take) codes.remove(account + "|" + type);
                return;
            }
        }
        throw no("验证码错误");
    }

    private static void checkPassword(String password, String again) {
        if (password.isEmpty()) throw no("请输入密码");
        if (password.length() < 6 || password.length() > 12) throw no("请输入6-12位的密码");
        if (!password.equals(again)) throw no("两次输入密码不一致");
    }

    private static String mobile(Req r, String key) {
        String mobile = r.s(key).trim();
        if (mobile.isEmpty()) throw no("请输入手机号");
        return mobile;
    }

    private static Object sendCode(Req r) {
        String type = r.s("type"), account = r.s("account").trim();
        if (account.isEmpty()) throw no("请输入手机号或邮箱");
        User u = byAccount(account);
        switch (type) {
            case "login_mobile":
            case "bind_mobile":
                break;
            case "register_mobile":
            case "change_mobile":
                if (u != null) throw no("该手机号已注册");
                break;
            case "find_password_mobile":
                if (u == null) throw no("该手机号未注册");
                break;
            case "bind_email":
                if (u != null) throw no("该邮箱已被绑定");
                break;
            default:
                throw no("验证码类型错误");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        codes.put(account + "|" + type, code);
        lastCodes.put(account, code);
        System.out.println("[standin] SMS to " + account + " (" + type + "): " + code);
        r.msg = "验证码已发送";
        return type.equals("bind_mobile") ? m("status", u != null ? 10001 : 0) : null;
    }

    /** password is plain text (LoginQuickActivity) or UCenter.encode(md5(password), 60, time) (LoginActivity). */
    private static Object loginByAccount(Req r) {
        String account = r.s("account").trim(), password = r.s("password");
        if (account.isEmpty()) throw no("请输入账号");
        if (password.isEmpty()) throw no("请输入密码");
        User u = byAccount(account);
        if (u == null) throw no("该账号未注册");
        String decoded = null;
        try {
            decoded = aes(UCENTER_KEY, Cipher.DECRYPT_MODE, password);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            // not UCenter-encoded: plain text
        }
        boolean ok;
        if (decoded != null && decoded.matches("\\d+:.*")) {
            int colon = decoded.indexOf(':');
            if (System.currentTimeMillis() / 1000 > Long.parseLong(decoded.substring(0, colon))) throw no("登录已过期");
            ok = u.password != null && decoded.substring(colon + 1).equalsIgnoreCase(md5(u.password));
        } else {
            ok = password.equals(u.password);
        }
        if (!ok) throw no("账号或密码错误");
        r.msg = "登录成功";
        return login(u);
    }

    /** A code login; an unknown mobile becomes a new user without a password. */
    private static Map<String, Object> loginByMobile(Req r) {
        String mobile = mobile(r, "mobile");
        checkCode(mobile, r.s("code").trim(), true, "login_mobile");
        User u = byAccount(mobile);
        if (u == null) u = newUser(mobile);
        r.msg = "登录成功";
        return login(u);
    }

    private static Object userLogin(Req r) {
        Map<String, Object> data = loginByMobile(r);
        data.put("role", List.of(m("group_id", data.get("app_group"))));
        return data;
    }

    /** With a password set this is a code login; without one the code stays valid for register. */
    private static Object isRegister(Req r) {
        String mobile = mobile(r, "mobile");
        User u = byAccount(mobile);
        boolean hasPassword = u != null && u.password != null;
        checkCode(mobile, r.s("code").trim(), hasPassword, "login_mobile");
        if (!hasPassword) {
            r.msg = "验证成功";
            return m("is_set_pass", 0, "mobile", mobile);
        }
        r.msg = "登录成功";
        return login(u);
    }

    private static Object register(Req r) {
        String mobile = mobile(r, "mobile");
        User u = byAccount(mobile);
        if (u != null && u.password != null) throw no("该手机号已注册");
        checkPassword(r.s("password"), r.s("password_again"));
        checkCode(mobile, r.s("code").trim(), true, "register_mobile", "login_mobile");
        if (u == null) u = newUser(mobile);
        u.password = r.s("password");
        r.msg = "注册成功";
        return login(u);
    }

    private static Object forgetLoginPassword(Req r) {
        String mobile = mobile(r, "mobile");
        User u = byAccount(mobile);
        if (u == null) throw no("该手机号未注册");
        checkPassword(r.s("password"), r.s("password_again"));
        checkCode(mobile, r.s("code").trim(), true, "find_password_mobile");
        u.password = r.s("password");
        r.msg = "密码已重置";
        return null;
    }

    private static Object changePassword(Req r) {
        User u = r.me();
        if (!r.s("old_password").equals(u.password)) throw no("原密码错误");
        checkPassword(r.s("new_password"), r.s("new_password_again"));
        u.password = r.s("new_password");
        r.msg = "修改成功";
        return null;
    }

    private static Object bindEmail(Req r) {
        User u = r.me();
        String email = r.s("email").trim();
        if (email.isEmpty()) throw no("请输入邮箱");
        User other = byAccount(email);
        if (other != null && other != u) throw no("该邮箱已被绑定");
        checkCode(email, r.s("code").trim(), true, "bind_email");
        u.email = email;
        r.msg = "绑定成功";
        return null;
    }

    private static Object changeMobile(Req r) {
        User u = r.me();
        String mobile = mobile(r, "mobile");
        if (byAccount(mobile) != null) throw no("该手机号已注册");
        checkCode(mobile, r.s("code").trim(), true, "change_mobile");
        u.mobile = mobile;
        r.msg = "更换成功";
        return null;
    }

    private static Object updateInfo(Req r) {
        User u = r.me();
        if (r.p.containsKey("realname")) {
            if (r.s("realname").trim().isEmpty()) throw no("请输入昵称");
            u.realname = r.s("realname");
        }
        if (!r.s("avatar").isEmpty()) u.avatar = r.s("avatar");
        r.msg = "保存成功";
        return userJson(u);
    }

    private static Object classUserInfo(Req r) {
        r.me();
        return userByUserId(r);
    }

    private static Object userByUserId(Req r) {
        User u = byUid(r.i("uid"));
        if (u == null) throw no("用户不存在");
        return brief(u);
    }

    private static Object logout(Req r) {
        r.me().accessToken = null;
        r.msg = "退出登录成功";
        return null;
    }

    private static Object feedBack(Req r) {
        User u = r.me();
        String content = r.s("content").trim();
        if (content.isEmpty()) throw no("请输入内容");
        feedbacks.add(m("uid", u.uid, "content", content));
        r.msg = "提交成功";
        return null;
    }

    /** An openid not yet bound answers no access_token, so the app goes on to bind a phone. */
    private static Object oauthUserLogin(Req r) {
        String type = r.s("type"), openid = r.s("openid");
        if (!List.of("qq", "weixin", "weibo").contains(type)) throw no("不支持的登录方式");
        if (openid.isEmpty() || r.s("access_token").isEmpty()) throw no("授权失败");
        Oauth o = null;
        for (Oauth k : oauths) if (k.type.equals(type) && k.openid.equals(openid)) o = k;
        if (o == null) {
            o = new Oauth();
            o.id = ++seq;
            o.type = type;
            o.openid = openid;
            oauths.add(o);
        }
        o.accessToken = r.s("access_token");
        User u = byUid(o.uid);
        if (u == null) {
            r.msg = "请绑定手机号";
            return m("access_token", "", "user_id", 0, "bind_oauth_id", o.id);
        }
        r.msg = "登录成功";
        return m("access_token", login(u).get("access_token"), "user_id", u.uid, "bind_oauth_id", o.id);
    }

    private static Object bindOauth(Req r, boolean newAccount) {
        Oauth o = null;
        for (Oauth k : oauths) if (k.id == r.i("bind_oauth_id")) o = k;
        if (o == null) throw no("授权信息已失效");
        if (o.uid != 0) throw no("该第三方账号已绑定");
        String mobile = mobile(r, "bind_number");
        User u = byAccount(mobile);
        if (newAccount && u != null) throw no("该手机号已注册");
        if (!newAccount && u == null) throw no("该手机号未注册");
        if (newAccount) checkPassword(r.s("password"), r.s("password_again"));
        checkCode(mobile, r.s("code").trim(), true, "bind_mobile");
        if (newAccount) {
            u = newUser(mobile);
            u.password = r.s("password");
        }
        o.uid = u.uid;
        r.msg = "绑定成功";
        return login(u);
    }

    private static Object getMyConfig(Req r) {
        User u = r.me();
        return m("sound", u.sound, "shock", u.shock);
    }

    private static Object setConfig(Req r) {
        User u = r.me();
        u.sound = r.i("sound") == 1 ? 1 : 0;
        u.shock = r.i("shock") == 1 ? 1 : 0;
        r.msg = "设置成功";
        return null;
    }

    private static Object upload(Req r) {
        r.me();
        if (r.files.isEmpty()) throw no("请选择要上传的文件");
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
            String original = r.fileNames.get(f.getKey());
            int id = ++seq;
            String name = id + (original.contains(".") ? original.substring(original.lastIndexOf('.')) : "");
            uploads.put(name, f.getValue());
            list.add(m("file_id", id, "url", "http://app.example/uploads/" + name));
        }
        r.msg = "上传成功";
        return m("list", list);
    }

    // ---------------------------------------------------------------- bottles, comments, likes, messages

    /** One bottle per call: the newest one not in read_id; page counts the calls. */
    private static Object bottleInfo(Req r) {
        Set<String> read = new HashSet<>(Arrays.asList(r.s("read_id").split(",")));
        for (int i = posts.size() - 1; i >= 0; i--) {
            Post b = posts.get(i);
            if (b.kind.equals("minusBottle") && !read.contains(String.valueOf(b.id))) {
                return m("page", r.i("page") + 1, "info", bottle(b, viewer(r)));
            }
        }
        throw no("没有更多瓶子了");
    }

    private static Object bottleView(Req r) {
        Post b = post(r.i("bottle_id"), "minusBottle");
        if (b == null) throw no("瓶子不存在");
        return bottle(b, viewer(r));
    }

    private static Object bottleAdd(Req r) {
        User u = r.me();
        String content = r.s("content").trim();
        if (content.isEmpty()) throw no("请输入内容");
        Post b = new Post();
        b.id = ++seq;
        b.uid = u.uid;
        b.content = content;
        b.time = System.currentTimeMillis();
        posts.add(b);
        r.msg = "发表成功";
        return bottle(b, u);
    }

    private static Object report(Req r, String kind, int targetId) {
        User u = viewer(r);
        boolean known = false;
        for (JsonElement e : seed.reportTypes) known |= e.getAsJsonObject().get("type").getAsString().equals(r.s("type"));
        if (!known) throw no("请选择举报类型");
        if (kind.equals("minusBottle") ? post(targetId, kind) == null : targetId == 0) throw no("举报对象不存在");
        reports.add(m("report_id", ++seq, "kind", kind, "target_id", targetId, "type", r.s("type"),
                "content", r.s("content").trim(), "uid", u == null ? 0 : u.uid));
        r.msg = "举报成功";
        return null;
    }

    /** reply_to_comment_id 0 comments on the post (addressed to its owner); else replies in that comment's thread. */
    private static Object commentAdd(Req r) {
        User u = r.me();
        String content = r.s("content").trim();
        if (content.isEmpty()) throw no("请输入评论内容");
        Post p = post(r.i("commentable_id"), r.s("commentable_type"));
        if (p == null) throw no("评论对象不存在");
        Comment c = new Comment();
        c.id = ++seq;
        c.postId = p.id;
        c.uid = u.uid;
        c.content = content;
        c.time = System.currentTimeMillis();
        int to = p.uid;
        if (r.i("reply_to_comment_id") != 0) {
            Comment target = commentById(r.i("reply_to_comment_id"));
            if (target == null || target.postId != p.id) throw no("评论不存在");
            c.parentId = target.parentId == 0 ? target.id : target.parentId;
            c.replyToUid = to = target.uid;
        }
        addComment(c, p, to);
        r.msg = c.parentId == 0 ? "评论成功" : "回复成功";
        return comment(c, p, u);
    }

    /** likeable_id is a comment id; liking a comment again revives my like taken back, with the same like_id. */
    private static Object likeAdd(Req r) {
        User u = r.me();
        if (!r.s("likeable_type").equals("comment")) throw no("不支持的点赞类型");
        Like like = null;
        Comment c = commentById(r.i("likeable_id"));
        if (c == null) throw no("评论不存在");
        for (Like l : likes) if (l.commentId == c.id && l.uid == u.uid) like = l;
        if (like != null && like.active) throw no("已经点过赞了");
        if (like == null) {
            like = new Like();
            like.id = ++seq;
            like.commentId = c.id;
            like.uid = u.uid;
            likes.add(like);
        }
        like.active = true;
        r.msg = "点赞成功";
        return m("like_id", like.id);
    }

    private static Object likeDelete(Req r) {
        User u = r.me();
        for (Like l : likes) {
            if (l.id == r.i("like_id") && l.uid == u.uid && l.active) {
                l.active = false;
                r.msg = "已取消点赞";
                return null;
            }
        }
        throw no("还没有点赞");
    }

    private static List<Message> myMessages(User u, String type) {
        List<Message> list = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message g = messages.get(i);
            if (g.toUid == u.uid && g.type.equals(type)) list.add(g);
        }
        return list;
    }

    /** The replies addressed to me, newest first; reading a page marks it read. */
    private static Object messageList(Req r) {
        User u = r.me();
        List<Message> mine = myMessages(u, r.s("message_type"));
        int size = r.i("page_size") > 0 ? r.i("page_size") : 20, from = (Math.max(1, r.i("page")) - 1) * size;
        List<Object> list = new ArrayList<>();
        for (Message g : mine.subList(Math.min(from, mine.size()), Math.min(from + size, mine.size()))) {
            g.read = true;
            Comment c = commentById(g.commentId);
            Post p = posts.stream().filter(k -> k.id == c.postId).findFirst().get();
            list.add(m("message_id", g.id, "relation_id", p.id, "create_time", time(c.time), "content", c.content,
                    "user", brief(byUid(c.uid)), "reply_to_user", brief(u), "relation_content", p.content,
                    "relation_image_url", ""));
        }
        return m("list", list);
    }

    private static Object messageCount(Req r) {
        int count = 0;
        for (Message g : myMessages(r.me(), r.s("message_type"))) if (!g.read) count++;
        return m("count", count);
    }

    private static Object messageDelete(Req r) {
        User u = r.me();
        messages.removeAll(myMessages(u, r.s("message_type")));
        r.msg = "清空成功";
        return null;
    }

    private static Object dynamicAdd(Req r) {
        User u = r.me();
        Post d = new Post();
        d.kind = "dynamic";
        d.id = ++seq;
        d.uid = u.uid;
        d.content = r.s("content");
        d.objType = r.i("obj_type");
        d.objId = r.s("obj_id");
        d.time = System.currentTimeMillis();
        posts.add(d);
        r.msg = "分享成功";
        return null;
    }

    /** A dynamic's comments come as one flat list, each with reply_to_user. */
    private static Object dynamicView(Req r) {
        Post d = post(r.i("dynamic_id"), "dynamic");
        if (d == null) throw no("动态不存在");
        User author = byUid(d.uid), v = viewer(r);
        Map<String, Object> user = brief(author);
        user.put("classes", author.schoolName);
        List<Object> list = new ArrayList<>();
        for (Comment c : comments) if (c.postId == d.id) list.add(comment(c, d, v));
        return m("dynamic_id", d.id, "content", d.content, "create_time", time(d.time), "user", user,
                "comments", list, "files", List.of());
    }

    private static Object topicAnswerView(Req r) {
        Post t = post(r.i("topic_answer_id"), "topicAnswer");
        if (t == null) throw no("回答不存在");
        return m("topic_answer_id", t.id, "content", t.content, "create_time", time(t.time), "user", brief(byUid(t.uid)),
                "comments", topComments(t, viewer(r)));
    }

    private static Object collect(Req r) {
        User u = r.me();
        if (r.s("article_id").isEmpty()) throw no("文章不存在");
        String key = u.uid + "|" + r.s("article_id");
        boolean collected = collects.add(key);
        if (!collected) collects.remove(key);
        r.msg = collected ? "收藏成功" : "取消收藏";
        return m("is_collect", collected ? 1 : 0);
    }

    // ---------------------------------------------------------------- info pages

    private static Object agreement(Req r) {
        String text = seed.agreements.get(r.s("type"));
        if (text == null) throw no("协议不存在");
        return m("agreement", text);
    }

    private static Object helpList(Req r) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < seed.help.size(); i++) list.add(m("help_id", i + 1, "title", seed.help.get(i).get("title")));
        return m("list", list);
    }

    private static Object helpView(Req r) {
        int id = r.i("help_id");
        if (id < 1 || id > seed.help.size()) throw no("帮助不存在");
        Map<String, String> h = seed.help.get(id - 1);
        return m("file_id", String.valueOf(id), "title", h.get("title"), "pic", h.get("pic"));
    }

    // ---------------------------------------------------------------- HTTP

    private static void serve(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath(), host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            Req r = parse(ex);
            System.out.println("[standin] " + ex.getRequestMethod() + " " + host + ex.getRequestURI() + " " + r.p
                    + (r.files.isEmpty() ? "" : " files " + r.fileNames));
            if (path.startsWith("/_standin/") && host.equals("127.0.0.1")) {
                Object data;
                synchronized (LOCK) {
                    data = admin(path.substring(10), r);
                }
                reply(ex, 200, "application/json; charset=utf-8", GSON.toJson(data).getBytes(UTF_8));
                return;
            }
            Api api = ROUTES.get(path);
            if (api == null) {
                byte[] file = file(path);
                if (file != null && path.startsWith("/download/")) {
                    slowly(ex, file);
                    return;
                }
                reply(ex, file == null ? 404 : 200, path.endsWith(".png") ? "image/png" : "application/octet-stream",
                        file == null ? "not found".getBytes(UTF_8) : file);
                return;
            }
            Map<String, Object> envelope;
            try {
                if (!signed(ex.getRequestHeaders())) throw no("签名错误");
                r.token = ex.getRequestHeaders().getFirst("access-token");
                Object data;
                synchronized (LOCK) {
                    data = api.run(r);
                }
                envelope = m("status", 1, "msg", r.msg, "data", data);
            } catch (Refuse e) {
                envelope = m("status", e.status, "msg", e.getMessage(), "data", null);
            }
            reply(ex, 200, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    /** The update package comes in 8 KB slices 30 ms apart, as over a slow line, so a client sees it progress. */
    private static void slowly(HttpExchange ex, byte[] body) throws IOException, InterruptedException {
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            for (int off = 0; off < body.length; off += 8192) {
                out.write(body, off, Math.min(8192, body.length - off));
                out.flush();
                Thread.sleep(30);
            }
        }
    }

    private static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Files the app loads: uploads, the pictures the seed names (made here as PNGs) and the update package; null for others. */
    private static byte[] file(String path) throws IOException {
        if (path.startsWith("/uploads/")) {
            synchronized (LOCK) {
                return uploads.get(path.substring(9));
            }
        }
        if (path.startsWith("/img/") && path.endsWith(".png")) {
            BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
            int[] pixels = new int[120 * 120];
            Arrays.fill(pixels, 0x3a7bd5 ^ (path.hashCode() & 0x7f7f7f));
            img.setRGB(0, 0, 120, 120, pixels, 0, 120);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        }
        if (path.equals(new URL(seed.version.get("version_version_android_url").getAsString()).getPath())) {
            // the update package, only under the name the version answer gives: an empty zip whose 64 KB comment gives it some size
            byte[] emptyZip = new byte[22 + 0xffff];
            emptyZip[0] = 'P';
            emptyZip[1] = 'K';
            emptyZip[2] = 5;
            emptyZip[3] = 6;
            emptyZip[20] = (byte) 0xff;
            emptyZip[21] = (byte) 0xff;
            return emptyZip;
        }
        return null;
    }

    private static boolean signed(Headers h) {
        String sign = h.getFirst("sign");
        if (sign == null) return false;
        String plain = "app-ver=" + h.getFirst("app-ver") + "&device-os=android&device-ver=" + h.getFirst("device-ver")
                + "&os-ver=" + h.getFirst("os-ver");
        try {
            return plain.equals(aes(SIGN_KEY, Cipher.DECRYPT_MODE, sign));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        form(r.p, ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) {
            multipart(r, body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else {
            form(r.p, new String(body, UTF_8));
        }
        return r;
    }

    private static void form(Map<String, String> p, String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
    }

    private static void multipart(Req r, byte[] b, String boundary) {
        byte[] dash = ("--" + boundary).getBytes(UTF_8), gap = "\r\n\r\n".getBytes(UTF_8);
        int at = indexOf(b, dash, 0);
        while (at >= 0) {
            int start = at + dash.length + 2, next = indexOf(b, dash, start);
            if (next < 0) break;
            int headEnd = indexOf(b, gap, start);
            String head = new String(b, start, headEnd - start, UTF_8);
            byte[] data = Arrays.copyOfRange(b, headEnd + 4, next - 2);
            String name = attribute(head, "name"), fileName = attribute(head, "filename");
            if (fileName == null) {
                r.p.put(name, new String(data, UTF_8));
            } else {
                r.files.put(name, data);
                r.fileNames.put(name, fileName);
            }
            at = next;
        }
    }

    private static String attribute(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] b, byte[] what, int from) {
        outer:
        for (int i = from; i <= b.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (b[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- small helpers

    /** AES/CBC/PKCS5Padding, key = SHA-256 of the key text, IV = 16 zero bytes, Base64 outside. */
    private static String aes(String key, int mode, String text) throws GeneralSecurityException {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] k = MessageDigest.getInstance("SHA-256").digest(key.getBytes(UTF_8));
        c.init(mode, new SecretKeySpec(k, "AES"), new IvParameterSpec(new byte[16]));
        if (mode == Cipher.ENCRYPT_MODE) return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(UTF_8)));
        return new String(c.doFinal(Base64.getMimeDecoder().decode(text)), UTF_8);
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8))) hex.append(String.format("%02x", x));
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String token() {
        return String.format("%032x", new java.math.BigInteger(128, RANDOM));
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }
}
