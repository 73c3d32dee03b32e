/*
 * Read-only login reply with userId, userPhone, accessToken and a boolean flag; it mirrors
 * P_Res_Login, except that its flag is isParents rather than isTeacher.
 */
package com.galdefen.android.safe_campus.http.model;

public class T_userLogin {

    private int userId;
    private String userPhone;
    private String accessToken;
    private boolean isParents;

    public int getUserId() {
        return userId;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public boolean isParents() {
        return isParents;
    }
}
