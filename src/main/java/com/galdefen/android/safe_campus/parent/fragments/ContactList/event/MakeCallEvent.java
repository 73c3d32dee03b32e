/*
 * Carries a tapped contact's phone number from ContactAdapter to ContactFragment, which opens the
 * dialer.
 */
package com.galdefen.android.safe_campus.parent.fragments.ContactList.event;

public class MakeCallEvent {
    String phoneNum;

    public MakeCallEvent(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getPhoneNum() {
        return phoneNum;
    }
}
