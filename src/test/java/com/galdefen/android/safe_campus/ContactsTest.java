/*
 * Checks the contacts tab of a teacher and of a parent: rows sorted under letter headers, a footer
 * with the count, search by name, number or Latin letters, the side bar's jump to a letter and a
 * tap that opens the dialler. rows builds every row from the adapter, so rows scrolled off screen
 * are read too, while tapRow needs the row laid out on screen. moreChildren and moreTeachers add
 * records to server.data before login, so the lists grow past one screen and the side bar has room
 * to scroll. tab is package-visible and static, and ChildrenTest uses it as well.
 */
package com.galdefen.android.safe_campus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.android.safe_campus.parent.TempSave;
import com.galdefen.android.safe_campus.parent.fragments.ContactList.ContactFragment;

import org.junit.Test;

import schoolserver.Data;

import java.util.ArrayList;
import java.util.List;

/** The contacts tab of each role: letter headers, count, search, side-bar jump and dialling. */
public class ContactsTest extends AppTest {

    /**
     * Taps the tab at a position of the index's tab bar, runs the main looper so the fragment
     * switch happens, and returns the view of the fragment now shown.
     */
    static View tab(Activity index, int position) {
        ((ViewGroup) index.findViewById(R.id.main_tl)).getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shown(index).getView();
    }

