/*
 * Shows a teacher's course schedule as a seven-page ViewPager with one Fragment_course_base per
 * weekday and a row of clickable day labels above it. Tapping a day row moves the pager to that
 * page. Any page change, by swipe or by tap, goes through CoursePagerChangeListner to BGselect,
 * which highlights the matching label. A single edit button toggles isedit and posts a
 * Tcourseevent carrying the new state on the default EventBus, so the day fragments are not called
 * directly.
 */
package com.galdefen.android.safe_campus.teacher.activitys;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdefen.android.safe_campus.R;
import com.galdefen.android.safe_campus.event.Tcourseevent;
import com.galdefen.android.safe_campus.teacher.adpter.TabFragmentPagerAdapter;
import com.galdefen.android.safe_campus.teacher.fragments.Fragment_course_base;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 课程详情
 */

public class activity_course_detail extends FragmentActivity implements View.OnClickListener {

    /**
     * Day rows are the click targets and the TextViews are only recoloured; index 0 is Monday and
     * index 6 is Sunday in both the pager and BGselect.
     */
    private LinearLayout monday_ll,tuesday_ll ,wednesday_ll ,thursday_ll ,friday_ll ,sat_ll,sun_ll,course_back_btn;
    private TextView mon_tv ,tue_tv ,Wed_tv ,Thu_tv, fri_tv , sat_tv , sun_tv , course_edit_all;
    private ViewPager course_viewPager ;
    private TabFragmentPagerAdapter adapter ;
    /**
     * Holds the seven day fragments in page order and is handed to the adapter, so list position
     * equals pager position.
     */
    private List<Fragment> list ;

