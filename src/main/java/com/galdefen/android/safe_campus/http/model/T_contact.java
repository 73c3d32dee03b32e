/*
 * Wraps a list of T_contactlist named parentsList, which stays null until setParentsList runs.
 */
package com.galdefen.android.safe_campus.http.model;

import java.util.List;

public class T_contact {

    private List<T_contactlist> parentsList;

    public List<T_contactlist> getParentsList() {
        return parentsList;
    }

    public void setParentsList(List<T_contactlist> parentsList) {
        this.parentsList = parentsList;
    }

}
