/*
 * Mutable cell for the switch-kid grid, holding a name, a sex, a selected flag and a url, with a
 * copy method.
 */
package com.galdefen.android.safe_campus.parent.fragments.Mine.beans;

/**
 * 切换孩子页面的一个格子。url 为 "" 时显示默认头像，为 "add" 时是添加按钮。
 */
public class ChildBean {
    String name;
    int sex;
    boolean selected;
    /**
     * Starts as "" rather than null, so getUrl returns null only after setUrl(null).
     */
    String url = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Every field is a primitive or an immutable String, so the copy shares nothing the original
     * can change, unlike InfoBean.copy.
     */
    public ChildBean copy() {
        ChildBean cb = new ChildBean();
        cb.name = name;
        cb.sex = sex;
        cb.selected = selected;
        cb.url = url;
        return cb;
    }
}
