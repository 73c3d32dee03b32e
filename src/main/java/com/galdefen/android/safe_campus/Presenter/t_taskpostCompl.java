/*
 * Posts a homework item for the teacher's selected class. postMsg needs the TempSave class list, a
 * title and content. It then sends the selected class ID and a teacher ID through RxHttp. Rejected
 * input shows a toast and sets the view flag to false, and the callbacks check that the view still
 * exists before updating it.
 */
package com.galdefen.android.safe_campus.Presenter;

import android.text.TextUtils;

import com.galdefen.android.safe_campus.http.RxHttp;
import com.galdefen.android.safe_campus.http.model.T_TeacherDetails;
import com.galdefen.android.safe_campus.http.rxApiCallBack;
import com.galdefen.android.safe_campus.parent.TempSave;
import com.galdefen.android.safe_campus.utils.DPDB;
import com.galdefen.android.safe_campus.utils.ToastUtils;
import com.galdefen.android.safe_campus.view.t_taskview;

import java.lang.ref.WeakReference;

public class t_taskpostCompl implements t_taskPresenter {

    private WeakReference<t_taskview> taskview;

    public t_taskpostCompl(t_taskview taskview) {

        this.taskview = new WeakReference<t_taskview>(taskview);

    }

    @Override
    public void Init() {
        taskview.get().InitUi();
    }

    /**
     * 作业发布
     */
    @Override
    public void postMsg(String title, String content) {
        // A missing class list makes this return silently, leaving the view's flag as it was.
        if (TempSave.get().getTlist() == null)
            return;

        if (TextUtils.isEmpty(title)) {
            ToastUtils.show("请定义标题");
            taskview.get().setFlag(false);
            return;
        } else if (!TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
            ToastUtils.show("请输入作业内容");
            taskview.get().setFlag(false);
            return;
        }
        int selectedclassid = DPDB.getTclassID();
        // Stays -1 unless some list entry has the selected class ID; the request is sent either
        // way.
        int teacherID = -1;
        for (T_TeacherDetails details : TempSave.get().getTlist()) {
            if (selectedclassid == details.getClassId()) {

                // The ID comes from DPDB, not from the list entry; the loop only decides whether
                // it is set.
                teacherID = DPDB.getTUserID();
            }
        }
        RxHttp.getInstance().Addhomework(selectedclassid,
                teacherID, title, content,
                new rxApiCallBack() {
                    @Override
                    public void success(Object result) {
                        // The screen may be gone by the time the answer lands.
                        if (taskview.get() == null) return;
                        taskview.get().Toast("发布成功！");
                        taskview.get().Finish();
                    }

                    @Override
                    public void fail(int errorCode, String errorMsg) {
                        if (taskview.get() == null) return;
                        taskview.get().setFlag(false);
                    }

                });
    }

}
