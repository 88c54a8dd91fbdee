// Stand-in (test scope) for the cloud account service that the app signs in to; not the real service.
package standin.cloud;

import com.bradalor.cloud.sdk.utils.AESUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import account.AccountApi;
import signature.SignUtil;

/**
 * Stand-in for the cloud account service (sign-in, sign-up, password, account details, profiles),
 * for tests and local runs; the real service is not available. A plain HTTP server on 127.0.0.1
 * answers the paths that account/AccountApi, account/CloudApi and the domain lookup call, with
 * replies computed from its own state: accounts and their passwords, the verification codes it
 * issues, tokens, customer info and profiles. The HiCloud anonymous sign-in ("aaa/sign_in") is
 * always sent over HTTPS, so a second, HTTPS server answers it with a key made by the JDK's keytool.
 * Requests are read as the app's own code writes them: the "sign" parameter is checked with
 * signature.SignUtil, passwords with AccountApi.md5Base64 and the key of AESUtil.
 * <p>
 * start() sets the system properties cloud.base, cloud.domain, cloud.script and cloud.auth.host
 * (kept across starts in one JVM, as DomainManager reads its bases once).
 */
public class StandInCloud {

    /** Error codes that the app's screens tell apart. */
    public static final int ERR_SIGN = 100001;
    public static final int ERR_TOKEN = 202010;
    public static final int ERR_REGISTERED = 201922;
    public static final int ERR_CODE = 202012;
    /** A verification code that is wrong or expired: the code screens mark the code with it. */
    public static final int ERR_CODE_REFUSED = 601013;
    public static final int ERR_PASSWORD = 601011;
    public static final int ERR_NOT_REGISTERED = 202102;
    /** No account of that name, as the password-reset screen (ForgetActivity) tells it. */
    public static final int ERR_NO_ACCOUNT = 201019;

    private static final long TOKEN_SECONDS = 7200;
    private static final long REFRESH_SECONDS = 30L * 24 * 3600;
    private static final long CODE_MILLIS = 15L * 60 * 1000;

    private static StandInCloud running;

    /** One account of the stand-in. */
    public static class Account {
        public String loginName;
        public String passwordMd5 = "";
        public String firstName = "";
        public String lastName = "";
        public String stateCode = "";
        public int customerId;
        public int subscriberId;
        public int registType = 2;
        public int emailChecked;
        public String activeProfileId = "";
        /** Cloud records (profiles "role"/"kidsrole", favourites...) by content type, then id. */
        public final Map<String, Map<String, JsonObject>> records = new ConcurrentHashMap<>();
    }

    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, Long> codeTimes = new ConcurrentHashMap<>();
    // token -> login name ("" for anonymous tokens)
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    // device id -> login name of the account that device is signed in to (a TV by sign_in_for_tv, a phone by its TV)
    private final Map<String, String> deviceAccounts = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(1000);
    private final Gson gson = new Gson();

    private HttpServer http;
    private HttpsServer https;
    private SSLSocketFactory previousSslFactory;
    private File keyDir;

    public static synchronized StandInCloud start() throws Exception {
        if (running == null) {
            StandInCloud cloud = new StandInCloud();
            cloud.open();
            running = cloud;
        }
        return running;
    }

