/*
 * Wraps a list of P_Model_KidStatus; getKidList and setKidList read and write the field kidsList.
 */
package com.galdefen.android.safe_campus.http.model;

import java.util.ArrayList;

public class P_Res_KidData {
    ArrayList<P_Model_KidStatus> kidsList;

    public ArrayList<P_Model_KidStatus> getKidList() {
        return kidsList;
    }

    public void setKidList(ArrayList<P_Model_KidStatus> kidsList) {
        this.kidsList = kidsList;
    }
}
