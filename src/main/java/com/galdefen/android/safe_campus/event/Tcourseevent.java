/*
 * Event carrying a single editable flag fixed at construction and read back through getStatus().
 */
package com.galdefen.android.safe_campus.event;

/**
 * @desc: 设置 是否可编辑的事件
 */

public class Tcourseevent {
    private boolean isedit;

    public boolean getStatus(){
        return isedit;
    }

    public Tcourseevent(boolean isedit){
        this.isedit = isedit;
    }
}
