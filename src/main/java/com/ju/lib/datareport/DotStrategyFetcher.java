/*
 * Fetches the reporting strategy for one app key and device, turning the server's XML reply into a
 * Strategy. getStrategy first reads the last stored strategy from ReportDatabase and, when a
 * DynamicConfigure is available, refreshes the dynamic URL. requestStrategy then builds the
 * request URL through buildStrategyUrl and sends a GET. The reply is unwrapped by
 * parseEncryptedPolicy: hex, then cipher, then Base64, then gzip. The resulting plain XML is read
 * by parsePolicy and stored for reuse. If the request yields nothing, the stored XML is parsed
 * again as a fallback.
 */
package com.ju.lib.datareport;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import app.config.DynamicUrl;
import app.config.DynamicUrlResponse;
import app.config.DynamicUrlUtils;
import util.StreamUtils;
import app.log.AppLog;

import com.ju.lib.datareport.dynamic.DynamicConfigure;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class DotStrategyFetcher {

    private static final String TAG = "k";

    /**
     * Used only to gunzip the decoded policy payload in parseEncryptedPolicy.
     */
    private GzipCodec compressor = new GzipCodec();
    /**
     * Decrypts the hex-decoded policyContent bytes before Base64 decoding.
     */
    private DesCipher cipher = new DesCipher("KEY_PLACEHOLDER_1", "KEY_PLACEHOLDER_2");

    private Context context;
    private String deviceId;
    private String appVersion;
    private String appKey;

    /**
     * Rebuilt by buildStrategyUrl on every request. When no branch matches, it keeps its previous
     * value, which is null before the first assignment.
     */
    private String strategyUrl = null;
    private DynamicUrl dynamicUrl;
    private DynamicConfigure dynamicConfigure;

    public DotStrategyFetcher(Context context, String appKey, String deviceId, String appVersion) {
        AppLog.debug(TAG, "getStrategy: " + deviceId + ", " + appKey);
        this.context = context;
        this.appKey = appKey;
        this.deviceId = deviceId;
        this.appVersion = appVersion;
    }

    /**
     * Picks the strategy endpoint. A non-empty dynamic policy base wins and is joined to the path
     * without adding a slash. Otherwise, with a DynamicConfigure, the platform info selects one of
     * two fixed hosts. With no configure at all, a fixed default host is used.
     */
    private void buildStrategyUrl() {
        if (hasDynamicConfigure() && dynamicUrl != null && dynamicUrl.getPolicy() != null && !dynamicUrl.getPolicy().isEmpty()) {
            strategyUrl = dynamicUrl.getPolicy() + "log/get_dotexception_strategy";
        } else if (hasDynamicConfigure()) {
            switch (getDynamicConfigure().getPlatformInfo()) {
                case 1:
                    strategyUrl = "https://policy-a.example/log/get_dotexception_strategy";
                    break;
                case 2:
                    strategyUrl = "https://policy-b.example/log/get_dotexception_strategy";
                    break;
            }
        } else {
            strategyUrl = "http://api.strategy.example/log/get_dotexception_strategy";
        }
        AppLog.debug(TAG, "checkStrategyUrl strategy_url_request = " + strategyUrl);
    }

    /**
     * A configure passed to setDynamicConfigure takes priority; otherwise the ReportManager
     * singleton's configure is used, and null is returned when that singleton is missing.
     */
    private DynamicConfigure getDynamicConfigure() {
        if (dynamicConfigure != null) {
            return dynamicConfigure;
        }
        if (ReportManager.getInstance() == null) {
            logException("ReportManager.getInstance() is null");
            return null;
        }
        return ReportManager.getInstance().getDynamicConfigure();
    }

    /**
     * Puts the cached file's MD5 into the request info before asking for the dynamic URL. The
     * response is cached only when its result code is 0, but it is parsed and published through
     * setDynamicUrl in every case.
     */
    private DynamicUrl fetchDynamicUrl() {
        String md5 = DynamicUrlUtils.getFileMd5(DynamicUrlUtils.getCacheFile(context));
        AppLog.debug(TAG, "getDynamicUrlFromServer cacheMd5:" + md5);
        getDynamicConfigure().getDynamicRequestInfo().setMd5(md5);
        String responseString = DynamicUrlUtils.requestDynamicUrl(context, getDynamicConfigure(), appKey);
        DynamicUrlResponse response = DynamicUrlUtils.parseResponse(context, responseString);
        if (response != null && response.getResultCode() == 0) {
            DynamicUrlUtils.saveCache(context, responseString);
        }
        DynamicUrl dynamicUrl = DynamicUrlUtils.parseDynamicUrl(context, responseString);
        DynamicUrlUtils.setDynamicUrl(dynamicUrl);
        AppLog.debug(TAG, "getDynamicUrlFromServer mDynamicUrl:" + dynamicUrl);
        return dynamicUrl;
    }

    /**
     * Returns null for non-element children such as whitespace text nodes, so callers can skip
     * them.
     */
    private Element getElementAt(NodeList list, int pos) {
        Node node = list.item(pos);
        return node instanceof Element ? (Element) node : null;
    }

    /**
     * 根据标签名取得节点
     *
     * @param parent 父节点
     * @param tag    标签名
     * @return 子节点
     */
    private Element findElement(Element parent, String tag) {
        // getElementsByTagName searches all descendants, not only direct children, so this returns
        // the first matching element in document order.
        Node node = parent.getElementsByTagName(tag).item(0);
        if (node == null) {
            AppLog.debug(TAG, "unless: " + tag);
            return null;
        }
        return (Element) node;
    }

    /**
     * 根据标签名取得子节点列表
     *
     * @param parent 父节点
     * @param tag    标签名
     * @return 子节点列表
     */
    private NodeList findChildNodes(Element parent, String tag) {
        Node node = parent.getElementsByTagName(tag).item(0);
        if (node == null) {
            AppLog.debug(TAG, "unless: " + tag);
            return null;
        }
        return node.getChildNodes();
    }

    /**
     * 根据标签名取得字符串
     *
     * @param parent 父节点
     * @param tag    标签名
     * @return 字符串
     */
    private String getElementText(Element parent, String tag) {
        // A missing tag gives null, while a present but empty tag gives an empty string.
        Node node = findElement(parent, tag);
        if (node == null) {
            AppLog.debug(TAG, "unless: " + tag);
            return null;
        }
        Node child = node.getFirstChild();
        return child == null ? "" : child.getNodeValue();
    }

    /**
     * 根据标签名取得布尔值
     *
     * @param parent 父节点
     * @param tag    标签名
     * @return 布尔值
     */
    private boolean getBooleanValue(Element parent, String tag) {
        // 下发值为0表示关闭，区别于打开
        return getIntValue(parent, tag) != 0;
    }

    /**
     * 根据标签名取得整数值
     * 获取失败时返回0
     *
     * @param parent 父节点
     * @param tag    标签名
     * @return 整数值
     */
    private int getIntValue(Element parent, String tag) {
        // A missing tag makes getElementText return null, and parseInt then throws. That case, and
        // any non-numeric text, ends up as 0.
        try {
            return Integer.parseInt(getElementText(parent, tag));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 根据标签名取得长整数值
     *
     * @param parent 父节点
     * @param tag    标签名
     * @return 长整数值
     */
    private long getLongValue(Element parent, String tag) {
        try {
            return Long.parseLong(getElementText(parent, tag));
        } catch (Exception e) {
            return 0;
        }
    }

    // 每两个十六进制字符转换为一个字节
    private byte[] hexToBytes(String hex) {
        char[] chars = hex.toCharArray();
        int length = hex.length() / 2;
        byte[] bytes = new byte[length];
        for (int j = 0; j < length; j++) {
            bytes[j] = ((byte) (Character.digit(chars[(j * 2)], 16) << 4 | Character.digit(chars[(1 + j * 2)], 16)));
        }
        return bytes;
    }

    private boolean hasDynamicConfigure() {
        return getDynamicConfigure() != null;
    }

    /**
     * Returns null when resultCode is non-zero or when any step throws. The decrypted bytes are
     * read as UTF-8 Base64 text and then gunzipped to reach the plain policy XML.
     */
    private Strategy parseEncryptedPolicy(InputStream input) {
        try {
            Element root = DocumentBuilderFactory.newInstance()
                    .newDocumentBuilder()
                    .parse(input)
                    .getDocumentElement();
            int resultCode = getIntValue(root, "resultCode");
            AppLog.debug(TAG, "resultCode = " + resultCode);
            if (resultCode != 0) {
                return null;
            }
            String policyContent = getElementText(root, "policyContent");
            AppLog.debug(TAG, "policyContent = " + policyContent);

            byte[] bytes = hexToBytes(policyContent);
            byte[] decrypt = cipher.decrypt(bytes);
            byte[] decode = Base64.decode(new String(decrypt, "UTF-8"), Base64.DEFAULT);
            byte[] uncompress = compressor.uncompress(decode);

            // The uncompressed XML is stored only if it parses, together with its policySeq, so
            // the stored copy can later be fed straight to parsePolicy.
            Strategy strategy = parsePolicy(new ByteArrayInputStream(uncompress));
            if (strategy != null) {
                AppLog.debug(TAG, "content: " + new String(uncompress, "UTF-8"));
                ReportDatabase.getInstance(context).insertStrategy(new StrategyBean(appKey, uncompress, strategy.getPolicySeq()));
            }
            return strategy;
        } catch (Exception e) {
            AppLog.error(TAG, e, "");
            return null;
        }
    }

    /**
     * Reads plain policy XML. It is used both for fresh server replies and for the stored fallback
     * copy. A non-zero resultCode or any parse failure returns null.
     */
    private Strategy parsePolicy(InputStream input) {
        try {
            Element root = DocumentBuilderFactory.newInstance()
                    .newDocumentBuilder()
                    .parse(input)
                    .getDocumentElement();
            Strategy bean = new Strategy();

            int resultCode = getIntValue(root, "resultCode");
            AppLog.debug(TAG, "resultCode = " + resultCode);
            if (resultCode != 0) {
                return null;
            }
            bean.setResultCode(resultCode);
            bean.setNetType(getIntValue(root, "netType"));
            bean.setPolicySeq(getIntValue(root, "policySeq"));
            bean.setEncrypt(getBooleanValue(root, "encrypt"));
            bean.setCompress(getBooleanValue(root, "compress"));

            // Each of the three type strategies falls back to the shared default on its own if
            // building it throws, so one bad group does not discard the others.
            try {
                bean.setBusinessStrategy(new Strategy.TypeStrategy(
                        getBooleanValue(root, "serStatus"),
                        getElementText(root, "serAddress"),
                        getLongValue(root, "serduration"),
                        getIntValue(root, "serfileSize")));
            } catch (Exception e) {
                bean.setBusinessStrategy(Strategy.StrategyDefaults.DEFAULT);
            }
            try {
                bean.setDebugStrategy(new Strategy.TypeStrategy(
                        getBooleanValue(root, "dotStatus"),
                        getElementText(root, "dotAddress"),
                        getLongValue(root, "dotduration"),
                        getIntValue(root, "dotfileSize")));
            } catch (Exception e) {
                bean.setDebugStrategy(Strategy.StrategyDefaults.DEFAULT);
            }
            try {
                bean.setExceptionStrategy(new Strategy.TypeStrategy(
                        getBooleanValue(root, "excStatus"),
                        getElementText(root, "excAddress"),
                        getLongValue(root, "excduration"),
                        getIntValue(root, "excfileSize")));
            } catch (Exception e) {
                bean.setExceptionStrategy(Strategy.StrategyDefaults.DEFAULT);
            }

            NodeList tagList = findChildNodes(root, "dotExcTagList");
            Set<String> tags = new HashSet<>(tagList != null ? tagList.getLength() : 0);
            AppLog.debug(TAG, "count = " + (tagList != null ? tagList.getLength() : "null"));
            // Only tag entries whose eventStatus is non-zero are kept. A missing eventCode adds
            // null, and repeated codes collapse in the set.
            for (int i = 0, c = tagList != null ? tagList.getLength() : 0; i < c; i++) {
                Element tag = getElementAt(tagList, i);
                if (tag != null && getBooleanValue(tag, "eventStatus")) {
                    tags.add(getElementText(tag, "eventCode"));
                }
            }
            bean.setTags(tags);

            // Each element child maps its name to the text of its first child, or "" when it is
            // empty. Later duplicate names overwrite earlier ones, and a missing list gives an
            // empty map.
            Node ext = findElement(root, "paramsTagList");
            if (ext != null) {
                NodeList list = ext.getChildNodes();
                int count = list.getLength();
                Map<String, String> extMap = new HashMap<>(count);
                for (int i = 0; i < count; i++) {
                    Node node = getElementAt(list, i);
                    if (node == null) {
                        continue;
                    }
                    if (node.getChildNodes().getLength() == 0) {
                        extMap.put(node.getNodeName(), "");
                    } else {
                        extMap.put(node.getNodeName(), node.getChildNodes().item(0).getNodeValue());
                    }
                }
                bean.setExt(extMap);
            } else {
                bean.setExt(Collections.<String, String>emptyMap());
            }
            AppLog.debug(TAG, "BEAN: " + bean);
            return bean;
        } catch (Exception e) {
            AppLog.error(TAG, e, "parseContent error! ");
            return null;
        }
    }

    private void logException(String msg) {
        new Exception(msg).printStackTrace();
    }

    /**
     * Sends the previous policy value as policySeq, or 0 when nothing is stored. Only an HTTP 200
     * reply is parsed; every other code or exception returns null.
     */
    private Strategy requestStrategy(StrategyBean lastStrategy) {
        AppLog.debug(TAG, "last = " + lastStrategy);
        buildStrategyUrl();
        HttpURLConnection connection = null;
        InputStream input = null;
        Strategy result = null;
        try {
            String url;
            // The dynamic variant sends country and brand codes from the configure's request info.
            // The default variant sends the app version instead.
            if (hasDynamicConfigure()) {
                url = Uri.parse(strategyUrl)
                        .buildUpon()
                        .appendQueryParameter("version", "7.3")
                        .appendQueryParameter("policySeq", lastStrategy == null ? String.valueOf(0) : String.valueOf(lastStrategy.getPolicy()))
                        .appendQueryParameter("deviceId", deviceId)
                        .appendQueryParameter("appKey", appKey)
                        .appendQueryParameter("reportTag", "1")
                        .appendQueryParameter("receiveTag", "0")
                        .appendQueryParameter("countryCode", getDynamicConfigure().getDynamicRequestInfo().getAreaCode())
                        .appendQueryParameter("brandCode", getDynamicConfigure().getDynamicRequestInfo().getBrand())
                        .build()
                        .toString();
            } else {
                url = Uri.parse(strategyUrl)
                        .buildUpon()
                        .appendQueryParameter("version", "7.3")
                        .appendQueryParameter("policySeq", lastStrategy == null ? String.valueOf(0) : String.valueOf(lastStrategy.getPolicy()))
                        .appendQueryParameter("deviceId", deviceId)
                        .appendQueryParameter("appKey", appKey)
                        .appendQueryParameter("reportTag", "1")
                        .appendQueryParameter("receiveTag", "0")
                        .appendQueryParameter("appVersion", appVersion)
                        .build()
                        .toString();
            }

            AppLog.debug(TAG, "request strategy: " + url);

            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            // Connect and read each time out after 6 seconds, and any timeout ends in the catch
            // with a null result.
            connection.setConnectTimeout(6000);
            connection.setReadTimeout(6000);
            connection.connect();

            int responseCode = connection.getResponseCode();
            AppLog.debug(TAG, "request strategy responseCode = " + responseCode);
            if (responseCode == HttpURLConnection.HTTP_OK) {
                input = connection.getInputStream();
                result = parseEncryptedPolicy(input);
            }
        } catch (Exception e) {
            AppLog.error(TAG, e, "requestServer strategy error! ");
            result = null;
        } finally {
            // Runs on every path so the stream is closed and the connection released even after a
            // failure.
            StreamUtils.close(input);
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }

    public Strategy getStrategy() {
        StrategyBean lastStrategy = ReportDatabase.getInstance(context).findStrategy(appKey);
        // Refreshes the dynamic URL before the request so that buildStrategyUrl can use its policy
        // base.
        if (hasDynamicConfigure()) {
            dynamicUrl = fetchDynamicUrl();
        }
        Strategy strategy = requestStrategy(lastStrategy);
        if (strategy != null) {
            return strategy;
        }
        if (lastStrategy != null) {
            try {
                // The stored content is the already unwrapped XML, so it skips the decrypt and
                // decompress steps.
                return parsePolicy(new ByteArrayInputStream(lastStrategy.getContent()));
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Returns this so it can be chained after the constructor, and it must be called before
     * getStrategy to take effect.
     */
    public DotStrategyFetcher setDynamicConfigure(DynamicConfigure dynamicConfigure) {
        this.dynamicConfigure = dynamicConfigure;
        return this;
    }

}
