/*
 * Carries a page of notices as a last flag, a list of T_notice_list and a list of
 * P_Model_SchoolMessage, all private with plain accessors.
 */
package com.galdefen.android.safe_campus.http.model;

import java.util.List;

public class T_notice {

    /**
     * last is false until setLast runs, and both lists stay null until they are set.
     */
    private boolean last;
    private List<T_notice_list> content;
    private List<P_Model_SchoolMessage> schoolmessage;

    public List<P_Model_SchoolMessage> getSchoolmessage() {
        return schoolmessage;
    }

    public void setSchoolmessage(List<P_Model_SchoolMessage> schoolmessage) {
        this.schoolmessage = schoolmessage;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public List<T_notice_list> getContent() {
        return content;
    }

    public void setContent(List<T_notice_list> content) {
        this.content = content;
    }
}
