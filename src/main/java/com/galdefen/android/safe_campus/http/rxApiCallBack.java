/*
 * Turns each JsonResult from a request into a call to success or fail, which subclasses implement.
 * An ok result hands its data to success; codes 502 and 503 also post a SessionInvalidEvent before
 * fail; transport errors map to code -2 or -3.
 */
package com.galdefen.android.safe_campus.http;

import com.galdefen.android.safe_campus.event.SessionInvalidEvent;
import com.galdefen.android.safe_campus.http.model.JsonResult;

import io.reactivex.observers.DisposableObserver;

import java.net.ConnectException;

import org.greenrobot.eventbus.EventBus;

public abstract class rxApiCallBack<T> extends DisposableObserver<T> {

    public abstract void success(T o);
    @Override
    public void onNext(T o) {
        // The cast sits outside the try, so a non-JsonResult emission throws ClassCastException
        // here; a null passes the cast and reaches the null check.
        JsonResult t = (JsonResult) o;
        try {
            if (t == null) {
                fail(-1, "服务器执行错误，请重试");
            } else {
                if (t.isOk()) {
                    // success receives t.data, not the whole JsonResult, via an unchecked cast to
                    // T.
                    success((T) t.data);
                } else {
                    if (t.code == 502) {
                        EventBus.getDefault().post(new SessionInvalidEvent(502));
                        fail(t.code, t.msg);
                    } else if (t.code == 503) {
                        EventBus.getDefault().post(new SessionInvalidEvent(503));
                        fail(t.code, t.msg);
                    } else {
                        fail(t.code, t.msg);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {
        try {
            // A ConnectException maps to code -2; any other Throwable maps to -3 with its message,
            // which may be null.
            if (e instanceof ConnectException) {
                fail(-2, "网络错误，请检查本地网络");
            } else {
                fail(-3, e.getMessage());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    @Override
    public void onComplete() {
    }
    public abstract void fail(int code, String message);
}
