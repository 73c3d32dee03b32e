package com.galdefen.android.safe_campus.custdialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.galdefen.android.safe_campus.R;

/**
 * 底部弹出的对话框基类: full width, pinned to the bottom of the screen.
 */
public class custdialog extends Dialog {

    public custdialog(@NonNull Context context) {
        super(context, R.style.mydialog);
    }

    /**
     * Set here rather than in onCreate: setContentView resets a floating window to wrap_content.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
