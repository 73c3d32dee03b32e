/*
 * Shows the binding details for the parent's currently selected kid: the parent's name, relation
 * and phone, plus the kid's birthday, school, class and school location. onCreate binds the views
 * with ButterKnife and makes the back row return RESULT_CANCELED. setinfo then requests the
 * bound-kids list for DPDB's parent user id and fills the text views when the callback succeeds.
 */
package com.galdefen.android.safe_campus;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdefen.android.safe_campus.http.RxHttp;
import com.galdefen.android.safe_campus.http.model.p_binkid;
import com.galdefen.android.safe_campus.http.rxApiCallBack;
import com.galdefen.android.safe_campus.parent.activitys.BaseActivity;
import com.galdefen.android.safe_campus.utils.DPDB;

import java.util.Calendar;
import java.util.Formatter;
import java.util.Locale;

public class ParentkidActivity extends BaseActivity {


    @BindView(R.id.bind_backup_ll)
    LinearLayout bindBackupLl;
    @BindView(R.id.parents_name)
    TextView parentsName;
    @BindView(R.id.parents_phone)
    TextView parentsPhone;
    @BindView(R.id.parents_kid)
    TextView parentsKid;
    @BindView(R.id.kidschool)
    TextView kidschool;
    @BindView(R.id.bind_birthday)
    RelativeLayout bindBirthday;
    @BindView(R.id.kidclass)
    TextView kidclass;
    @BindView(R.id.bind_relationship)
    RelativeLayout bindRelationship;
    @BindView(R.id.schoolsaddress)
    TextView schoolsaddress;
    @BindView(R.id.kidbirthday)
    TextView kidbirthday;
    /**
     * The relation code from the selected kid's entry: 1 shows father, 2 shows mother, and any
     * other value leaves the relation text unchanged.
     */
    private int gd_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parentkid);
        // Must follow setContentView so the annotated fields can be found in the inflated layout.
        ButterKnife.bind(this);
        bindBackupLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        setinfo();
    }

    private void setinfo() {
        RxHttp.getInstance().getbinKid(DPDB.getPUserID(), new rxApiCallBack<p_binkid>() {
            @Override
            public void success(p_binkid info) {
                // The stored selected-kid value is used as a list index; a value outside the kids
                // list selects the first kid, as the home tab does.
                if (DPDB.getPSelecedKid() == -1 || DPDB.getPSelecedKid() + 1 > info.getKidsList().size()) {
                    DPDB.setPSelecedKid(0);
                }
                gd_type = info.getKidsList().get(DPDB.getPSelecedKid()).getGd_type();
                parentsName.setText(info.getKidsList().get(DPDB.getPSelecedKid()).getGd_name());
                String birthday=getDateStr(info.getKidsList().get(DPDB.getPSelecedKid()).getKids().getStudent_birthday());
                kidbirthday.setText(""+birthday);
                kidschool.setText(info.getKidsList().get(DPDB.getPSelecedKid()).getKids().getSchool_name());
                kidclass.setText(info.getKidsList().get(DPDB.getPSelecedKid()).getKids().getClass_name());
                schoolsaddress.setText(info.getKidsList().get(DPDB.getPSelecedKid()).getKids().getLocation());
                // The phone comes from local storage, not from the response.
                parentsPhone.setText(DPDB.getPPhone());
                if (gd_type == 1) parentsKid.setText("父亲");
                else if (gd_type == 2) parentsKid.setText("母亲");
            }

            // A failure is shown; the fields keep their layout text.
            @Override
            public void fail(int errorCode, String msg) {
                Toast.makeText(ParentkidActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Treats timestamp as milliseconds since the epoch in the default time zone and formats it as
     * a four-digit year, two-digit month and two-digit day with Chinese unit suffixes. The
     * Formatter is closed in finally even if formatting throws.
     */
    private String getDateStr(long timestamp){
        Formatter formatter = null;
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timestamp);
            formatter = new Formatter(Locale.CHINA);
            return formatter
                    .format("%1$tY年%1$tm月%1$td日", calendar)
                    .toString();
        }finally {
            if (formatter != null) {
                formatter.close();
            }
        }

    }
}
