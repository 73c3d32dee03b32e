/*
 * Shows the child entries as a list of avatars with names, where an entry whose URL is "add" acts
 * as an add button. Each bind calls setDefalut to pick the image and selection tag, then attaches
 * a click listener. Tapping the add entry posts AddKidEvent. Tapping a child moves the selection
 * flag onto that entry, redraws every row, saves the index through DPDB and posts UpdateInfoEvent
 * and ChangeKidEvent. The list, the selected index and the context are static, so all instances of
 * this adapter share them.
 */
package com.galdefen.android.safe_campus.parent.fragments.Mine;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galdefen.android.safe_campus.R;
import com.galdefen.android.safe_campus.event.AddKidEvent;
import com.galdefen.android.safe_campus.event.ChangeKidEvent;
import com.galdefen.android.safe_campus.event.UpdateInfoEvent;
import com.galdefen.android.safe_campus.parent.fragments.Mine.beans.ChildBean;
import com.galdefen.android.safe_campus.utils.DPDB;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MineChildAdapter extends RecyclerView.Adapter<MineChildAdapter.ViewHolder> {


    private static final String TAG = "NoticeAdapter";
    /**
     * setData only swaps this reference and triggers no refresh, so the rows change on the next
     * notify or rebind.
     */
    private static List<ChildBean> mList;
    /**
     * Index of the last bound row whose bean is selected, written by setDefalut; it is 0 until
     * such a row is bound, and the click handler clears that index.
     */
    static int selectItem;
    /**
     * Captured when holders are created and used by Glide in setDefalut.
     */
    static Context mContext;

    MineChildAdapter(List<ChildBean> list) {
        mList = list;
    }

    public void setData(List<ChildBean> list) {
        mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.p_mine_change_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        if (mList == null) {
            return;
        }
        setDefalut(holder, position);
        final ChildBean cb = mList.get(position);
        holder.mine_change_item_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cb.getUrl().equals("add")) {
                    EventBus.getDefault().post(new AddKidEvent());
                } else {
                    holder.mine_change_item_tag.setVisibility(View.VISIBLE);
                    // Beans are replaced with copies rather than changed in place; e.g. selectItem
                    // 0 and a tap at 2: index 0 gets an unselected copy, index 2 a selected one,
                    // and the rebind sets selectItem to 2. A tap on the row already selected first
                    // unselects it, then overwrites it with the selected copy.
                    ChildBean bean = mList.get(selectItem).copy();
                    bean.setSelected(false);
                    mList.set(selectItem, bean);
                    ChildBean chosen = cb.copy();
                    chosen.setSelected(true);
                    mList.set(position, chosen);
                    notifyDataSetChanged();
                    // Persists the chosen index for screens that read DPDB.getPSelecedKid, such as
                    // MineFragment.
                    DPDB.setPSelecedKid(position);
                    EventBus.getDefault().post(new UpdateInfoEvent());
                    EventBus.getDefault().post(new ChangeKidEvent());
                }
            }
        });
    }

    /**
     * An empty URL loads a default icon by sex (0 gives mine10, any other value mine8), "add"
     * loads the add icon, and any other URL is loaded by Glide.
     */
    void setDefalut(MineChildAdapter.ViewHolder holder, int position) {
        ChildBean cb = mList.get(position);
        if (cb.getUrl().equals("")) {//默认头像
            if (cb.getSex() == 0) {//男
                Glide.with(mContext)
                        .load(R.mipmap.mine10)
                        .into(holder.mine_change_item_image);
            } else {
                Glide.with(mContext)
                        .load(R.mipmap.mine8)
                        .into(holder.mine_change_item_image);
            }

        } else if (cb.getUrl().equals("add")) {//添加按钮
            Glide.with(mContext)
                    .load(R.mipmap.mine12)
                    .into(holder.mine_change_item_image);
        } else {
            Glide.with(mContext)
                    .load(cb.getUrl())
                    .into(holder.mine_change_item_image);
        }

        holder.mine_change_item_name.setText(cb.getName());
        // Binding a selected row is what records selectItem, so the index follows the last rebind.
        if (cb.isSelected()) {
            selectItem = position;
            holder.mine_change_item_tag.setVisibility(View.VISIBLE);
        } else {
            holder.mine_change_item_tag.setVisibility(View.GONE);
        }

    }


    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        } else {
            return mList.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is reused only for the same position.
        return position;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mine_change_item_name;
        ImageView mine_change_item_image;
        ImageView mine_change_item_tag;

        public ViewHolder(View view) {
            super(view);
            mine_change_item_name = view.findViewById(R.id.mine_change_item_name);
            mine_change_item_image = view.findViewById(R.id.mine_change_item_image);
            mine_change_item_tag = view.findViewById(R.id.mine_change_item_tag);
        }
    }


}
