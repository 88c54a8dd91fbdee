/*
 * Value object for one lookup answer, filled in place by its Builder; only ttl, time and the
 * address list have getters.
 */
package e2;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * One GSLB answer: the addresses (and proxies) of a domain, valid for ttl seconds from time
 * (elapsed realtime).
 */
public class GslbResult {

    private String domain;
    private long ttl;
    private long time;
    private List<String> ips;
    private List<String> proxies;

    public long getTtl() {
        return ttl;
    }

    public long getTime() {
        return time;
    }

    public List<String> getIps() {
        return ips;
    }

    public static class Builder {
        /**
         * The Builder fills one shared instance, so build returns that same object each time, and
         * setters called after build change a result already handed out.
         */
        private final GslbResult result = new GslbResult();

        public Builder setDomain(String domain) {
            result.domain = domain;
            return this;
        }

        public Builder setTtl(long ttl) {
            result.ttl = ttl;
            return this;
        }

        public Builder setTime(long time) {
            result.time = time;
            return this;
        }

        public Builder setIps(Set<String> ips) {
            // Copies the set into a list in the set's iteration order, so later changes to the set
            // are not seen.
            result.ips = new ArrayList<String>(ips);
            return this;
        }

        public Builder setProxies(Set<String> proxies) {
            result.proxies = new ArrayList<String>(proxies);
            return this;
        }

        public GslbResult build() {
            return result;
        }
    }
}
