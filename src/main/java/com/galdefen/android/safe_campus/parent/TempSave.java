/*
 * Process-wide holder for a list of kid statuses and a list of teacher details. get() returns the
 * one instance, which the nested Holder class creates on first access through class
 * initialization.
 */
package com.galdefen.android.safe_campus.parent;

import com.galdefen.android.safe_campus.http.model.P_Model_KidStatus;
import com.galdefen.android.safe_campus.http.model.T_TeacherDetails;

import java.util.List;

public class TempSave {

    private static class Holder {
        private static final TempSave ins = new TempSave();
    }

    public static TempSave get() {
        return Holder.ins;
    }

    /**
     * Both lists stay null until set.
     */
    private List<P_Model_KidStatus> kidList;
    private List<T_TeacherDetails> tlist;

    public List<P_Model_KidStatus> getKidList() {
        return kidList;
    }

    public void setKidList(List<P_Model_KidStatus> kidList) {
        this.kidList = kidList;
    }

    public List<T_TeacherDetails> getTlist() {
        return tlist;
    }

    public void setTlist(List<T_TeacherDetails> tlist) {
        this.tlist = tlist;
    }
}
