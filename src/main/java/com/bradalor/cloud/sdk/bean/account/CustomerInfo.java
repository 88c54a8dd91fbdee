/*
 * Collects the customer profile as one field per reply item on top of the inherited reply code,
 * description and error. Each setter stores its argument unchanged and does no checks, so empty
 * strings, nulls and out-of-range numbers pass straight through to the field.
 */
package com.bradalor.cloud.sdk.bean.account;

import com.bradalor.cloud.sdk.bean.global.ReplyInfo;

/**
 * Reply of get_customer_info: the customer profile.
 */
public class CustomerInfo extends ReplyInfo {
    /**
     * The times and the birthday are longs that start at 0, so a profile whose reply lacks them
     * can't be told apart from one carrying the value 0.
     */
    private long activatedTime;
    private String address;
    private long birthday;
    private String clientIp;
    private long createdDate;
    private long createdTime;
    /**
     * customerId and subscriberId are ints, the same width as in SignonReplyInfo and AppCodeSSO,
     * so values move between these classes without conversion.
     */
    private int customerId;
    private String customerPicId;
    private String customerPicUrl;
    /**
     * The status, type and flag fields are plain ints with no constants or range checks here, so
     * any number the reply holds is kept, and an absent one reads as 0.
     */
    private int customerStatus;
    private int customerType;
    private String deviceCode;
    private String deviceName;
    private String email;
    /**
     * emailChecked and mobilePhoneChecked are separate from email and mobilePhone, so changing a
     * contact value through its setter leaves its checked flag as it was.
     */
    private int emailChecked;
    private String idNumber;
    private int idType;
    private int isUseSubPin;
    private String loginName;
    private String mac;
    private String mobilePhone;
    private int mobilePhoneChecked;
    /**
     * name, nickName and loginName are three separate strings; setting one never updates the
     * others.
     */
    private String name;
    private String nickName;
    private String phone;
    private int registType;
    private int score;
    private String serviceNumber;
    private int sex;
    private int status;
    private int subscriberId;
    private String zipCode;

    public void setActivatedTime(long activatedTime) {
        this.activatedTime = activatedTime;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public void setCustomerPicId(String customerPicId) {
        this.customerPicId = customerPicId;
    }

    public void setCustomerPicUrl(String customerPicUrl) {
        this.customerPicUrl = customerPicUrl;
    }

    public void setCustomerStatus(int customerStatus) {
        this.customerStatus = customerStatus;
    }

    public void setCustomerType(int customerType) {
        this.customerType = customerType;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmailChecked(int emailChecked) {
        this.emailChecked = emailChecked;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public void setIdType(int idType) {
        this.idType = idType;
    }

    public void setIsUseSubPin(int isUseSubPin) {
        this.isUseSubPin = isUseSubPin;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setMobilePhoneChecked(int mobilePhoneChecked) {
        this.mobilePhoneChecked = mobilePhoneChecked;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRegistType(int registType) {
        this.registType = registType;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setServiceNumber(String serviceNumber) {
        this.serviceNumber = serviceNumber;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubscriberId(int subscriberId) {
        this.subscriberId = subscriberId;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
}
