/*
 * Checks the teacher's timetable and the parent's week grid against courses held in
 * `server.data.courses`, which tests edit before logging in. `teacherIndex()` logs in through the
 * login form and builds the index from the intent it starts, keeping the `ActivityController`. A
 * test can then pause and resume the index around the week screen, which the delete test needs to
 * see the tile reload. Week pages are read from the pager adapter's fragments at positions 0 to 6,
 * while `texts` and `visibilities` read only rows already laid out. The parent tests log in
 * separately and read the grid and its course dialog.
 */
package com.galdefen.android.safe_campus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galdefen.android.safe_campus.parent.activitys.BaseActivity;
import com.galdefen.android.safe_campus.parent.activitys.syllabus.SyllabusActivity;
import com.galdefen.android.safe_campus.teacher.activitys.activity_course_detail;
import com.galdefen.android.safe_campus.utils.DPDB;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import schoolserver.Data;

/** The teacher's timetable (today's tile, the week, edit, add, delete) and the parent's week grid. */
public class TimetableTest extends AppTest {

    /**
     * Reads only the list's current child views, so rows not laid out are missing from the result.
     * Every child must hold a `TextView` with `id`.
     */
    private static List<String> texts(View list, int id) {
        List<String> out = new ArrayList<>();
        ViewGroup group = (ViewGroup) list;
        for (int i = 0; i < group.getChildCount(); i++) {
            out.add(((TextView) group.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
    }

    /**
     * Same walk as `texts`, collecting the visibility of `id` in each laid-out row, in child
     * order.
     */
    private static List<Integer> visibilities(View list, int id) {
        List<Integer> out = new ArrayList<>();
        ViewGroup group = (ViewGroup) list;
        for (int i = 0; i < group.getChildCount(); i++) out.add(group.getChildAt(i).findViewById(id).getVisibility());
        return out;
    }

    /** Logs the teacher in and opens the course tile; the controller plays the index's pause and resume. */
    private ActivityController<? extends Activity> teacherIndex() throws Exception {
        Activity login = loginScreen(1);
        ((EditText) login.findViewById(R.id.tlogin_user_edt)).setText("13800000001");
        ((EditText) login.findViewById(R.id.t_login_userpwdedt)).setText("123456");
        login.findViewById(R.id.t_login_btn).performClick();
        // The start intent is read only after `DPDB` reports a login, so `nextIntent()` sees the
        // index intent.
        waitFor("the teacher login", DPDB::hasLogin);
        Intent intent = nextIntent();
        // Building the activity named in the intent, instead of letting Robolectric start it,
        // gives the test a controller. `setup()` takes the activity through create, start and
        // resume.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        Activity index = controller.get();
        waitFor("the class", () -> "三年级(1)班".equals(((TextView) index.findViewById(R.id.classname_tv)).getText().toString()));
        // Opens the course tile and waits for its edit link, so every caller starts on that tile.
        index.findViewById(R.id.t_class_ll).performClick();
        settle("the tile", () -> index.findViewById(R.id.course_edit_tv) != null);
        return controller;
    }

    /** The course tile's own view: the index holds other tiles' no-data views too. */
    private static View tile(Activity index) {
        View v = index.findViewById(R.id.course_recycleview);
        while (((View) v.getParent()).getId() != R.id.t_fragment_container) v = (View) v.getParent();
        return v;
    }

    /** From the teacher's course tile, "编辑" opens the week. */
    private Activity week(Activity index) throws Exception {
        index.findViewById(R.id.course_edit_tv).performClick();
        Activity week = next();
        assertTrue(week instanceof activity_course_detail);
        return week;
    }

    private Activity week() throws Exception {
        return week(teacherIndex().get());
    }

    private static View page(Activity week, int position) {
        ViewPager pager = week.findViewById(R.id.course_viewPager);
        // Positions run from Monday at 0 to Sunday at 6, matching the tab order the tests click.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    private List<String> names(Activity week, int position) {
        return texts(page(week, position).findViewById(R.id.course_detail_list), R.id.course_info_tv);
    }

    private static int today() {
        // `Calendar` numbers Sunday 1 through Saturday 7. This maps Monday (2) to 1 and Sunday (1)
        // to 7, the numbering used in `Data.Course.day`.
        int d = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        return d == Calendar.SUNDAY ? 7 : d - 1;
    }

    private static Data.Course course(int classId, int day, int sections, String name) {
        Data.Course c = new Data.Course();
        // The id is 900 plus the class id, so class 1's added course is 901, which the delete test
        // looks for. Two courses for one class would share an id.
        c.id = 900 + classId;
        c.classId = classId;
        c.day = day;
        c.sections = sections;
        c.course_name = name;
        c.teacherId = 1;
        c.class_time = "08:00";
        c.out_of_class = "08:40";
        return c;
    }

    @Test
    public void tileShowsTodaysCoursesAndNoDataForAnEmptyDay() throws Exception {
        int day = today();
        server.data.courses.removeIf(c -> c.day == day);
        server.data.courses.add(course(1, day, 1, "书法"));
        Activity index = teacherIndex().get();

        View list = index.findViewById(R.id.course_recycleview);
        settle("today's course", () -> texts(list, R.id.course_info_tv).equals(List.of("书法(第1节)")));
        assertEquals(List.of("08:00 - 08:40"), texts(list, R.id.time_tv));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                ((TextView) index.findViewById(R.id.course_date)).getText().toString());
        assertEquals("周" + "日一二三四五六".charAt(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1),
                ((TextView) index.findViewById(R.id.course_week)).getText().toString());
        screenshot(index, "teacher-timetable-tile");

        // Class 2 has nothing today, then back to class 1.
        for (int position : new int[]{1, 0}) {
            index.findViewById(R.id.classname_tv).performClick();
            RecyclerView classes = ShadowDialog.getLatestDialog().findViewById(R.id.class_list);
            settle("the class list", () -> classes.getChildCount() == 2);
            classes.getChildAt(position).findViewById(R.id.item_class_rl).performClick();
            if (position == 1) {
                settle("class 2's empty day", () -> ((ViewGroup) list).getChildCount() == 0);
                assertEquals(View.VISIBLE, tile(index).findViewById(R.id.nodata_ll).getVisibility());
            }
        }
        settle("class 1's course again", () -> texts(list, R.id.course_info_tv).equals(List.of("书法(第1节)")));
        assertEquals(View.GONE, tile(index).findViewById(R.id.nodata_ll).getVisibility());
        assertEquals("the date row comes back", View.VISIBLE, index.findViewById(R.id.course_ll_week).getVisibility());
    }

    @Test
    public void weekShowsEachDayAndTheTabsMoveThePager() throws Exception {
        Activity week = week();
        settle("Monday", () -> names(week, 0).equals(List.of("语文", "数学", "英语")));
        assertEquals(List.of("李明", "李明", "张华"), texts(page(week, 0).findViewById(R.id.course_detail_list), R.id.teachername_tv));
        assertEquals("08:00 - 08:40 第1节", texts(page(week, 0).findViewById(R.id.course_detail_list), R.id.time_tv).get(0));
        screenshot(week, "teacher-timetable-week");

        week.findViewById(R.id.friday_ll).performClick();
        assertEquals(4, ((ViewPager) week.findViewById(R.id.course_viewPager)).getCurrentItem());
        assertEquals(week.getResources().getColor(R.color.t_index_color), ((TextView) week.findViewById(R.id.fri_tv)).getCurrentTextColor());
        assertEquals(week.getResources().getColor(R.color.kid_sch_tv), ((TextView) week.findViewById(R.id.mon_tv)).getCurrentTextColor());
        settle("Friday", () -> names(week, 4).equals(List.of("数学", "语文", "班会")));

        week.findViewById(R.id.sun_ll).performClick();
        settle("Sunday's no-data view", () -> page(week, 6).findViewById(R.id.nodata_ll).getVisibility() == View.VISIBLE);
    }

    @Test
    public void editShowsAddAndDeleteOnEveryDayAndDoneHidesThem() throws Exception {
        Activity week = week();
        settle("Monday", () -> names(week, 0).size() == 3);
        TextView edit = week.findViewById(R.id.course_edit_all);
        edit.performClick();
        assertEquals("完成", edit.getText().toString());
        for (int position : new int[]{0, 4}) {
            week.findViewById(position == 0 ? R.id.monday_ll : R.id.friday_ll).performClick();
            View page = page(week, position);
            settle("delete icons on page " + position, () ->
                    visibilities(page.findViewById(R.id.course_detail_list), R.id.t_course_delete_img).equals(List.of(View.VISIBLE, View.VISIBLE, View.VISIBLE)));
            assertEquals(View.VISIBLE, page.findViewById(R.id.add_course_ll).getVisibility());
        }
        // The idle lets the pages finish drawing before the picture is taken.
        idleFor(1000);
        screenshot(week, "teacher-timetable-edit");

        edit.performClick();
        assertEquals("编辑", edit.getText().toString());
        View friday = page(week, 4);
        settle("no delete icons", () ->
                visibilities(friday.findViewById(R.id.course_detail_list), R.id.t_course_delete_img).equals(List.of(View.GONE, View.GONE, View.GONE)));
        assertEquals(View.GONE, friday.findViewById(R.id.add_course_ll).getVisibility());
    }

    @Test
    public void addCourseShowsOnTheDayPage() throws Exception {
        Activity week = week();
        week.findViewById(R.id.course_edit_all).performClick();
        week.findViewById(R.id.sat_ll).performClick();
        View saturday = page(week, 5);
        settle("Saturday's no-data view", () -> saturday.findViewById(R.id.nodata_ll).getVisibility() == View.VISIBLE);
        saturday.findViewById(R.id.add_course_ll).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        assertTrue(form.isShowing());
        ((EditText) form.findViewById(R.id.course_name_edt)).setText("围棋");
        ((EditText) form.findViewById(R.id.course_section_edt)).setText("2");
        ((EditText) form.findViewById(R.id.course_start_edt)).setText("09:00");
        ((EditText) form.findViewById(R.id.course_end_edt)).setText("09:40");
        form.findViewById(R.id.addcourse_sure_tv).performClick();

        settle("the new course", () -> names(week, 5).equals(List.of("围棋")));
        screenshot(week, "teacher-timetable-add");
        assertFalse(form.isShowing());
        assertEquals("09:00 - 09:40 第2节", texts(saturday.findViewById(R.id.course_detail_list), R.id.time_tv).get(0));
        assertEquals("李明", texts(saturday.findViewById(R.id.course_detail_list), R.id.teachername_tv).get(0));
        Data.Course added = server.data.courses.get(server.data.courses.size() - 1);
        assertEquals("围棋 class 1 day 6 section 2 teacher 1",
                added.course_name + " class " + added.classId + " day " + added.day + " section " + added.sections + " teacher " + added.teacherId);
    }

    @Test
    public void addCourseRefusesATakenSection() throws Exception {
        Activity week = week();
        week.findViewById(R.id.course_edit_all).performClick();
        settle("Monday", () -> names(week, 0).size() == 3);
        page(week, 0).findViewById(R.id.add_course_ll).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.course_name_edt)).setText("围棋");
        ((EditText) form.findViewById(R.id.course_section_edt)).setText("3");
        ((EditText) form.findViewById(R.id.course_start_edt)).setText("09:00");
        ((EditText) form.findViewById(R.id.course_end_edt)).setText("09:40");
        form.findViewById(R.id.addcourse_sure_tv).performClick();
        waitFor("the refusal", () -> "第3节已有课程".equals(lastToast()));
        assertTrue(form.isShowing());
        assertEquals(24, server.data.courses.size());
    }

