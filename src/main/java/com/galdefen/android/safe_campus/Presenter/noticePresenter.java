/*
 * Contract for posting a titled notice and setting up its screen.
 */
package com.galdefen.android.safe_campus.Presenter;

public interface noticePresenter {

    void postMsg(String title, String content);

    void Init();
}
