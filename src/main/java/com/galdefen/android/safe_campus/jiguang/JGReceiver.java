/*
 * Handles JPush broadcasts by branching on the intent action: registration, custom message,
 * notification received, notification opened, rich push callback and connection change. For custom
 * messages and received notifications it parses the extra JSON into a RecBean with a shared Gson,
 * turns its type string into an int and posts a JiPushEvent with it on the default EventBus,
 * logging the other fields. Opening a notification brings the app to the front through
 * SystemHelper, using the context kept in a static field. An exception anywhere ends that
 * broadcast's handling in the outer catch. printBundle renders a bundle's entries as text.
 */
package com.galdefen.android.safe_campus.jiguang;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.galdefen.android.safe_campus.parent.activitys.information.event.JiPushEvent;
import com.galdefen.android.safe_campus.utils.SystemHelper;
import com.google.gson.Gson;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class JGReceiver extends BroadcastReceiver {
    private static final String TAG = "jgReceiver";

    /**
     * Replaced with the receiving context on every broadcast; the notification-opened branch hands
     * it to SystemHelper.setTopApp.
     */
    private static Context mcontext;
    /**
     * One Gson instance shared by all broadcasts for parsing the extra JSON.
     */
    private static Gson gson = new Gson();

    @Override
    public void onReceive(Context context, Intent intent) {
        mcontext = context;
        try {
            // getExtras returns null when the intent carries no extras; the branches that read the
            // bundle then throw and end in the outer catch.
            Bundle bundle = intent.getExtras();
            Log.i(TAG, "onReceive - " + intent.getAction());

            // Registration only logs the ID; nothing is stored here.
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                Log.i(TAG, "regId " + bundle.getString("cn.jpush.android.REGISTRATION_ID"));
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {//自定义消息
                Log.i(TAG, "接收到推送下来的自定义消息");
                String title = bundle.getString("cn.jpush.android.TITLE");
                Log.i(TAG, "title:" + title);

                String message = bundle.getString("cn.jpush.android.MESSAGE");
                Log.i(TAG, "content:" + message);

                String extras = bundle.getString("cn.jpush.android.EXTRA");
                Log.e(TAG, "=== extra:" + extras);
                // The extra must be JSON with a numeric type string: the extra {"type":"2"} yields
                // type 2 and JiPushEvent(2). A missing extra gives a null bean, and a missing or
                // non-numeric type makes parseInt throw; either way the exception reaches the
                // outer catch and no event is posted.
                RecBean dataBean = gson.fromJson(extras, RecBean.class);
                int type = Integer.parseInt(dataBean.getType());
                Log.e(TAG, "=== type:" + type);
                EventBus.getDefault().post(new JiPushEvent(type));
                Log.i(TAG, "extra:" + extras);

                String msgId = bundle.getString("cn.jpush.android.MSG_ID");
                Log.i(TAG, "msgId:" + msgId);


            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Log.i(TAG, "接收到推送下来的通知");
                String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
                Log.i(TAG, "title:" + title);

                String message = bundle.getString("cn.jpush.android.ALERT");
                Log.i(TAG, "content:" + message);

                String extras = bundle.getString("cn.jpush.android.EXTRA");
                // Same parsing as for custom messages, so a notification whose extra has no
                // numeric type posts no event.
                RecBean dataBean = gson.fromJson(extras, RecBean.class);
                int type = Integer.parseInt(dataBean.getType());
                EventBus.getDefault().post(new JiPushEvent(type));
                Log.i(TAG, "extra:" + extras);

                // getInt returns 0 when the ID key is absent.
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Log.i(TAG, "notificationId:" + notifactionId);

                String fileHtml = bundle.getString("cn.jpush.android.HTML_PATH");
                Log.i(TAG, "fileHtml:" + fileHtml);

                String fileStr = bundle.getString("cn.jpush.android.HTML_RES");
                Log.i(TAG, "fileStr:" + fileStr);
                String[] fileRes = fileStr.split(",");

                String msgId = bundle.getString("cn.jpush.android.MSG_ID");
                Log.i(TAG, "msgId:" + msgId);

                String bigText = bundle.getString("cn.jpush.android.BIG_TEXT");
                Log.i(TAG, "bigText:" + bigText);

                String bigPicPath = bundle.getString("cn.jpush.android.BIG_PIC_PATH");
                Log.i(TAG, "bigPicPath:" + bigPicPath);

                String inboxJson = bundle.getString("cn.jpush.android.INBOX");
                Log.i(TAG, "inboxJson:" + inboxJson);

                String priorityJson = bundle.getString("cn.jpush.android.NOTI_PRIORITY");
                Log.i(TAG, "priority:" + priorityJson);

                String categoryJson = bundle.getString("cn.jpush.android.NOTI_CATEGORY");
                Log.i(TAG, "category:" + categoryJson);

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) { //点击通知
                Log.i(TAG, "用户点击打开了通知");
                String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
                String alert = bundle.getString("cn.jpush.android.ALERT");
                String extras = bundle.getString("cn.jpush.android.EXTRA");
                int notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                String msgId = bundle.getString("cn.jpush.android.MSG_ID");
                //将顶层显示的app主页拉回来
                SystemHelper.setTopApp(mcontext);
                // The type is parsed after setTopApp, so an extra without a numeric type still
                // brings the app to the front.
                RecBean bean = gson.fromJson(extras, RecBean.class);
                int type = Integer.parseInt(bean.getType());
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                // Rich push callbacks only log their extra.
                Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                Log.w(TAG, "JPush服务连接状态发生改变");
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            } else {
                // Any other action is logged as unhandled.
                Log.i(TAG, "未处理的Intent");
            }
        } catch (Exception e) {

        }
    }


    //打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds one "key:..., value:..." line per bundle key, reading each value with the getter
        // that matches how it is stored.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // The notification ID and the connection flag are stored as an int and a boolean;
            // getString on them would yield null, so typed getters are used.
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or absent extra adds no line.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    // Each top-level JSON key gets its own line under the EXTRA key: {"type":"2"}
                    // adds "key:cn.jpush.android.EXTRA, value: [type - 2]".
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Malformed extra JSON adds no line; the error is logged and the loop
                    // continues with the next key.
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                // All remaining keys are read as strings.
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }
}
