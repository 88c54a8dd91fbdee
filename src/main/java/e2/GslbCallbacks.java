package e2;

/**
 * Callback types of the GSLB (global server load balancing) lookup: the settings the server's
 * "ext" block hands to the HTTP client.
 */
public class GslbCallbacks {

    /** Receives new client settings and the cool time (ms) between lookups. */
    public interface ConfigCallback {
        void onConfigChanged(ConfigOptions options, long coolTime);
    }

    /** Connect and read timeouts in milliseconds. */
    public static class ConfigOptions {
        private long connectTimeout;
        private long readTimeout;

        public void setConnectTimeout(long connectTimeout) {
            this.connectTimeout = connectTimeout;
        }

        public void setReadTimeout(long readTimeout) {
            this.readTimeout = readTimeout;
        }
    }
}
