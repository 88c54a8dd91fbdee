/*
 * Wraps a result code, metadata, a record version and a tile list, but exposes only the result
 * code through accessors.
 */
package com.ixsavo.baselibrary.bean.structure;

import java.util.List;

public class MyRealCollectResponse {

    private String resultCode;
    private String metaInfo;
    private String recordVersion;
    private List<TileBean> tiles;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}
