/*
 * Holds a task's title, its details and a show flag, with plain getters and setters and no checks.
 * Unset strings stay null and the flag starts false.
 */
package com.galdefen.android.safe_campus.teacher.Bean;

public class task {
    private String tasktitle;
    private String taskdetails;
    private boolean isShow;

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public String getTasktitle() {
        return tasktitle;
    }


    public void setTasktitle(String tasktitle) {
        this.tasktitle = tasktitle;
    }


    public String getTaskdetails() {
        return taskdetails;
    }


    public void setTaskdetails(String taskdetails) {
        this.taskdetails = taskdetails;
    }

}