    @Test
    public void deleteCourseAfterConfirmingAlsoLeavesTodaysTile() throws Exception {
        int day = today();
        server.data.courses.removeIf(c -> c.day == day);
        server.data.courses.add(course(1, day, 1, "书法"));
        ActivityController<? extends Activity> index = teacherIndex();
        View tile = index.get().findViewById(R.id.course_recycleview);
        settle("today's course on the tile", () -> ((ViewGroup) tile).getChildCount() == 1);

        Activity week = week(index.get());
        index.pause();
        int[] tabs = {R.id.monday_ll, R.id.tuesday_ll, R.id.wednesday_ll, R.id.thursday_ll, R.id.friday_ll, R.id.sat_ll, R.id.sun_ll};
        // `tabs[day - 1]` picks today's tab, since `day` runs from Monday 1 to Sunday 7.
        week.findViewById(tabs[day - 1]).performClick();
        week.findViewById(R.id.course_edit_all).performClick();
        View list = page(week, day - 1).findViewById(R.id.course_detail_list);
        settle("the delete icon", () -> visibilities(list, R.id.t_course_delete_img).equals(List.of(View.VISIBLE)));
        ((ViewGroup) list).getChildAt(0).findViewById(R.id.t_course_delete_img).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // Deletion waits on the confirm dialog. After it, the row and the server course are gone,
        // a success toast shows and today's page shows no data.
        confirm.findViewById(R.id.dialog_sure).performClick();

        settle("the course gone", () -> ((ViewGroup) list).getChildCount() == 0);
        assertEquals(View.VISIBLE, page(week, day - 1).findViewById(R.id.nodata_ll).getVisibility());
        assertEquals("删除成功", lastToast());
        assertFalse(confirm.isShowing());
        assertTrue(server.data.courses.stream().noneMatch(c -> c.id == 901));

        // Back finishes the week screen. Resuming the index must then empty the tile and show its
        // no-data view.
        week.findViewById(R.id.course_back_btn).performClick();
        assertTrue(week.isFinishing());
        index.resume();
        settle("the tile emptied", () -> ((ViewGroup) tile).getChildCount() == 0);
        assertEquals(View.VISIBLE, tile(index.get()).findViewById(R.id.nodata_ll).getVisibility());
    }

