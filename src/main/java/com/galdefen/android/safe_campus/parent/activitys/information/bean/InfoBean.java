/*
 * One day group in the attendance list: a date, that day's ItemBean entries and an expanded flag,
 * plus a copy method that keeps the same entry list.
 */
package com.galdefen.android.safe_campus.parent.activitys.information.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 考勤列表中的一天：日期、当天的考勤条目，以及是否展开
 */
public class InfoBean {
    String date;
    ArrayList<ItemBean> itemList;
    boolean show;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Exposed as List, but the setter takes an ArrayList, so callers cannot store another List
     * type.
     */
    public List<ItemBean> getItemList() {
        return itemList;
    }

    public void setItemList(ArrayList<ItemBean> itemList) {
        this.itemList = itemList;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    /**
     * 浅拷贝：新对象与原对象共用同一个条目列表
     */
    public InfoBean copy() {
        InfoBean ib = new InfoBean();
        ib.date = date;
        ib.itemList = itemList;
        ib.show = show;
        return ib;
    }
}
