/*
 * Six private fields describing one entry of a role request list, with no methods declared.
 */
package com.ixsavo.baselibrary.bean.structure.request;

import java.util.List;

public class MyRoleRequestDataBean {
    private String deviceId;
    private String provider;
    private String program_id;
    private String detail_url;
    private String productCode;
    private List<String> contentType;
}
