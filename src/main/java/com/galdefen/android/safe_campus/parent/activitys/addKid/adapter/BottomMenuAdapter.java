/*
 * Shows a list of strings in a RecyclerView, one TextView per row. When a row's text is tapped, it
 * posts a SelectFromMenuEvent carrying that string and the adapter's current type on the default
 * EventBus. A null list gives zero rows. setData replaces the list and the type but does not
 * refresh the view, so the caller must call notifyDataSetChanged afterwards.
 */
package com.galdefen.android.safe_campus.parent.activitys.addKid.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdefen.android.safe_campus.R;
import com.galdefen.android.safe_campus.parent.activitys.addKid.event.SelectFromMenuEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class BottomMenuAdapter extends RecyclerView.Adapter<BottomMenuAdapter.ViewHolder> {

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView itemName;

        ViewHolder(View view) {
            super(view);
            itemName = view.findViewById(R.id.findSchool_list_name);
        }
    }

    private static final String TAG = "HomeworkAdapter";

    private Context mContext;

    /**
     * Copied into every SelectFromMenuEvent this adapter posts. The click listener reads it when
     * the row is tapped, not when the row is bound.
     */
    private int type;


    private ArrayList<String> mList;

    public BottomMenuAdapter(ArrayList<String> data, int type) {
        mList = data;
        this.type = type;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.p_bottom_menu_list, parent, false);

        return new ViewHolder(view);
    }


    /**
     * Does not notify the adapter. The click handler captures item at bind time but reads type at
     * click time. A tap after setData, but before the row is bound again, therefore sends the old
     * string with the new type.
     */
    public void setData(ArrayList<String> data, int type) {
        this.mList = data;
        this.type = type;

    }


    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int i) {
        if (mList == null) {
            return;
        }

        final String item = mList.get(i);

        setDefalut(holder, i);

        holder.itemName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                EventBus.getDefault().post(new SelectFromMenuEvent(item, type));


            }
        });

    }

    void setDefalut(ViewHolder holder, int i) {
        String data = mList.get(i);
        holder.itemName.setText(data);

    }


    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    /**
     * Gives each position its own view type, so RecyclerView only reuses a holder for the same
     * position it was first built for.
     */
    @Override
    public int getItemViewType(int i) {
        return i;
    }
}
