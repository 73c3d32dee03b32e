/*
 * Shared base for the app's fragments. It sets a window's status bar to draw over the content with
 * light or dark icons, and it shows the no-kid dialog that leads to the kid binding screen. Each
 * subclass must report a dp size and whether that size is width-based.
 */
package com.galdefen.android.safe_campus.parent.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.galdefen.android.safe_campus.R;
import com.galdefen.android.safe_campus.parent.activitys.addKid.kidBindataActivity;
import com.galdefen.android.safe_campus.parent.fragments.Index.NoKidDialog;

/**
 * fragment基类（家长端，教师端的 T_Fragment 也继承它）。不注册EventBus：需要事件的子类自己注册。
 */
public abstract class BaseFragment extends Fragment {

    /**
     * On API 21 and above, content is laid out under a transparent status bar; on API 19 and 20
     * the translucent-status flag is used instead.
     */
    protected void setStatusBar(Window window, boolean lightStatusBar) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams winparm = window.getAttributes();
            winparm.flags = winparm.flags | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        // setSystemUiVisibility replaces the whole flag set, so on API 23 and above the layout
        // flags are repeated here and LIGHT_STATUS_BAR is added only when dark icons are wanted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (lightStatusBar) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } else {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }
    }

    /**
     * 未绑定孩子时弹出，确定后去绑定孩子
     */
    protected void showNoKidDialog() {
        // The listener is set before show() because NoKidDialog attaches it to its buttons in
        // onCreate, which runs on the first show.
        NoKidDialog dialog = new NoKidDialog(getContext());
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clicks from any other view are ignored and the dialog stays open.
                switch (v.getId()) {
                    case R.id.nokiddialog_cancel:
                        dialog.dismiss();
                        break;
                    case R.id.nokiddialog_ok:
                        startActivity(new Intent(getContext(), kidBindataActivity.class));
                        dialog.dismiss();
                        break;
                }
            }
        });
        dialog.show();
    }

    public abstract float getSizeInDp();

    public abstract boolean isBaseOnWidth();
}
