/*
 * Shows the signed-in teacher's profile page and its account actions. initView binds the views
 * once, wires the click handlers and fills the profile. setTeacherInfo runs again each time the
 * fragment is unhidden, reading the teacher list held in TempSave and the class id stored through
 * DPDB. The switch-role and logout handlers write login state through DPDB before leaving the host
 * activity, so those values are already stored when the next screen starts.
 */
package com.galdefen.android.safe_campus.teacher.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galdefen.android.safe_campus.Application.BaseApplication;
import com.galdefen.android.safe_campus.IndexAcivity;
import com.galdefen.android.safe_campus.MainActivity;
import com.galdefen.android.safe_campus.R;
import com.galdefen.android.safe_campus.http.model.T_TeacherDetails;
import com.galdefen.android.safe_campus.parent.TempSave;
import com.galdefen.android.safe_campus.parent.activitys.DetailActivity;
import com.galdefen.android.safe_campus.parent.fragments.BaseFragment;
import com.galdefen.android.safe_campus.teacher.activitys.activity_changepwd;
import com.galdefen.android.safe_campus.utils.APKVersionCodeUtils;
import com.galdefen.android.safe_campus.utils.DPDB;

/**
 * 我的Fragment
 */

public class t_MineFragment extends BaseFragment{
    private TextView mine_name,mine_schoolname,mine_classname,mine_address,mine_classnum,mine_version;
    private ImageView t_mine_img;//教师头像
    boolean show=false;

    /**
     * Both parameters are ignored, and the fragment gets an empty argument bundle.
     */
    public static t_MineFragment newInstance(String param1, String param2) {
        t_MineFragment fragment = new t_MineFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public t_MineFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sets the status bar through BaseFragment only when the page becomes visible. A hint of false
     * leaves the status bar as it is.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        if(isVisibleToUser){
            setStatusBar(getActivity().getWindow(), true);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * hidden is false when the fragment is shown again, so the profile is re-read then and picks
     * up a changed class id or teacher list.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden==false){
            setTeacherInfo();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.t_fragment_mine,container,false);
        initView(view);
        return view;
    }

    /**
     * 初始化控件
     */
    private void initView(View view) {

        t_mine_img = view.findViewById(R.id.t_mine_img);
        mine_name = view.findViewById(R.id.mine_name); //老师姓名
        mine_schoolname = view.findViewById(R.id.mine_schoolname); //学校
        mine_classname = view.findViewById(R.id.mine_classname); //班级
        mine_address= view.findViewById(R.id.mine_address); //地点
        mine_classnum= view.findViewById(R.id.mine_classnum_tv); //年级
        mine_version= view.findViewById(R.id.mine_version);
        /**
         * 切换身份ll
         */
        view.findViewById(R.id.changerole_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login status is reset to 0 on both paths below.
                DPDB.setLoginstatus(0);
                // A non-empty parent access token together with role 3 sends the user straight to
                // IndexAcivity marked as logged in. Any other case goes back to MainActivity with
                // hasLogin false and goLogin true.
                if(!TextUtils.isEmpty(DPDB.getPAccessToken())&&DPDB.getUserRole() == 3){
                    Log.e("","###IndexAcivity");
                    DPDB.setHasLogin(true);
                    getActivity().finish();
                    startActivity(new Intent(getActivity(), IndexAcivity.class));
                }else{
                    Log.e("","###p_loginActivity");
                    startActivity(new Intent(getActivity(),MainActivity.class));
                    DPDB.setHasLogin(false);
                    DPDB.setGoLogin(true);
                    getActivity().finish();
                }
            }
        });
        /**
         * 修改密码ll
         */
        view.findViewById(R.id.changpwd_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(),activity_changepwd.class));
            }
        });
        /**
         * 退出登录
         */
        view.findViewById(R.id.mine_exit_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Role and login status are both set to -1 and hasLogin is cleared before
                // MainActivity is started.
                DPDB.setUserRole(-1);
                DPDB.setLoginstatus(-1);
                DPDB.setHasLogin(false);
                startActivity(new Intent(getContext(),MainActivity.class));
                getActivity().finish();
            }
        });
        /**
         * 使用帮助
         */
        view.findViewById(R.id.mine_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DetailActivity.class);
                intent.putExtra("detail_page_title", "使用帮助");
                intent.putExtra("detail_web",BaseApplication.T_help);
                startActivity(intent);
            }
        });
        /**
         * 检查更新
         */
        mine_version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap only shows this fixed toast.
                Toast.makeText(getActivity(),"已是最新版本",Toast.LENGTH_SHORT).show();
            }
        });

        // Fills the fields as soon as the views exist, because onHiddenChanged only covers later
        // re-showing.
        setTeacherInfo();
    }

    /**
     * 初始化老师信息
     */
    private void setTeacherInfo() {
        // Nothing changes when the list is null or the stored class id is -1, so the views keep
        // their layout text or the last values set.
        if(TempSave.get().getTlist()!=null){
            Log.e("","#########setTeacherInfo");
            int id = DPDB.getTclassID();
            if(id!=-1){
                // Every teacher entry is checked, and if several share the class id, the last
                // one's values stay. If none matches, the views are left unchanged, including the
                // version text.
                for (T_TeacherDetails teacher : TempSave.get().getTlist()) {
                    if(id == teacher.getClassId()){
                        mine_name.setText(teacher.getTeacher_name());
                        mine_schoolname.setText(teacher.getSchool_name());
                        mine_classname.setText(teacher.getClass_name()+" 班主任");
                        // City, area and location are joined with no separator, so "A", "B" and
                        // "C" show as "ABC".
                        mine_address.setText(teacher.getCity_name()+teacher.getArea_name()+teacher.getLocation());
                        // Appending "" turns the value into a string, so setText shows it as text
                        // instead of treating an int as a resource id.
                        mine_classnum.setText(teacher.getClass_num()+"");
                        mine_version.setText(APKVersionCodeUtils.getVerName());
                    }
                }
            }
        }
    }

    /**
     * Fixed values returned to BaseFragment: 640 dp, with isBaseOnWidth false.
     */
    @Override
    public float getSizeInDp() {
        return 640;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }
}
