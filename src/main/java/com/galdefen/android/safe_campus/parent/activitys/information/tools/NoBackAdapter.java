/*
 * Lists P_Res_NoBack records in the p_info_list2 layout, using only its time label and first text
 * line and hiding the image button. For each record, back_time is read as milliseconds since the
 * epoch and formatted as "yyyy-MM-dd HH:mm:ss" in the default time zone. The same string fills the
 * time label and is placed inside a fixed Chinese sentence in the text line. The list comes from
 * the constructor, and a null list yields zero rows.
 */
package com.galdefen.android.safe_campus.parent.activitys.information.tools;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdefen.android.safe_campus.R;
import com.galdefen.android.safe_campus.http.model.P_Res_NoBack;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 未返校信息推送
 */

public class NoBackAdapter extends RecyclerView.Adapter<NoBackAdapter.ViewHolder> {

    protected static WeakReference<Context> mcontext;
    /**
     * Static, so constructing a new adapter replaces the list that every instance reads.
     */
    protected static List<P_Res_NoBack> backList = new ArrayList<P_Res_NoBack>();

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView info_list2_time;
        TextView info_list2_contant1;
        LinearLayout info_list2_imageBtn;
        public ViewHolder(View view) {
            super(view);
            info_list2_time = view.findViewById(R.id.info_list2_time);
            info_list2_contant1 = view.findViewById(R.id.info_list2_contant1);
            info_list2_imageBtn = view.findViewById(R.id.info_list2_imageBtn);
        }
    }

    public NoBackAdapter(Context context, List<P_Res_NoBack> backList) {
        this.backList = backList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.p_info_list2, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        mcontext = new WeakReference<Context>(viewGroup.getContext());
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (backList == null) return;
        // Date(long) takes milliseconds, so a back_time of 1000 is formatted as one second after
        // the epoch in local time.
        long back_time = backList.get(position).getBack_time();
        Date date = new Date(back_time);
        // A new formatter is made on each bind, and it uses the device's default time zone and
        // locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formattedTime = sdf.format(date);

        holder.info_list2_time.setText(""+formattedTime);
        // The sentence embeds the same formatted time shown in the time label.
        holder.info_list2_contant1.setText("您的孩子在"+formattedTime+"回到宿舍");
        // These rows have no dialog, so the image button is hidden on every bind.
        holder.info_list2_imageBtn.setVisibility(View.GONE);

    }

    @Override
    public int getItemCount() {
        if (backList == null) return 0;
        return backList.size();
    }
}
