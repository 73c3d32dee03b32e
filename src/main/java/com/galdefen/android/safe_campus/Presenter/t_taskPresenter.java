/*
 * Contract for setting up a post screen and posting a titled text.
 */
package com.galdefen.android.safe_campus.Presenter;

public interface t_taskPresenter {


    void Init();
    void postMsg(String title, String content);
}
