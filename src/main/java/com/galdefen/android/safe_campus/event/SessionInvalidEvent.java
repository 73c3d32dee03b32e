/*
 * Event carrying either a numeric code or an exit flag; each constructor sets only one, so the
 * other stays 0 or false.
 */
package com.galdefen.android.safe_campus.event;

/**
 * @desc: 会话失效事件
 */
public class SessionInvalidEvent {

    private int mCode;
    public boolean isExit = false;

    public SessionInvalidEvent(int code) {
        mCode = code;
    }

    public SessionInvalidEvent(boolean exit) {
        isExit = exit;
    }

    public int getmCode() {
        return mCode;
    }

    public boolean isExit() {
        return isExit;
    }

    public void setExit(boolean exit) {
        isExit = exit;
    }
}
