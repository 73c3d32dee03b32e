/*
 * Shows a confirmation dialog whose title text can be changed and whose two buttons share one
 * click listener supplied by the caller.
 */
package com.galdefen.android.safe_campus.parent.fragments.Mine.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galdefen.android.safe_campus.R;

/**
* 功能：确认支付费用
**/
public class ConfirmPayDialog extends Dialog {
    private static final String TAG="ConfirmPayDialog";
    private TextView title;
    View.OnClickListener listener;
    public ConfirmPayDialog(Context context) {
        super(context);
    }
    public void setOnClickListener(View.OnClickListener listener) {
        this.listener= listener;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_paydialog);
        title = findViewById(R.id.title);
        // The listener is read here, in onCreate, so setOnClickListener must be called before the
        // dialog is first shown. Both buttons get the same listener, so it must tell them apart by
        // view id.
        findViewById(R.id.nokiddialog_ok).setOnClickListener(listener);
        findViewById(R.id.nokiddialog_cancel).setOnClickListener(listener);
    }
    /**
     * title is found only in onCreate, so this must run after the dialog has been shown. Appending
     * "" turns a null argument into the text "null".
     */
    public void setText(String str){
        title.setText(str+"");
    }

}
