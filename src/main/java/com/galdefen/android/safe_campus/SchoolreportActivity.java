/*
 * Shows a kid's school report on a two-page ViewPager. The first page lists named score rows with
 * the class rank, the total score and the kid's name. The second page compares the total with the
 * last score and shows their gap with an up or down marker. onCreate inflates both pages, finds
 * their views and starts two requests: t_parentreport.postreport for the report, and getKidData
 * for the kid list that supplies the name. InitUis takes the report and fills both pages, or hides
 * the pager and shows the include layout when the report is null.
 */
package com.galdefen.android.safe_campus;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdefen.android.safe_campus.http.RxHttp;
import com.galdefen.android.safe_campus.http.model.P_Model_KidStatus;
import com.galdefen.android.safe_campus.http.model.P_Res_KidData;
import com.galdefen.android.safe_campus.http.model.p_report;
import com.galdefen.android.safe_campus.http.rxApiCallBack;
import com.galdefen.android.safe_campus.parent.ScoreBean;
import com.galdefen.android.safe_campus.parent.TempSave;
import com.galdefen.android.safe_campus.parent.activitys.BaseActivity;
import com.galdefen.android.safe_campus.parent.adapters.ReportAdapter;
import com.galdefen.android.safe_campus.parent.presenter.t_parentreport;
import com.galdefen.android.safe_campus.parent.presenter.t_reportview;
import com.galdefen.android.safe_campus.utils.DPDB;

import java.util.ArrayList;
import java.util.List;

