/*
 * Form screen for binding a child to the logged-in parent. The school comes back from
 * kidSchoolActivity as a result, sex and relationship are picked from one shared
 * BottomUpPopupWindow whose choice arrives as a SelectFromMenuEvent, the birthday comes from
 * BirthDayDatePicker, and the name is typed. Each change calls checkfill, which recomputes checkok
 * and the confirm button's background. The confirm button re-checks, toasts the first missing
 * field and, once all required fields are filled, calls bindingKid; on success it returns
 * RESULT_OK, posts UpdateInfoEvent and finishes.
 */
package com.galdefen.android.safe_campus.parent.activitys.addKid;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galdefen.android.safe_campus.R;
import com.galdefen.android.safe_campus.event.UpdateInfoEvent;
import com.galdefen.android.safe_campus.http.RxHttp;
import com.galdefen.android.safe_campus.http.rxApiCallBack;
import com.galdefen.android.safe_campus.parent.activitys.BaseActivity;
import com.galdefen.android.safe_campus.parent.activitys.addKid.event.SelectFromMenuEvent;
import com.galdefen.android.safe_campus.parent.activitys.addKid.widget.BirthDayDatePicker;
import com.galdefen.android.safe_campus.utils.DPDB;
import com.galdefen.android.safe_campus.utils.GeneralUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class kidBindataActivity extends BaseActivity {

    private static final String TAG = "kidBindataActivity";
    /**
     * Menu types that come back in SelectFromMenuEvent, where the event switch tells them apart.
     */
    private static final int SEX_SELECTION = 0;
    private static final int RELATIONSHIP_SELECTION = 1;
    /**
     * Request code for the school picker, matched in onActivityResult.
     */
    private static final int BIND_SCHOOL_REQUEST = 0;

    private Button bind_sure_btn;
    private LinearLayout backup_ll;
    private EditText bind_name_edit;
    private EditText edit_parentname;
    private TextView bind_school_text;
    private TextView bind_sex_text;
    private TextView bind_birthday_text;
    private TextView bind_relationship_text;
    private BirthDayDatePicker birthDayDatePicker;
    private BottomUpPopupWindow menuWindow;
    /**
     * Written only by checkfill and read by the confirm button.
     */
    boolean checkok = false;
    /**
     * Stays -1 until a school is picked, and is sent as the school id in the bind request.
     */
    int selectedSchoolId = -1;
    private Context mContext;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_activity_kidbind);

        mContext = this;

        setStatusBar(getWindow(), true);
        initUI();

    }

    @Override
    protected void onDestroy() {
        // Calls only super, which unregisters from EventBus and drops this screen from the shared
        // activity list.
        super.onDestroy();

    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);
        // Only an OK result from the school picker is used, so a cancelled pick keeps the previous
        // school.
        if (requestCode == BIND_SCHOOL_REQUEST && resultCode == Activity.RESULT_OK) {
            Log.e(TAG, "BIND_SCHOOL_REQUEST ");
            final String schoolName = data.getStringExtra("itemName");

            // A result without schoolId yields -1.
            selectedSchoolId = data.getIntExtra("schoolId", -1);

            // Shows the school name, then re-checks so the button's state reflects the new field.
            runOnUiThread(() -> {
                bind_school_text.setText(schoolName);
                checkfill();
            });

        }
    }


    @SuppressLint("CheckResult")
    private void initUI() {
        backup_ll = findViewById(R.id.bind_backup_ll);
        bind_sure_btn = findViewById(R.id.bind_sure_btn);
        bind_name_edit = findViewById(R.id.bind_name_edit);
        bind_school_text = findViewById(R.id.bind_school_text);
        bind_sex_text = findViewById(R.id.bind_sex_text);
        bind_birthday_text = findViewById(R.id.bind_birthday_text);
        bind_relationship_text = findViewById(R.id.bind_relationship_text);
        bind_birthday_text = findViewById(R.id.bind_birthday_text);
        edit_parentname = findViewById(R.id.edit_parentname);

        // The current time, formatted "yyyy-MM-dd HH:mm", is the picker's upper bound and its
        // initial position, so birthdays cannot be in the future.
        String now = GeneralUtils.getIns().GetSysTime("yyyy-MM-dd HH:mm");

        initOnClick(now);
        birthDayDatePicker = new BirthDayDatePicker(this, new BirthDayDatePicker.ResultHandler() {

            @Override
            public void handle(String time, int model, long ts) {
                // The picker returns date and time separated by a space, and only the date is
                // kept, e.g. "2015-06-01 00:00" becomes "2015-06-01".
                bind_birthday_text.setText(time.split(" ")[0]);
                checkfill();
            }
        }, "1970-01-01 00:00", now);
        birthDayDatePicker.showSpecificTime(false);
        birthDayDatePicker.setIsLoop(false);
        backup_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns RESULT_CANCELED so the caller knows no child was bound.
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });

        bind_name_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-checks on every keystroke so the button's colour follows the name field,
                // including when it is emptied.
                checkfill();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectFromMenuEvent(SelectFromMenuEvent event) {
        // The event's type equals the one given to BottomUpPopupWindow when the menu was opened,
        // which routes the choice to the right field. Any other type changes nothing, but the
        // window is still dismissed.
        switch (event.getType()) {
            case SEX_SELECTION:
                bind_sex_text.setText(event.getData());
                checkfill();
                break;
            case RELATIONSHIP_SELECTION:
                bind_relationship_text.setText(event.getData());
                checkfill();
                break;
        }
        if (menuWindow != null && menuWindow.isShowing())
            menuWindow.dismiss();
    }


    void initOnClick(String now) {
        bind_sure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkfill recomputes checkok from the current fields, and showNotice toasts the
                // first missing one. The request is sent only when every required field is filled.
                checkfill();
                showNotice();
                if (checkok) {
                    String mName = bind_name_edit.getText().toString();
                    // Sex code: text equal to the "man" string gives 0, and anything else gives 1.
                    int mSex = bind_sex_text.getText().toString().equals(getString(R.string.man)) ? 0 : 1;
                    String mBirth = bind_birthday_text.getText().toString();
                    int mSchool = selectedSchoolId;
                    int userID = DPDB.getPUserID();
                    // Relationship code: the "dad" string gives 1, and anything else gives 2.
                    int mRelate = bind_relationship_text.getText().toString().equals(getString(R.string.dad)) ? 1 : 2;
                    // The parent name is not part of checkfill, so it may be sent empty.
                    String Parentsname = edit_parentname.getText().toString();
                    RxHttp.getInstance().bindingKid(mName, mSex, mBirth, userID, mSchool, mRelate, Parentsname,
                            new rxApiCallBack() {
                                @Override
                                public void success(Object model) {
                                    // On success the caller receives RESULT_OK and listeners of
                                    // UpdateInfoEvent can reload before this screen closes.
                                    setResult(Activity.RESULT_OK);
                                    EventBus.getDefault().post(new UpdateInfoEvent());
                                    finish();
                                }

                                @Override
                                public void fail(int code, String msg) {
                                    // On failure the server message is shown and the form stays
                                    // open with its values for another try.
                                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                                    Log.e(TAG, "bindingKid err:" + msg);
                                }
                            });


                }
            }
        });
        findViewById(R.id.bind_school).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked school returns through onActivityResult under BIND_SCHOOL_REQUEST.
                Intent intent = new Intent(getBaseContext(), kidSchoolActivity.class);
                startActivityForResult(intent, BIND_SCHOOL_REQUEST);

            }
        });

        findViewById(R.id.bind_sex).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> bottmlist = new ArrayList<String>();
                bottmlist.add(getString(R.string.man));
                bottmlist.add(getString(R.string.woman));
                // One popup is created lazily and then reused. setData swaps both the list and the
                // type so the returned event fills the field that opened it.
                if (menuWindow == null) {
                    menuWindow = new BottomUpPopupWindow(mContext, bottmlist, SEX_SELECTION);
                } else {
                    menuWindow.setData(bottmlist, SEX_SELECTION);
                }

                //显示窗口
                menuWindow.showAtLocation((View) findViewById(R.id.bind_sure_btn),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置

            }
        });

        findViewById(R.id.bind_birthday).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at the current time each time.
                birthDayDatePicker.show(now);
            }
        });

        findViewById(R.id.bind_relationship).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> bottmlist = new ArrayList<String>();
                bottmlist.add(getString(R.string.dad));
                bottmlist.add(getString(R.string.mom));
                if (menuWindow == null) {
                    menuWindow = new BottomUpPopupWindow(mContext, bottmlist, RELATIONSHIP_SELECTION);
                } else {
                    menuWindow.setData(bottmlist, RELATIONSHIP_SELECTION);
                }
                //显示窗口
                menuWindow.showAtLocation((View) findViewById(R.id.bind_sure_btn),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置

            }
        });
    }

    /**
     * Sets checkok to true only when school, name, sex, birthday and relationship are all
     * non-empty, and switches the confirm button between its active and grey backgrounds to match.
     */
    void checkfill() {
        checkok = false;
        if (bind_school_text.getText().length() > 0 &&
                bind_name_edit.getText().length() > 0 &&
                bind_sex_text.getText().length() > 0 &&
                bind_birthday_text.getText().length() > 0 &&
                bind_relationship_text.getText().length() > 0) {

            bind_sure_btn.setBackgroundResource(R.drawable.mine_selector1);
            checkok = true;
        } else {
            bind_sure_btn.setBackgroundResource(R.drawable.greybtn_bg);
        }
    }

    /**
     * Toasts only the first empty field, in the order school, name, sex, birthday, relationship,
     * and shows nothing when all are filled.
     */
    void showNotice() {
        if (bind_school_text.getText().length() == 0) {
            Toast.makeText(mContext, "请选择孩子学校", Toast.LENGTH_SHORT).show();
        } else if (bind_name_edit.getText().length() == 0) {
            Toast.makeText(mContext, "请填写孩子姓名", Toast.LENGTH_SHORT).show();
        } else if (bind_sex_text.getText().length() == 0) {
            Toast.makeText(mContext, "请选择孩子性别", Toast.LENGTH_SHORT).show();
        } else if (bind_birthday_text.getText().length() == 0) {
            Toast.makeText(mContext, "请选择孩子生日", Toast.LENGTH_SHORT).show();
        } else if (bind_relationship_text.getText().length() == 0) {
            Toast.makeText(mContext, "请选择与孩子的关系", Toast.LENGTH_SHORT).show();
        }

    }
}
