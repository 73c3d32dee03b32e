/*
 * Holds a list of ClassBean entries under weeks, which callers read and replace through the getter
 * and setter.
 */
package com.galdefen.android.safe_campus.parent.activitys.syllabus.bean;

import java.util.List;

public class WeekBean {
    List<ClassBean> weeks;

    public List<ClassBean> getWeeks() {
        return weeks;
    }

    public void setWeeks(List<ClassBean> weeks) {
        this.weeks = weeks;
    }



}
