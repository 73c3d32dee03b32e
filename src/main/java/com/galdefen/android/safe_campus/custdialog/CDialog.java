/*
 * Thin helper that opens Chooseclasses_Dialog with the mydialog style over the given class list;
 * each call builds and shows a new dialog.
 */
package com.galdefen.android.safe_campus.custdialog;

import android.content.Context;

import com.galdefen.android.safe_campus.R;
import com.galdefen.android.safe_campus.http.model.T_TeacherDetails;

import java.util.List;

/**
 * 选择班级
 */
public class CDialog {

    public void show(Context context, List<T_TeacherDetails> list) {
        new Chooseclasses_Dialog(context, R.style.mydialog, list).show();
    }
}
