/*
 * Loads the teacher's class data when the stored login status is 1, then notifies the rest of the
 * app through EventBus. Init starts the request and calls the view's InitView at once, without
 * waiting for the answer, so the view is set up before the data arrives. On success the chosen
 * class ID is written to DPDB and the class list to TempSave before the two events are posted.
 */
package com.galdefen.android.safe_campus.Presenter;

import android.util.Log;

import com.galdefen.android.safe_campus.event.T_frattend_refresh_event;
import com.galdefen.android.safe_campus.event.T_indexDataEvent;
import com.galdefen.android.safe_campus.http.RxHttp;
import com.galdefen.android.safe_campus.http.model.T_TeacherData;
import com.galdefen.android.safe_campus.http.rxApiCallBack;
import com.galdefen.android.safe_campus.parent.TempSave;
import com.galdefen.android.safe_campus.utils.DPDB;
import com.galdefen.android.safe_campus.view.indexView;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class indexCompl implements indexPresenter {

    /**
     * Held weakly so the presenter does not keep the view alive; Init reads it through get().
     */
    WeakReference<indexView> mIndexView;
    private String TAG = "indexCompl";

    public indexCompl(indexView indexView) {
        mIndexView = new WeakReference<indexView>(indexView);

    }

    @Override
    public void Init() {

        // Any status other than 1 skips the request, and only the view setup at the end runs.
        int loginStatus = DPDB.getLoginstatus();

        if (loginStatus == 1)
            RxHttp.getInstance().getTData(DPDB.getTUserID(),
                    new rxApiCallBack<T_TeacherData>() {
                        @Override
                        public void success(T_TeacherData data) {
                            // A stored selection of -1, or an index past the end of the fresh
                            // class list, falls back to the first class, if there is one.
                            if (DPDB.getTSelecedClass() != -1
                                    && DPDB.getTSelecedClass() < data
                                    .getClassList().size()) {
                                // Example: a stored selection of 2 with three classes takes the
                                // third class's ID; with only two classes it goes to the else
                                // branch and takes the first.
                                DPDB.setTclassID(data.getClassList().get(DPDB.getTSelecedClass()).getClassId());
                            } else if (data.getClassList().size() > 0) {
                                //默认取第一个class
                               DPDB.setTclassID(data.getClassList().get(0).getClassId());
                            }
                            // Both stores are updated before either event is posted, so a handler
                            // that reads TempSave or DPDB on receipt sees this list and class ID.
                            TempSave.get().setTlist(data.getClassList());
                            EventBus.getDefault().post(new T_indexDataEvent());
                            EventBus.getDefault().post(new T_frattend_refresh_event());

                        }

                        @Override
                        public void fail(int errorCode, String errorMsg) {

                            // Failure only logs, and no event is posted, so the stored class ID
                            // and list keep their earlier values.
                            Log.e(TAG, "###T_TeacherData errorcode =" + errorCode
                                    + " errormsg =" + errorMsg);
                        }
                    });

        // Runs as soon as the request is started, not when it completes, and also when the status
        // is not 1.
        mIndexView.get().InitView();
    }
}
