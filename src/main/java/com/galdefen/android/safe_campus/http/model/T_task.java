/*
 * Wraps a read-only content list of T_tasklist groups.
 */
package com.galdefen.android.safe_campus.http.model;

import java.util.List;

public class T_task {

    private List<T_tasklist> content;

    public List<T_tasklist> getContent() {
        return content;
    }
}
