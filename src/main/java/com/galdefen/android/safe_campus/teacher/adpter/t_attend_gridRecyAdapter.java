/*
 * Fills a fixed grid of six attendance summary tiles from one T_attend object. Each tile takes its
 * title, count and text colour from parallel arrays indexed by position. A tap turns the matching
 * student array into JSON with Gson and passes it to the listener, together with a label made of
 * the title and count, and the tile index.
 */
package com.galdefen.android.safe_campus.teacher.adpter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galdefen.android.safe_campus.R;
import com.galdefen.android.safe_campus.http.model.T_attend;
import com.google.gson.Gson;

/**
 * 教师端考勤
 */
public class t_attend_gridRecyAdapter extends RecyclerView.Adapter<t_attend_gridRecyAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Null until setData is called. Until then tiles show "--" in grey and taps are ignored.
     */
    private T_attend data;
    private OnItemClikListener mOnItemClikListener;

    /**
     * 接口回调实现数据传递
     */
    public interface OnItemClikListener {
        void onItemClik(String json,String abscentname,int count);
    }
    public void setItemClikListener(OnItemClikListener listener) {
        this.mOnItemClikListener = listener;
    }

    public t_attend_gridRecyAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Does not notify; the caller must refresh the grid for new counts to appear.
     */
    public void setData(T_attend data) {
        this.data = data;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder( ViewGroup viewGroup, int i) {
      View view =  LayoutInflater.from(mContext).inflate(R.layout.t_attend_recygrid_item,viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // This index order must match the count, colour and click arrays below; getItemCount fixes
        // the size at 6.
        final String[] titles = new String[]{"实到人数","未到人数","迟到人数","请假人数","离校人数","到家人数"};
        holder.attend_itemTitle.setText(titles[position]);
        holder.attend_itemNum.setText("--");
        holder.attend_itemNum.setTextColor(0xff666666);
        if (data != null) {
            // Each count is turned into a string by concatenating it with an empty string.
            String []itemdates = new String[]{
                    data.getInSchool()+"",data.getNoSchool()+"",
                    data.getLateSchool()+"",data.getApplyNum()+"",
                    data.getOutSchool()+"",data.getInHome()+""
            } ;
            holder.attend_itemNum.setText(itemdates[position]);
           // ARGB text colour for each tile, using the same index as the titles.
           int[] attendallcolor = new int[]{
                    0xff666666,0xfffc545f,
                    0xff5898ff,0xfffea234,
                    0xff666666,0xff666666
            };
           holder.attend_itemNum.setTextColor(attendallcolor[position]);
        }
        holder.attend_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // nothing to show before the data has been loaded
                if (data == null) {
                    return;
                }
                String abscentName="";
                String []entries = new String[]{
                        data.getInSchool()+"",data.getNoSchool()+"",
                        data.getLateSchool()+"",data.getApplyNum()+"",
                        data.getOutSchool()+"",data.getInHome()+""
                } ;

                String jsonString = "";
                if (data != null) {
                    Gson gson = new Gson();
                    switch (position){
                         case 0:abscentName="实到人数："; jsonString =  gson.toJson(data.getInArray()); break;
                        case 1:abscentName="未到人数："; jsonString =  gson.toJson(data.getNoArray());break;
                        case 2: abscentName="迟到人数："; jsonString =  gson.toJson(data.getLateArray()); break;
                        case 3:abscentName="请假人数："; jsonString =  gson.toJson(data.getLeaveArray());break;
                        case 4:abscentName="离校人数："; jsonString =  gson.toJson(data.getOutArray());break;
                        case 5:abscentName="到家人数："; jsonString =  gson.toJson(data.getInHomeArray());break;
                    }
                }
                // The label is the title with its full-width colon plus the count; e.g. position 2
                // with 4 late students gives the late title followed by "：4".
                abscentName+=entries[position];
                // The listener is called without a null check, so setItemClikListener must be
                // called before any tile can be tapped.
                mOnItemClikListener.onItemClik(jsonString,abscentName,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Always six tiles, matching the length of each per-position array.
        return 6;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView  attend_itemTitle;
        private TextView  attend_itemNum;
        private FrameLayout attend_item;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            attend_item = itemView.findViewById(R.id.attend_item);
            attend_itemNum = itemView.findViewById(R.id.attend_itemNum);
            attend_itemTitle = itemView.findViewById(R.id.attend_itemTitle);
        }
    }
}
