/*
 * Two-button prompt whose layout and click handling are set up in onCreate; the owner supplies one
 * listener and tells the buttons apart by view id.
 */
package com.galdefen.android.safe_campus.parent.fragments.Index;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.galdefen.android.safe_campus.R;

/**
 * 未绑定孩子时的提示：取消(nokiddialog_cancel)或去绑定(nokiddialog_ok)
 */
public class NoKidDialog extends Dialog {
    View.OnClickListener listener;

    public NoKidDialog(Context context) {
        super(context);
    }

    /**
     * 两个按钮共用这个监听，须在 show() 之前设置
     */
    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_dialog_nokid);
        // The field is copied into the buttons only once, when onCreate runs, so a listener set
        // later is never attached.
        findViewById(R.id.nokiddialog_ok).setOnClickListener(listener);
        findViewById(R.id.nokiddialog_cancel).setOnClickListener(listener);
    }
}