    /**
     * Starts false, so the first tap on course_edit_all enters edit mode and posts true.
     */
    private  boolean isedit = false ;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_course_details);
        // Guarded because setStatusBarColor exists only from API 21; older devices keep the
        // default status bar and layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //取消设置透明状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //设置状态栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);
            //布局延伸到状态栏下方
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        // Must run after setContentView, because every findViewById in initUI looks up views in
        // that layout.
        initUI();
    }

    private void initUI() {
        mon_tv =findViewById(R.id.mon_tv);
        tue_tv = findViewById(R.id.tue_tv) ;
        Wed_tv = findViewById(R.id.Wed_tv);
        Thu_tv =findViewById(R.id.Thu_tv);
        fri_tv =findViewById(R.id.fri_tv) ;
        sat_tv = findViewById(R.id.sat_tv) ;
        sun_tv = findViewById(R.id.sun_tv);
        course_edit_all = findViewById(R.id.course_edit_all);

        monday_ll = findViewById(R.id.monday_ll);
        tuesday_ll = findViewById(R.id.tuesday_ll);
        wednesday_ll =findViewById(R.id.wednesday_ll);
        thursday_ll =findViewById(R.id.thursday_ll);
        friday_ll =findViewById(R.id.friday_ll);
        sat_ll =findViewById(R.id.sat_ll);
        sun_ll =findViewById(R.id.sun_ll);
        monday_ll .setOnClickListener(this);
        tuesday_ll.setOnClickListener(this);
        wednesday_ll.setOnClickListener(this);
        thursday_ll.setOnClickListener(this);
        friday_ll.setOnClickListener(this);
        sat_ll.setOnClickListener(this);
        sun_ll.setOnClickListener(this);
        course_edit_all.setOnClickListener(this);

        course_viewPager =findViewById(R.id.course_viewPager) ;
        // Every page change, whether from a swipe or from setCurrentItem in onClick, reaches
        // BGselect through this listener, so onClick never recolours labels itself.
        course_viewPager.setOnPageChangeListener(new CoursePagerChangeListner());
        course_back_btn = findViewById(R.id.course_back_btn);
        course_back_btn.setOnClickListener(this);

        list = new ArrayList<>();
        // i runs from 1 to 7, so page p holds day p + 1: page 0 gets setDay(1) and page 6 gets
        // setDay(7).
        for(int i = 1 ; i < 8 ; i++) {
            Fragment_course_base mfragment_day = Fragment_course_base.newInstance();
            mfragment_day.setDay(i);
            list.add(mfragment_day);
        }
        adapter = new TabFragmentPagerAdapter(getSupportFragmentManager(),list);
        course_viewPager.setAdapter(adapter);
        // With seven pages, a limit of 6 keeps every other page alive beside the current one, so
        // no day fragment is destroyed and rebuilt while switching.
        course_viewPager.setOffscreenPageLimit(6);
        course_viewPager.setCurrentItem(0);
        // The pager already starts on page 0, so no page change occurs and the listener never runs
        // for it; the Monday label is highlighted here directly to match.
        mon_tv.setTextColor(getResources().getColor(R.color.t_index_color));
    }

    public class CoursePagerChangeListner implements ViewPager.OnPageChangeListener{
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Positions 0 to 6 are passed to BGselect unchanged; any other position matches no
            // case and leaves the colours as they are.
            switch (position){
                case 0:
                    BGselect(0);
                    break;
                case 1:
                    BGselect(1);
                    break;
                case 2:
                    BGselect(2);
                    break;
                case 3:
                    BGselect(3);
                    break;
                case 4:
                    BGselect(4);
                    break;
                case 5:
                    BGselect(5);
                    break;
                case 6:
                    BGselect(6);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
    /**
     * Each case sets all seven labels, so exactly one is highlighted afterwards. For example,
     * index 2 gives Wed_tv t_index_color and the other six kid_sch_tv. An index outside 0 to 6
     * changes nothing.
     */
    private void BGselect(int index) {
        switch(index){
            case 0:
                mon_tv.setTextColor(getResources().getColor(R.color.t_index_color));
                tue_tv.setTextColor(getResources().getColor(R.color.kid_sch_tv));
                Wed_tv.setTextColor(getResources().getColor(R.color.kid_sch_tv));
                Thu_tv.setTextColor(getResources().getColor(R.color.kid_sch_tv));
                fri_tv.setTextColor(getResources().getColor(R.color.kid_sch_tv));
                sat_tv.setTextColor(getResources().getColor(R.color.kid_sch_tv));
                sun_tv.setTextColor(getResources().getColor(R.color.kid_sch_tv));
                break;
            case 1:
                mon_tv.setTextColor(getResources().getColor(R.color.kid_sch_tv));
                tue_tv.setTextColor(getResources().getColor(R.color.t_index_color));
                Wed_tv.setTextColor(getResources().getColor(R.color.kid_sch_tv));
                Thu_tv.setTextColor(getResources().getColor(R.color.kid_sch_tv));
                fri_tv.setTextColor(getResources().getColor(R.color.kid_sch_tv));
                sat_tv.setTextColor(getResources().getColor(R.color.kid_sch_tv));
                sun_tv.setTextColor(getResources().getColor(R.color.kid_sch_tv));
                break;
            case 2:
                mon_tv.setTextColor(getResources().getColor(R.color.kid_sch_tv));
                tue_tv.setTextColor(getResources().getColor(R.color.kid_sch_tv));
                Wed_tv.setTextColor(getResources().getColor(R.color.t_index_color));
                Thu_tv.setTextColor(getResources().getColor(R.color.kid_sch_tv));
                fri_tv.setTextColor(getResources().getColor(R.color.kid_sch_tv));
                sat_tv.setTextColor(getResources().getColor(R.color.kid_sch_tv));
                sun_tv.setTextColor(getResources().getColor(R.color.kid_sch_tv));
                break;
            case 3:
                mon_tv.setTextColor(getResources().getColor(R.color.kid_sch_tv));
                tue_tv.setTextColor(getResources().getColor(R.color.kid_sch_tv));
                Wed_tv.setTextColor(getResources().getColor(R.color.kid_sch_tv));
                Thu_tv.setTextColor(getResources().getColor(R.color.t_index_color));
                fri_tv.setTextColor(getResources().getColor(R.color.kid_sch_tv));
                sat_tv.setTextColor(getResources().getColor(R.color.kid_sch_tv));
                sun_tv.setTextColor(getResources().getColor(R.color.kid_sch_tv));
                break;
            case 4:
                mon_tv.setTextColor(getResources().getColor(R.color.kid_sch_tv));
                tue_tv.setTextColor(getResources().getColor(R.color.kid_sch_tv));
                Wed_tv.setTextColor(getResources().getColor(R.color.kid_sch_tv));
                Thu_tv.setTextColor(getResources().getColor(R.color.kid_sch_tv));
                fri_tv.setTextColor(getResources().getColor(R.color.t_index_color));
                sat_tv.setTextColor(getResources().getColor(R.color.kid_sch_tv));
                sun_tv.setTextColor(getResources().getColor(R.color.kid_sch_tv));
                break;
            case 5:
                mon_tv.setTextColor(getResources().getColor(R.color.kid_sch_tv));
                tue_tv.setTextColor(getResources().getColor(R.color.kid_sch_tv));
                Wed_tv.setTextColor(getResources().getColor(R.color.kid_sch_tv));
                Thu_tv.setTextColor(getResources().getColor(R.color.kid_sch_tv));
                fri_tv.setTextColor(getResources().getColor(R.color.kid_sch_tv));
                sat_tv.setTextColor(getResources().getColor(R.color.t_index_color));
                sun_tv.setTextColor(getResources().getColor(R.color.kid_sch_tv));
                break;
            case 6:
                mon_tv.setTextColor(getResources().getColor(R.color.kid_sch_tv));
                tue_tv.setTextColor(getResources().getColor(R.color.kid_sch_tv));
                Wed_tv.setTextColor(getResources().getColor(R.color.kid_sch_tv));
                Thu_tv.setTextColor(getResources().getColor(R.color.kid_sch_tv));
                fri_tv.setTextColor(getResources().getColor(R.color.kid_sch_tv));
                sat_tv.setTextColor(getResources().getColor(R.color.kid_sch_tv));
                sun_tv.setTextColor(getResources().getColor(R.color.t_index_color));
                break;

        }
    }
    @Override
    public void onClick(View view) {
        // Day rows map to pages 0 to 6 in week order; the resulting page change triggers
        // onPageSelected, which updates the labels.
        switch (view.getId()){
            case R.id.monday_ll:
                course_viewPager.setCurrentItem(0);
                break;
            case R.id.tuesday_ll:
                course_viewPager.setCurrentItem(1);
                break;
            case R.id.wednesday_ll:
                course_viewPager.setCurrentItem(2);
                break;
            case R.id.thursday_ll:
                course_viewPager.setCurrentItem(3);
                break;
            case R.id.friday_ll:
                course_viewPager.setCurrentItem(4);
                break;
            case R.id.sat_ll:
                course_viewPager.setCurrentItem(5);
                break;
            case R.id.sun_ll:
                course_viewPager.setCurrentItem(6);
                break;
            case R.id.course_back_btn:
                // Closes the screen without setting a result.
                finish();
                break;
            case R.id.course_edit_all:
                // Flips the mode on each tap. The first tap sets isedit true, shows "完成" and posts
                // Tcourseevent(true); the second sets it false, shows "编辑" and posts
                // Tcourseevent(false).
                if(!isedit){
                    isedit = true ;
                    course_edit_all.setText("完成");
                    EventBus.getDefault().post(new Tcourseevent(true));
                }else{
                    isedit =false ;
                    course_edit_all.setText("编辑");
                    EventBus.getDefault().post(new Tcourseevent(false));
                }

                break;
        }
    }
}
