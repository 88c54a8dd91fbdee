// Stand-in (test scope) for the cloud's report, report-address and payment services; not the real services.
package standin.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

import signature.SignUtil;

/**
 * Stand-in for the services behind the profile tab's background work and its payment row, answered from its own
 * state:
 * <ul>
 * <li>the report-address lookup (the domain lookup that app/config/DynamicUrlUtils posts, told apart by its
 * "appKey"): a payload whose jrnl section points the policy and terminal report addresses at this stand-in;</li>
 * <li>the report strategy (log/get_dotexception_strategy), as com/ju/lib/datareport/DotStrategyFetcher reads it:
 * XML with the policy hex-encoded after gzip, Base64 and the fetcher's own cipher (taken from the fetcher, as
 * StandInCloud takes AESUtil's key). It collects the event codes given to collect(), uploaded plain to
 * log/dot_report;</li>
 * <li>the report uploads (a JSON array of events; the stand-in's form reader keeps a body without "=" whole as
 * one parameter name), kept in received();</li>
 * <li>the pay-support query (supported-apps) and the payment page (paymentLink?appToken=...): payment is offered
 * to every token it issued, and as it takes no payments every account is unpaid; an unknown or empty token gets
 * the sign-in page;</li>
 * <li>the payment status (payment-method-available): a token it issued has no payment method and no PIN, as it
 * takes no payments, and its email is verified (emailValid 3: each account here signed in with a code mailed to
 * it); else code 1.</li>
 * </ul>
 */
public class CloudReports implements StandInCloud.Service {

    private static volatile CloudReports current;

    private final StandInCloud cloud;
    private final Set<String> collected = new LinkedHashSet<>();
    private final List<Map<String, String>> strategyRequests = new ArrayList<>();
    private final List<JsonObject> received = new ArrayList<>();

    CloudReports(StandInCloud cloud) {
        this.cloud = cloud;
        current = this;
    }

    /** The service of the stand-in started last. */
    public static CloudReports current() {
        return current;
    }

    /** Event codes (eventType + eventPos, e.g. "200000") that the strategy asks the app to send. */
    public synchronized void collect(String... eventCodes) {
        collected.addAll(List.of(eventCodes));
    }

    /** The parameters of each strategy request, oldest first. */
    public synchronized List<Map<String, String>> strategyRequests() {
        return new ArrayList<>(strategyRequests);
    }

    /** Every event uploaded, oldest first. */
    public synchronized List<JsonObject> received() {
        return new ArrayList<>(received);
    }

    @Override
    public String answer(String path, Map<String, String> p) {
        if (path.endsWith("/domainDetail/retrieve") && p.containsKey("appKey")) {
            return reportAddresses();
        }
        if (path.endsWith("/log/get_dotexception_strategy")) {
            return strategy(p);
        }
        if (path.endsWith("/log/dot_report")) {
            return upload(p);
        }
        if (path.endsWith("/globalpay/tvportal/query/basic/supported-apps")) {
            return paySupport(p);
        }
        if (path.endsWith("/globalpay/tvportal/payment-method/payment-method-available")) {
            return paymentStatus(p);
        }
        if (path.endsWith("/account/app/paymentLink")) {
            return paymentPage(p.get("appToken"));
        }
        return null;
    }

    private String reportAddresses() {
        JsonObject jrnl = new JsonObject();
        jrnl.addProperty("policy", cloud.base());
        jrnl.addProperty("ter", cloud.base());
        JsonObject payload = new JsonObject();
        payload.add("jrnl", jrnl);
        JsonObject o = new JsonObject();
        o.addProperty("status", "SUCCESS");
        o.add("payload", payload);
        return o.toString();
    }

