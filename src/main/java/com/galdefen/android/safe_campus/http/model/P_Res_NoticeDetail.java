/*
 * Read-only notice detail with title, content, notifier and create_time as strings. Unlike
 * P_Model_Notice, it has no id or read flag.
 */
package com.galdefen.android.safe_campus.http.model;

public class P_Res_NoticeDetail {

    private String title;
    private String content;
    private String notifier;
    private String create_time;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getNotifier() {
        return notifier;
    }

    public String getCreate_time() {
        return create_time;
    }
}
