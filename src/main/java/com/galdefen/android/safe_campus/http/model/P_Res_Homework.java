/*
 * Pairs a boolean last flag with a content list of P_Model_HoemworkData groups, both exposed only
 * through getters.
 */
package com.galdefen.android.safe_campus.http.model;

import java.util.List;

public class P_Res_Homework {

    private boolean last;
    private List<P_Model_HoemworkData> content;

    public boolean isLast() {
        return last;
    }

    public List<P_Model_HoemworkData> getContent() {
        return content;
    }
}
