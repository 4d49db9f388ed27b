package com.norvaza.lingxiang.bean;

/**
 * Data of the login answer (token) and of the click and form answers (url).
 */
public class LoginBean {
    private String token;
    private String url;

    public String getToken() {
        return token;
    }

    public String getUrl() {
        return url;
    }
}
