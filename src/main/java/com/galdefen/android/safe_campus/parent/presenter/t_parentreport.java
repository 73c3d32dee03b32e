/*
 * Presenter that asks RxHttp for one page of a student's report and passes a successful result to
 * its view. The view is held weakly, so a finished screen can be collected while the request is
 * still running. A successful answer sets the stored login flag before the view is checked.
 */
package com.galdefen.android.safe_campus.parent.presenter;


import com.galdefen.android.safe_campus.http.RxHttp;
import com.galdefen.android.safe_campus.http.model.p_report;
import com.galdefen.android.safe_campus.http.rxApiCallBack;
import com.galdefen.android.safe_campus.utils.DPDB;

import java.lang.ref.WeakReference;

public class t_parentreport implements t_reportpresenter{
    private WeakReference<t_reportview> reportview;
    private  p_report data;
    public t_parentreport(t_reportview view){
       reportview=new WeakReference<>(view);
    }

    @Override
    public void postreport(int id,int page){

        // id is passed straight to getreport as the student id that t_reportpresenter declares.
        RxHttp.getInstance().getreport(id, page, new rxApiCallBack<p_report>() {
            @Override
            public void success(p_report p_reports) {
                DPDB.setHasLogin(true);
                // The screen may be gone by the time the answer lands.
                if (reportview.get() == null) return;
                reportview.get().InitUis(p_reports);
            }
            @Override
            public void fail(int errCode, String msg) {}
        });
    }

}
