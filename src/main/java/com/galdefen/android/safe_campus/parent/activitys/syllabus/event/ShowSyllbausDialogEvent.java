/*
 * Immutable carrier of a course's subject, content, time and name for the course detail dialog,
 * read through getters only.
 */
package com.galdefen.android.safe_campus.parent.activitys.syllabus.event;

/**
 * 显示课程详情对话框事件
 */
public class ShowSyllbausDialogEvent {
    String subject;
    String content;
    String time;
    String name;

    /**
     * Order is subject, content, time, name; all four are stored as given, null included.
     */
    public ShowSyllbausDialogEvent(String subject, String content, String time, String name) {
        this.subject = subject;
        this.content = content;
        this.time = time;
        this.name = name;
    }

    public String getSubject() {
        return subject;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public String getName() {
        return name;
    }
}
