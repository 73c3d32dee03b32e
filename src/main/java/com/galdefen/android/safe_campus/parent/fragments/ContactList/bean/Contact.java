/*
 * Phone-book entry sorted by pinyin: getFirstChar picks the section letter, and compareTo orders
 * by that letter and then by the full pinyin.
 */
package com.galdefen.android.safe_campus.parent.fragments.ContactList.bean;

/**
 * 通讯录联系人。按拼音首字母排序，非字母开头的归为 '#' 并排在最前。
 */
public class Contact implements Comparable<Contact> {
    String name;
    String pinyin;
    String phoneNo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    /**
     * 拼音的首字母（大写），不是字母时为 '#'
     */
    public char getFirstChar() {
        if (pinyin != null && pinyin.length() > 0) {
            char c = Character.toUpperCase(pinyin.charAt(0));
            if (c >= 'A' && c <= 'Z') {
                return c;
            }
        }
        return '#';
    }

    @Override
    public int compareTo(Contact o) {
        // '#' is 35 and 'A' is 65, so '#' minus 'A' gives -30 and '#' entries come first. With the
        // same letter, as in zhang and zhao, the full pinyin decides, and 'n' before 'o' puts
        // zhang first.
        if (getFirstChar() != o.getFirstChar()) {
            return getFirstChar() - o.getFirstChar();
        }
        return pinyin.compareTo(o.pinyin);
    }
}
