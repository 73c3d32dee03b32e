/*
 * Shows one group's ItemBean entries, each either a plain record with time and text or a waiting
 * entry with a confirm button. Pressing the button calls RxHttp.acceptGoHome with the kid's
 * student id and today's date. On success the row switches to its checked look and the bean is
 * updated, so later binds through setDefault show the same state. The image button posts a
 * ShowInfoDialogEvent with the bean on the default EventBus for a subscriber to handle.
 * InfoAdapter builds one instance per row and later swaps its data through setData.
 */
package com.galdefen.android.safe_campus.parent.activitys.information.tools;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galdefen.android.safe_campus.Application.BaseApplication;
import com.galdefen.android.safe_campus.R;
import com.galdefen.android.safe_campus.http.RxHttp;
import com.galdefen.android.safe_campus.http.model.P_Model_Kid;
import com.galdefen.android.safe_campus.http.rxApiCallBack;
import com.galdefen.android.safe_campus.parent.activitys.information.bean.ItemBean;
import com.galdefen.android.safe_campus.parent.activitys.information.event.ShowInfoDialogEvent;
import com.galdefen.android.safe_campus.utils.GeneralUtils;
import com.galdefen.android.safe_campus.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ViewHolder> {
    private static final String TAG = "ItemAdapter";

    /**
     * Set in onCreateViewHolder; the acceptGoHome success callback reads it to load the getHome
     * string.
     */
    protected static WeakReference<Context> mcontext;
    private List<ItemBean> mList;
    /**
     * Static, so it is shared by all instances and overwritten by each constructor call; click
     * handlers read the student id at click time.
     */
    private static P_Model_Kid mKid;
    /**
     * Position of the owning group in InfoAdapter; here it only appears in log output.
     */
    private int hint = 0;

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param mList   数据
     * @param hint    使用id
     * @param mKid    班级/学生数据
     */
    public ItemAdapter(Context context, List<ItemBean> mList, int hint, P_Model_Kid mKid) {
        LogUtil.w(TAG, "create hint" + hint);
        this.mList = mList;
        this.hint = hint;
        this.mKid = mKid;
    }

    /**
     * Replaces the list and hint without notifying, so the caller must refresh afterwards, as
     * InfoAdapter does with notifyDataSetChanged.
     */
    public void setData(List<ItemBean> list, int hint) {
        LogUtil.w(TAG, "setData hint" + hint);
        this.mList = list;
        this.hint = hint;
    }

    /**
     * info_list2_io is the plain-record block and info_list2_wait is the waiting-entry block;
     * setDefault shows exactly one of them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        FrameLayout info_list2_io;
        LinearLayout info_list2_wait;
        TextView info_list2_time;
        TextView info_list2_contant1;
        TextView info_list2_contant2;
        Button info_list2_button;
        LinearLayout info_list2_image;

        public ViewHolder(View view) {
            super(view);
            info_list2_io = view.findViewById(R.id.info_list2_io);
            info_list2_wait = view.findViewById(R.id.info_list2_wait);
            info_list2_time = view.findViewById(R.id.info_list2_time);
            info_list2_contant1 = view.findViewById(R.id.info_list2_contant1);
            info_list2_contant2 = view.findViewById(R.id.info_list2_contant2);
            info_list2_button = view.findViewById(R.id.info_list2_button);
            info_list2_image = view.findViewById(R.id.info_list2_imageBtn);
        }

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.p_info_list2, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        mcontext = new WeakReference<Context>(viewGroup.getContext());
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder vh, int position) {
        if (mList == null) return;
        // Captured as final so both click handlers act on the bean bound at this position.
        final ItemBean ib = mList.get(position);

        // The views are set from the bean first; the listeners attached afterwards only change
        // them on user action.
        setDefault(vh, position);

        vh.info_list2_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The date argument is the current system date formatted as year-month-day, taken
                // when the button is pressed.
                RxHttp.getInstance().acceptGoHome(mKid.getStudentId(), GeneralUtils.getIns().GetSysTime("yyyy-MM-dd"), new rxApiCallBack<Object>() {
                    @Override
                    public void success(Object result) {
                        // On success the views are switched to the checked look of setDefault, and
                        // the bean is marked the same way, so a rebind keeps it.
                        vh.info_list2_wait.setBackgroundResource(R.mipmap.info4);
                        vh.info_list2_button.setEnabled(false);
                        vh.info_list2_button.setBackgroundResource(R.drawable.info_shape3);
                        vh.info_list2_contant2.setTextColor(Color.parseColor("#5898ff"));
                        // Every space in the getHome string is replaced by the current timestamp
                        // in "yyyy-MM-dd HH:mm:ss" form, and the result becomes the row text.
                        vh.info_list2_contant2.setText(mcontext.get().getString(R.string.getHome).replace(" ", GeneralUtils.getIns().GetSysTime("yyyy-MM-dd HH:mm:ss")));
                        // Storing the shown text as the content lets setDefault put the same
                        // sentence back into contant2 on a rebind.
                        ib.setChecked(true);
                        ib.setContant(vh.info_list2_contant2.getText().toString());
                    }

                    @Override
                    public void fail(int errCode, String message) {
                        // The row is left as it was, so the button stays enabled and the request
                        // can be sent again.
                        LogUtil.e(TAG, "acceptGoHome err:" + message);
                        Toast.makeText(BaseApplication.mContext, message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        vh.info_list2_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bean is passed by reference, so whoever receives the event sees its current
                // checked state and content.
                EventBus.getDefault().post(new ShowInfoDialogEvent(ib));
            }
        });
    }

    /**
     * Picks the layout from the bean's wait flag. Waiting entries show their content in contant2
     * and are styled by the checked flag; other entries fill the time and contant1.
     */
    void setDefault(ViewHolder holder, int position) {
        ItemBean bean = mList.get(position);
        LogUtil.w(TAG, "hint" + hint + ",size:" + mList.size() + " i:" + position + " time:" + bean.getTime());
        if (bean.isWait()) {
            holder.info_list2_io.setVisibility(View.GONE);
            holder.info_list2_wait.setVisibility(View.VISIBLE);
            holder.info_list2_contant2.setText(bean.getContant());
            // Checked: image info4, disabled button with info_shape3 and blue "#5898ff" text.
            // Unchecked: info3, enabled info_selector1 button and red "#e64e46" text. Both
            // branches set all four values because holders are reused.
            if (bean.isChecked()) {
                holder.info_list2_wait.setBackgroundResource(R.mipmap.info4);
                holder.info_list2_button.setEnabled(false);
                holder.info_list2_button.setBackgroundResource(R.drawable.info_shape3);
                holder.info_list2_contant2.setTextColor(Color.parseColor("#5898ff"));
            } else {
                holder.info_list2_wait.setBackgroundResource(R.mipmap.info3);
                holder.info_list2_button.setEnabled(true);
                holder.info_list2_button.setBackgroundResource(R.drawable.info_selector1);
                holder.info_list2_contant2.setTextColor(Color.parseColor("#e64e46"));
            }

        } else {
            // Plain records hide the waiting block, so its button can't be pressed for them.
            holder.info_list2_io.setVisibility(View.VISIBLE);
            holder.info_list2_wait.setVisibility(View.GONE);
            holder.info_list2_contant1.setText(bean.getContant());
            holder.info_list2_time.setText(bean.getTime());
        }
    }

    @Override
    public int getItemCount() {
        if (mList == null) return 0;
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type keeps each position's holders in a separate
        // recycling pool.
        return position;
    }
}
