/*
 * Carries a page of notices: a last flag, date groups of P_Model_NoticeDate and a list of
 * P_Model_SchoolMessage. T_notice has the same shape, except that its content list holds
 * T_notice_list.
 */
package com.galdefen.android.safe_campus.http.model;

import java.util.ArrayList;
import java.util.List;

public class P_Res_Notice {
    /**
     * last defaults to false when it is never set.
     */
    boolean last;
    ArrayList<P_Model_NoticeDate> content;
    List<P_Model_SchoolMessage> schoolmessage;

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public ArrayList<P_Model_NoticeDate> getContent() {
        return content;
    }

    public void setContent(ArrayList<P_Model_NoticeDate> content) {
        this.content = content;
    }

    public List<P_Model_SchoolMessage> getSchoolmessage() {
        return schoolmessage;
    }

    public void setSchoolmessage(List<P_Model_SchoolMessage> schoolmessage) {
        this.schoolmessage = schoolmessage;
    }
}
