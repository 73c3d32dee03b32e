/*
 * Read-only homework item with title, content and create_time; T_taskdetails extends it and adds
 * an id.
 */
package com.galdefen.android.safe_campus.http.model;

public class P_Model_homework {

    private String title;
    private String content;
    private String create_time;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }
}
