package com.galdefen.android.safe_campus.Presenter;

/**
 * Contract for validating login input and starting the login request.
 */
public interface t_loginPresenter {
    /***
     * 用户验证
     * @param username
     * @param pwd
     */
    void authentication(String username,String pwd);
}
