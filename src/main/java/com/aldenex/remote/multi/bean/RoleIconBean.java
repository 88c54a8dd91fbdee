/*
 * Describes a user-group icon: a group code, a default group name, an image URL, and the start and
 * end of the tag's validity. It extends BaseBean. The field names match the keys in the sample
 * comment one-to-one.
 */
package com.aldenex.remote.multi.bean;

import com.aldenex.remote.multi.bean.account.BaseBean;

/**
 * The strings default to null and the two times default to 0 until a setter runs.
 */
public class RoleIconBean extends BaseBean {

    /**
     * groupCode : 7
     * defaultGroupName : Guests
     * url : icon image url
     * tagEffectTime : 1625806814000
     * tagExpireTime : 1625806814000
     */

    private String groupCode;
    private String defaultGroupName;
    private String url;
    /**
     * Kept as long because the sample values have 13 digits, for example 1625806814000, which is
     * far above int's maximum of 2147483647 and would overflow an int.
     */
    private long tagEffectTime;
    private long tagExpireTime;

    public String getDefaultGroupName() {
        return defaultGroupName;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public long getTagEffectTime() {
        return tagEffectTime;
    }

    public long getTagExpireTime() {
        return tagExpireTime;
    }

    public String getUrl() {
        return url;
    }

    public void setDefaultGroupName(String defaultGroupName) {
        this.defaultGroupName = defaultGroupName;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public void setTagEffectTime(long tagEffectTime) {
        this.tagEffectTime = tagEffectTime;
    }

    public void setTagExpireTime(long tagExpireTime) {
        this.tagExpireTime = tagExpireTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
