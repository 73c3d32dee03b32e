/*
 * Declares the one call a report presenter offers: load a page of a student's reports.
 */
package com.galdefen.android.safe_campus.parent.presenter;

public interface t_reportpresenter {
    void postreport(int studentid, int pageNum);
}
