/*
 * Shows a searchable, letter-indexed list of parent contacts for the teacher's current class and
 * opens the dialer for a chosen number. getContactsByHttp fills datas from the server, turning
 * each student name into lowercase pinyin, then rebinds a ContactAdapter and updates the footer
 * count. Typing in the search box filters datas into a separate list passed to the adapter, so
 * datas stays the full set; side-bar letters scroll to the adapter's section. Loads happen on view
 * creation, on unhide and on RefreshData, and a MakeCallEvent opens the dialer.
 */
package com.galdefen.android.safe_campus.teacher.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.android.safe_campus.R;
import com.galdefen.android.safe_campus.http.RxHttp;
import com.galdefen.android.safe_campus.http.model.T_contact;
import com.galdefen.android.safe_campus.http.model.T_contactlist;
import com.galdefen.android.safe_campus.http.rxApiCallBack;
import com.galdefen.android.safe_campus.parent.TempSave;
import com.galdefen.android.safe_campus.parent.fragments.ContactList.bean.Contact;
import com.galdefen.android.safe_campus.parent.fragments.ContactList.event.MakeCallEvent;
import com.galdefen.android.safe_campus.parent.fragments.ContactList.util.ContactAdapter;
import com.galdefen.android.safe_campus.parent.fragments.ContactList.widget.SideBar;
import com.galdefen.android.safe_campus.utils.DPDB;
import com.github.promeg.pinyinhelper.Pinyin;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class t_ContactFragment extends T_Fragment
        implements SideBar.OnTouchingLetterChangedListener, TextWatcher {
    private static final String TAG = "ContactFragment";

    /**
     * Full unfiltered contact set; search results go to the adapter as separate lists and never
     * modify this one.
     */
    private List<Contact> datas = new ArrayList<Contact>();

    private TextView mFooterView;
    private ListView mListView;

    private ContactAdapter mAdapter;
    private List<T_contactlist> contacts;
    private int classid = 0;
    private LinearLayout nodata_ll;

    /**
     * Both parameters are ignored; the fragment always gets an empty argument bundle.
     */
    public static t_ContactFragment newInstance(String param1, String param2) {
        t_ContactFragment fragment = new t_ContactFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getContactsByHttp();
        }
    }

    @Override
    public float getSizeInDp() {
        return 640f;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    @Override
    public void RefreshData() {
        getContactsByHttp();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMakeCallEvent(MakeCallEvent event) {
        if (getActivity() != null) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + event.getPhoneNum());
            intent.setData(data);
            startActivity(intent);
        }

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.p_fragment_contact, container, false);

        mListView = view.findViewById(R.id.contact_fr_member);
        SideBar sideBar = view.findViewById(R.id.contact_fr_sidrbar);
        TextView dialog = view.findViewById(R.id.contact_fr_dialog);
        // The footer sits below the list and shows the contact count followed by the "contacts"
        // suffix, starting at 0 because datas is empty here.
        mFooterView = (TextView) View.inflate(getActivity(), R.layout.p_fr_con_list_count, null);
        mListView.addFooterView(mFooterView);
        EditText mSearchView = view.findViewById(R.id.contact_fr_edit);

        nodata_ll = view.findViewById(R.id.nodata_ll);

        mSearchView.addTextChangedListener(this);
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(this);

        mFooterView.setText(datas.size() + "位联系人");
        // Bound on the empty list so search and side-bar lookups have an adapter before the first
        // response.
        mAdapter = new ContactAdapter(mListView, datas);
        mListView.setAdapter(mAdapter);
        getContactsByHttp();
        return view;
    }

    /**
     * Only the presence of TempSave's teacher list is checked; the class id from DPDB is sent as
     * is, including -1.
     */
    private void getContactsByHttp() {
            if (TempSave.get().getTlist() != null){
                int tclassID = DPDB.getTclassID();
                RxHttp.getInstance().getTContacts(2, tclassID, new rxApiCallBack<T_contact>() {
                    @Override
                    public void success(T_contact parentsContact) {
                        datas.clear();
                        contacts = parentsContact.getParentsList();
                        for (T_contactlist entry: contacts){
                            // Entries missing a phone or student name are skipped and are not
                            // counted in the footer.
                            if (entry.getPhone() == null || entry.getStudentName() == null){
                                continue;
                            }
                            Contact contact = new Contact();
                            contact.setPhoneNo(entry.getPhone());
                            contact.setName(entry.getStudentName());
                            // Names are converted with an empty separator and lowercased, so
                            // characters converted to "ZHANG" and "SAN" give the pinyin "zhangsan"
                            // used by search.
                            contact.setPinyin(Pinyin.toPinyin(contact.getName(), "").toLowerCase());
                            datas.add(contact);
                        }

                        mFooterView.setText(datas.size() + "位联系人");

                        mAdapter = new ContactAdapter(mListView, datas);
                        mListView.setAdapter(mAdapter);
                        // Hidden on any success, even when every entry was skipped and the list is
                        // empty.
                        nodata_ll.setVisibility(View.GONE);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        // Failure shows the empty state but keeps the previous contacts and
                        // adapter.
                        nodata_ll.setVisibility(View.VISIBLE);
                    }
                });
            }else {
                nodata_ll.setVisibility(View.VISIBLE);
            }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            setStatusBar(getActivity().getWindow(), true);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onTextChanged(CharSequence text, int i, int i1, int i2) {
        // A contact matches if its name or phone contains the raw text, or its pinyin contains the
        // lowercased text; empty text matches everyone, so clearing the search restores the full
        // list. For example, typing "Zhang" matches the pinyin "zhangsan".
        List<Contact> filterList = new ArrayList<>();
        for (Contact contact : datas) {
            if (contact.getName().contains(text)
                    || contact.getPinyin().contains(text.toString().toLowerCase())
                    || contact.getPhoneNo().contains(text)) {
                filterList.add(contact);
            }
        }
        if (mAdapter != null) {
            mAdapter.refresh(filterList);
            mFooterView.setText(filterList.size() + "位联系人");
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTouchingLetterChanged(String letter) {
        int position;
        if (mAdapter != null) {
            position = mAdapter.getPositionForSection(letter.charAt(0));
        } else {
            position = 0;
        }

        // A found section scrolls there; "#" with no section jumps to the top, and any other
        // missing letter leaves the list where it is.
        if (position != -1) {
            mListView.setSelection(position);
        } else {
            if (letter.contains("#")) {
                mListView.setSelection(0);
            }
        }

    }
}
