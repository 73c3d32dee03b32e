/*
 * Publishes a notice for the teacher's selected class. postMsg needs a class list in TempSave and
 * a non-empty title and content. It then finds the selected class's school and teacher name in
 * that list and sends the request through RxHttp. A rejected input or a failed request sets the
 * view's flag to false, and a success shows a toast and closes the view.
 */
package com.galdefen.android.safe_campus.Presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.galdefen.android.safe_campus.http.RxHttp;
import com.galdefen.android.safe_campus.http.model.JsonResult;
import com.galdefen.android.safe_campus.http.model.T_TeacherDetails;
import com.galdefen.android.safe_campus.http.rxApiCallBack;
import com.galdefen.android.safe_campus.parent.TempSave;
import com.galdefen.android.safe_campus.utils.DPDB;
import com.galdefen.android.safe_campus.view.noticeview;

import java.lang.ref.WeakReference;

public class noticeCompl implements noticePresenter {
    /**
     * Both the view and the Context are held weakly and read through get() at each use.
     */
    private WeakReference<noticeview> nView;
    private WeakReference<Context> mContext;

    public noticeCompl(Context context, noticeview noticeview) {
        this.mContext = new WeakReference<Context>(context);
        this.nView = new WeakReference<noticeview>(noticeview);

    }

    @Override
    public void Init() {
        nView.get().InitUi();

    }

    /**
     * 发布通知
     */
    @Override
    public void postMsg(String title, String content) {
        // With no class list there is nothing to match the class ID against, so the call returns
        // without touching the view or its flag.
        if (TempSave.get().getTlist() == null)
            return;

        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            nView.get().Toast("标题或内容不能为空！");
            nView.get().setFlag(false);
            return;
        }
        // If no entry matches, schoolid and teacherID stay -1 and teachername stays empty, and the
        // request is still sent with those values.
        int selectedclassid = DPDB.getTclassID();
        int schoolid = -1;
        int teacherID = -1;
        String teachername = "";
        // Every entry is scanned; if several share the class ID, the last one's school and name
        // are used.
        for (T_TeacherDetails details : TempSave.get().getTlist()) {
            if (selectedclassid == details.getClassId()) {
                schoolid = details.getSchoolId();
                teachername = details.getTeacher_name();
                teacherID = DPDB.getTUserID();
            }
        }
        RxHttp.getInstance().postMsg(schoolid, selectedclassid, teacherID, title, content,
                3, teachername,
                new rxApiCallBack<JsonResult>() {
                    @Override
                    public void success(JsonResult result) {
                        Log.e("###", "###postMsg success");
                        // The toast goes through the stored Context, not through the view's own
                        // Toast method.
                        Toast.makeText(mContext.get(), "发布成功!", Toast.LENGTH_SHORT).show();
                        nView.get().Finish();

                    }

                    @Override
                    public void fail(int errorCode, String errorMsg) {
                        // Failure only clears the view's flag; no message is shown and errorMsg is
                        // not used.
                        nView.get().setFlag(false);
                    }
                });
    }
}
