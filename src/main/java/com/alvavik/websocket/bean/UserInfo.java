/*
 * Holds the user's profile and session fields, filled by Gson from JSON with the keys listed in
 * the class comment, plus local login flags. Three SerializedName fields map the JSON keys avatar,
 * name and username to Java fields with different names.
 */
package com.alvavik.websocket.bean;

import com.google.gson.annotations.SerializedName;

public class UserInfo extends Entity {

    /**
     * regid : aaaa
     * name : xxx
     * username : xxx@xxx.xxx
     * uid : aaaa
     * sid : aaaa
     * avatar : xxx.png
     */

    private String regid = "";
    @SerializedName("avatar")
    private String userIcon;
    @SerializedName("name")
    private String showName = "";
    @SerializedName("username")
    private String userAccount;
    /**
     * passWord and the two login flags match none of the listed JSON keys. Gson fills them only if
     * a key with the same field name is present.
     */
    private String passWord;
    private String uid;
    private String sid;
    private boolean isAutomaticLogin = false;
    /**
     * Protected rather than private, so subclasses can read and set it directly.
     */
    protected boolean isThirdLogin ;



    public String getRegid() {
        return regid;
    }

    public void setRegid(String regid) {
        this.regid = regid;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public boolean isAutomaticLogin() {
        return isAutomaticLogin;
    }

    /**
     * setIsAutoLogin and setAutomaticLogin both write isAutomaticLogin; the last call wins.
     */
    public void setIsAutoLogin(boolean isAutoLogin) {
        this.isAutomaticLogin = isAutoLogin;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public void setAutomaticLogin(boolean automaticLogin) {
        isAutomaticLogin = automaticLogin;
    }

    public boolean isThirdLogin() {
        return isThirdLogin;
    }

    public void setThirdLogin(boolean thirdLogin) {
        this.isThirdLogin = thirdLogin;
    }

    @Override
    public String toString() {
        return "UserInfo{" +
                "regid='" + regid + '\'' +
                ", userIcon='" + userIcon + '\'' +
                ", showName='" + showName + '\'' +
                ", userAccount='" + userAccount + '\'' +
                ", passWord='" + passWord + '\'' +
                ", uid='" + uid + '\'' +
                ", sid='" + sid + '\'' +
                ", isAutomaticLogin=" + isAutomaticLogin +
                ", isThirdLogin=" + isThirdLogin +
                '}';
    }
}
