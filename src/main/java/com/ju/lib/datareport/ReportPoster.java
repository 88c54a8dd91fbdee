/*
 * Turns a batch of report beans into one JSON array and POSTs it with HttpURLConnection. The
 * constructor builds a transform chain from the strategy's compress and encrypt flags. Each link
 * applies its doTrans and passes the result to the next, so compression runs before encryption.
 * Plain-text mode skips the chain and sends UTF-8 JSON. Any response other than 200 is thrown as
 * IOException, which the caller treats as a failed upload.
 */
package com.ju.lib.datareport;

import android.text.TextUtils;

import app.log.AppLog;
import util.StreamUtils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据上传中心
 */

class ReportPoster {
    private static final String TAG = "ReportPoster";
    private static final String D_A_K = "YOUR_AES_KEY_16B";//默认密钥
    private static final String D_A_V = "0000000000000005";//默认向量

    /**
     * Fixed when the poster is built, so a change in strategy flags needs a new poster.
     */
    private final TransChain mChain;

    public ReportPoster(Strategy strategy) {
        // 初始化传输链

        if (strategy.isCompress()) {
            // 初始化压缩链节点
            // 判断是否需要加密
            if (strategy.isEncrypt()) {
                // 压缩加密链节点
                mChain = new ZipChain(new SecretChain());
            } else {
                // 仅压缩
                mChain = new ZipChain();
            }
        } else {

            if (strategy.isEncrypt()) {
                // 仅加密
                mChain = new SecretChain();
            } else {
                // 仅传输
                mChain = new TransChain();
            }

        }
    }

    public void post(String url, Collection<ReportBean> beans) throws IOException {
        post(url,beans,false);
    }

    /**
     * Beans whose data does not parse as JSON are left out of the array without any error.
     */
    public void post(String url, Collection<ReportBean> beans,boolean isUsePlainText) throws IOException{
        JSONArray array = new JSONArray();
        for (ReportBean bean : beans) {
            try {
                array.put(new JSONObject(bean.getData()));
            } catch (JSONException ignore) {
            }
        }
        if(isUsePlainText){                                //post data plain text
            uploadPlainText(url,array.toString());
        }else {
            // getBytes() uses the platform default charset here, while the plain-text path forces
            // UTF-8.
            byte[] data = array.toString().getBytes();
            upload(url, mChain.trans(data));
        }
    }

    private void upload(String url, byte[] data) throws IOException {
        AppLog.debug(TAG, "upload: " + url + ", length = " + data.length);

        // Empty output returns without a request and without throwing, so the caller sees success.
        if (data.length == 0) {
            AppLog.debug(TAG, "upload data length is 0");
            return;
        }

        DataOutputStream dos = null;
        HttpURLConnection http = null;
        try {
            URL connectUrl = new URL(url);
            http = (HttpURLConnection) connectUrl.openConnection();
            http.setRequestMethod("POST");
            http.setDoInput(true);
            http.setDoOutput(true);
            // Connect and read timeouts are 6 seconds each; a read timeout reaches the caller as
            // SocketTimeoutException.
            http.setConnectTimeout(6000);
            http.setReadTimeout(6000);
            http.setRequestProperty("Content-Type", "application/octet-stream");
            http.connect();

            dos = new DataOutputStream(http.getOutputStream());
            dos.write(data);
            dos.flush();

            int code = http.getResponseCode();
            AppLog.debug(TAG, url + " RESPONSE " + code);
            // Only 200 counts as delivered; any other code, including other 2xx codes, throws.
            if (code != 200) {
                throw new IOException("Response code: " + code);
            }
        } finally {
            // The stream is closed and the connection dropped whether or not the request failed.
            StreamUtils.close(dos);
            if (null != http) http.disconnect();
        }
    }

    private void uploadPlainText(String url, String dataStr) throws IOException {
        AppLog.debug(TAG, "upload: " + url + ", data = " + dataStr);
        // An empty string returns without a request; an empty bean list still sends "[]".
        if(TextUtils.isEmpty(dataStr)){
            AppLog.error(TAG, "uploadPlainText put data is null");
            return;
        }
        DataOutputStream dos = null;
        HttpURLConnection http = null;
        try {
            URL connectUrl = new URL(url);
            http = (HttpURLConnection) connectUrl.openConnection();
            http.setRequestMethod("POST");
            http.setDoInput(true);
            http.setDoOutput(true);
            http.setConnectTimeout(6000);
            http.setReadTimeout(6000);
            http.setRequestProperty("Content-Type", "application/json");
            http.connect();

            dos = new DataOutputStream(http.getOutputStream());
            dos.write(dataStr.getBytes("UTF-8"));
            dos.flush();
            int code = http.getResponseCode();
            AppLog.debug(TAG, url + " RESPONSE " + code);
            if (code != 200) {
                throw new IOException("Response code: " + code);
            }
        } finally {
            StreamUtils.close(dos);
            if (null != http) http.disconnect();
        }
    }

    /**
     * 传输负责链
     */
    private static class TransChain {
        private TransChain mNext;

        public TransChain() {
            this(null);
        }

        public TransChain(TransChain next) {
            mNext = next;
        }

        protected byte[] doTrans(byte[] data) {
            return data;
        }

        /**
         * Applies this link's transform, then passes the result down the chain recursively; the
         * last link's output is returned.
         */
        public final byte[] trans(byte[] data) {
            byte[] buffer = doTrans(data);
            if (mNext == null) {
                return buffer;
            }
            return mNext.trans(buffer);
        }
    }

    /**
     * 加密负责链
     */
    private static class SecretChain extends TransChain {
        /**
         * Built from the class's default key and vector constants; each SecretChain holds its own
         * cipher.
         */
        DesCipher mSectet = new DesCipher(D_A_K, D_A_V);

        public SecretChain() {
        }

        public SecretChain(TransChain next) {
            super(next);
        }

        @Override
        protected byte[] doTrans(byte[] data) {
            return mSectet.encrypt(data);
        }
    }

    /**
     * 压缩负责链
     */
    private static class ZipChain extends TransChain {
        GzipCodec mZip = new GzipCodec();

        public ZipChain() {
        }

        public ZipChain(TransChain next) {
            super(next);
        }

        @Override
        protected byte[] doTrans(byte[] data) {
            return mZip.compress(data);
        }
    }
}
