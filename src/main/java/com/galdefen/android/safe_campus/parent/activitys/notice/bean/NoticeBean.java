/*
 * Row of the notice list holding type, title, time, message id, content, read flag, role and image
 * URL. Its natural order puts the newest first, so a list of these can be passed to
 * Collections.sort directly.
 */
package com.galdefen.android.safe_campus.parent.activitys.notice.bean;

/**
 * 通知列表的一行。按时间排序，新的在前。
 * type：push_type 0-4；家长端学校消息为 5，教师端为 10。readed 为 1 表示已读。
 */
public class NoticeBean implements Comparable<NoticeBean> {
    int type;
    String title;
    String time;
    int messageId;
    String content;
    int readed;
    int role;
    String imgUrl;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getReaded() {
        return readed;
    }

    public void setReaded(int readed) {
        this.readed = readed;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * 时间为 "yyyy-MM-dd HH:mm..." 格式，按字符串倒序比较即新的在前
     */
    @Override
    public int compareTo(NoticeBean o) {
        // The arguments are swapped so that a later time string sorts first. This only gives time
        // order while every time has the same fixed-width format, and both times must be non-null
        // or String.compareTo throws.
        return o.time.compareTo(time);
    }
}
