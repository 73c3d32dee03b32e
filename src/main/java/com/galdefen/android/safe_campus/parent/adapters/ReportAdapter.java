/*
 * Binds a list of ScoreBean entries into RecyclerView rows. Each row shows a rank padded to two
 * digits, the entry's name, and its score followed by 分. The list is kept by reference and only
 * read.
 */
package com.galdefen.android.safe_campus.parent.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdefen.android.safe_campus.R;
import com.galdefen.android.safe_campus.parent.ScoreBean;

import java.util.List;

public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.ReprotViewHolder> {
    private Context mContext;
    private List<ScoreBean> list;

    public ReportAdapter(Context context, List<ScoreBean> scores) {
        mContext = context;
        list = scores;
    }

    @NonNull
    @Override
    public ReprotViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.report_list, parent, false);
        return new ReprotViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ReprotViewHolder holder, int position) {
        holder.text_name.setText(list.get(position).getName());
        holder.text_total.setText("" + list.get(position).getScore() + "分");

        // Ranks are one-based and zero-padded below ten. Position 0 shows "01", position 8 shows
        // "09" and position 9 shows "10".
        if (position < 9)
            holder.text_number.setText("0" + (position + 1));
        else
            holder.text_number.setText("" + (position + 1));

    }


    @Override
    public int getItemCount() {
        // A null list yields zero rows, so the adapter can be attached before any scores are
        // supplied.
        if (list != null)
            return list.size();
        else
            return 0;
    }

    /**
     * Looks up the three TextViews once per inflated row, so binding only sets text.
     */
    class ReprotViewHolder extends RecyclerView.ViewHolder {
        TextView text_number;
        TextView text_name;
        TextView text_total;

        public ReprotViewHolder(View itemView) {
            super(itemView);
            text_number = itemView.findViewById(R.id.text_number);
            text_name = itemView.findViewById(R.id.text_name);
            text_total = itemView.findViewById(R.id.text_total);
        }
    }
}