    @Test
    public void parentSeesTheWeekGridAndACoursesDetail() throws Exception {
        Activity index = loginParent("13900000002");
        waitFor("the child", () -> "王小明".equals(((TextView) index.findViewById(R.id.index_kid_name)).getText().toString()));
        index.findViewById(R.id.index_syllabus).performClick();
        Activity grid = next();
        assertTrue(grid instanceof SyllabusActivity);

        RecyclerView rows = grid.findViewById(R.id.syllabus_recycler);
        settle("three periods", () -> rows.getChildCount() == 3);
        int[] cells = {R.id.syllabus_list_week1, R.id.syllabus_list_week2, R.id.syllabus_list_week3, R.id.syllabus_list_week4,
                R.id.syllabus_list_week5, R.id.syllabus_list_week6, R.id.syllabus_list_week7};
        StringBuilder third = new StringBuilder();
        for (int cell : cells) third.append(((TextView) rows.getChildAt(2).findViewById(cell)).getText()).append('|');
        assertEquals("英语|体育||音乐|班会|||", third.toString());
        assertEquals("3", ((TextView) rows.getChildAt(2).findViewById(R.id.syllabus_list_no)).getText().toString());

        Calendar china = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
        // Today's column is computed in GMT+8. Adding 5 modulo 7 maps Monday (2) to 0 and Sunday
        // (1) to 6, and only that header gets the highlight colour.
        int today = (china.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        int[] headers = {R.id.syllabus_week1, R.id.syllabus_week2, R.id.syllabus_week3, R.id.syllabus_week4,
                R.id.syllabus_week5, R.id.syllabus_week6, R.id.syllabus_week7};
        for (int i = 0; i < 7; i++) {
            assertEquals(Color.parseColor(i == today ? "#5898ff" : "#b3b3b3"), ((TextView) grid.findViewById(headers[i])).getCurrentTextColor());
        }
        screenshot(grid, "parent-timetable");

        // Row 2's fourth cell is section 2 on Thursday. Its dialog shows the subject, day and
        // section, times and teacher.
        rows.getChildAt(1).findViewById(R.id.syllabus_list_week4).performClick();
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals("科学", ((TextView) detail.findViewById(R.id.syllabus_dialog_subject)).getText().toString());
        assertEquals("周4第2节", ((TextView) detail.findViewById(R.id.syllabus_dialog_content)).getText().toString());
        assertEquals("08:50 - 09:30", ((TextView) detail.findViewById(R.id.syllabus_dialog_time)).getText().toString());
        assertEquals("李明", ((TextView) detail.findViewById(R.id.syllabus_dialog_name)).getText().toString());
        detail.findViewById(R.id.syllabus_dialog_exit).performClick();
    }

    @Test
    public void aTurnedWeekGridOpensACoursesDetailAgainAndForgetsTheOldScreen() throws Exception {
        Activity index = loginParent("13900000002");
        waitFor("the child", () -> "王小明".equals(((TextView) index.findViewById(R.id.index_kid_name)).getText().toString()));
        ActivityController<SyllabusActivity> grid = Robolectric.buildActivity(SyllabusActivity.class).setup();
        RecyclerView rows = grid.get().findViewById(R.id.syllabus_recycler);
        settle("three periods", () -> rows.getChildCount() == 3);
        rows.getChildAt(1).findViewById(R.id.syllabus_list_week4).performClick();
        Dialog before = ShadowDialog.getLatestDialog();
        Activity old = grid.get();

        grid.recreate();
        RecyclerView turned = grid.get().findViewById(R.id.syllabus_recycler);
        settle("three periods again", () -> turned.getChildCount() == 3);
        turned.getChildAt(1).findViewById(R.id.syllabus_list_week4).performClick();
        assertNotSame(before, ShadowDialog.getLatestDialog());
        // `BaseActivity` keeps a static list in its `activities` field. The old instance must be
        // gone from it after the recreate.
        Field screens = BaseActivity.class.getDeclaredField("activities");
        screens.setAccessible(true);
        assertFalse(((List<?>) screens.get(null)).contains(old));
        // Dismissing the dialog and idling briefly ends the test with no dialog left showing.
        ShadowDialog.getLatestDialog().dismiss();
        idleFor(10);
    }
}
