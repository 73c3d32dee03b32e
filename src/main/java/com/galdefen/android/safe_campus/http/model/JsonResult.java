package com.galdefen.android.safe_campus.http.model;

/**
 * 服务器应答 {"code":…, "msg":…, "data":…}，code 200 为成功。
 */
public class JsonResult<T> {
    public int code;
    public String msg;
    public T data;

    public boolean isOk() {
        return code == 200;
    }
}
