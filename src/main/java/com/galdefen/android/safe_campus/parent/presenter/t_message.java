/*
 * Presenter that asks RxHttp for one page of messages and hands a successful result to the view it
 * was built with. The view is held only through a WeakReference, so a pending request does not
 * keep a closed screen in memory. Each success first sets the stored login flag and then checks
 * whether the view still exists.
 */
package com.galdefen.android.safe_campus.parent.presenter;

import com.galdefen.android.safe_campus.http.RxHttp;
import com.galdefen.android.safe_campus.http.model.p_message;
import com.galdefen.android.safe_campus.http.rxApiCallBack;
import com.galdefen.android.safe_campus.utils.DPDB;

import java.lang.ref.WeakReference;

public class t_message implements t_messagepresenter{
    private final WeakReference<t_messageview> weakReference;
        public t_message(t_messageview view){
            weakReference=new WeakReference<>(view);
        }

        @Override
        public void postmessage(final int pageNum) {
            RxHttp.getInstance().getmessages(pageNum, new rxApiCallBack<p_message>() {
                @Override
                public void success(p_message data) {
                    // This runs before the view check, so the login flag is set even when the
                    // screen has already closed.
                    DPDB.setHasLogin(true);
                    // The screen may be gone by the time the answer lands.
                    if (weakReference.get() == null) return;
                    weakReference.get().InitUis(data);
                }
                @Override
                public void fail(int errCode, String msg) {

                }
            });
        }
}
