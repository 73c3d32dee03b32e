/*
 * Carries the displayed school name and its id from a tapped SchoolAdapter row to
 * kidSchoolActivity, which returns both as result extras.
 */
package com.galdefen.android.safe_campus.parent.activitys.addKid.event;

public class SelectedSchoolEvent {
    String neme;


    public SelectedSchoolEvent(String neme, int schoolId) {
        this.neme = neme;
        this.schoolId = schoolId;
    }

    int schoolId;

    public String getNeme() {
        return neme;
    }

    public void setNeme(String neme) {
        this.neme = neme;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }
}
