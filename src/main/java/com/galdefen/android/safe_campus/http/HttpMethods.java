/*
 * Builds one Retrofit client for DeviceApi the first time getInstance is called, through the
 * Holder class. Its OkHttp client runs two interceptors, Gson converts bodies, and RxJava 2 adapts
 * the calls. Callers take the API from getHttpApi, build an Observable from it, and pass it to
 * toSubscribe. toSubscribe runs the request on the IO scheduler and delivers results to the
 * Observer on the Android main thread.
 */
package com.galdefen.android.safe_campus.http;

import com.galdefen.android.safe_campus.Application.BaseApplication;
import com.galdefen.android.safe_campus.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求入口：服务器地址取自设置 R.string.server_url，结果在主线程回调。
 */
public class HttpMethods {

    private final DeviceApi httpApi;

    private HttpMethods() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new RequestHeaderInterceptor())
                .addInterceptor(new RequestLogInterceptor())
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BaseApplication.mContext.getString(R.string.server_url))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        httpApi = retrofit.create(DeviceApi.class);
    }

    private static class Holder {
        private static final HttpMethods instance = new HttpMethods();
    }

    public static HttpMethods getInstance() {
        return Holder.instance;
    }

    public DeviceApi getHttpApi() {
        return httpApi;
    }

    public <T> void toSubscribe(Observable<T> observable, Observer<T> subscriber) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
