/*
 * Binds the plan list as vertical rows. Each row shows the plan's name, length in months, current
 * price and struck-through original price, with a badge background picked by vipType 1, 2 or 3.
 * Unlike VipImgAdapter it keeps no selection state: a tap only forwards the position to the
 * listener, which must be set before any row is tapped.
 */
package com.galdefen.android.safe_campus.parent.fragments.Mine.vip;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdefen.android.safe_campus.R;
import com.galdefen.android.safe_campus.http.model.P_Res_VipDetails;
import com.galdefen.android.safe_campus.utils.AppUtils;

import java.util.List;

public class VipListAdapter extends RecyclerView.Adapter<VipListAdapter.ViewHolder> {

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView img_name,txt_name,txt_time,original_price,discount_price,txt_update;

        public ViewHolder(View view) {
            super(view);
            img_name = view.findViewById(R.id.img_name);
            txt_name = view.findViewById(R.id.txt_name);
            txt_time = view.findViewById(R.id.txt_time);
            discount_price = view.findViewById(R.id.discount_price);
            original_price = view.findViewById(R.id.original_price);
            txt_update = view.findViewById(R.id.txt_update);
        }
    }

    private Context context;
    private List<P_Res_VipDetails> list;

    public VipListAdapter(Context context, List<P_Res_VipDetails> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.vip_list_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The typeface is loaded from assets again on each bind.
        Typeface tf = Typeface.createFromAsset(AppUtils.getAssets(), "fonts/permission.ttf");
        // setFlags replaces the paint flags, so the original price is drawn struck through and
        // anti-aliased.
        holder.original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        holder.img_name.setTypeface(tf);
        holder.img_name.setText(""+list.get(position).getVipName());
        holder.txt_name.setText(""+list.get(position).getVipName());
        // Example: vipMonth 12 shows "12个月"; the prices get a "￥" prefix, so nowPrice 99 shows
        // "￥99".
        holder.txt_time.setText(list.get(position).getVipMonth()+"个月");
        holder.discount_price.setText("￥"+list.get(position).getNowPrice());
        holder.original_price.setText("￥"+list.get(position).getBeforePrice());

        // Values other than 1, 2 or 3 set no background.
        if (list.get(position).getVipType() == 1){
            holder.img_name.setBackgroundResource(R.mipmap.permissions_1);
        }else if (list.get(position).getVipType() == 2){
            holder.img_name.setBackgroundResource(R.mipmap.permissions_2);
        }else if (list.get(position).getVipType() == 3){
            holder.img_name.setBackgroundResource(R.mipmap.permissions_3);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured at bind time; any change of selection is left to
                // the listener.
                listener.cilck(v,position);
            }
        });

    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {

        void cilck(View view, int position);

    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        if (list != null) {
            return list.size();
        }
        return 0;
    }
}
