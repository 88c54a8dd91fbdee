/*
 * Holds an upload policy: one TypeStrategy each for business, debug and exception reports, plus
 * the encrypt and compress flags, a policy sequence, tags, extension values, a network type and a
 * result code. ReportUploader2 reads the compress and encrypt flags to build its encoding chain.
 * Every field is set through a setter after construction, and toString lists them all for logging.
 */
package com.ju.lib.datareport;

import android.text.TextUtils;

import java.util.Map;
import java.util.Set;

class Strategy {

    /**
     * These three fields stay null until their setters run, so the getters can return null.
     */
    private TypeStrategy businessStrategy;
    private TypeStrategy debugStrategy;
    private TypeStrategy exceptionStrategy;

    private Set<String> tags;

    private Map<String, String> ext;

    private long policySeq;

    private boolean encrypt;
    private boolean compress;

    private int netType;

    /**
     * Integer.MIN_VALUE serves as the starting value until setResultCode is called, and toString
     * shows it as such.
     */
    private int resultCode = Integer.MIN_VALUE;

    public TypeStrategy getBusinessStrategy() {
        return businessStrategy;
    }

    public TypeStrategy getDebugStrategy() {
        return debugStrategy;
    }

    public TypeStrategy getExceptionStrategy() {
        return exceptionStrategy;
    }

    public long getPolicySeq() {
        return policySeq;
    }

    public Set<String> getTags() {
        return tags;
    }

    public boolean isCompress() {
        return compress;
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    public void setBusinessStrategy(TypeStrategy businessStrategy) {
        this.businessStrategy = businessStrategy;
    }

    public void setCompress(boolean compress) {
        this.compress = compress;
    }

    public void setDebugStrategy(TypeStrategy debugStrategy) {
        this.debugStrategy = debugStrategy;
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }

    public void setExceptionStrategy(TypeStrategy exceptionStrategy) {
        this.exceptionStrategy = exceptionStrategy;
    }

    public void setExt(Map<String, String> ext) {
        this.ext = ext;
    }

    public void setNetType(int netType) {
        this.netType = netType;
    }

    public void setPolicySeq(long policySeq) {
        this.policySeq = policySeq;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setTags(Set<String> tags) {
        this.tags = tags;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Strategy: ");
        builder.append("ResultCode = ").append(resultCode).append(", ");
        builder.append("Encrypt = ").append(encrypt).append(", ");
        builder.append("Compress = ").append(compress).append(", ");
        builder.append("PolicySeq = ").append(policySeq).append(", ");
        builder.append("NetType = ").append(netType).append("\n");

        builder.append("Business = ").append(businessStrategy).append("\n");
        builder.append("Debug = ").append(debugStrategy).append("\n");
        builder.append("Exception = ").append(exceptionStrategy).append("\n");

        builder.append("Tags = ").append(tags).append("\n");
        builder.append("Ext = ").append(ext);

        return builder.toString();
    }

    /**
     * Describes where and how one report type is uploaded. All four fields are fixed by the
     * constructor and have no setters.
     */
    static final class TypeStrategy {
        private boolean valid;
        private String url;
        private long duration;
        private int fileSize;

        TypeStrategy(boolean status, String url, long duration, int fileSize) {
            // A type counts as valid only when its status flag is set and its URL is non-empty.
            // For example, (true, "", 60, 1024) is invalid.
            this.valid = status && !TextUtils.isEmpty(url);
            this.url = url;
            this.duration = duration;
            this.fileSize = fileSize;
        }

        public long getDuration() {
            return duration;
        }

        public int getFileSize() {
            return fileSize;
        }

        public String getUrl() {
            return url;
        }

        public boolean isValid() {
            return valid;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("TypeStrategy: ");
            // The "Status" label prints the derived valid flag, not the raw status argument.
            builder.append("Status = ").append(valid).append(", ");
            builder.append("Url = ").append(url).append(", ");
            builder.append("Duration = ").append(duration).append(", ");
            builder.append("FileSize = ").append(fileSize);

            return builder.toString();
        }
    }

    static class StrategyDefaults {
        /**
         * Invalid because its status is false and its URL is empty. Duration and file size are
         * zero.
         */
        static final TypeStrategy DEFAULT = new TypeStrategy(false, "", 0, 0);
    }
}