    /** Each contact row, with its letter header where one shows, then the footer's count. */
    private List<String> rows(ListView list) {
        idleFor(100);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row for each position.
            View row = list.getAdapter().getView(i, null, list);
            TextView title = row.findViewById(R.id.contact_title);
            // A row without a title is the footer, a plain TextView holding the count.
            if (title == null) {
                rows.add(((TextView) row).getText().toString());
                continue;
            }
            TextView letter = row.findViewById(R.id.contact_catalog);
            // The letter is prefixed only when its header is visible, that is on the row that
            // opens a letter's group.
            rows.add((letter.getVisibility() == View.VISIBLE ? letter.getText() + " " : "") + title.getText());
        }
        return rows;
    }

    /** Taps the contact at a position of the list, which must be on screen. */
    private void tapRow(ListView list, int position) {
        idleFor(100);
        // getChildAt counts from the first visible row, so the adapter position is shifted by
        // getFirstVisiblePosition.
        list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(R.id.contact_content).performClick();
    }

    /** Touches the side bar at a letter, as a finger would. */
    private void touchLetter(View contacts, int index) {
        View bar = contacts.findViewById(R.id.contact_fr_sidrbar);
        // Splits the bar's height into 27 equal slots and touches the middle of one; index 3 ('D'
        // - 'A') gives y = 3.5 × height / 27.
        float y = (index + 0.5f) * bar.getHeight() / 27;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make a tap; x = 5 keeps it inside the bar.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, y, 0));
        idleFor(100);
    }

    /** Children of class 1, each with a guardian, so that the list is longer than the screen. */
    private void moreChildren(String... names) {
        for (String name : names) {
            Data.Student child = new Data.Student();
            child.id = server.data.newId();
            child.name = name;
            // Every added child goes into class 1 and gets a guardian record with user id 5.
            child.classId = 1;
            child.birthday = "2015-01-01";
            server.data.students.add(child);
            Data.Guardian g = new Data.Guardian();
            g.userId = 5;
            g.studentId = child.id;
            server.data.guardians.add(g);
        }
    }

    /** Teachers of class 1, so that the list is longer than the screen. */
    private void moreTeachers(String... names) {
        for (String name : names) {
            Data.User t = new Data.User();
            t.id = server.data.newId();
            t.name = name;
            // The phone is built from the new id, so each added teacher gets a different number.
            t.phone = "1380000" + t.id;
            t.teacher = true;
            t.classIds.add(1);
            server.data.users.add(t);
        }
    }

    @Test
    public void teacherSeesClassParentsSearchesJumpsAndDials() throws Exception {
        // Five added children plus the class's three give eight contacts, nine adapter items with
        // the footer.
        moreChildren("安小雨", "白小飞", "丁小军", "冯小刚", "高小松");
        Activity index = loginTeacher("13800000001", "123456");
        waitFor("the classes", () -> TempSave.get().getTlist() != null);
        View contacts = tab(index, 1);
        ListView list = contacts.findViewById(R.id.contact_fr_member);
        waitFor("the parents", () -> list.getAdapter() != null && list.getAdapter().getCount() == 9);
        assertEquals(List.of("A 安小雨", "B 白小飞", "C 陈一鸣", "D 丁小军", "F 冯小刚", "G 高小松", "W 王小明", "Z 张小华",
                "8位联系人"), rows(list));
        assertEquals(View.GONE, contacts.findViewById(R.id.nodata_ll).getVisibility());
        screenshot(index, "teacher-contacts");

        EditText search = contacts.findViewById(R.id.contact_fr_edit);
        // Digits match phone numbers, here only one parent's.
        search.setText("1360");
        assertEquals(List.of("C 陈一鸣", "1位联系人"), rows(list));
        search.setText("王");
        assertEquals(List.of("W 王小明", "1位联系人"), rows(list));
        // A Latin-letter query matches Chinese names, here every contact but one, as the expected
        // rows show.
        search.setText("xiao");
        assertEquals(List.of("A 安小雨", "B 白小飞", "D 丁小军", "F 冯小刚", "G 高小松", "W 王小明", "Z 张小华", "7位联系人"),
                rows(list));

        touchLetter(contacts, 'D' - 'A');
        // In the filtered list D falls at position 2, where the side bar must scroll.
        assertEquals("the side bar jumps to D in the filtered list", 2, list.getFirstVisiblePosition());
        tapRow(list, 2);
        Intent dial = nextIntent();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Tapping the row opens the dialler with that contact's number as a tel: URI, not a direct
        // call.
        assertEquals("tel:13500000005", dial.getDataString());
    }

    @Test
    public void parentSeesSchoolClassAndTeacherNumbers() throws Exception {
        // Three extra teachers of class 1 make seven contacts, eight items with the footer.
        moreTeachers("安静", "白云", "丁一");
        Activity index = loginParent("13900000002");
        View contacts = tab(index, 1);
        ListView list = contacts.findViewById(R.id.contact_fr_member);
        waitFor("the contacts", () -> list.getAdapter() != null && list.getAdapter().getCount() == 8);
        assertEquals(List.of("A 安静", "B 白云", "D 丁一", "L 李明", "S 三年级(1)班班主任", "Y 阳光实验小学", "Z 张华",
                "7位联系人"), rows(list));
        screenshot(index, "parent-contacts");

        EditText search = contacts.findViewById(R.id.contact_fr_edit);
        // The school's number matches by its prefix, and the single result shows without a letter
        // header.
        search.setText("0755");
        assertEquals(List.of("阳光实验小学", "1位联系人"), rows(list));
        search.setText("");
        // The search is cleared first so the jump works on the full list, where L is at position
        // 3.
        touchLetter(contacts, 'L' - 'A');
        assertEquals(3, list.getFirstVisiblePosition());
        // Row 4 is the class's head-teacher row, which dials the teacher's number.
        tapRow(list, 4);
        assertEquals("tel:13800000001", nextIntent().getDataString());
    }

    @Test
    public void aPagerHintBeforeTheViewIsNoCrash() {
        // A view pager hints a page it creates, then the page it shows, before either has a view.
        ContactFragment page = ContactFragment.newInstance("", "");
        // Passes as long as neither call throws before the page has a view.
        page.setUserVisibleHint(false);
        page.setUserVisibleHint(true);
    }

    @Test
    public void parentWithNoChildSeesNoData() throws Exception {
        // A parent without a bound child gets the no-data block instead of the list.
        Activity index = loginParent("13300000009");
        View contacts = tab(index, 1);
        assertEquals(View.GONE, contacts.findViewById(R.id.contact_fr_content).getVisibility());
        assertEquals(View.VISIBLE, contacts.findViewById(R.id.nodata_ll).getVisibility());
    }
}
