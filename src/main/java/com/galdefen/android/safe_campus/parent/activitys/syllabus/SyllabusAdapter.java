/*
 * Renders one RecyclerView row per WeekBean, a numbered period with seven weekday cells, from a
 * list held in a static field. Each bind refills the static ViewHolder.textList with that holder's
 * seven cells, writes a shortened course name and a random background into every cell whose
 * ClassBean has a name, and wires a click that posts a ShowSyllbausDialogEvent on the default
 * EventBus for SyllabusActivity to show.
 */
package com.galdefen.android.safe_campus.parent.activitys.syllabus;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdefen.android.safe_campus.R;
import com.galdefen.android.safe_campus.parent.activitys.syllabus.bean.ClassBean;
import com.galdefen.android.safe_campus.parent.activitys.syllabus.bean.WeekBean;
import com.galdefen.android.safe_campus.parent.activitys.syllabus.event.ShowSyllbausDialogEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SyllabusAdapter extends RecyclerView.Adapter<SyllabusAdapter.ViewHolder> {

    private static final String TAG = "SyllabusAdapter";
    /**
     * Static, so each new adapter replaces the list seen by all of them.
     */
    private static List<WeekBean> mList;

    SyllabusAdapter(List<WeekBean> mList) {
        SyllabusAdapter.mList = mList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.p_syllabus_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (mList == null) {
            return;
        }
        setDefult(holder, position);
    }

    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    void setDefult(ViewHolder holder, final int i) {
        // A shared scratch list: it is cleared and refilled on every bind so index j points at
        // this holder's cell for weekday j+1.
        ViewHolder.textList.clear();
        ViewHolder.textList.add(holder.week1);
        ViewHolder.textList.add(holder.week2);
        ViewHolder.textList.add(holder.week3);
        ViewHolder.textList.add(holder.week4);
        ViewHolder.textList.add(holder.week5);
        ViewHolder.textList.add(holder.week6);
        ViewHolder.textList.add(holder.week7);

        holder.classNo.setText((i + 1) + "");

        final List<ClassBean> weeks = mList.get(i).getWeeks();
        if (weeks != null) {
            // Reads exactly seven entries; a shorter list throws IndexOutOfBoundsException.
            for (int j = 0; j < 7; j++) {
                final ClassBean classBean = weeks.get(j);
                final String name = classBean.getName();
                // A null name, as in the blank ClassBean the activity adds for a null class,
                // leaves the cell with no text, background or listener.
                if (name != null) {
                    String str = name;
                    // Names over four characters keep the first three plus "...", e.g. a
                    // five-character name becomes six characters; the dialog still gets the full
                    // name.
                    if (name.length() > 4) {
                        str = name.substring(0, 3) + "...";
                    }
                    final int k = j + 1;
                    // Dialog label from weekday and 1-based period, e.g. j 2 in row 0 gives
                    // "周3第1节".
                    final String nameDialog = "周" + k + "第" + (i + 1) + "节";
                    ViewHolder.textList.get(j).setText(str);
                    ViewHolder.textList.get(j).setBackgroundResource(radomResorurce());

                    ViewHolder.textList.get(j).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Sent as subject, content, time and name, with the teacher in the
                            // name slot.
                            EventBus.getDefault().post(new ShowSyllbausDialogEvent(name, nameDialog, classBean.getTime(),
                                    classBean.getTeacher()));
                        }
                    });
                }
            }
        }
    }

    /**
     * Draws an index from 1 to 5 into the six drawables, e.g. Math.random() 0.99 gives 4.95, cast
     * to 4, plus 1 is 5.
     */
    int radomResorurce() {
        //1-5
        int i = (int) (Math.random() * 5) + 1;
        int[] dr = {
                R.drawable.stllabus_shape1,
                R.drawable.stllabus_shape2,
                R.drawable.stllabus_shape3,
                R.drawable.stllabus_shape4,
                R.drawable.stllabus_shape5,
                R.drawable.stllabus_shape6
        };

        return dr[i];
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        static ArrayList<TextView> textList = new ArrayList<>();
        TextView week1;
        TextView week2;
        TextView week3;
        TextView week4;
        TextView week5;
        TextView week6;
        TextView week7;
        TextView classNo;


        public ViewHolder(View view) {
            super(view);
            classNo = view.findViewById(R.id.syllabus_list_no);
            week1 = view.findViewById(R.id.syllabus_list_week1);
            week2 = view.findViewById(R.id.syllabus_list_week2);
            week3 = view.findViewById(R.id.syllabus_list_week3);
            week4 = view.findViewById(R.id.syllabus_list_week4);
            week5 = view.findViewById(R.id.syllabus_list_week5);
            week6 = view.findViewById(R.id.syllabus_list_week6);
            week7 = view.findViewById(R.id.syllabus_list_week7);
        }

    }


}
