/*
 * Fills the parent's profile page and routes its entries to other screens. setInfo shows the
 * version and phone, then takes the kid list from TempSave: a cached list goes straight to setUI,
 * while an empty or null cache shows the no-kid layout and requests the list through
 * RxHttp.getKidData, caches it, clamps the stored selected index, then runs setUI and setInfos.
 * setInfos separately requests bound-kid data and fills the guardian name and relation for the
 * stored index. Every caller runs the two together, on UpdateInfoEvent and whenever the pager sets
 * the visible hint once the view exists. All views are looked up in onCreateView, which must run
 * before any refresh.
 */
package com.galdefen.android.safe_campus.parent.fragments.Mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.galdefen.android.safe_campus.Application.BaseApplication;
import com.galdefen.android.safe_campus.IndexAcivity;
import com.galdefen.android.safe_campus.MainActivity;
import com.galdefen.android.safe_campus.ParentkidActivity;
import com.galdefen.android.safe_campus.R;
import com.galdefen.android.safe_campus.event.SessionInvalidEvent;
import com.galdefen.android.safe_campus.event.UpdateInfoEvent;
import com.galdefen.android.safe_campus.http.RxHttp;
import com.galdefen.android.safe_campus.http.model.P_Model_KidStatus;
import com.galdefen.android.safe_campus.http.model.P_Res_KidData;
import com.galdefen.android.safe_campus.http.model.p_binkid;
import com.galdefen.android.safe_campus.http.rxApiCallBack;
import com.galdefen.android.safe_campus.parent.TempSave;
import com.galdefen.android.safe_campus.parent.activitys.DetailActivity;
import com.galdefen.android.safe_campus.parent.activitys.addKid.kidBindataActivity;
import com.galdefen.android.safe_campus.parent.fragments.BaseFragment;
import com.galdefen.android.safe_campus.parent.fragments.Mine.vip.VipActivity;
import com.galdefen.android.safe_campus.utils.APKVersionCodeUtils;
import com.galdefen.android.safe_campus.utils.DPDB;
import com.galdefen.android.safe_campus.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment {
    Unbinder unbinder;
    private static final String TAG = "MineFragment";
    private TextView mine_name;
    private TextView mine_phonenum;
    private TextView mine_version;
    private ImageView mine_child_image;
    private ImageView img_kid;
    private TextView parent_name;
    private TextView relation_kid;
    private FrameLayout hadKidLayout;
    private FrameLayout noKidLayout;
    /**
     * Static. It is null while no child is shown and set by setUI, and the power entry opens
     * VipActivity only when it is set.
     */
    private static P_Model_KidStatus mKid;
    @BindView(R.id.mine_child)
    LinearLayout mine_child;
    private int gd_type;
    private String gd_phone;
    private boolean student_birthday;


    public MineFragment() {
    }


    public static MineFragment newInstance(String param1, String param2) {
        MineFragment fragment = new MineFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, spanning view recreation.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * MAIN thread mode keeps the view updates on the UI thread; MineChildAdapter posts this event
     * after a child is tapped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateInfoEvent(UpdateInfoEvent event) {
        setInfo();
        setInfos();
    }

    private void setInfos() {
        // Reads the entry at the stored selected index; e.g. index 1 with gd_type 2 shows "母亲". A
        // failure is ignored and keeps the previous text.
        RxHttp.getInstance().getbinKid(DPDB.getPUserID(), new rxApiCallBack<p_binkid>() {
            @Override
            public void success(p_binkid binKid) {
                gd_type = binKid.getKidsList().get(DPDB.getPSelecedKid()).getGd_type();
                parent_name.setText(binKid.getKidsList().get(DPDB.getPSelecedKid()).getGd_name());
                // Only 1 and 2 set the relation; any other type keeps whatever text was there.
                if (gd_type == 1) {
                    relation_kid.setText("父亲");
                } else if (gd_type == 2) {
                    relation_kid.setText("母亲");
                }

            }

            @Override
            public void fail(int code, String msg) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public float getSizeInDp() {
        return 640;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The status bar is styled only when the tab becomes visible. The info refresh below runs
        // on every call, visible or not, once the view exists: a view pager gives the hint before.
        if (isVisibleToUser && getView() != null) {
            setStatusBar(getActivity().getWindow(), true);
        }
        super.setUserVisibleHint(isVisibleToUser);
        if (getView() == null) {
            return;
        }
        setInfo();
        setInfos();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.p_fragment_mine, container, false);
        mine_name = view.findViewById(R.id.mine_name);
        mine_phonenum = view.findViewById(R.id.mine_phonenum);
        mine_version = view.findViewById(R.id.mine_version);
        mine_child_image = view.findViewById(R.id.mine_child_image);
        mine_child = view.findViewById(R.id.mine_child);
        hadKidLayout = view.findViewById(R.id.mine_hadkid);
        noKidLayout = view.findViewById(R.id.mine_nokid);
        img_kid = view.findViewById(R.id.img_kid);
        parent_name = view.findViewById(R.id.parent_name);
        relation_kid = view.findViewById(R.id.relation_kid);

        // Opens ChangeChildActivity, whose list is where the selection above is changed.
        view.findViewById(R.id.mine_child).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), ChangeChildActivity.class));
            }
        });

        view.findViewById(R.id.mine_power).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mKid != null) {
                    startActivity(new Intent(getContext(), VipActivity.class));

                } else {
                    showNoKidDialog();
                }
            }
        });
        view.findViewById(R.id.mine_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), ChangePhoneNumActivity.class));

            }
        });
        view.findViewById(R.id.mine_exit_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout here only posts the event with true; the subscriber that ends the session
                // lives elsewhere.
                EventBus.getDefault().post(new SessionInvalidEvent(true));
            }
        });
        view.findViewById(R.id.mine_switchTeach).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login status is set to 1 before either branch. A non-empty teacher token
                // with user role 3 marks the user logged in and opens IndexAcivity; otherwise
                // MainActivity opens with hasLogin false and goLogin true. The current activity
                // finishes in both cases.
                DPDB.setLoginstatus(1);
                if (!TextUtils.isEmpty(DPDB.getTAccessToken()) && DPDB.getUserRole() == 3) {
                    LogUtil.i(TAG, "switch to teacher login");
                    Toast.makeText(getActivity(), "您已切换老师版", Toast.LENGTH_SHORT).show();
                    DPDB.setHasLogin(true);
                    getActivity().finish();
                    startActivity(new Intent(getActivity(), IndexAcivity.class));
                } else {
                    startActivity(new Intent(getActivity(), MainActivity.class));
                    LogUtil.i(TAG, "switch to teacher not login");
                    Toast.makeText(getActivity(), "切换老师版，请登录", Toast.LENGTH_SHORT).show();
                    DPDB.setHasLogin(false);
                    DPDB.setGoLogin(true);
                    getActivity().finish();
                }
            }
        });
        view.findViewById(R.id.mine_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DetailActivity.class);
                intent.putExtra("detail_page_title", "使用帮助");
                // Opens DetailActivity with a fixed title and the help address from
                // BaseApplication.P_help.
                intent.putExtra("detail_web", BaseApplication.P_help);
                startActivity(intent);
            }
        });
        mine_version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the "latest version" toast on every tap without any request.
                Toast.makeText(getActivity(), "已是最新版本", Toast.LENGTH_SHORT).show();

            }
        });

        noKidLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), kidBindataActivity.class));
            }
        });

        // Binding comes after the manual lookups; the unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    void setInfo() {
        mine_version.setText(APKVersionCodeUtils.getVerName());
        mine_phonenum.setText(DPDB.getPPhone());
        List<P_Model_KidStatus> list = TempSave.get().getKidList();
        // Both null and empty count as no cached kids, so the no-kid layout shows at once while
        // the request runs.
        if (list == null || list.size() == 0) {
            mKid = null;
            hadKidLayout.setVisibility(View.GONE);
            noKidLayout.setVisibility(View.VISIBLE);
            RxHttp.getInstance().getKidData(DPDB.getPUserID(), new rxApiCallBack<P_Res_KidData>() {
                @Override
                public void success(P_Res_KidData data) {
                    LogUtil.i(TAG, "#######P_Res_KidData var1 =" + data);
                    ArrayList<P_Model_KidStatus> list = data.getKidList();
                    // Caching the result lets later setInfo calls take the setUI path without a
                    // request.
                    TempSave.get().setKidList(list);
                    if (list.size() == 0) {
                        // -1 marks that no child is selected.
                        DPDB.setPSelecedKid(-1);
                        mKid = null;
                        hadKidLayout.setVisibility(View.GONE);
                        noKidLayout.setVisibility(View.VISIBLE);
                    } else {
                        // Clamps a stored index outside the list; e.g. stored 3 with two kids: 3 +
                        // 1 > 2, so it resets to 0, while a stored 1 with two kids stays.
                        if (DPDB.getPSelecedKid() == -1 || DPDB.getPSelecedKid() + 1 > list.size()) {
                            DPDB.setPSelecedKid(0);
                        }
                        setUI(list);
                        // Guardian info is fetched again now that the index has been clamped to
                        // the fresh list.
                        setInfos();
                    }
                }

                @Override
                public void fail(int code, String msg) {
                    Log.e(TAG, "getKidData err:" + msg);
                    hadKidLayout.setVisibility(View.GONE);
                    noKidLayout.setVisibility(View.VISIBLE);
                }
            });
            LogUtil.e(TAG, "setInfo  TempSave.get().getKidList() == null|| list.size()==0 request web");
        } else {
            setUI(list);
        }
    }

    /**
     * Expects the stored selected index to be a valid position in the list, since get throws
     * otherwise. Sex 0 shows mine10 and any other value mine8, the same defaults the adapter uses.
     */
    void setUI(List<P_Model_KidStatus> list) {
        hadKidLayout.setVisibility(View.VISIBLE);
        noKidLayout.setVisibility(View.GONE);
        mKid = list.get(DPDB.getPSelecedKid());
        mine_name.setText(mKid.getKids().getStudent_name());
        if (mKid.getKids().getStudent_sex() == 0) {//男
            mine_child_image.setImageResource(R.mipmap.mine10);
        } else {
            mine_child_image.setImageResource(R.mipmap.mine8);
        }
        // Each call sets a new listener, replacing the one from the previous call.
        mine_child_image.setOnClickListener(new View.OnClickListener() {//跳转孩子编辑页
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), ParentkidActivity.class));

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

}
