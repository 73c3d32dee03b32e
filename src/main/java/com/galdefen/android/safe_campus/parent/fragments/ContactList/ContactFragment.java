/*
 * Shows the contacts for the selected child as a list that can be filtered and jumped through by
 * letter, and opens the dialer for a tapped entry. Whenever the visibility hint arrives while the
 * view exists, setUserVisibleHint reads the child list from TempSave, fetches contacts through
 * RxHttp, refills datas and hands it to a new ContactAdapter. Typing in the filter box re-filters
 * datas in onTextChanged, and a side-bar letter scrolls the list through the adapter's
 * getPositionForSection. Row taps come back as MakeCallEvent over EventBus, which reaches the
 * fragment only while it is registered between onCreate and onDestroy.
 */
package com.galdefen.android.safe_campus.parent.fragments.ContactList;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.android.safe_campus.R;
import com.galdefen.android.safe_campus.http.RxHttp;
import com.galdefen.android.safe_campus.http.model.P_Model_KidStatus;
import com.galdefen.android.safe_campus.http.model.P_Model_SchoolContact;
import com.galdefen.android.safe_campus.http.model.P_Model_TeachContact;
import com.galdefen.android.safe_campus.http.model.P_Res_Contact;
import com.galdefen.android.safe_campus.http.rxApiCallBack;
import com.galdefen.android.safe_campus.parent.TempSave;
import com.galdefen.android.safe_campus.parent.fragments.BaseFragment;
import com.galdefen.android.safe_campus.parent.fragments.ContactList.bean.Contact;
import com.galdefen.android.safe_campus.parent.fragments.ContactList.event.MakeCallEvent;
import com.galdefen.android.safe_campus.parent.fragments.ContactList.util.ContactAdapter;
import com.galdefen.android.safe_campus.parent.fragments.ContactList.widget.SideBar;
import com.galdefen.android.safe_campus.utils.DPDB;
import com.galdefen.android.safe_campus.utils.LogUtil;
import com.github.promeg.pinyinhelper.Pinyin;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContactFragment extends BaseFragment implements SideBar.OnTouchingLetterChangedListener,
        TextWatcher {

    private ListView mListView;
    /**
     * Footer row under the list that shows the number of contacts currently displayed.
     */
    private TextView mFooterView;
    private FrameLayout contentFrame;
    /**
     * Placeholder shown instead of the list when there is no child or no contact.
     */
    private LinearLayout nodata_ll;
    /**
     * Stays null until the first successful load, and filtering and letter jumps check for that.
     */
    private ContactAdapter mAdapter;

    /**
     * Full unfiltered contact list. It is cleared and refilled on each successful load, and the
     * ContactAdapter constructor sorts it in place because it receives this same list object.
     */
    private List<Contact> datas = new ArrayList<>();

    private static final String TAG = "ContactFragment";

    @Override
    public float getSizeInDp() {
        return 640;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    /**
     * 创建一个ContactFragment的方法，参数不会被使用。
     *
     * @param param1 未使用
     * @param param2 未使用
     */
    public static ContactFragment newInstance(String param1, String param2) {
        ContactFragment fragment = new ContactFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate rather than in onCreateView keeps the subscription alive across
        // view recreation, until onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops MakeCallEvent from reaching a fragment that
        // is being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so starting an activity here is allowed even if the event was
     * posted elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMakeCallEvent(MakeCallEvent event) {
        if (null != getActivity()) {
            // ACTION_DIAL only opens the dialer with the number filled in; the user still has to
            // place the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + event.getPhoneNum()));
            getActivity().startActivity(intent);
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.p_fragment_contact, container, false);
        mListView = view.findViewById(R.id.contact_fr_member);
        SideBar sideBar = view.findViewById(R.id.contact_fr_sidrbar);
        TextView dialog = view.findViewById(R.id.contact_fr_dialog);
        mFooterView = (TextView) View.inflate(getActivity(), R.layout.p_fr_con_list_count, null);
        // The footer is added before any adapter is set on the ListView, an order that older
        // ListView versions require.
        mListView.addFooterView(mFooterView);
        EditText filter_edit = view.findViewById(R.id.contact_fr_edit);
        // The fragment is its own TextWatcher, so each edit runs onTextChanged against the full
        // datas list.
        filter_edit.addTextChangedListener(this);
        contentFrame = view.findViewById(R.id.contact_fr_content);
        nodata_ll = view.findViewById(R.id.nodata_ll);

        sideBar.setTextView(dialog);
        // Letter touches on the side bar arrive in onTouchingLetterChanged.
        sideBar.setOnTouchingLetterChangedListener(this);

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // A view pager gives the hint before the view exists, when there is nothing to show yet.
        if (isVisibleToUser && getView() != null) {
            // The status bar is adjusted only when the page becomes visible. The contact reload
            // below still runs for any hint received while the view exists, including a hint that
            // the page is hidden.
            setStatusBar(getActivity().getWindow(), true);
        }
        super.setUserVisibleHint(isVisibleToUser);
        if (getView() == null) {
            return;
        }
        // With no child, the list is hidden and the placeholder is shown, and no request is sent.
        List<P_Model_KidStatus> list = TempSave.get().getKidList();
        if (list == null || list.size()==0) {
            contentFrame.setVisibility(View.GONE);
            LogUtil.e(TAG, "setUserVisibleHint  TempSave.get().getKidList() == null"
                    + "|| list.size()==0 return");
            nodata_ll.setVisibility(View.VISIBLE);
            return;
        } else {
            contentFrame.setVisibility(View.VISIBLE);
        }

        // DPDB.getPSelecedKid must return an index inside the child list; an out-of-range index
        // throws IndexOutOfBoundsException.
        P_Model_KidStatus pmodel = list.get(DPDB.getPSelecedKid());

        // The fetch is asynchronous, and one of the two callbacks below runs when it completes.
        RxHttp.getInstance().getContacts(1, pmodel.getKids().getStudentId(),
                new rxApiCallBack<P_Res_Contact>() {
                    @Override
                    public void success(P_Res_Contact contact) {
                        // Clearing first makes each successful response replace the list rather
                        // than append to it.
                        datas.clear();
                        P_Model_SchoolContact sc = contact.getSchoolContact();

                        // A contact is kept only if both its name and its phone are non-blank
                        // after trimming. The school contact comes first, then the class contact,
                        // then the teachers.
                        if (0 != sc.getName().trim().length() && 0 != sc.getPhone().trim().length()) {
                            Contact c = new Contact();
                            c.setName(sc.getName());
                            // The name is turned into joined pinyin with no separator and
                            // lower-cased. For example, a name 张三 becomes "zhangsan", which
                            // onTextChanged matches against a lower-cased query.
                            c.setPinyin(Pinyin.toPinyin(c.getName(), "").toLowerCase());
                            c.setPhoneNo(sc.getPhone());
                            datas.add(c);
                        }

                        // The variable sc is reused for the class contact, which has the same name
                        // and phone shape as the school contact.
                        sc = contact.getClassed();

                        if (0 != sc.getName().trim().length() && 0 != sc.getPhone().trim().length()) {
                            Contact c = new Contact();
                            c.setName(sc.getName());
                            Log.e(TAG, "getClassed:" + c.getName());
                            c.setPinyin(Pinyin.toPinyin(c.getName(), "").toLowerCase());
                            c.setPhoneNo(sc.getPhone());
                            datas.add(c);
                        }

                        // Teachers are added in the order the response lists them, before the
                        // adapter sorts the whole list.
                        List<P_Model_TeachContact> tc = contact.getTeacherList();
                        for (P_Model_TeachContact s : tc) {
                            if (0 != s.getTeacherName().trim().length() && 0 != s.getPhone().trim().length()) {
                                Contact c = new Contact();

                                c.setName(s.getTeacherName());
                                Log.e(TAG, "P_Model_TeachContact:" + c.getName());
                                c.setPinyin(Pinyin.toPinyin(c.getName(), "").toLowerCase());
                                c.setPhoneNo(s.getPhone());
                                datas.add(c);
                            }
                        }
                        // The footer count is set before sorting; sorting reorders the list but
                        // does not change its size.
                        mFooterView.setText(datas.size() + "位联系人");
                        // 设置适配器
                        mAdapter = new ContactAdapter(mListView, datas);
                        mListView.setAdapter(mAdapter);
                        // The placeholder appears when every returned contact was dropped for a
                        // blank name or phone.
                        nodata_ll.setVisibility(datas.size() == 0 ? View.VISIBLE : View.GONE);

                    }

                    @Override
                    public void fail(int errCode, String errMsg) {
                        // On failure only a log line is written, and the previously shown list and
                        // visibility stay as they were.
                        Log.e(TAG, "getContacts err:" + errMsg);
                    }
                });

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // 拼音匹配时不区分大小写
        List<Contact> data = new ArrayList<>();
        // Filtering always starts from the full datas list, so deleting characters widens the
        // result again. An empty query matches every contact, because every string contains "".
        // Name and phone matching are case-sensitive, and only the pinyin is compared in lower
        // case.
        for (Contact contact : datas) {
            if (contact.getName().contains(charSequence)
                    || contact.getPinyin().contains(charSequence.toString().toLowerCase())
                    || contact.getPhoneNo().contains(charSequence)) {
                data.add(contact);
            }
        }
        // Before the first load there is no adapter, so typing changes nothing on screen.
        if (null != mAdapter) {
            // Letter headers are hidden while a query is active and shown again once the box is
            // empty.
            if (!"".equals(charSequence.toString())) {
                mAdapter.setTvLetter(0);
            } else {
                mAdapter.setTvLetter(1);
            }
            // The footer shows the filtered count, for example "3位联系人" when three contacts match.
            mFooterView.setText(data.size() + "位联系人");
            mAdapter.refresh(data);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void onTouchingLetterChanged(String s) {
        int position = 0;
        if (null != mAdapter) {
            // The side bar must pass a non-empty string, because charAt(0) throws on an empty one.
            // Without an adapter, position stays 0 and the list jumps to the top.
            position = mAdapter.getPositionForSection(s.charAt(0));
        }

        // A result of -1 means no row starts with that letter. A missing '#' letter scrolls to the
        // top, and any other missing letter leaves the list where it is.
        if (position != -1) {
            mListView.setSelection(position);
        } else if (s.contains("#")) {
            mListView.setSelection(0);
        }
    }
}
