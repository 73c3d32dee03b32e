/*
 * Immutable carrier of a leave record's title, content, time and footer, read through getters
 * only.
 */
package com.galdefen.android.safe_campus.parent.fragments.Mine.event;

/**
 * 打开请假详情事件。time 为请假时段，footer 为申请日期。
 */
public class OpenLeaveDialogEvent {
    String title;
    String content;
    String time;
    String footer;

    /**
     * Order is title, content, time, footer, unlike OpenDialogEvent, so swapped arguments still
     * compile.
     */
    public OpenLeaveDialogEvent(String title, String content, String time, String footer) {
        this.title = title;
        this.content = content;
        this.time = time;
        this.footer = footer;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public String getFooter() {
        return footer;
    }
}
