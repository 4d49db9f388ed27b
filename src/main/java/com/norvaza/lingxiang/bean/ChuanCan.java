/*
 * Holds request parameters as strings, set one field at a time; there are no getters, and any
 * field never set stays null.
 */
package com.norvaza.lingxiang.bean;

/**
 * The body of the backend's requests.
 */
public class ChuanCan {
    private String appId;
    private String channel;
    private String version;
    private String googleId;
    private String androidId;
    /**
     * The field is spelled OAID in capitals, and anything that reads fields by name sees that
     * spelling.
     */
    private String OAID;
    private String phone;
    private String code;
    private String productId;
    /**
     * Page number and size are kept as text as well, so a caller passes them as strings, for
     * example "1" and "10".
     */
    private String pageNum;
    private String pageSize;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setGoogleId(String googleId) {
        this.googleId = googleId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setOAID(String OAID) {
        this.OAID = OAID;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