    public static synchronized StandInCloud running() {
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.close();
            running = null;
        }
    }

    public static void main(String[] args) throws Exception {
        StandInCloud cloud = start();
        System.out.println("cloud stand-in at " + cloud.base() + " (HTTPS sign-in at " + cloud.authHost() + ")");
        Runtime.getRuntime().addShutdownHook(new Thread(StandInCloud::stop));
        Thread.currentThread().join();
    }

    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public String authHost() {
        return "127.0.0.1:" + https.getAddress().getPort();
    }

    /** The last verification code issued for the login name, or null. */
    public String issuedCode(String loginName) {
        return codes.get(loginName);
    }

    public Account account(String loginName) {
        return accounts.get(loginName);
    }

    /** Whether the token is one the stand-in issued and has not revoked. */
    public boolean isTokenValid(String token) {
        return token != null && tokens.containsKey(token);
    }

    private void open() throws Exception {
        InetAddress local = InetAddress.getByName("127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(local, portOf(System.getProperty("cloud.base"))), 0);
        http.createContext("/", this::handle);
        http.start();

        SSLContext ssl = makeSslContext();
        https = HttpsServer.create(new InetSocketAddress(local, portOf("http://" + System.getProperty("cloud.auth.host", "") + "/")), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", this::handle);
        https.start();
        previousSslFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());

        System.setProperty("cloud.base", base());
        System.setProperty("cloud.domain", base() + "1.0/bas/abroad/api/domainDetail/retrieve");
        System.setProperty("cloud.script", base() + "apiservice/V2.0/apiService.js");
        System.setProperty("cloud.auth.host", authHost());
    }

    private void close() {
        http.stop(0);
        https.stop(0);
        HttpsURLConnection.setDefaultSSLSocketFactory(previousSslFactory);
        if (keyDir != null) {
            for (File f : keyDir.listFiles()) {
                f.delete();
            }
            keyDir.delete();
        }
    }

    // The port of an earlier start in this JVM, so that values the app has already read stay right.
    private static int portOf(String url) {
        if (url == null || !url.startsWith("http://127.0.0.1:")) {
            return 0;
        }
        return URI.create(url).getPort();
    }

    private SSLContext makeSslContext() throws Exception {
        keyDir = Files.createTempDirectory("standin-cloud").toFile();
        File store = new File(keyDir, "cloud.p12");
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "cloud", "-keyalg", "RSA", "-keysize", "2048",
                "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-validity", "2", "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", "standin", "-keypass", "standin")
                .redirectErrorStream(true).start();
        p.getInputStream().readAllBytes();
        if (p.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            ks.load(in, "standin".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "standin".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        return ctx;
    }

    // ---- request plumbing

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            Map<String, String> params = new HashMap<>();
            readQuery(ex.getRequestURI().getRawQuery(), params);
            byte[] body = ex.getRequestBody().readAllBytes();
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                JsonObject obj = JsonParser.parseString(text).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : obj.entrySet()) {
                    params.put(e.getKey(), e.getValue().isJsonNull() ? null
                            : e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            } else if (!"PUT".equals(ex.getRequestMethod())) {
                readQuery(text, params);
            }
            // a picture the cloud's answers name (avatars, covers, posters) is a plain PNG of its own colour
            String reply = path.endsWith(".png") ? null : answer(path, params);
            byte[] out = reply == null ? picture(path) : reply.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", reply == null ? "image/png" : reply.startsWith("<")
                    ? "text/xml; charset=utf-8" : "application/json; charset=utf-8");
            ex.sendResponseHeaders(reply != null && reply.isEmpty() ? 404 : 200, out.length == 0 ? -1 : out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (RuntimeException e) {
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private static void readQuery(String raw, Map<String, String> params) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.put(k, v);
        }
    }

    /** A further service of the cloud (store, search, reports...): it answers the paths it knows. */
    interface Service {
        /** The reply to one request, or null when the path is not this service's. */
        String answer(String path, Map<String, String> params);
    }

    // the cloud's further services; each is added in the block below, one line each
    private final List<Service> services = new ArrayList<>();

    {
        services.add(new KidsControlService(this));
        services.add(new CloudReports(this));
        services.add(new ContentService(this));
        services.add(new AppStoreService(this));
        services.add(new ScreensaverService(this));
        services.add(new AccountDeletionChecks(this));
    }

    private String answer(String path, Map<String, String> p) {
        for (Service service : services) {
            String reply = service.answer(path, p);
            if (reply != null) {
                return reply;
            }
        }
        if (path.endsWith("/aaa/sign_in")) {
            return hiCloudSignIn(p);
        }
        if (path.endsWith("/domainDetail/retrieve")) {
            return domainDetail();
        }
        if (path.endsWith("/apiService.js")) {
            return "// api service script of the cloud stand-in\n";
        }
        String op = path.substring(path.lastIndexOf('/') + 1);
        if (path.contains("/vipcloud/favorite/") || path.contains("/vipUserApi/")) {
            return "upload".equals(op) ? uploadRecords(p) : "favoriteDownloadMulti".equals(op) ? downloadRecords(p) : "";
        }
        if (!p.containsKey("sign") || !SignUtil.sign(p, SignUtil.getSignKey()).equals(p.get("sign"))) {
            return error(ERR_SIGN, "sign check failed");
        }
        switch (op) {
            case "get_dev_serial":
                return devSerial();
            case "suppt_sms_list":
                return smsList();
            case "get_auth_code":
                return issueCode(p);
            case "check_auth_code":
                return checkCode(p.get("loginName"), p.get("authCode"));
            case "check_account_reg":
                return checkRegistration(p);
            case "query_account":
                return queryAccount(p);
            case "sign_in_by_code":
                return signInByCode(p);
            case "sign_in":
                return signInWithPassword(p);
            case "register":
                return register(p);
            case "sign_in_refreshtoken":
                return refresh(p);
            case "sign_out":
                return signOut(p);
            case "get_customer_info":
                return customerInfo(p);
            case "change_acc_name":
                return changeName(p);
            case "reset_pwd":
                return resetPassword(p);
            case "del_account":
                return deleteAccount(p);
            case "active_del_account":
                return deleteWithPassword(p);
            case "sign_in_for_tv":
                return signInForTv(p);
            case "get_signinfo":
                return signInInfo(p);
            case "get_account_state":
            case "verify_binding":
                return signedIn(p) != null ? ok() : error(ERR_TOKEN, "token invalid");
            case "switch_profile":
                return switchProfile(p);
            case "secondParams":
                return userPictures(p);
            default:
                return "";
        }
    }

    // ---- replies

    private String ok() {
        return json(new JsonObject());
    }

    /** A success reply of the cloud's services: the object with result and error code 0. */
    static String json(JsonObject o) {
        o.addProperty("resultCode", 0);
        o.addProperty("errorCode", 0);
        return o.toString();
    }

    /** A failure reply of the cloud's services. */
    static String error(int code, String desc) {
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", 1);
        o.addProperty("errorCode", code);
        o.addProperty("errorDesc", desc);
        return o.toString();
    }

    private String devSerial() {
        JsonObject o = new JsonObject();
        o.addProperty("devSerial", md5Hex("serial" + ids.incrementAndGet()));
        return json(o);
    }

    private String smsList() {
        JsonObject o = new JsonObject();
        o.add("smsList", gson.toJsonTree(new Object[]{Map.of("stateCode", "USA", "prefix", "+1")}));
        return json(o);
    }

    // HiCloud XML reply with an anonymous token; the request sign uses SignUtil.getKey().
    private String hiCloudSignIn(Map<String, String> p) {
        if (!SignUtil.sign(p, SignUtil.getKey()).equals(p.get("sign"))) {
            return "<response><resultCode>1</resultCode><errorCode>" + ERR_SIGN
                    + "</errorCode><errorDesc>sign check failed</errorDesc></response>";
        }
        String token = newToken("");
        return "<response><resultCode>0</resultCode><subscriberId>0</subscriberId><token>" + token
                + "</token><tokenCreateTime>" + now() + "</tokenCreateTime><tokenExpiredTime>" + TOKEN_SECONDS
                + "</tokenExpiredTime></response>";
    }

    private String domainDetail() {
        String b = base();
        JsonObject ui = new JsonObject();
        for (String k : new String[]{"search", "topic", "detail", "home", "layout", "member", "recommend", "category"}) {
            ui.addProperty(k, b);
        }
        JsonObject payload = new JsonObject();
        payload.add("ui", ui);
        payload.add("ul", section("file", b));
        payload.add("ecom", section("device", b));
        payload.add("mmb", section("archive", b));
        payload.add("bas", section("bas", b));
        JsonObject auth = section("vidaaBase", b);
        auth.addProperty("oauth", b);
        auth.addProperty("clifeBase", b);
        payload.add("auth", auth);
        payload.addProperty("md5", md5Hex(payload.toString()));
        JsonObject o = new JsonObject();
        o.addProperty("status", "SUCCESS");
        o.add("payload", payload);
        return gson.toJson(o);
    }

    private static JsonObject section(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    private String issueCode(Map<String, String> p) {
        String token = p.get("accessToken");
        if (!isTokenValid(token)) {
            return error(ERR_TOKEN, "token invalid");
        }
        String code = String.format("%06d", Math.floorMod(md5Hex(p.get("loginName") + p.get("randStr")).hashCode(), 1000000));
        codes.put(p.get("loginName"), code);
        codeTimes.put(p.get("loginName"), System.currentTimeMillis());
        return ok();
    }

    // "" when the code is the one issued and still fresh, else the error reply.
    private String codeProblem(String loginName, String code) {
        String issued = codes.get(loginName);
        if (issued == null || !issued.equals(code)) {
            return error(ERR_CODE_REFUSED, "verification code wrong");
        }
        if (System.currentTimeMillis() - codeTimes.get(loginName) > CODE_MILLIS) {
            return error(ERR_CODE_REFUSED, "verification code expired");
        }
        return "";
    }

    private String checkCode(String loginName, String code) {
        String problem = codeProblem(loginName, code);
        return problem.isEmpty() ? ok() : problem;
    }

    private String checkRegistration(Map<String, String> p) {
        if (!isTokenValid(p.get("accessToken"))) {
            return error(ERR_TOKEN, "token invalid");
        }
        Account a = accounts.get(p.get("loginName"));
        JsonObject o = new JsonObject();
        o.addProperty("isRegister", a != null ? 1 : 0);
        o.addProperty("passwordSet", a != null && !a.passwordMd5.isEmpty() ? 1 : 0);
        return json(o);
    }

    private String queryAccount(Map<String, String> p) {
        JsonObject o = new JsonObject();
        o.addProperty("successFlag", accounts.containsKey(p.get("loginName")) ? 1 : 0);
        return json(o);
    }

    // requestType "1" signs up (or signs in an account that has no password yet, with a code);
    // requestType "9" signs in with the password (MD5, Base64) or a code.
    private String signInByCode(Map<String, String> p) {
        String name = p.get("loginName");
        String pwd = p.get("password") == null ? "" : p.get("password");
        String code = p.get("authCode") == null ? "" : p.get("authCode");
        Account a = accounts.get(name);
        if ("1".equals(p.get("requestType"))) {
            if (a != null && !a.passwordMd5.isEmpty()) {
                return error(ERR_REGISTERED, "account already registered");
            }
            if (!code.isEmpty() || a != null) {
                String problem = codeProblem(name, code);
                if (!problem.isEmpty()) {
                    return problem;
                }
                codes.remove(name);
            }
            if (a == null) {
                a = new Account();
                a.loginName = name;
                a.customerId = ids.incrementAndGet();
                a.subscriberId = ids.incrementAndGet();
                a.emailChecked = code.isEmpty() ? 0 : 1;
                a.registType = "1".equals(p.get("registType")) ? 1 : 2;
                accounts.put(name, a);
            }
            a.passwordMd5 = pwd;
            a.firstName = p.get("firstName") == null ? "" : p.get("firstName");
            a.lastName = p.get("lastName") == null ? "" : p.get("lastName");
            a.stateCode = p.get("stateCode") == null ? "" : p.get("stateCode");
            return session(a);
        }
        if (a == null) {
            return error(ERR_NOT_REGISTERED, "account not registered");
        }
        if (!code.isEmpty()) {
            String problem = codeProblem(name, code);
            if (!problem.isEmpty()) {
                return problem;
            }
            codes.remove(name);
            return session(a);
        }
        if (pwd.isEmpty() || !pwd.equals(a.passwordMd5)) {
            return error(ERR_PASSWORD, "password wrong");
        }
        return session(a);
    }

    // acc/acc/sign_in: the password comes AES-encrypted (AESUtil.encrypt) or a code is given.
    private String signInWithPassword(Map<String, String> p) {
        Account a = accounts.get(p.get("loginName"));
        if (a == null) {
            return error(ERR_NOT_REGISTERED, "account not registered");
        }
        if (p.get("authCode") != null) {
            String problem = codeProblem(a.loginName, p.get("authCode"));
            return problem.isEmpty() ? session(a) : problem;
        }
        String plain = aesDecrypt(p.get("password"));
        if (plain == null || !AccountApi.md5Base64(plain).equals(a.passwordMd5)) {
            return error(ERR_PASSWORD, "password wrong");
        }
        return session(a);
    }

    // acc/acc/register: a signed-in account confirms its login name with the issued code.
    private String register(Map<String, String> p) {
        Account a = signedIn(p);
        if (a == null) {
            return error(ERR_TOKEN, "token invalid");
        }
        String name = p.get("loginName");
        if (!name.equals(a.loginName) && accounts.containsKey(name)) {
            return error(ERR_REGISTERED, "account already registered");
        }
        String problem = codeProblem(name, p.get("authCode"));
        if (!problem.isEmpty()) {
            return problem;
        }
        codes.remove(name);
        if (!name.equals(a.loginName)) {
            accounts.remove(a.loginName);
            for (Map.Entry<String, String> t : tokens.entrySet()) {
                if (t.getValue().equals(a.loginName)) {
                    t.setValue(name);
                }
            }
            a.loginName = name;
            accounts.put(name, a);
        }
        a.emailChecked = 1;
        if (p.get("newPassword") != null) {
            a.passwordMd5 = p.get("newPassword");
        }
        return ok();
    }

    private String refresh(Map<String, String> p) {
        String name = refreshTokens.get(p.get("refreshToken") == null ? "" : p.get("refreshToken"));
        Account a = name == null ? null : accounts.get(name);
        if (a == null) {
            return error(ERR_TOKEN, "refresh token invalid");
        }
        return session(a);
    }

    private String signOut(Map<String, String> p) {
        String name = tokens.get(p.get("accessToken") == null ? "" : p.get("accessToken"));
        if (name == null || name.isEmpty()) {
            return error(ERR_TOKEN, "token invalid");
        }
        tokens.values().removeIf(name::equals);
        refreshTokens.values().removeIf(name::equals);
        return ok();
    }

    private String customerInfo(Map<String, String> p) {
        Account a = signedIn(p);
        if (a == null) {
            return error(ERR_TOKEN, "token invalid");
        }
        // fields of com.aldenex.remote.multi.bean.account.SignInBean
        JsonObject b = new JsonObject();
        b.addProperty("customerId", a.customerId);
        b.addProperty("subscriberId", a.subscriberId);
        b.addProperty("loginName", a.loginName);
        b.addProperty("firstName", a.firstName);
        b.addProperty("lastName", a.lastName);
        b.addProperty("registType", a.registType);
        b.addProperty("stateCode", a.stateCode);
        b.addProperty("emailChecked", a.emailChecked);
        b.addProperty(a.registType == 1 ? "mobile" : "email", a.loginName);
        return json(b);
    }

    private String changeName(Map<String, String> p) {
        Account a = signedIn(p);
        if (a == null) {
            return error(ERR_TOKEN, "token invalid");
        }
        a.firstName = p.get("firstName");
        a.lastName = p.get("lastName");
        return ok();
    }

    private String resetPassword(Map<String, String> p) {
        Account a = accounts.get(p.get("loginName"));
        if (a == null) {
            return error(ERR_NO_ACCOUNT, "account not registered");
        }
        String problem = codeProblem(a.loginName, p.get("authCode"));
        if (!problem.isEmpty()) {
            return problem;
        }
        codes.remove(a.loginName);
        a.passwordMd5 = p.get("newPassword");
        tokens.values().removeIf(a.loginName::equals);
        return ok();
    }

    private String deleteAccount(Map<String, String> p) {
        Account a = accounts.get(p.get("loginName"));
        if (a == null) {
            return error(ERR_NOT_REGISTERED, "account not registered");
        }
        String problem = codeProblem(a.loginName, p.get("authCode"));
        if (!problem.isEmpty()) {
            return problem;
        }
        accounts.remove(a.loginName);
        tokens.values().removeIf(a.loginName::equals);
        refreshTokens.values().removeIf(a.loginName::equals);
        return ok();
    }

    // acc/acc/active_del_account: the signed-in account is deleted when its password (AESUtil.encrypt) is given.
    private String deleteWithPassword(Map<String, String> p) {
        Account a = signedIn(p);
        if (a == null) {
            return error(ERR_TOKEN, "token invalid");
        }
        String plain = aesDecrypt(p.get("password"));
        if (plain == null || !AccountApi.md5Base64(plain).equals(a.passwordMd5)) {
            return error(ERR_CODE, "password wrong");
        }
        accounts.remove(a.loginName);
        tokens.values().removeIf(a.loginName::equals);
        refreshTokens.values().removeIf(a.loginName::equals);
        return ok();
    }

    private String switchProfile(Map<String, String> p) {
        Account a = signedIn(p);
        if (a == null) {
            return error(ERR_TOKEN, "token invalid");
        }
        if (!a.records.getOrDefault("role", Map.of()).containsKey(p.get("profileId"))
                && !a.records.getOrDefault("kidsrole", Map.of()).containsKey(p.get("profileId"))) {
            return error(1, "no such profile");
        }
        a.activeProfileId = p.get("profileId");
        return ok();
    }

    // vipcloud/favorite/upload: records (program_id, contentType, passback...) of the signed-in account.
    private String uploadRecords(Map<String, String> p) {
        Account a = signedIn(p);
        if (a == null) {
            return error(ERR_TOKEN, "token invalid");
        }
        for (JsonElement e : JsonParser.parseString(p.get("records")).getAsJsonArray()) {
            JsonObject r = e.getAsJsonObject();
            a.records.computeIfAbsent(r.get("contentType").getAsString(), k -> new LinkedHashMap<>())
                    .put(r.get("program_id").getAsString(), r);
        }
        return ok();
    }

    // vipUserApi/favoriteDownloadMulti: the records of the asked content types as tiles.
    private String downloadRecords(Map<String, String> p) {
        Account a = signedIn(p);
        if (a == null) {
            return error(ERR_TOKEN, "token invalid");
        }
        com.google.gson.JsonArray tiles = new com.google.gson.JsonArray();
        for (JsonElement c : JsonParser.parseString(p.get("contents")).getAsJsonArray()) {
            for (JsonElement type : c.getAsJsonObject().getAsJsonArray("contentType")) {
                for (Map.Entry<String, JsonObject> r : a.records.getOrDefault(type.getAsString(), Map.of()).entrySet()) {
                    JsonObject tile = new JsonObject();
                    tile.addProperty("uniqueId", r.getKey());
                    tile.addProperty("typeCode", type.getAsString());
                    tile.add("recordInfo", r.getValue());
                    tiles.add(tile);
                }
            }
        }
        JsonObject o = new JsonObject();
        o.add("tiles", tiles);
        return json(o);
    }

    // aaa/sign_in_for_tv: the signed-in phone signs the TV of deviceId in to its account.
    private String signInForTv(Map<String, String> p) {
        Account a = signedIn(p);
        if (a == null) {
            return error(ERR_TOKEN, "token invalid");
        }
        deviceAccounts.put(p.get("deviceId"), a.loginName);
        return ok();
    }

    /**
     * A TV signed in to an account signs the device of the given id (a phone) in to that account too, as the TV
     * does on the phone's "mobile" request; false when the TV is signed in to none.
     */
    public boolean signInDevice(String tvDeviceId, String deviceId) {
        String loginName = deviceAccounts.get(tvDeviceId);
        if (loginName == null) {
            return false;
        }
        deviceAccounts.put(deviceId, loginName);
        return true;
    }

    // aaa/get_signinfo: a session of the account that the requesting device was signed in to by its TV.
    private String signInInfo(Map<String, String> p) {
        Account a = accounts.get(deviceAccounts.getOrDefault(p.get("deviceId"), ""));
        return a == null ? error(ERR_TOKEN, "device not signed in") : session(a);
    }

    // layoutApi/secondParams, scene UserPicture: the profile pictures the cloud offers, for grown-ups and for kids.
    private String userPictures(Map<String, String> p) {
        if (!"UserPicture".equals(p.get("sceneCodeFV"))) {
            return "";
        }
        JsonObject params = new JsonObject();
        params.add("roleIcon", pictures("role", 4));
        params.add("roleIconForKids", pictures("kidsrole", 2));
        JsonObject o = new JsonObject();
        o.add("pageParamsFV", params);
        return json(o);
    }

    // fields of com.aldenex.remote.multi.bean.RoleIconBean
    private JsonArray pictures(String group, int count) {
        JsonArray icons = new JsonArray();
        for (int i = 1; i <= count; i++) {
            JsonObject icon = new JsonObject();
            icon.addProperty("groupCode", group);
            icon.addProperty("defaultGroupName", group);
            icon.addProperty("url", base() + "picture/" + group + i + ".png");
            icons.add(icon);
        }
        return icons;
    }

    /** A 48x48 PNG in one colour taken from the name. */
    public static byte[] picture(String name) {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Color colour = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.6f, 0.9f);
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 48; x++) {
                image.setRGB(x, y, colour.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---- state helpers

    private Account signedIn(Map<String, String> p) {
        String name = tokens.get(p.get("accessToken") == null ? "" : p.get("accessToken"));
        return name == null ? null : accounts.get(name);
    }

    private String session(Account a) {
        // fields of com.aldenex.remote.multi.bean.account.SignInBean
        JsonObject b = new JsonObject();
        String token = newToken(a.loginName);
        String refresh = md5Hex("refresh" + token);
        refreshTokens.put(refresh, a.loginName);
        b.addProperty("token", token);
        b.addProperty("refreshToken", refresh);
        b.addProperty("tokenCreateTime", now());
        b.addProperty("tokenExpiredTime", TOKEN_SECONDS);
        b.addProperty("refreshTokenExpiredTime", String.valueOf(REFRESH_SECONDS));
        b.addProperty("customerId", a.customerId);
        b.addProperty("subscriberId", a.subscriberId);
        b.addProperty("loginName", a.loginName);
        b.addProperty("firstName", a.firstName);
        b.addProperty("lastName", a.lastName);
        return json(b);
    }

    private String newToken(String loginName) {
        String token = md5Hex(loginName + ":" + ids.incrementAndGet() + ":" + System.nanoTime());
        tokens.put(token, loginName);
        return token;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    // Reverses AESUtil.encrypt with the key and IV that AESUtil itself holds.
    private static String aesDecrypt(String data) {
        if (data == null) {
            return null;
        }
        try {
            Field key = AESUtil.class.getDeclaredField("AES_KEY");
            Field iv = AESUtil.class.getDeclaredField("AES_IV");
            key.setAccessible(true);
            iv.setAccessible(true);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE,
                    new SecretKeySpec(((String) key.get(null)).getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(((String) iv.get(null)).getBytes(StandardCharsets.UTF_8)));
            return new String(cipher.doFinal(java.util.Base64.getDecoder().decode(data)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static String md5Hex(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