public class SchoolreportActivity extends BaseActivity implements t_reportview {
    private int bmpW;
    private ImageView scrollbar;
    private RecyclerView list_report;
    private TextView class_number, videoLayout, musicLayout,classnumber,kidname,text_reprotnumber,  classnumber1,class_score,text_up,text_down;
    private ImageView img_reportup,img_reportdown;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Boxed Float, so a missing last score can arrive as null, which InitUis then treats as 0.
     */
    private Float ranking, lastscore, totalscore;
    private P_Model_KidStatus p_model_kidStatus;
    private int one;
    private t_parentreport tParentreport;
    /**
     * scoreGap is the rounded, absolute difference between the total and the last score. rankValue
     * is the rounded ranking shown on the first page.
     */
    private int scoreGap,rankValue;
    @BindView(R.id.report_pager) ViewPager reportPager;
    /**
     * The two inflated pages in pager order; the adapter serves each position straight from this
     * list.
     */
    private ArrayList<View> pageview;
    @BindView(R.id.img_bac)
    ImageView imgBac;
    @BindView(R.id.yi)
    RelativeLayout yi;
    @BindView(R.id.liner_include)LinearLayout linerInclude;
    @BindView(R.id.nodata_ll)LinearLayout nodataLl;
    private int offset = 0;
    private int currIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schoolreport);
        ButterKnife.bind(this);
        LayoutInflater mInflater = getLayoutInflater();
        // The pages are inflated without a parent because instantiateItem adds them to the pager
        // itself. Their views are looked up now, so InitUis and setUI can fill them whether or not
        // a page is on screen.
        View view1 = mInflater.inflate(R.layout.report_number, null);
        View view2 = mInflater.inflate(R.layout.report_number_one, null);
        list_report = view1.findViewById(R.id.list_report);
        classnumber = view1.findViewById(R.id.classnumber);
        class_score=view1.findViewById(R.id.class_score);
        kidname=view1.findViewById(R.id.kidname);
        text_reprotnumber=view2.findViewById(R.id.text_reprotnumber);
        // Both page layouts use the id classnumber, so each is looked up in its own page and kept
        // in a separate field.
        classnumber1 = view2.findViewById(R.id.classnumber);
        class_number = view2.findViewById(R.id.class_number);
        img_reportup=view2.findViewById(R.id.img_reportup);
        img_reportdown=view2.findViewById(R.id.img_reportdown);
        text_up=view2.findViewById(R.id.text_up);
        text_down = view2.findViewById(R.id.text_down);
        pageview = new ArrayList<View>();
        pageview.add(view1);
        pageview.add(view2);
        PagerAdapter mPagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return pageview.size();
            }

            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView(pageview.get(position));
            }

            @Override
            public Object instantiateItem(View container, int position) {
                ((ViewPager) container).addView(pageview.get(position));
                // The page view itself serves as the key object, which is why isViewFromObject can
                // compare by identity.
                return pageview.get(position);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        };
        reportPager.setAdapter(mPagerAdapter);
        reportPager.setCurrentItem(0);
        // The activity passes itself to t_parentreport and requests the report for the user id
        // from DPDB and the student id of mKid.
        tParentreport =new t_parentreport(this);
        tParentreport.postreport(DPDB.getPUserID(),mKid.getStudentId());
        // The kid list is fetched again here, stored in TempSave and used only for the kid's name.
        // A failed request leaves the name as the layout has it.
        RxHttp.getInstance().getKidData(DPDB.getPUserID(), new rxApiCallBack<P_Res_KidData>() {
            @Override
            public void success(P_Res_KidData data) {
                ArrayList<P_Model_KidStatus> tempList = data.getKidList();
                TempSave.get().setKidList(tempList);
                setUI(tempList);
            }

            @Override
            public void fail(int code, String message) {

            }
        });

    }



    private void setUI(ArrayList<P_Model_KidStatus> tempList) {
        // DPDB.getPSelecedKid must be a valid index into the list. A value of -1, or one at or
        // past the list size, makes get throw.
        p_model_kidStatus = tempList.get(DPDB.getPSelecedKid());
        kidname.setText(p_model_kidStatus.getKids().getStudent_name());
    }





    @OnClick(R.id.img_bac)
    public void onViewClicked() {
        // 888 is the result code that the calling activity receives when the back image closes
        // this screen.
        setResult(888);
        finish();
    }

    @Override
    public void InitUis(p_report report) {
        if(report!=null){
            reportPager.setVisibility(View.VISIBLE);
            linerInclude.setVisibility(View.GONE);
        // scores needs at least three entries, or the reads of the trailing totals below throw.
        List<String>names=report.getList();
        List<Float>scores=report.getList1();
      List<ScoreBean>mData=new ArrayList<>();
            // the last three values are ranking, last score and total score
            ranking=scores.get(scores.size()-1);
            lastscore=scores.get(scores.size()-2);
            totalscore=scores.get(scores.size()-3);
            // Both lists are read by the same index. names must be as long as scores, and its last
            // three entries are skipped. For example, 7 entries give 4 score rows, and indexes 4
            // to 6 hold the three totals.
            for(int i=0;i<names.size()-3;i++){
                mData.add(new ScoreBean(scores.get(i),names.get(i)));
            }
        // A new layout manager and adapter are set each time a report arrives, so the new rows
        // replace any earlier ones.
        linearLayoutManager = new LinearLayoutManager(this);
        list_report.setLayoutManager(linearLayoutManager);
            ReportAdapter reportAdapter = new ReportAdapter(this,  mData);
        list_report.setAdapter(reportAdapter);
            rankValue = Math.round(ranking);
            if (lastscore==null){
                lastscore=0.0f;
            }
            // Example: a total of 85.5 and a last score of 90 give -4.5. Math.round makes that -4,
            // and the sign flip below shows 4, while the markers show the direction.
            scoreGap=Math.round(totalscore-lastscore);
            if(scoreGap<0){
                scoreGap=0-scoreGap;
            }
        classnumber.setText(rankValue + "");
        // The scores are Float values, so they print with a decimal, such as 85.0, while the rank
        // and the gap print as whole numbers.
        class_score.setText( totalscore + "");
        classnumber1.setText(lastscore + "");
        class_number.setText(totalscore+"");

        text_reprotnumber.setText(scoreGap+"");
            // When the total equals the last score, neither branch runs, so the markers keep the
            // visibility set by the layout or by an earlier report.
            if(totalscore>lastscore){
                img_reportdown.setVisibility(View.GONE);
                img_reportup.setVisibility(View.VISIBLE);
                text_up.setVisibility(View.VISIBLE);
                text_down.setVisibility(View.GONE);


            }else if(totalscore<lastscore){
                img_reportdown.setVisibility(View.VISIBLE);
                img_reportup.setVisibility(View.GONE);
                text_up.setVisibility(View.GONE);
                text_down.setVisibility(View.VISIBLE);

            }
        }else if(report==null){
            // With no report, the pager is hidden and the include layout is shown in its place.
            reportPager.setVisibility(View.GONE);
            linerInclude.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void Finish() {

    }

    @Override
    public void setFlag(boolean flag) {

    }

    @Override
    public void Toast(String string) {

    }
}
