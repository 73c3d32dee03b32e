/*
 * Shows one attendance record in a dialog: the school name and content text at the top, with a
 * photo below that is loaded from a URL and opens a larger photo dialog when tapped. The
 * constructor only stores the values, and onCreate binds them to the layout when the dialog is
 * first shown.
 */
package com.galdefen.android.safe_campus.parent.activitys.information;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galdefen.android.safe_campus.R;
import com.galdefen.android.safe_campus.custdialog.PhotoDialog;
import com.galdefen.android.safe_campus.utils.LogUtil;

import java.lang.ref.WeakReference;

/**
 * 考勤内容详情对话框
 */

public class InfoImageDialog extends Dialog {
    private static final String TAG = "InfoImageDialog";
    /**
     * Held weakly so the dialog does not keep its caller alive. Both the image load and the tap
     * handler call get() on it.
     */
    private WeakReference<Context> mContext;
    private String school;//学校
    private String content;//内容
    private int type; //1入学没拍照   2进出校
    private String url;

    public InfoImageDialog(Context context, String school, String content, String url,int type) {
        super(context);
        mContext =new WeakReference<>(context);
        this.school = school;
        this.content = content;
        this.url = url;
        this.type =type;
    }

    private ImageView image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.p_info_dialog);
        this.getWindow().setBackgroundDrawableResource(R.color.transparent);
        ((TextView)findViewById(R.id.info_dialog_school)).setText(school);
        ((TextView)findViewById(R.id.info_dialog_content)).setText(content);

        image = findViewById(R.id.info_dialog_image);
        findViewById(R.id.info_dialog_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LogUtil.i(TAG,"url:"+url);
        // A type-1 record with no photo hides the image view. Every other case goes to Glide,
        // including type 2 with a null url.
        if(type ==1 && url ==null){
            image.setVisibility(View.GONE);
        }else{
            // Glide is bound to the application context, so the load follows the application's
            // lifecycle rather than the dialog's.
            Glide.with(mContext.get().getApplicationContext()).asBitmap().load(url).into(image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoDialog dialog = new PhotoDialog(mContext.get(),url);
                    dialog.show();
                }
            });
        }
    }
}
