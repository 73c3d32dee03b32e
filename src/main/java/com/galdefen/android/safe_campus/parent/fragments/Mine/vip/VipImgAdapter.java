/*
 * Binds the plan list as a strip of badges, one per plan. vipType 1, 2 or 3 picks each badge's
 * background, and the selected plan is scaled to 1.3 times while the others return to normal size.
 * A tap clears every plan's select flag in the shared list, marks the tapped one, tells the
 * listener and redraws all items, so the enlargement moves to the tapped badge. The listener must
 * be set before any item is tapped.
 */
package com.galdefen.android.safe_campus.parent.fragments.Mine.vip;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdefen.android.safe_campus.R;
import com.galdefen.android.safe_campus.http.model.P_Res_VipDetails;

import java.util.List;

public class VipImgAdapter extends RecyclerView.Adapter<VipImgAdapter.ViewHolder> {

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_img;

        public ViewHolder(View view) {
            super(view);

            txt_img = view.findViewById(R.id.txt_img);
        }

    }

    private Context context;
    private List<P_Res_VipDetails> list;

    public VipImgAdapter(Context context, List<P_Res_VipDetails> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.vip_img_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Concatenating with "" turns the name into a String whatever its type.
        holder.txt_img.setText("" + list.get(position).getVipName());
        if (list.get(position).getVipType() == 1) {
            holder.txt_img.setBackgroundResource(R.mipmap.permissions_1);
        } else if (list.get(position).getVipType() == 2) {
            holder.txt_img.setBackgroundResource(R.mipmap.permissions_2);
        } else if (list.get(position).getVipType() == 3) {
            holder.txt_img.setBackgroundResource(R.mipmap.permissions_3);
        }
        // Scale is set on every bind to an absolute target, so rebinding a selected item keeps it
        // at 1.3 and a reused view that was enlarged shrinks back.
        if (list.get(position).isSelect()) {
            setEnlarge(holder.itemView);
        } else {
            setNarrow(holder.itemView);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time; the flags change before the
                // listener runs, so the activity sees the new selection.
                setSelect(position);
                listener.cilck(v, position);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Leaves exactly one flag set when position is in range.
     */
    private void setSelect(int position) {
        for (P_Res_VipDetails vipDetails : list) {
            vipDetails.setSelect(false);
        }
        list.get(position).setSelect(true);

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
        // A null list shows no items.
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    //选中项放大
    private void setEnlarge(View v) {

        // The targets are absolute, and with a 3 ms duration the change is effectively immediate.
        ObjectAnimator animatorx = ObjectAnimator.ofFloat(v, "scaleX", 1.3f);
        ObjectAnimator animatory = ObjectAnimator.ofFloat(v, "scaleY", 1.3f);
        AnimatorSet animator = new AnimatorSet();
        animator.play(animatorx).with(animatory);
        animator.setDuration(3);
        animator.start();
    }

    //恢复原大小
    private void setNarrow(View v) {
        ObjectAnimator animatorx = ObjectAnimator.ofFloat(v, "scaleX", 1F);
        ObjectAnimator animatory = ObjectAnimator.ofFloat(v, "scaleY", 1F);
        AnimatorSet animator = new AnimatorSet();
        animator.play(animatorx).with(animatory);
        animator.setDuration(3);
        animator.start();
    }
}
