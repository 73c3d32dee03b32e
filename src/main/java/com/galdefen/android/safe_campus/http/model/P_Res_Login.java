/*
 * Read-only login reply with userId, userPhone, accessToken and an isTeacher flag. The flag's
 * getter is isTeacher(), which has the same name as the field.
 */
package com.galdefen.android.safe_campus.http.model;

public class P_Res_Login {

    private int userId;
    private String userPhone;
    private String accessToken;
    private boolean isTeacher;

    public int getUserId() {
        return userId;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public boolean isTeacher() {
        return isTeacher;
    }
}
