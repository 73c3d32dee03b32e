/*
 * Mutable row for the homework list with title, finish flag, time, content and createTime, each
 * with a plain getter and setter.
 */
package com.galdefen.android.safe_campus.parent.activitys.homework.bean;

/**
 * 作业列表的一行。finish 为 false 表示当天的作业。
 */
public class HomeworkBean {
    String title;
    /**
     * This flag is read through isfinish() and written through setfinish(), in lower case after
     * the prefix, so code looking for isFinish will not find them.
     */
    boolean finish;
    String time;
    String content;
    String createTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isfinish() {
        return finish;
    }

    public void setfinish(boolean finish) {
        this.finish = finish;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