    private String strategy(Map<String, String> p) {
        StringBuilder tags = new StringBuilder();
        synchronized (this) {
            strategyRequests.add(new HashMap<>(p));
            for (String code : collected) {
                tags.append("<tag><eventCode>").append(code).append("</eventCode><eventStatus>1</eventStatus></tag>");
            }
        }
        String upload = cloud.base() + "log/dot_report";
        // type 1 (ser), 2 (dot) and 0 (exc) events all go out at once (duration 0) in batches of up to 10
        String policy = "<policy><resultCode>0</resultCode><netType>0</netType><policySeq>1</policySeq>"
                + "<encrypt>0</encrypt><compress>0</compress>"
                + "<serStatus>1</serStatus><serAddress>" + upload + "</serAddress><serduration>0</serduration><serfileSize>0</serfileSize>"
                + "<dotStatus>1</dotStatus><dotAddress>" + upload + "</dotAddress><dotduration>0</dotduration><dotfileSize>0</dotfileSize>"
                + "<excStatus>1</excStatus><excAddress>" + upload + "</excAddress><excduration>0</excduration><excfileSize>0</excfileSize>"
                + "<dotExcTagList>" + tags + "</dotExcTagList></policy>";
        byte[] sealed = fetcherCipher(Base64.getEncoder().encode(gzip(policy.getBytes(StandardCharsets.UTF_8))));
        StringBuilder hex = new StringBuilder();
        for (byte b : sealed) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><resultCode>0</resultCode><policyContent>"
                + hex + "</policyContent></response>";
    }

    private String upload(Map<String, String> p) {
        for (String body : p.keySet()) {
            if (body.startsWith("[")) {
                synchronized (this) {
                    for (JsonElement e : JsonParser.parseString(body).getAsJsonArray()) {
                        received.add(e.getAsJsonObject());
                    }
                }
                return "{}";
            }
        }
        return "";
    }

    private boolean signedIn(Map<String, String> p) {
        return SignUtil.sign(p, SignUtil.getSignKey()).equals(p.get("sign")) && cloud.isTokenValid(p.get("token"));
    }

    private String paymentStatus(Map<String, String> p) {
        JsonObject o = new JsonObject();
        if (!signedIn(p)) {
            o.addProperty("code", "1");
            return o.toString();
        }
        o.addProperty("code", "0");
        o.addProperty("paymentMethodAvailable", "0");
        o.addProperty("pinCodeAvailable", "0");
        o.addProperty("emailValid", "3");
        return o.toString();
    }

    private String paySupport(Map<String, String> p) {
        JsonObject o = new JsonObject();
        if (!signedIn(p)) {
            o.addProperty("code", 1);
            o.addProperty("msg", "FAILED");
            return o.toString();
        }
        o.addProperty("code", 0);
        o.addProperty("msg", "SUCCESS");
        o.addProperty("supportsPayment", 1);
        return o.toString();
    }

    private String paymentPage(String token) {
        if (!cloud.isTokenValid(token)) {
            return "<html><body><h1>Sign in</h1><p>Sign in to see your payment settings.</p></body></html>";
        }
        return "<html><body><h1>Payment</h1><p>No payment method saved.</p><p>Status: unpaid</p></body></html>";
    }

    private static byte[] gzip(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream zip = new GZIPOutputStream(out)) {
            zip.write(data);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // Encrypts with the cipher that DotStrategyFetcher decrypts the policy with; throws when that cipher's key
    // cannot be used (the stand-in then answers with a server error).
    private static byte[] fetcherCipher(byte[] data) {
        try {
            Class<?> fetcher = Class.forName("com.ju.lib.datareport.DotStrategyFetcher");
            Constructor<?> make = fetcher.getDeclaredConstructor(android.content.Context.class, String.class, String.class, String.class);
            make.setAccessible(true);
            Field field = fetcher.getDeclaredField("cipher");
            field.setAccessible(true);
            Object cipher = field.get(make.newInstance(null, "", "", ""));
            Method encrypt = cipher.getClass().getDeclaredMethod("encrypt", byte[].class);
            encrypt.setAccessible(true);
            return (byte[]) encrypt.invoke(cipher, (Object) data);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("the strategy cipher cannot be used", e);
        }
    }
}
