package net;

import java.io.File;

import http.HttpApi;
import http.HttpClient;

/**
 * Settings for the in-house HTTP stack and the factory of its HttpApi. Timeouts are in
 * milliseconds; the cache flag turns on connection caching; enabled turns on request logging.
 */
public class LogTags {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static HttpApi createHttpApi(Builder builder) {
        return new HttpApi(new HttpClient(builder.connectTimeout, builder.readTimeout, builder.cache, builder.enabled));
    }

    public static final class Builder {
        long connectTimeout;
        long readTimeout;
        boolean cache;
        String cacheKey;
        File cacheDir;
        boolean enabled;

        public Builder setConnectTimeout(long connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder setReadTimeout(long readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public Builder setCache(boolean cache, String cacheKey, File cacheDir) {
            this.cache = cache;
            this.cacheKey = cacheKey;
            this.cacheDir = cacheDir;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }
    }
}
