package com.ixsavo.baselibrary.bean;

/**
 * Reply of the domain lookup: status ("SUCCESS" when it worked) and the base addresses.
 */
public class Domain {
    private String status;
    private DomainPayload payload;

    public String getStatus() {
        return status;
    }

    public DomainPayload getPayload() {
        return payload;
    }
}
