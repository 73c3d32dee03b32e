/*
 * Lists schools from P_Model_School items, showing each school_name in a tappable row. A tap posts
 * a SelectedSchoolEvent with the row's shown text and the school id captured when the row was
 * bound. The tap is skipped when the text equals the noSearchResult string. The owner swaps
 * results in with setData and then calls notifyDataSetChanged itself. A null list gives zero rows.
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
import com.galdefen.android.safe_campus.http.model.P_Model_School;
import com.galdefen.android.safe_campus.parent.activitys.addKid.event.SelectedSchoolEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class SchoolAdapter extends RecyclerView.Adapter<SchoolAdapter.ViewHolder> {

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView schoolName;

        ViewHolder(View view) {
            super(view);
            schoolName = view.findViewById(R.id.findSchool_list_name);
        }
    }

    private static final String TAG = "HomeworkAdapter";

    /**
     * mContext holds the context of the parent from the most recent onCreateViewHolder call.
     */
    private Context mContext;

    /**
     * Null until setData is given a list. getItemCount and onBindViewHolder both treat null as
     * empty.
     */
    private ArrayList<P_Model_School> mList;

    public SchoolAdapter(ArrayList<P_Model_School> data) {
        mList = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.p_school_list, parent, false);

        return new ViewHolder(view);
    }


    /**
     * Only swaps the reference. Rows already on screen keep their old text and captured school
     * until the caller notifies the adapter.
     */
    public void setData(ArrayList<P_Model_School> data) {
        this.mList = data;
    }


    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int i) {
        if (mList == null) {
            return;
        }

        final P_Model_School p_model_school = mList.get(i);

        setDefalut(holder, i);

        holder.schoolName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The name is read back from the TextView rather than from the model, so the
                // posted name is whatever setDefalut last put on screen.
                String str = holder.schoolName.getText().toString();
                // Needs mContext, which is set in onCreateViewHolder. That method has always run
                // before any holder can be bound or clicked.
                if (!str.equals(mContext.getString(R.string.noSearchResult))) {
                    EventBus.getDefault().post(new SelectedSchoolEvent(str, p_model_school.getId()));
                }


            }
        });

    }

    void setDefalut(ViewHolder holder, int i) {
        P_Model_School p_model_school = mList.get(i);
        holder.schoolName.setText(p_model_school.getSchool_name());

    }


    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    /**
     * Each position gets its own view type, so holders are not shared between positions.
     */
    @Override
    public int getItemViewType(int i) {
        return i;
    }
}
