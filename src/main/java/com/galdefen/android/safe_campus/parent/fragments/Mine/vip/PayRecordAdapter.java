/*
 * Turns each payment record into a row showing time, card type, amount and pay channel. It keeps
 * the caller's list reference rather than a copy, so records the activity adds show up once it
 * calls notifyDataSetChanged.
 */
package com.galdefen.android.safe_campus.parent.fragments.Mine.vip;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdefen.android.safe_campus.R;
import com.galdefen.android.safe_campus.http.model.PayRecord;

import java.util.List;

public class PayRecordAdapter extends RecyclerView.Adapter<PayRecordAdapter.ViewHolder> {


    private Context context;
    private List<PayRecord> list;

    public PayRecordAdapter(Context context, List<PayRecord> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.pay_record_item,parent,false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.txt_time.setText(list.get(position).getOrderTime());
        // Vip types 1, 2 and 3 each get a fixed label; any other value sets no text here.
        if(list.get(position).getVipType() == 1){
            holder.txt_type.setText("月卡");
        }else if(list.get(position).getVipType() == 2){
            holder.txt_type.setText("季卡");
        }else if(list.get(position).getVipType() == 3){
            holder.txt_type.setText("年卡");
        }
        // Appending an empty string turns the amount into text; a bare int passed to setText would
        // be read as a string resource id.
        holder.txt_price.setText(list.get(position).getMoney()+"");
        // Pay type 0 gets one label and every other value gets the second, so only 0 is told
        // apart.
        if(list.get(position).getPayType() == 0){
            holder.txt_name.setText("微信充值");
        }else {
            holder.txt_name.setText("支付宝充值");
        }


    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of failing.
        if(list!=null)
            return list.size();
        return 0;
    }

    /**
     * The four text views are looked up once per holder, so binding a recycled row only sets text.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        TextView txt_name,txt_type,txt_time,txt_price;

        public ViewHolder(View itemView) {
            super(itemView);
            txt_name = itemView.findViewById(R.id.txt_name);
            txt_type = itemView.findViewById(R.id.txt_type);
            txt_time = itemView.findViewById(R.id.txt_time);
            txt_price = itemView.findViewById(R.id.txt_price);

        }
    }
}
