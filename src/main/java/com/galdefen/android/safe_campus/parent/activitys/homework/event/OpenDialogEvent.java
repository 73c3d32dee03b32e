/*
 * Immutable carrier of a homework item's title, content, footer and time, built once in the
 * constructor and read back through getters; it has no setters.
 */
package com.galdefen.android.safe_campus.parent.activitys.homework.event;

/**
 * 打开作业详情事件
 */
public class OpenDialogEvent {
    String title;
    String content;
    String footer;
    String time;

    /**
     * Order is title, content, footer, time; OpenLeaveDialogEvent puts time before footer.
     */
    public OpenDialogEvent(String title, String content, String footer, String time) {
        this.title = title;
        this.content = content;
        this.footer = footer;
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getFooter() {
        return footer;
    }

    public String getTime() {
        return time;
    }
}
