/*
 * Contract for checking and submitting a password change from three inputs.
 */
package com.galdefen.android.safe_campus.Presenter;

public interface t_changepwdPresenter {
    /**
     * 验证原密码
     *
     * @param oldPwd
     */
    void authentication(String oldPwd, String newPwd,String confirmPwd);

}
