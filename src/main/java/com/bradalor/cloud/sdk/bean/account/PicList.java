/*
 * Wraps the picture list on top of the inherited reply fields; getPicInfoList returns the stored
 * list itself, which is null until set.
 */
package com.bradalor.cloud.sdk.bean.account;

import com.bradalor.cloud.sdk.bean.global.ReplyInfo;
import java.util.List;

/**
 * Reply of get_customer_pics: the pictures.
 */
public class PicList extends ReplyInfo {
    private List<PicInfo> picInfoList;

    public List<PicInfo> getPicInfoList() {
        return picInfoList;
    }

    public void setPicInfoList(List<PicInfo> picInfoList) {
        this.picInfoList = picInfoList;
    }
}
