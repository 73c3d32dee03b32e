/*
 * Callbacks a report screen offers its presenter: close, show text, render a page, set load-more.
 */
package com.galdefen.android.safe_campus.parent.presenter;

import com.galdefen.android.safe_campus.http.model.p_report;

public interface t_reportview {

    void Finish();

    void Toast(String msg);

    void InitUis(p_report data);

    void setFlag(boolean isLoadmore);

}
