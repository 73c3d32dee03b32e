/*
 * Drives the teacher's home screen under Robolectric against the test server in `server`, whose
 * data each test edits before or during a run. Each test logs in through `home()`, which sets
 * `index`. Every other helper reaches the attendance fragment through the activity's fragment
 * managers from `index`. The six-count grid is read through `counts()`, and category lists and
 * per-student record dialogs are opened by clicking the same views a user would. Loads are polled
 * with `settle` or `waitFor`, and a short `idleFor` lets lists lay out before rows are read.
 * Server edits made before `home()` shape the first load; edits made after it show only after a
 * reload such as a pull or a new date.
 */
package com.galdefen.android.safe_campus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.android.safe_campus.custdialog.BottomDialog;
import com.galdefen.android.safe_campus.custdialog.Chooseclasses_Dialog;
import com.galdefen.android.safe_campus.teacher.activitys.activity_attend_details;
import com.galdefen.android.safe_campus.teacher.fragments.Fragment_attendance;
import com.galdefen.android.safe_campus.teacher.fragments.Fragment_course;
import com.galdefen.android.safe_campus.teacher.fragments.Fragment_notice;
import com.galdefen.android.safe_campus.teacher.fragments.Fragment_task;
import com.galdefen.android.safe_campus.teacher.fragments.t_ContactFragment;
import com.galdefen.android.safe_campus.teacher.fragments.t_indexfragment;
import com.galdefen.android.safe_campus.utils.DPDB;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.util.function.Predicate;

import cn.aigestudio.datepicker.views.DatePicker;

/**
 * The teacher's home tab: the class picker, one day's attendance, the students of a category and
 * the roll call. The details screen reads its "yyyy-MM-dd 周X" date with the default locale, as a
 * Chinese phone does, so these tests run with the zh-rCN locale.
 */
@Config(qualifiers = "zh-rCN")
public class TeacherAttendanceTest extends AppTest {

    /**
     * Grid titles in cell order. `counts()` compares each cell's title against this array, so a
     * grid that is half bound or ordered differently reads as "" rather than as wrong numbers.
     */
    private static final String[] TITLES = {"实到人数", "未到人数", "迟到人数", "请假人数", "离校人数", "到家人数"};

    /**
     * Set by `home()`. Every view and fragment helper reads it, so `home()` must run first in each
     * test.
     */
    private Activity index;

    private Activity home() throws Exception {
        // Logs in with the fixture teacher account. Clearing the queued started activities
        // afterwards makes a later `next()` return only a screen the test itself opened.
        index = loginTeacher("13800000001", "123456");
        shadowOf(app).clearNextStartedActivities();
        return index;
    }

    private t_indexfragment dashboard() {
        // Looks only at the activity's top-level fragments and fails the test when the dashboard
        // is not among them.
        for (Fragment f : ((AppCompatActivity) index).getSupportFragmentManager().getFragments()) {
            if (f instanceof t_indexfragment) return (t_indexfragment) f;
        }
        throw new AssertionError("no dashboard");
    }

    /**
     * Searches the top-level fragments and then one level of their child fragments, returning the
     * first instance of `type`. Deeper fragments are not reached, and null comes back on no match,
     * so `attendanceView` fails with a NullPointerException when the tab is absent.
     */
    private <T extends Fragment> T page(Class<T> type) {
        for (Fragment f : ((AppCompatActivity) index).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            for (Fragment c : f.getChildFragmentManager().getFragments()) if (type.isInstance(c)) return type.cast(c);
        }
        return null;
    }

    private Fragment shownPage() {
        // The tiles switch pages by hiding and showing the dashboard's children, so the first
        // child that is not hidden counts as the shown page. Null comes back when every child is
        // hidden.
        for (Fragment f : dashboard().getChildFragmentManager().getFragments()) if (!f.isHidden()) return f;
        return null;
    }

    private View attendanceView(int id) {
        return page(Fragment_attendance.class).getView().findViewById(id);
    }

    private View cell(int i) {
        // `findViewHolderForAdapterPosition` yields null for a position not yet laid out, so
        // `cell` returns null until the grid has bound that row.
        RecyclerView.ViewHolder h = ((RecyclerView) attendanceView(R.id.recycleview)).findViewHolderForAdapterPosition(i);
        return h == null ? null : h.itemView;
    }

