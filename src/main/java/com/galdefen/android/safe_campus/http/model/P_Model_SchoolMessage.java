/*
 * Describes one message as ids, a title, content, an image URL and a creation date, all in private
 * fields reached only through getters and setters. The ints default to 0 and the strings to null
 * until set, and no setter checks its input. P_Res_Notice and T_notice both reuse this type for
 * their schoolmessage lists.
 */
package com.galdefen.android.safe_campus.http.model;

public class P_Model_SchoolMessage {
    private int classId;
    private int id;
    /**
     * message_Img_url keeps its mixed-case name, so its accessors are getMessage_Img_url and
     * setMessage_Img_url.
     */
    private String message_Img_url;
    private String message_content;
    private int message_create_account;
    /**
     * The creation date is kept as a raw string, and nothing here parses or orders it.
     */
    private String message_create_date;
    /**
     * message_create_role and message_create_account are plain ints, and this class gives their
     * values no meaning.
     */
    private int message_create_role;
    private String message_title;
    private int school_id;

    public int getClassId() {
        return this.classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMessage_Img_url() {
        return this.message_Img_url;
    }

    public void setMessage_Img_url(String message_Img_url) {
        this.message_Img_url = message_Img_url;
    }

    public String getMessage_content() {
        return this.message_content;
    }

    public void setMessage_content(String message_content) {
        this.message_content = message_content;
    }

    public int getMessage_create_account() {
        return this.message_create_account;
    }

    public void setMessage_create_account(int message_create_account) {
        this.message_create_account = message_create_account;
    }

    public String getMessage_create_date() {
        return this.message_create_date;
    }

    public void setMessage_create_date(String message_create_date) {
        this.message_create_date = message_create_date;
    }

    public int getMessage_create_role() {
        return this.message_create_role;
    }

    public void setMessage_create_role(int message_create_role) {
        this.message_create_role = message_create_role;
    }

    public String getMessage_title() {
        return this.message_title;
    }

    public void setMessage_title(String message_title) {
        this.message_title = message_title;
    }

    public int getSchool_id() {
        return this.school_id;
    }

    public void setSchool_id(int school_id) {
        this.school_id = school_id;
    }
}
