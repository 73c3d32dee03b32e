package com.galdefen.android.safe_campus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.galdefen.android.safe_campus.parent.fragments.Index.IndexFragment;
import com.galdefen.android.safe_campus.teacher.fragments.t_indexfragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** The index screen opens with each role's tabs. */
public class IndexTest extends AppTest {

    private Fragment shown(Activity index) {
        for (Fragment f : ((AppCompatActivity) index).getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) return f;
        }
        return null;
    }

    @Test
    public void teacherIndexShowsTheClassDashboard() throws Exception {
        Activity index = loginTeacher("13800000001", "123456");
        assertTrue(index instanceof IndexAcivity);
        assertTrue(shown(index) instanceof t_indexfragment);
        TextView className = index.findViewById(R.id.classname_tv);
        waitFor("the class name", () -> "三年级(1)班".equals(className.getText().toString()));
        screenshot(index, "teacher-index");
    }

    @Test
    public void parentIndexShowsTheChildAndItsCounts() throws Exception {
        Activity index = loginParent("13900000002");
        assertTrue(index instanceof IndexAcivity);
        assertTrue(shown(index) instanceof IndexFragment);
        TextView name = index.findViewById(R.id.index_kid_name);
        waitFor("the child", () -> "王小明".equals(name.getText().toString()));
        assertEquals("已到校", ((TextView) index.findViewById(R.id.index_attendance_status)).getText().toString());
        screenshot(index, "parent-index");

        index.findViewById(R.id.index_report).performClick();
        ShadowActivity.IntentForResult report = shadowOf(index).getNextStartedActivityForResult();
        assertEquals(SchoolreportActivity.class.getName(), report.intent.getComponent().getClassName());
        assertEquals("the index's 888 branch sees the request code", 888, report.requestCode);
    }
}
