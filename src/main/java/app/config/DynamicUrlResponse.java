package app.config;

import com.ixsavo.baselibrary.bean.DomainPayload;

/**
 * Reply of the dynamic address lookup, which is the domain lookup (see Domain): a status and the
 * payload whose jrnl section holds the report addresses.
 */
public class DynamicUrlResponse {
    private String status;
    private DomainPayload payload;

    public DomainPayload getPayload() {
        return payload;
    }

    /**
     * 0 when the lookup worked: status "SUCCESS" with a payload, the same test
     * DomainManager.updateDomain makes before it keeps a payload; -1 otherwise.
     */
    public int getResultCode() {
        return "SUCCESS".equals(status) && payload != null ? 0 : -1;
    }
}
