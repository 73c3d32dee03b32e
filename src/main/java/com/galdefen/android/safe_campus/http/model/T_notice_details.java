package com.galdefen.android.safe_campus.http.model;

public class T_notice_details {

    private int id;
    private int push_type;
    private String title;
    private String content;
    private String create_time;
    private int hasRead;

    public int getId() {
        return id;
    }

    public int getPush_type() {
        return push_type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getHasRead() {
        return hasRead;
    }
}
