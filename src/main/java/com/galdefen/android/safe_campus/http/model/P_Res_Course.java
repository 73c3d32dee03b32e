/*
 * Wraps a list of lists of P_Model_Class; this class sets no rule on how the entries are grouped.
 */
package com.galdefen.android.safe_campus.http.model;

import java.util.List;

public class P_Res_Course {
    List<List<P_Model_Class>> classList;

    public List<List<P_Model_Class>> getClassList() {
        return classList;
    }

    public void setClassList(List<List<P_Model_Class>> classList) {
        this.classList = classList;
    }
}
