/*
 * Shows groups of InfoBean entries: each row has a date, a tappable title bar and a nested
 * RecyclerView that an ItemAdapter fills with that group's items. Tapping the title flips the
 * bean's show flag and switches the background, visibility and arrow icon. setDefault applies the
 * same look from the flag on every bind, so a group stays expanded or collapsed across rebinds.
 * The context is taken from the parent in onCreateViewHolder and kept weakly. setDefault reads it
 * to build the nested layout manager and adapter, so a holder must be created before it is bound.
 * The P_Model_Kid given to the constructor is passed on to every ItemAdapter.
 */
package com.galdefen.android.safe_campus.parent.activitys.information.tools;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdefen.android.safe_campus.R;
import com.galdefen.android.safe_campus.http.model.P_Model_Kid;
import com.galdefen.android.safe_campus.parent.activitys.information.bean.InfoBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class InfoAdapter extends RecyclerView.Adapter<InfoAdapter.ViewHolder> {
    private static final String TAG = "NoticeAdapter";
    /**
     * Groups to display, one per row; getItemCount and onBindViewHolder both treat null as an
     * empty list.
     */
    private static ArrayList<InfoBean> mList;
    //    可选择的班级/学生Id
    private static P_Model_Kid mKid;
    /**
     * Filled in onCreateViewHolder; setDefault calls get() on it when building a row's nested
     * list.
     */
    protected static WeakReference<Context> mcontext;

    //    itemAdapter
    protected List<ItemAdapter> itemList = new ArrayList<ItemAdapter>();

    /**
     * @param context 上下文
     * @param mList   数据
     * @param mKid    可选择的班级/学生Id
     */
    public InfoAdapter(Context context, ArrayList<InfoBean> mList, P_Model_Kid mKid) {
        InfoAdapter.mList = mList;
        this.mKid = mKid;
    }

    /**
     * Holds the date label, the title bar that acts as the expand/collapse toggle, the nested item
     * list and the arrow icon.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView info_list_date;
        LinearLayout info_list_title;
        RecyclerView info_list_recycler;
        ImageView info_list_sign;


        public ViewHolder(View view) {
            super(view);
            info_list_date = view.findViewById(R.id.info_list_date);
            info_list_title = view.findViewById(R.id.info_list_title);
            info_list_recycler = view.findViewById(R.id.info_list_recycler);
            info_list_sign = view.findViewById(R.id.info_list_sign);
        }
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.p_info_list, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        // Stored here because setDefault needs a context, and every bind follows the creation of
        // its holder.
        mcontext = new WeakReference<Context>(viewGroup.getContext());
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder vh, int position) {
        // With no list the row is left untouched, and getItemCount already reports zero rows in
        // that case.
        if (mList == null) return;

        // The look is restored from the bean before the listener is attached, so a recycled holder
        // never shows a stale expand state.
        setDefault(vh, position);
        // Captured as final so the click listener toggles the bean bound at this position, not
        // whatever the holder shows later.
        final InfoBean ib = mList.get(position);
        vh.info_list_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The two branches use the same colour, visibility and icon pairs as setDefault
                // (collapsed: "#f8fbff", GONE, info1; expanded: "#ffffff", VISIBLE, info2), and
                // both places must change together.
                if (ib.isShow()) {
                    ib.setShow(false);//点击后隐藏
                    vh.info_list_title.setBackgroundColor(Color.parseColor("#f8fbff"));
                    vh.info_list_recycler.setVisibility(View.GONE);
                    vh.info_list_sign.setImageResource(R.mipmap.info1);
                } else {
                    ib.setShow(true);//点击后显示
                    vh.info_list_title.setBackgroundColor(Color.parseColor("#ffffff"));
                    vh.info_list_recycler.setVisibility(View.VISIBLE);
                    vh.info_list_sign.setImageResource(R.mipmap.info2);
                }
            }
        });
    }

    /**
     * Fills the date, makes sure the nested list has an ItemAdapter holding this group's items,
     * then applies the expanded or collapsed look from the bean's show flag.
     */
    void setDefault(ViewHolder holder, int position) {
        InfoBean bean = mList.get(position);
        Log.i(TAG, "setDefault:" + position + " date:" + bean.getDate() + " item-size:" + mList.get(position).getItemList().size());
        holder.info_list_date.setText(bean.getDate());

        // The nested adapter is built only once per holder. A rebind hands it the bean's current
        // items, since the caller may have changed the shared list before notifying.
        if (holder.info_list_recycler.getAdapter() == null) {
            // This needs onCreateViewHolder to have stored the context.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mcontext.get());
            holder.info_list_recycler.setLayoutManager(linearLayoutManager);

            // The row position is passed as the hint, so the nested adapter knows which group it
            // belongs to.
            ItemAdapter itemAdapter = new ItemAdapter(mcontext.get(), mList.get(position).getItemList(), position, mKid);
            // Entries accumulate in creation order, for this adapter only.
            itemList.add(itemAdapter);//给itemAdapter一个索引

            Log.i(TAG, "setAdapter " + position);
            itemAdapter.setHasStableIds(true);
            holder.info_list_recycler.setAdapter(itemAdapter);
        } else {
            ((ItemAdapter) holder.info_list_recycler.getAdapter()).setData(bean.getItemList(), position);
            holder.info_list_recycler.getAdapter().notifyDataSetChanged();
        }

        // The show flag alone decides the look here, so a toggle made by the click listener
        // survives a rebind.
        if (bean.isShow()) {
            holder.info_list_title.setBackgroundColor(Color.parseColor("#ffffff"));
            holder.info_list_recycler.setVisibility(View.VISIBLE);
            holder.info_list_sign.setImageResource(R.mipmap.info2);
        } else {
            holder.info_list_title.setBackgroundColor(Color.parseColor("#f8fbff"));
            holder.info_list_recycler.setVisibility(View.GONE);
            holder.info_list_sign.setImageResource(R.mipmap.info1);
        }

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never reached.
        if (mList == null) return 0;
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are never shared between rows.
        return position;
    }
}
