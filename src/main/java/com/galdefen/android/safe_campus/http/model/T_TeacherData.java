/*
 * Holds an isParents flag and a list of T_TeacherDetails.
 */
package com.galdefen.android.safe_campus.http.model;

import java.util.List;

public class T_TeacherData {

    private boolean isParents;
    private List<T_TeacherDetails> classList;

    public boolean isParents() {
        return isParents;
    }

    /**
     * The parameter is named parents, so the bare isParents here is the field, not the method.
     */
    public void setParents(boolean parents) {
        isParents = parents;
    }

    public List<T_TeacherDetails> getClassList() {
        return classList;
    }

    public void setClassList(List<T_TeacherDetails> classList) {
        this.classList = classList;
    }

}
