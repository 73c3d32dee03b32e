/*
 * Mutable carrier for one notice's id, its read flag stored as an int, whether it is a school
 * message, and its list position; the constructor fills all four and the setters change them.
 */
package com.galdefen.android.safe_campus.parent.activitys.notice.event;

public class ShowNoticeDialogEvent {
    int messageId;
    /**
     * Kept as an int, not a boolean; the shown code gives no meaning to particular values.
     */
    int hasRead;
    boolean schoolMessage;
    int position;




    public ShowNoticeDialogEvent(int messageId, int hasRead, boolean schoolMessage,
                                 int position) {
        this.messageId = messageId;
        this.hasRead = hasRead;
        this.schoolMessage = schoolMessage;
        this.position = position;
    }

    public int getHasRead() {
        return hasRead;
    }

    public void setHasRead(int hasRead) {
        this.hasRead = hasRead;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public boolean isSchoolMessage() {
        return schoolMessage;
    }

    public void setSchoolMessage(boolean schoolMessage) {
        this.schoolMessage = schoolMessage;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
