/*
 * Renders contacts in a ListView, adds a letter header above each run of rows that share a first
 * character, and maps letters to row positions for the side bar. The constructor sorts the given
 * list in place and then moves its leading run of '#' contacts to the end, so the caller's list is
 * reordered as well. Row taps post a MakeCallEvent on the default EventBus rather than dialing
 * directly.
 */
package com.galdefen.android.safe_campus.parent.fragments.ContactList.util;

import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.galdefen.android.safe_campus.R;
import com.galdefen.android.safe_campus.parent.fragments.ContactList.bean.Contact;
import com.galdefen.android.safe_campus.parent.fragments.ContactList.event.MakeCallEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class ContactAdapter extends KJAdapter<Contact> implements
        SectionIndexer {

    private List<Contact> datas; // 数据集

    /**
     * A value of 1 shows letter headers and 0 hides them all. ContactFragment sets it while a
     * filter is active.
     */
    private int showLetter = 1;

    public ContactAdapter(AbsListView mAbsListView, List<Contact> infos) {
        super(mAbsListView, infos, R.layout.p_fr_con_list);
        datas = infos;
        // A null list is replaced by an empty one, so sorting and section lookups work on an empty
        // adapter.
        if (datas == null)
            datas = new ArrayList<>();

        // 注意：此时要给数据集重新排序
        Collections.sort(datas);
        Collections.sort(datas);
        datasSort(datas);
    }

    /**
     * 为 0 时隐藏首字母
     * 否则显示
     */
    public void setTvLetter(int showLetter) {
        this.showLetter = showLetter;
    }

    /**
     * 将排在开头、首字母为#的数据移到末尾
     */
    private void datasSort(List<Contact> lists) {
        // Only the leading run of '#' contacts moves. For example, [#a, #b, A, B] counts i = 2,
        // drops the first two rows and appends them, giving [A, B, #a, #b].
        List<Contact> jinghaos = new ArrayList<>();
        int i = 0;
        while (i < lists.size()) {
            char firstChar = lists.get(i).getFirstChar();
            if (firstChar == '#') {
                jinghaos.add(lists.get(i));
                i++;
            } else
                break;
        }
        if (jinghaos.size() != 0) {
            for (; i > 0; i--)
                lists.remove(0);
            lists.addAll(jinghaos);
        }
    }

    @Override
    public void convert(AdapterHolder holder, final Contact item, boolean visible, final int position) {

        holder.setText(R.id.contact_title, item.getName());
        holder.setText(R.id.contact_NO, item.getPhoneNo());

        TextView tvLetter = holder.getView(R.id.contact_catalog);
        // 第一项总是显示首字母
        if (position == 0) {
            // 显示
            tvLetter.setVisibility(View.VISIBLE);
            // With showLetter set to 0, even the first row hides its letter.
            if (showLetter == 0) {
                tvLetter.setVisibility(View.GONE);
            }
            tvLetter.setText(item.getFirstChar() + "");
        } else {
            // A header shows only where the first character differs from the previous row.
            Contact preItem = getItem(position - 1);
            // Rows sorted by first character form runs, so a header appears only at the start of
            // each run. For example, rows A, A, B get headers at positions 0 and 2.
            if (item.getFirstChar() != preItem.getFirstChar()) {

                tvLetter.setVisibility(View.VISIBLE);
                if (showLetter == 0) {
                    tvLetter.setVisibility(View.GONE);
                }
                tvLetter.setText(item.getFirstChar() + "");

            } else {
                tvLetter.setVisibility(View.GONE);
            }
        }

        // 条目点击事件
        FrameLayout contactContent = holder.getView(R.id.contact_content);
        // The listener is set again on every bind so that a reused row view dials the contact it
        // currently shows.
        contactContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new MakeCallEvent(item.getPhoneNo()));
            }
        });

    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * 根据当前的位置获取分类的首字母的char ascill值
     */
    @Override
    public int getSectionForPosition(int position) {
        // Returns the first character's numeric code, for example 65 for 'A'.
        return datas.get(position).getFirstChar();
    }

    /**
     * 根据首字母的char ascill值获取其第一次出现该首字母的位置
     */
    @Override
    public int getPositionForSection(int section) {
        // A linear scan over the displayed rows, which may be a filtered subset. The first row
        // whose first character code equals the section wins.
        for (int i = 0; i < getCount(); i++) {
            {
                int firstChar = getItem(i).getFirstChar();
                if (firstChar == section) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void convert(AdapterHolder holder, Contact item, boolean mutli) {

    }
}
