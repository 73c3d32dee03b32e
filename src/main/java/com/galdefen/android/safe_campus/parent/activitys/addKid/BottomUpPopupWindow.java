/*
 * Popup pinned across the full screen width that lists strings in a RecyclerView through
 * BottomMenuAdapter. A tap in the area above the list closes it. The menu type travels with the
 * list into the adapter, and setData swaps both so a single window can be reused for different
 * menus.
 */
package com.galdefen.android.safe_campus.parent.activitys.addKid;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.galdefen.android.safe_campus.R;
import com.galdefen.android.safe_campus.parent.activitys.addKid.adapter.BottomMenuAdapter;

import java.util.ArrayList;

public class BottomUpPopupWindow extends PopupWindow {
    private View mMenuView;
    private RecyclerView bottom_menu_Recycler;
    private BottomMenuAdapter adapter;

    public BottomUpPopupWindow(Context context, ArrayList<String> list, int type) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the window's width and height are set explicitly below.
        mMenuView = inflater.inflate(R.layout.p_bottom_menue, null);
        bottom_menu_Recycler = mMenuView.findViewById(R.id.bottom_menu_Recycler);
        bottom_menu_Recycler.setLayoutManager(new LinearLayoutManager(context));

        adapter = new BottomMenuAdapter(list, type);
        bottom_menu_Recycler.setAdapter(adapter);

        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.popwin_anim_style);
        // 点击列表上方区域时关闭弹窗
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The list's top edge and the touch y are both in the coordinates of mMenuView.
                // With the list top at 600 px, lifting a finger at y=300 dismisses the popup,
                // while y=700 does not.
                int height = mMenuView.findViewById(R.id.bottom_menu_Recycler).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Consumes every touch on the root view whether or not it dismisses.
                return true;
            }
        });

    }

    /**
     * Replaces the items and the menu type, then redraws the whole list.
     */
    public void setData(ArrayList<String> list, int type) {
        adapter.setData(list, type);
        adapter.notifyDataSetChanged();
    }
}
