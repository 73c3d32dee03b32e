/*
 * Mutable record for one attendance entry, filled through setters and read by getters: the entry
 * type, its time, two image URLs, text, an optional out time stamp and two flags.
 */
package com.galdefen.android.safe_campus.parent.activitys.information.bean;

/**
 * 一条考勤记录。type：1 到校，2 离校，3 等待回家确认。
 * outTimeStamp 以秒计，未设置时为 null。
 */
public class ItemBean {
    int type;
    String time;
    String inUrl;
    String outUrl;
    String contant;
    /**
     * Boxed Long so an unset stamp stays null; unboxing getOutTimeStamp() while it is null throws
     * NullPointerException.
     */
    Long outTimeStamp;
    boolean checked;
    boolean wait;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getInUrl() {
        return inUrl;
    }

    public void setInUrl(String inUrl) {
        this.inUrl = inUrl;
    }

    public String getOutUrl() {
        return outUrl;
    }

    public void setOutUrl(String outUrl) {
        this.outUrl = outUrl;
    }

    public String getContant() {
        return contant;
    }

    public void setContant(String contant) {
        this.contant = contant;
    }

    public Long getOutTimeStamp() {
        return outTimeStamp;
    }

    /**
     * Takes a primitive, so once set the stamp can only be replaced, never reset to null.
     */
    public void setOutTimeStamp(long outTimeStamp) {
        this.outTimeStamp = outTimeStamp;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isWait() {
        return wait;
    }

    public void setWait(boolean wait) {
        this.wait = wait;
    }
}
