/*
 * OkHttp interceptor that runs the request, logs method, URL and request body length, then the
 * status code and response body length, and returns the response with a rebuilt body.
 */
package com.galdefen.android.safe_campus.http;

import com.galdefen.android.safe_campus.utils.LogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Request and Response Log Interceptor
 */
public class RequestLogInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The call proceeds before anything is logged, so both lines are written only after the
        // response arrives.
        Response response = chain.proceed(request);

        RequestBody requestBody = request.body();
        ResponseBody responseBody = response.body();

        //读取返回值 (只能读取一次, 之后需重新包装)
        String bodyString = responseBody.string();

        //请求信息
        StringBuilder sb = new StringBuilder();

        sb.append(request.method()).append(' ').append(request.url());
        if (requestBody != null) {
            sb.append('\n').append("body length: ").append(requestBody.contentLength());
        }
        LogUtil.e("RequestLogInterceptor", sb.toString());

        //返回值
        sb = new StringBuilder();
        // The logged response length counts characters of the decoded string, not bytes.
        sb.append(request.method()).append(' ').append(request.url()).append(' ').append(response.code())
                .append(" body length: ").append(bodyString.length());
        LogUtil.e("RequestLogInterceptor", sb.toString());

        //包装返回值
        ResponseBody body = ResponseBody.create(responseBody.contentType(), bodyString.getBytes());

        // The new body replaces the consumed one, so downstream code still reads the full content.
        return response.newBuilder().body(body).build();
    }
}
