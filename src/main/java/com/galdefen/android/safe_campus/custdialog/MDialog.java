/*
 * Shows a dialog where a teacher enters a course's name, section number, and start and end times
 * for one weekday. It checks the input locally, then sends it to the server through
 * RxHttp.AddCourse. The class and teacher ids are not passed in; they are read from DPDB at the
 * moment of sending. The caller learns the outcome only through AddCourseListener: true after a
 * server success, when the dialog also closes, and false after a failure, when the dialog stays
 * open.
 */
package com.galdefen.android.safe_campus.custdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galdefen.android.safe_campus.R;
import com.galdefen.android.safe_campus.http.RxHttp;
import com.galdefen.android.safe_campus.http.model.T_course_details;
import com.galdefen.android.safe_campus.http.rxApiCallBack;
import com.galdefen.android.safe_campus.teacher.listener.AddCourseListener;
import com.galdefen.android.safe_campus.utils.DPDB;

import java.util.List;

/**
 * 添加课程: course name, section and start/end time for one day of the current class.
 */
public class MDialog {
    /**
     * The single shared instance is created lazily by getIns; it holds no per-call state, so every
     * show call is independent.
     */
    private static MDialog ins;

    public static MDialog getIns() {
        if (ins == null) {
            ins = new MDialog();
        }
        return ins;
    }

    /**
     * courseList is the day's current list (may be null); a section already in it is refused.
     */
    public void show(Activity activity, final Context context, final int day, final List<T_course_details> courseList, final AddCourseListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.t_dialog_addcourse, null);
        // The Dialog is built on the Activity, while inflation and toasts use the separate context
        // argument.
        final Dialog dialog = new Dialog(activity, R.style.mydialog);
        dialog.setContentView(view);
        final EditText course_name_edt = view.findViewById(R.id.course_name_edt);
        final EditText course_section_edt = view.findViewById(R.id.course_section_edt);
        final EditText course_start_edt = view.findViewById(R.id.course_start_edt);
        final EditText course_end_edt = view.findViewById(R.id.course_end_edt);
        TextView addcourse_cancel_tv = view.findViewById(R.id.addcourse_cancel_tv);
        TextView addcourse_sure_tv = view.findViewById(R.id.addcourse_sure_tv);
        // Cancel closes without calling the listener, so the caller hears nothing when the user
        // backs out.
        addcourse_cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        addcourse_sure_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each field is trimmed first, so input made only of spaces counts as empty and is
                // stopped by the matching toast.
                String name = course_name_edt.getText().toString().trim();
                String section = course_section_edt.getText().toString().trim();
                String startTime = course_start_edt.getText().toString().trim();
                String endTime = course_end_edt.getText().toString().trim();
                // The checks run in field order and return at the first empty field, so only one
                // toast shows per tap.
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(context, "请输入课程名称", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(section)) {
                    Toast.makeText(context, "请输入第几节", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(startTime)) {
                    Toast.makeText(context, "请输入上课时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(endTime)) {
                    Toast.makeText(context, "请输入下课时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The section text becomes a number to compare with getSections. For example, "3"
                // becomes 3, and if the list already holds an entry with sections 3, the toast
                // reads 第3节已有课程 and nothing is sent.
                int sections = Integer.parseInt(section);
                // A null list skips the duplicate check, so any section passes locally and only
                // the server can refuse it.
                if (courseList != null) {
                    for (T_course_details details : courseList) {
                        if (details.getSections() == sections) {
                            Toast.makeText(context, "第" + sections + "节已有课程", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
                // DeviceApi order: classId, day, sections, courseName, teacherId, classTime, outOfClass.
                RxHttp.getInstance().AddCourse(DPDB.getTclassID(), day, sections, name,
                        DPDB.getTUserID(), startTime, endTime, new rxApiCallBack<Object>() {
                            @Override
                            public void success(Object o) {
                                Toast.makeText(context, "添加成功!", Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                                listener.isSuccess(true);
                            }

                            @Override
                            public void fail(int code, String errorMsg) {
                                Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                                listener.isSuccess(false);
                            }
                        });
            }
        });
        dialog.show();
    }
}
