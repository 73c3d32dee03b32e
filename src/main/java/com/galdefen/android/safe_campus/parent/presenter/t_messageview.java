/*
 * Callbacks a message screen offers its presenter: close, show text, render a page, set load-more.
 */
package com.galdefen.android.safe_campus.parent.presenter;

import com.galdefen.android.safe_campus.http.model.p_message;

public interface t_messageview {

    void Finish();

    void Toast(String msg);

    void InitUis(p_message data);

    void setFlag(boolean isLoadmore);
}
