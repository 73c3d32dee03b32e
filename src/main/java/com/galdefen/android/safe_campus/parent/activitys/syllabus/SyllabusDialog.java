/*
 * Dialog that shows four strings: the constructor stores them, and onCreate, run when the dialog
 * is first shown, writes them into the layout's text views; the exit button dismisses it, which
 * runs any dismiss listener the caller set.
 */
package com.galdefen.android.safe_campus.parent.activitys.syllabus;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galdefen.android.safe_campus.R;

public class SyllabusDialog extends Dialog {
    String subject;
    String content;
    String time;
    String name;


    /**
     * SyllabusActivity passes the course name, the weekday-period label, the time range and the
     * teacher here in that order.
     */
    public SyllabusDialog(Context context, String subject, String content, String time,
                          String name) {
        super(context);
        this.subject = subject;
        this.content = content;
        this.time = time;
        this.name = name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, or the lookups return null.
        setContentView(R.layout.p_syllabus_dialog);

        TextView tvSubject = findViewById(R.id.syllabus_dialog_subject);
        tvSubject.setText(subject);
        TextView tvContent = findViewById(R.id.syllabus_dialog_content);
        tvContent.setText(content);
        TextView tvTime = findViewById(R.id.syllabus_dialog_time);
        tvTime.setText(time);
        TextView tvName = findViewById(R.id.syllabus_dialog_name);
        tvName.setText(name);
        findViewById(R.id.syllabus_dialog_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }
}
