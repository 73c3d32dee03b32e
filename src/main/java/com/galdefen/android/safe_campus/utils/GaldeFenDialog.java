/*
 * Shows a confirm dialog built from R.layout.dialog whose middle area is either a text message or
 * an edit box, with an optional title, footer and cancel button. Constructors only record flags
 * and setMsg only stores texts; both must happen before the first show, because onCreate reads
 * them once to set visibility and text. Button clicks go to the listener interfaces, and cancel
 * falls back to dismiss when no listener is set.
 */
package com.galdefen.android.safe_campus.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdefen.android.safe_campus.R;

public class GaldeFenDialog extends Dialog {
    private TextView cancel;
    private TextView sure;
    private TextView contentTv;
    private TextView titleTv;
    private EditText contentEt;
    private LinearLayout layout;
    private LinearLayout footerLayout;
    private View dialogLine;
    private TextView line;

    private OnNoClickListener onNoClickListener;
    private OnYesClickListener onYesClickListener;

    /* 文本内容 */
    private String title;
    private String content;
    private String noTitle;
    private String YesTitle;

    /**
     * Read only in onCreate, so changing them after the first show does not update the views. The
     * exception is isShowEt followed by a later setEditVisibility call.
     */
    boolean isShowTitle = true;//顶部标题显示标识
    boolean cancelOut = true;
    boolean footerShow = true;
    int oneFooter=0;
    boolean isShowEt = true;//中间是显示内容还是显示编辑框的标识
    boolean cancelShow=true;

    /**
     * Edit-box variant: title, footer and cancel button stay visible and outside touches cancel.
     * The argument picks the edit box (true) or the message text (false).
     */
    public GaldeFenDialog(@NonNull Context context, boolean isShowEt) {
        super(context, R.style.mydialog);
        this.isShowEt = isShowEt;
    }

    /**
     * Message-only variant: the edit box is always hidden and the cancel button stays shown.
     */
    public GaldeFenDialog(@NonNull Context context, boolean isShowTitle, boolean cancelOut, boolean footerShow) {
        super(context, R.style.mydialog);
        this.isShowTitle = isShowTitle;
        this.cancelOut = cancelOut;  //false表示对attributes的Touch事件将被忽略。
        this.footerShow = footerShow;
        this.isShowEt = false;
    }

    public GaldeFenDialog(@NonNull Context context, boolean isShowTitle, boolean cancelOut, boolean footerShow, boolean cancelShow) {
        super(context, R.style.mydialog);
        this.isShowTitle = isShowTitle;
        this.cancelOut = cancelOut;  //false表示对attributes的Touch事件将被忽略。
        this.footerShow = footerShow;
        this.isShowEt = false;
        this.cancelShow = cancelShow;
    }


    /**
     * Runs once, on the first show or create(). The order matters: initView finds the views and
     * applies the flags, initEvent needs those views, and initData then fills in texts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog);
        //false表示对attributes的Touch事件将被忽略。
        setCanceledOnTouchOutside(cancelOut);
        initView();
        initEvent();
        initData();
    }

    private void initData() {

        // Runs after setTitleVisibility, so a non-empty title makes the title visible even when
        // isShowTitle was false. Null or empty texts keep the layout's own text.
        if (!TextUtils.isEmpty(title)) {//title不为空
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(title);
        }
        if (!TextUtils.isEmpty(content)){
            contentTv.setText(content);
        }

        if (!TextUtils.isEmpty(noTitle)) {
            cancel.setText(noTitle);
        }
        if (!TextUtils.isEmpty(YesTitle)) {
            sure.setText(YesTitle);
        }
    }

    private void initView() {
        cancel = findViewById(R.id.dialog_cancel); //取消
        line  = findViewById(R.id.line);  //横线
        sure = findViewById(R.id.dialog_sure); //确定
        layout = findViewById(R.id.dialog_ll); //dialog
        contentTv = findViewById(R.id.dialog_message);//中间文本内容
        contentEt = findViewById(R.id.dialog_reason);
        titleTv = findViewById(R.id.dialog_title);
        dialogLine = findViewById(R.id.dialog_line);
        footerLayout = findViewById(R.id.dialog_footer);
        setTitleVisibility();
        setEditVisibility();
    }

    /**
     * Only stores the texts; call it before show(), since initData copies them into the views once
     * in onCreate.
     */
    public void setMsg(String title, String content, String titleNo, String titleYes) {
        this.title = title; //提示标题
        this.content = content; //提示内容
        this.noTitle = titleNo;
        this.YesTitle = titleYes;
    }

    private void setTitleVisibility() {
        titleTv.setVisibility(isShowTitle == true ? View.VISIBLE : View.GONE);
        footerLayout.setVisibility(footerShow ? View.VISIBLE : View.GONE);
        dialogLine.setVisibility(footerShow ? View.VISIBLE : View.GONE);
        cancel.setVisibility(cancelShow? View.VISIBLE : View.GONE);
        line.setVisibility(cancelShow? View.VISIBLE : View.GONE);
    }

    /**
     * Public, but the views are found only in onCreate; calling this earlier throws
     * NullPointerException.
     */
    public void setEditVisibility() {
        contentTv.setVisibility(isShowEt == true ? View.GONE: View.VISIBLE); //false时显示文字内容
        contentEt.setVisibility(isShowEt == true ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns the trimmed edit-box text, which is empty when only spaces were typed. onCreate must
     * have run first.
     */
    public String getEditTextContent() {
        return contentEt.getText().toString().trim();
    }


    /**
     * 初始化事件
     */
    private void initEvent() {
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener set, the dialog does not dismiss itself; the listener has to
                // call dismiss.
                if (onNoClickListener != null) {
                    onNoClickListener.onDialogCancel();
                } else {
                    dismiss();
                }
            }
        });


        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No default action: without a listener, tapping confirm leaves the dialog open.
                if (onYesClickListener != null) {
                    onYesClickListener.onDialogYes();
                }
            }
        });

    }

    public void setOnNoClickListener(OnNoClickListener onNoClickListener) {
        this.onNoClickListener = onNoClickListener;
    }

    public void setOnYesClickListener(OnYesClickListener onYesClickListener) {
        this.onYesClickListener = onYesClickListener;
    }

    public interface OnNoClickListener {
        void onDialogCancel();
    }

    public interface OnYesClickListener {
        void onDialogYes();
    }
}
