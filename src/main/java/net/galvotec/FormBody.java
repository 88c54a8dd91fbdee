/*
 * Form request body. FormBuilder collects pairs from maps and URL-encodes each as UTF-8 when it is
 * added, and build copies the pairs into a FormBody. contentLength and writeTo walk the list in
 * the same way, joining pairs as name=value with & between them, so the reported length matches
 * the bytes written.
 */
package net.galvotec;

import http.Request;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Desc:表单请求体
 */
public final class FormBody extends Request.Body {

    /**
     * 已编码的键值对
     */
    private final List<NameValuePair> pairs;

    private final String contentType;

    @Override
    public long contentLength() {
        try {
            // Example: pairs a=1 and b=xy give 3 + 1 + 4 = 8 bytes for "a=1&b=xy". An empty body
            // reports -1.
            long contentLength = 0L;
            int pairSize = pairs.size();
            for (int i = 0; i < pairSize; i++) {
                // 写分隔符"&"
                if (i > 0) {
                    contentLength++;
                }

                // 写key和'='"
                contentLength += pairs.get(i).getName().getBytes("UTF-8").length + 1 + pairs.get(i).getValue().getBytes("UTF-8").length;
            }
            return (contentLength <= 0) ? -1 : contentLength;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public String contentType() {
        return contentType;
    }

    @Override
    public void writeTo(OutputStream stream) {
        try {
            int pairSize = pairs.size();
            for (int i = 0; i < pairSize; i++) {
                // 写分隔符"&"
                if (i > 0) {
                    stream.write('&');
                }
                NameValuePair valuePair = pairs.get(i);
                stream.write(valuePair.getName().getBytes("UTF-8"));//写key
                stream.write('=');//写key和value的分隔符
                stream.write(valuePair.getValue().getBytes("UTF-8"));//写value
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    private FormBody(FormBuilder builder) {
        // Copies the builder's list, so later addAll calls on the same builder leave an already
        // built body unchanged.
        this.pairs = new ArrayList<>(builder.pairs);
        this.contentType = builder.contentType;
    }

    // 不声明地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the checked exception is thrown as is. The
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }

    /*
    * 通过FormBody的build,才能拿到FormBody
    * */
    public static final class FormBuilder {
        private final List<NameValuePair> pairs = new ArrayList<>();
        private String contentType = "application/x-www-form-urlencoded";

        /**
         * Pair order follows the map's iteration order. Duplicate names from separate calls are
         * all kept.
         */
        public FormBuilder addAll(Map<String, String> addPairs) {
            for (Map.Entry<String, String> entry : addPairs.entrySet()) {
                pairs.add(new NameValuePair(entry.getKey(), entry.getValue()));
            }
            return this;
        }

        public FormBody build() {
            return new FormBody(this);
        }
    }

    private static class NameValuePair {
        final String name;
        final String value;

        /**
         * Encoding happens once here, so stored names and values are already encoded. A space
         * becomes + and & becomes %26, which keeps the separators unambiguous. A null value
         * becomes an empty string.
         */
        NameValuePair(String name, String value) {
            try {
                this.name = URLEncoder.encode(name, "UTF-8");
                this.value = URLEncoder.encode(value == null ? "" : value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalArgumentException("name  = " + name + ", value = " + value);
            }
        }

        String getName() {
            return name;
        }

        String getValue() {
            return value;
        }
    }
}
