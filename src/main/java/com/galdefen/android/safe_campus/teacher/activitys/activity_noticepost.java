/*
 * Lets a teacher compose a notice with a title of up to 30 characters and content of up to 100,
 * each with a live counter. Widget setup sits in InitUi, a noticeview method, next to Finish,
 * Toast and setFlag, which the noticeCompl presenter can call. On send, both fields must be
 * non-empty. The text then goes back to the calling activity as RESULT_OK extras, so the notice
 * itself is not sent here. Back returns RESULT_CANCELED.
 */
package com.galdefen.android.safe_campus.teacher.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galdefen.android.safe_campus.Presenter.noticeCompl;
import com.galdefen.android.safe_campus.R;
import com.galdefen.android.safe_campus.http.model.T_TeacherDetails;
import com.galdefen.android.safe_campus.parent.TempSave;
import com.galdefen.android.safe_campus.utils.DPDB;
import com.galdefen.android.safe_campus.utils.EditTextUtils;
import com.galdefen.android.safe_campus.view.noticeview;

public class activity_noticepost extends AppCompatActivity implements noticeview{
    private EditText title_inputedt ,content_edt ;
    private LinearLayout notice_back_btn;
    private noticeCompl notice ;
    /**
     * Set only through setFlag and cleared in onDestroy.
     */
    private boolean flag =false;
    private Button send_button ;

    TextView notice_content_count ,notice_title_count;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_notice_post);


        // The presenter is created after setContentView, so the views that InitUi looks up already
        // exist.
        notice = new noticeCompl(this,this);
        notice.Init();



    }

    @Override
    public void Finish() {
        finish();
    }

    @Override
    public void Toast(String mag) {
        Toast.makeText(this , mag ,Toast.LENGTH_SHORT).show();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        flag =false;
    }

    @Override
    public void setFlag(boolean bool) {
        flag =  bool ;
    }

    @Override
    public void InitUi() {
        title_inputedt = findViewById(R.id.title_inputedt);
        content_edt = findViewById(R.id.content_edt);
        notice_back_btn = findViewById(R.id.notice_back_btn);
        notice_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // RESULT_CANCELED tells the caller that no notice was composed, so it gets no
                // extras.
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });

        send_button = findViewById(R.id.send_button);

        notice_content_count= findViewById(R.id.notice_content_count);
        notice_title_count =findViewById(R.id.notice_title_count);

        // The limits 30 and 100 must stay equal to the "/30" and "/100" counter texts below.
        EditTextUtils.setEditTextInhibitInputSpaChat2(title_inputedt,30);
        EditTextUtils.setEditTextInhibitInputSpaChat2(content_edt,100);

        send_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Neither value is trimmed, and TextUtils.isEmpty checks only for length zero, so
                // text made of spaces would pass the checks below.
                String title = title_inputedt.getText().toString();
                String content =content_edt.getText().toString();

                // An empty title or content is refused, whether or not TempSave holds a teacher
                // list.
                if(TextUtils.isEmpty(title)){
                    Toast("请定义标题");
                    return ;
                }
                // Reached only after the title check has passed, so the title is never empty here.
                if(!TextUtils.isEmpty(title) && TextUtils.isEmpty(content)){
                    Toast("请输入通知内容");
                    return ;
                }
                if(TempSave.get().getTlist() != null){

                    int mclassId = DPDB.getTclassID();
                    for(T_TeacherDetails teacher :TempSave.get().getTlist()){
                        if(mclassId == teacher.getClassId()){
                            teacher.getSchoolId();
                            teacher.getTeacher_name();
                            DPDB.getTUserID();
                        }
                    }
                }
                // The caller must read the exact keys "msgtitle" and "msgconten"; Finish() ends
                // the activity through finish().
                Intent intent = new Intent();
                intent.putExtra("msgtitle",title);
                intent.putExtra("msgconten",content);
                setResult(Activity.RESULT_OK,intent);
                Finish();

            }
        });


        title_inputedt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Reads the field rather than charSequence; 12 characters typed shows "12/30".
                notice_title_count.setText(title_inputedt.getText().length() + "/30");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        content_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same counter for the content field: 57 characters shows "57/100".
                notice_content_count.setText(content_edt.getText().length() + "/100");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }
}
