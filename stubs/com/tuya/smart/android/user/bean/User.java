// Stand-in for the Tuya SDK's User bean (com.tuya.smart.android.user.bean): the signed-in account.
package com.tuya.smart.android.user.bean;

/**
 * Snapshot of an account as the home cloud stand-in hands it out.
 */
public class User {
    private final String email;
    private final String nickName;
    private final String headPic;

    public User(String email, String nickName, String headPic) {
        this.email = email;
        this.nickName = nickName;
        this.headPic = headPic;
    }

    public String getEmail() {
        return email;
    }

    /** "" when no nickname was set. */
    public String getNickName() {
        return nickName;
    }

    /** Path of the uploaded avatar; "" when none was uploaded. */
    public String getHeadPic() {
        return headPic;
    }
}
