/*
 * OkHttp interceptor that copies each outgoing request, adds a fixed platform header and,
 * depending on the stored login status, the teacher or parent access token, then passes the
 * rebuilt request on.
 */
package com.galdefen.android.safe_campus.http;

import android.text.TextUtils;

import com.galdefen.android.safe_campus.utils.DPDB;
import com.galdefen.android.safe_campus.utils.LogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求拦截添加 platform 和 accesstoken
 */
public class RequestHeaderInterceptor implements Interceptor {

	private static final String TAG = "RequestHeaderInterceptor";

	@Override
	public Response intercept(Chain chain) throws IOException {
		Request request = chain.request();
		request.body();

		Request.Builder builder = request.newBuilder();

		// platform
		String platform = "1"; // 1﹕代表android
		if (!TextUtils.isEmpty(platform)) {
			String os = "";
			os += "platform" + "===>" + platform + "\n";
			builder.addHeader("platform", platform);
		}

		//用户token: 1 教师端, 0 家长端
		// When login status is neither 1 nor 0, no token is sent.
		String accesstoken = "";
		// Login status 1 selects the teacher token and 0 the parent token, read fresh on every
		// request.
		if (DPDB.getLoginstatus()==1){
			accesstoken = DPDB.getTAccessToken();
		}else if(DPDB.getLoginstatus()==0){
			accesstoken = DPDB.getPAccessToken();
		}
		LogUtil.i(TAG,"token present:"+!TextUtils.isEmpty(accesstoken));

		if (!accesstoken.equals("")) {
			builder.addHeader("accesstoken", accesstoken);
		}

		// Proceeds with the rebuilt copy; the original request is left as it was, since OkHttp
		// Request objects are immutable.
		return chain.proceed(builder.build());
	}
}
