/*
 * Full-screen black dialog that loads one image URL with Glide into a single ImageView and closes
 * when the image is tapped.
 */
package com.galdefen.android.safe_campus.custdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galdefen.android.safe_campus.R;

import java.lang.ref.WeakReference;

/**
 * 查看大图: the photo fills the screen; a tap closes it.
 */
public class PhotoDialog extends Dialog {
    /**
     * This context is used only for Glide; it is held as a WeakReference and read once in
     * onCreate.
     */
    private WeakReference<Context> mContext;
    private String url;

    public PhotoDialog(Context context, String url) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        mContext = new WeakReference<>(context);
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_photo);
        ImageView photo_img = findViewById(R.id.photo_img);
        // fitCenter scales the whole image to fit the view without cropping, and the zwtimg
        // placeholder shows until loading finishes.
        Glide.with(mContext.get())
                .load(url)
                .apply(new RequestOptions().fitCenter().placeholder(R.mipmap.zwtimg))
                .into(photo_img);
        photo_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
