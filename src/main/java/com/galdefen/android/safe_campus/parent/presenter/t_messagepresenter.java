/*
 * Declares the one call a message presenter offers: load the given page.
 */
package com.galdefen.android.safe_campus.parent.presenter;

public interface t_messagepresenter {
    void postmessage(int pageNum);
}
