package com.ixsavo.baselibrary.bean.structure;

/**
 * Reply of a cloud record upload; resultCode 0 is success.
 */
public class MyCloudResponse {
    private int resultCode;

    public int getResultCode() {
        return resultCode;
    }
}
