/*
 * Pairs a specificDate string with a list of P_Model_InfoItem entries; setList stores the caller's
 * list reference, so later changes to that list show through getList.
 */
package com.galdefen.android.safe_campus.http.model;

import java.util.ArrayList;

public class P_Model_InfoData {
    String specificDate;

    public String getSpecificDate() {
        return specificDate;
    }

    public void setSpecificDate(String specificDate) {
        this.specificDate = specificDate;
    }


    public ArrayList<P_Model_InfoItem> getList() {
        return list;
    }

    public void setList(ArrayList<P_Model_InfoItem> list) {
        this.list = list;
    }


    ArrayList<P_Model_InfoItem> list;
}
