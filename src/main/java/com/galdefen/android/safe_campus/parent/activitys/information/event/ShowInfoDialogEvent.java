/*
 * Wraps one ItemBean as an event, so a subscriber can show a dialog for that entry.
 */
package com.galdefen.android.safe_campus.parent.activitys.information.event;

import com.galdefen.android.safe_campus.parent.activitys.information.bean.ItemBean;

/**
 * 显示 AlertDialog 事件
 */

public class ShowInfoDialogEvent {
    ItemBean ib;

    public ShowInfoDialogEvent(ItemBean ib) {
        this.ib = ib;
    }

    public ItemBean getIb() {
        return ib;
    }
}