    /** The six counts as the grid shows them, e.g. "2 1 1 0 0 0". */
    private String counts() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            View c = cell(i);
            // A missing cell ends the read with "", which `settle` treats as not yet matching.
            if (c == null) return "";
            // The title check rejects a cell that holds another category's number, for example
            // before the adapter has rebound.
            if (!TITLES[i].equals(text(c, R.id.attend_itemTitle))) return "";
            sb.append(i == 0 ? "" : " ").append(text(c, R.id.attend_itemNum));
        }
        return sb.toString();
    }

    private void seeCounts(String expected) throws InterruptedException {
        // Polls until the text matches exactly. The expected string is put in the description so a
        // timeout names the counts it waited for.
        settle("the counts " + expected, () -> expected.equals(counts()));
    }

    /** A picture of a dialog's window, which a screenshot of the activity below leaves out. */
    private void screenshot(Dialog dialog, String name) throws Exception {
        View root = dialog.getWindow().getDecorView();
        // `Bitmap.createBitmap` throws on a zero width or height, which a window not yet laid out
        // has. The one-pixel floor keeps the call valid.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        // A first frame starts the photo's fade-in; the second shows it.
        root.draw(new Canvas(bitmap));
        idleFor(600);
        root.draw(new Canvas(bitmap));
        // The folder is relative to the working directory, and the result of `mkdirs` is ignored,
        // so an existing folder is fine.
        new File("target/screenshots").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screenshots/" + name + ".png")) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Waits until the record's photo has come from the server in place of the placeholder. */
    private void seePhoto(Dialog record) throws InterruptedException {
        ImageView face = record.findViewById(R.id.faceimg);
        // The placeholder's `ConstantState` is the marker. The wait ends once the image view holds
        // a drawable whose state is not that object, that is, once something other than the
        // placeholder resource has been set.
        Drawable.ConstantState placeholder = app.getResources().getDrawable(R.mipmap.zwtimg).getConstantState();
        settle("the photo from the server", () -> face.getDrawable() != null && face.getDrawable().getConstantState() != placeholder);
    }

    /** Taps a count and opens the list of students it leads to. */
    private Activity openCategory(int i) throws Exception {
        // Cleared so `next()` returns the details screen and not an activity started earlier in
        // the test.
        shadowOf(app).clearNextStartedActivities();
        cell(i).findViewById(R.id.attend_item).performClick();
        Activity details = next();
        assertTrue(details instanceof activity_attend_details);
        return details;
    }

    private RecyclerView students(Activity details) {
        // The idle gives the list time to bind and lay out rows before callers read view holders.
        idleFor(100);
        return details.findViewById(R.id.attend_detail_list);
    }

    private String names(Activity details) {
        RecyclerView list = students(details);
        StringBuilder sb = new StringBuilder();
        // Rows not yet laid out are written as "?", so a partly drawn list fails an equality check
        // instead of silently dropping names. An empty adapter yields "".
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            sb.append(i == 0 ? "" : " ").append(h == null ? "?" : text(h.itemView, R.id.t_student_name));
        }
        return sb.toString();
    }

    private View student(Activity details, int i) {
        // Throws a NullPointerException if row `i` is not laid out; callers check `names` first.
        return students(details).findViewHolderForAdapterPosition(i).itemView;
    }

    private BottomDialog record(Activity details, int i) {
        student(details, i).findViewById(R.id.item_details_ll).performClick();
        idleFor(100);
        // The record opens as a dialog, so it is read from the latest dialog Robolectric recorded
        // and must be a showing `BottomDialog`.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof BottomDialog);
        assertTrue(d.isShowing());
        return (BottomDialog) d;
    }

    private static View find(View v, Predicate<View> p) {
        // Depth-first and pre-order; the first view that passes, the root included, wins.
        if (p.test(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), p);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Opens the date picker and taps the day, turning the month if it is not shown. */
    private Dialog pickDay(LocalDate day) {
        attendanceView(R.id.datepicker_ll).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View picker = find(dialog.getWindow().getDecorView(), v -> v instanceof DatePicker);
        assertNotNull(picker);
        // The date picker's day views are tagged without zero padding. For example, month 3 day 5
        // gives "...-3-5", so `LocalDate.toString`, which pads, could not be used.
        String tag = day.getYear() + "-" + day.getMonthValue() + "-" + day.getDayOfMonth();
        if (find(picker, v -> tag.equals(v.getTag())) == null) {
            // Only one arrow tap is made, so the day must lie in the shown month or an adjacent
            // one. Days before today turn the month back; later days turn it forward.
            String arrow = day.isBefore(LocalDate.now()) ? "<" : ">";
            find(picker, v -> v instanceof TextView && arrow.equals(((TextView) v).getText().toString())).performClick();
        }
        // If the day is still not shown after the turn, `find` returns null and the click throws.
        find(picker, v -> tag.equals(v.getTag())).performClick();
        return dialog;
    }

    /** The footer of the contacts tab, which stays hidden behind the home tab. */
    private String contactsFooter() {
        ListView list = page(t_ContactFragment.class).getView().findViewById(R.id.contact_fr_member);
        // The footer is taken as the adapter's last item, built fresh through `getView` with no
        // view to reuse. The cast assumes that item is a `TextView`.
        return ((TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getText().toString();
    }

    /**
     * A pull to refresh as the layout ends it: the spinner shows and the listener the app set is
     * told. Robolectric never ends the spinner's animation, at whose end the layout tells it.
     */
    private void pullDown(SwipeRefreshLayout layout) {
        // `setRefreshing(true)` alone does not notify the listener, so the listener held in the
        // layout's `mListener` field is called directly afterwards.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(layout, "mListener")).onRefresh();
    }

    @Test
    public void dashboardShowsTheClassAndItsTilesSwitchThePage() throws Exception {
        home();
        TextView className = index.findViewById(R.id.classname_tv);
        settle("the class name", () -> "三年级(1)班".equals(className.getText().toString()));
        assertTrue(shownPage() instanceof Fragment_attendance);
        assertEquals(View.VISIBLE, index.findViewById(R.id.t_kaoleft_ll).getVisibility());
        seeCounts("2 1 1 0 0 0");

        index.findViewById(R.id.t_class_ll).performClick();
        idleFor(500);
        assertTrue(shownPage() instanceof Fragment_course);
        assertEquals(View.VISIBLE, index.findViewById(R.id.t_bottomleft_ll).getVisibility());
        assertEquals(View.INVISIBLE, index.findViewById(R.id.t_kaoleft_ll).getVisibility());
        index.findViewById(R.id.t_notice_ll).performClick();
        idleFor(500);
        assertTrue(shownPage() instanceof Fragment_notice);
        assertEquals(View.VISIBLE, index.findViewById(R.id.t_main_bottomright_ll).getVisibility());
        index.findViewById(R.id.t_task_ll).performClick();
        idleFor(500);
        assertTrue(shownPage() instanceof Fragment_task);
        assertEquals(View.VISIBLE, index.findViewById(R.id.t_main_rightll).getVisibility());
        screenshot(index, "teacher-dashboard-task");
        index.findViewById(R.id.t_kaoqin_ll).performClick();
        idleFor(500);
        assertTrue(shownPage() instanceof Fragment_attendance);
        assertEquals(View.VISIBLE, index.findViewById(R.id.t_kaoleft_ll).getVisibility());
        assertEquals(View.INVISIBLE, index.findViewById(R.id.t_main_rightll).getVisibility());
    }

    @Test
    public void pickingTheOtherClassStoresItAndReloadsEveryPage() throws Exception {
        home();
        TextView className = index.findViewById(R.id.classname_tv);
        settle("the class name", () -> "三年级(1)班".equals(className.getText().toString()));
        seeCounts("2 1 1 0 0 0");

        className.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof Chooseclasses_Dialog);
        RecyclerView classes = picker.findViewById(R.id.class_list);
        idleFor(100);
        assertEquals(2, classes.getAdapter().getItemCount());
        View first = classes.findViewHolderForAdapterPosition(0).itemView;
        View second = classes.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("三年级(1)班", text(first, R.id.class_tv));
        assertEquals(View.VISIBLE, first.findViewById(R.id.choose_img).getVisibility());
        assertEquals("五年级(2)班", text(second, R.id.class_tv));
        assertEquals(View.INVISIBLE, second.findViewById(R.id.choose_img).getVisibility());
        screenshot(picker, "teacher-class-picker");

        second.findViewById(R.id.item_class_rl).performClick();
        assertTrue(!picker.isShowing());
        assertEquals(2, DPDB.getTclassID());
        assertEquals(1, DPDB.getTSelecedClass());
        assertEquals("五年级(2)班", className.getText().toString());
        seeCounts("2 0 0 1 2 1");
        settle("the parents of the other class", () -> "3位联系人".equals(contactsFooter()));

        // Reopening the picker checks that the mark follows the stored selection: row 0 is now
        // unmarked and row 1 is marked.
        className.performClick();
        classes = ShadowDialog.getLatestDialog().findViewById(R.id.class_list);
        idleFor(100);
        assertEquals(View.INVISIBLE, classes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.choose_img).getVisibility());
        assertEquals(View.VISIBLE, classes.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.choose_img).getVisibility());
    }

    @Test
    public void summaryShowsTodayAnotherDayAndReloadsOnPull() throws Exception {
        home();
        seeCounts("2 1 1 0 0 0");
        LocalDate today = LocalDate.now();
        assertEquals(today.toString(), text(page(Fragment_attendance.class).getView(), R.id.datetime_tv));
        assertEquals("(总人数：3)", text(page(Fragment_attendance.class).getView(), R.id.attend_totalNum));
        screenshot(index, "teacher-attendance-today");

        Dialog dialog = pickDay(today.plusDays(1));
        assertEquals("不能大于当前日期", lastToast());
        screenshot(dialog, "teacher-date-picker");
        assertTrue(dialog.isShowing());
        dialog.dismiss();

        dialog = pickDay(today.minusDays(1));
        assertTrue(!dialog.isShowing());
        seeCounts("3 0 0 0 3 2");
        assertEquals(today.minusDays(1).toString(), text(page(Fragment_attendance.class).getView(), R.id.datetime_tv));

        // Replaces student 103's record for yesterday with one that has only an arrival time of
        // 08:30:00. After the pull, arrivals stay at 3 and late goes from 0 to 1. Left and home
        // each drop by one, to 2 and 1, since the new record has neither time. The date must stay
        // on yesterday.
        schoolserver.Data.Attendance late = new schoolserver.Data.Attendance();
        late.studentId = 103;
        late.date = today.minusDays(1).toString();
        // Removing the old record first keeps one record per student and day on the server.
        server.data.attendance.removeIf(a -> a.studentId == 103 && a.date.equals(late.date));
        late.inTime = "08:30:00";
        server.data.attendance.add(late);
        SwipeRefreshLayout pull = (SwipeRefreshLayout) attendanceView(R.id.attend_srl);
        pullDown(pull);
        seeCounts("3 0 1 0 2 1");
        assertTrue(!pull.isRefreshing());
        assertEquals(today.minusDays(1).toString(), text(page(Fragment_attendance.class).getView(), R.id.datetime_tv));
    }

    @Test
    public void aPullThatFailsStopsTheSpinner() throws Exception {
        home();
        seeCounts("2 1 1 0 0 0");
        server.stop();
        SwipeRefreshLayout pull = (SwipeRefreshLayout) attendanceView(R.id.attend_srl);
        pullDown(pull);
        waitFor("the spinner to stop", () -> !pull.isRefreshing());
    }

    @Test
    public void aClassWithNoStudentsShowsNoData() throws Exception {
        // Removing class 1's students before login makes the first load empty. The no-data view
        // replaces both the date row and the pull layout.
        server.data.students.removeIf(s -> s.classId == 1);
        home();
        settle("the no-data view", () -> attendanceView(R.id.nodata_ll).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, attendanceView(R.id.datepicker_ll).getVisibility());
        assertEquals(View.GONE, attendanceView(R.id.attend_srl).getVisibility());
    }

    @Test
    public void aCountOpensItsStudentsAndTheirRecords() throws Exception {
        schoolserver.Data.Leave leave = new schoolserver.Data.Leave();
        leave.studentId = 103;
        leave.reason = "看牙医";
        leave.startTime = LocalDate.now() + " 08:00:00";
        leave.endTime = LocalDate.now() + " 12:00:00";
        server.data.leaves.add(leave);
        home();
        seeCounts("2 0 1 1 0 0");

        Activity arrived = openCategory(0);
        assertEquals("实到人数：2", text(arrived.getWindow().getDecorView(), R.id.attend_detail_status_tv));
        assertEquals("王小明 张小华", names(arrived));
        assertEquals(app.getResources().getColor(R.color.t_attend_details_blue),
                ((TextView) student(arrived, 0).findViewById(R.id.t_student_name)).getCurrentTextColor());
        BottomDialog record = record(arrived, 0);
        assertEquals("王小明", text(record.getWindow().getDecorView(), R.id.studentName_tv));
        assertEquals("07:42:10", text(record.getWindow().getDecorView(), R.id.goschooltime_tv));
        seePhoto(record);
        screenshot(arrived, "teacher-arrived-students");
        screenshot(record, "teacher-student-record");
        // The parent-call row starts a dial intent carrying a tel: URI built from the parent's
        // number.
        record.findViewById(R.id.parentcall_ll).performClick();
        Intent call = nextIntent();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:13900000002", call.getDataString());
        record.dismiss();

        Activity onLeave = openCategory(3);
        assertEquals("陈一鸣", names(onLeave));
        assertEquals(app.getResources().getColor(R.color.leavecolor),
                ((TextView) student(onLeave, 0).findViewById(R.id.t_student_name)).getCurrentTextColor());
        record = record(onLeave, 0);
        View v = record.getWindow().getDecorView();
        assertEquals("看牙医", text(v, R.id.qingjia_reason));
        assertEquals(LocalDate.now() + " 08:00:00", text(v, R.id.leave_startTime));
        assertEquals(LocalDate.now() + " 12:00:00", text(v, R.id.leave_endTime));
        screenshot(record, "teacher-leave-record");
    }

    @Test
    public void recordsOfLeavingSchoolAndArrivingHome() throws Exception {
        schoolserver.Data.Attendance a = server.data.attendance(101, LocalDate.now().toString());
        a.outTime = "16:30:00";
        a.outPhoto = "b1";
        a.homeTime = "17:05:00";
        home();
        seeCounts("2 1 1 0 1 1");

        BottomDialog record = record(openCategory(4), 0);
        View v = record.getWindow().getDecorView();
        assertEquals("离校时间：", text(v, R.id.school_titletv));
        assertEquals("16:30:00", text(v, R.id.school_timetv));
        seePhoto(record);
        record.dismiss();

        record = record(openCategory(5), 0);
        v = record.getWindow().getDecorView();
        assertEquals("到家时间：", text(v, R.id.school_titletv));
        assertEquals("17:05:00", text(v, R.id.school_timetv));
        assertEquals(View.GONE, record.findViewById(R.id.faceimg).getVisibility());
    }

    @Test
    public void anEmptyCountOpensTheNoDataView() throws Exception {
        home();
        seeCounts("2 1 1 0 0 0");
        Activity none = openCategory(4);
        assertEquals(View.VISIBLE, none.findViewById(R.id.nodata_ll).getVisibility());
    }

    @Test
    public void rollCallSignsInAnAbsentStudentToday() throws Exception {
        home();
        seeCounts("2 1 1 0 0 0");
        Activity absent = openCategory(1);
        assertEquals("陈一鸣", names(absent));
        BottomDialog record = record(absent, 0);
        View button = record.findViewById(R.id.handcheck_btn);
        assertEquals(View.VISIBLE, button.getVisibility());
        screenshot(record, "teacher-roll-call");
        button.performClick();
        settle("the absent list to empty", () -> "".equals(names(absent)));
        assertTrue(server.data.attendance(103, LocalDate.now().toString()) != null);
        absent.finish();
        settle("one fewer absent in the summary", () -> counts().startsWith("3 0 "));
    }

    @Test
    public void rollCallIsOfferedForTodayOnly() throws Exception {
        home();
        seeCounts("2 1 1 0 0 0");
        // Removing 103's records after the first load leaves today's grid alone, but makes
        // yesterday load as "2 1 0 0 2 1" with 103 absent. On a past day the record hides the
        // roll-call button.
        server.data.attendance.removeIf(a -> a.studentId == 103);
        pickDay(LocalDate.now().minusDays(1));
        seeCounts("2 1 0 0 2 1");
        Activity absent = openCategory(1);
        BottomDialog record = record(absent, 0);
        assertEquals(View.GONE, record.findViewById(R.id.handcheck_btn).getVisibility());
    }
}
