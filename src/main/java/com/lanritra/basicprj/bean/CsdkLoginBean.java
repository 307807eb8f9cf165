/*
 * A plain holder of token, openId and userId with a getter and setter for each. All three are null
 * until set, and the example host prints them from loginSuccess.
 */
package com.lanritra.basicprj.bean;

/**
 * The channel account that a plug-in reports to the host after login.
 */
public class CsdkLoginBean {
    private String token;
    private String openId;
    private String userId;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
