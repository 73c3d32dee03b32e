/*
 * Lets a teacher pick one of their classes from a vertical RecyclerView list. Tapping a row saves
 * that class's id and row position through DPDB and posts a refresh event. It then marks only that
 * row as shown and closes the dialog. The list passed to the constructor is stored by reference,
 * not copied, so the show flags set here change the caller's objects.
 */
package com.galdefen.android.safe_campus.custdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.galdefen.android.safe_campus.R;
import com.galdefen.android.safe_campus.event.T_allfr_refresh;
import com.galdefen.android.safe_campus.http.model.T_TeacherDetails;
import com.galdefen.android.safe_campus.teacher.adpter.t_classchooseAdpter;
import com.galdefen.android.safe_campus.utils.DPDB;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class Chooseclasses_Dialog extends Dialog {
    private static final String TAG = "Chooseclasses_Dialog";
    private WeakReference<Context> mContext;
    private List<T_TeacherDetails> detailsList;
    private RecyclerView class_list;
    private t_classchooseAdpter adpter;
    //刷新fragment
    private T_allfr_refresh tAllfrRefresh = new T_allfr_refresh();
    private LinearLayoutManager layoutManager;

    /**
     * Both constructors store the caller's list as is; the first also passes a dialog theme
     * resource.
     */
    public Chooseclasses_Dialog(@NonNull Context context, int themeResId, List<T_TeacherDetails> list) {
        super(context, themeResId);

        mContext = new WeakReference<>(context);
        detailsList = list;
    }

    public Chooseclasses_Dialog(@NonNull Context context, List<T_TeacherDetails> list) {
        super(context);
        mContext = new WeakReference<>(context);
        detailsList = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is inflated with a null parent and then set as the content, so initview can
        // search it directly.
        LayoutInflater inflater = (LayoutInflater) mContext.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.chooses_class__dialog, null);
        setContentView(view);
        initview(view);
    }

    private void initview(View view) {
        class_list = view.findViewById(R.id.class_list);
        layoutManager = new LinearLayoutManager(mContext.get(), RecyclerView.VERTICAL, false);
        class_list.setLayoutManager(layoutManager);
        adpter = new t_classchooseAdpter(mContext.get());
        adpter.setData(detailsList);
        class_list.setAdapter(adpter);
        //onItem点击
        adpter.setItemClikListener(new t_classchooseAdpter.OnItemClikListener() {
            @Override
            public void onItemClik(View view, int position) {
                Log.e(TAG, "###TclassID=" + detailsList.get(position).getClassId());
                DPDB.setTclassID(detailsList.get(position).getClassId());
                DPDB.setTSelecedClass(position);
                tAllfrRefresh.setCount(0);
                EventBus.getDefault().post(tAllfrRefresh);
                Refresh(position);
                Chooseclasses_Dialog.this.dismiss();
            }
        });
    }

    /**
     * Sets the show flag on exactly one item: with four items and position 2, items 0, 1 and 3
     * become false and item 2 true.
     */
    private void Refresh(int position) {
        for (int i = 0; i < detailsList.size(); i++) {
            if (i == position) {
                detailsList.get(i).setShow(true);
            } else {
                detailsList.get(i).setShow(false);
            }
        }
        // Passes the same list back in, then notifies so every row redraws with its new flag.
        adpter.setData(detailsList);
        adpter.notifyDataSetChanged();
    }

}
