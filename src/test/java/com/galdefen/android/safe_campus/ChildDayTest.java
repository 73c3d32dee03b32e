/*
 * Exercises the parent's side of the app end to end on top of AppTest. Each test signs a parent in
 * against the local school server, seeds or edits server.data, and then works the attendance list,
 * the leave form and list, JPush-style broadcasts and the report screen. It checks both the views
 * and what the server stored. Records a test needs are added before home(), so the first fetch
 * already sees them. Several tests stop the server mid-flow and restart it with the old records
 * copied back, to check that a failed load ends its spinner and that the next pull asks for the
 * missed page again.
 */
package com.galdefen.android.safe_campus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.galdefen.android.safe_campus.custdialog.PhotoDialog;
import com.galdefen.android.safe_campus.parent.activitys.information.InfoImageDialog;
import com.galdefen.android.safe_campus.parent.activitys.information.InformationActivity;
import com.galdefen.android.safe_campus.parent.activitys.information.tools.InfoAdapter;
import com.galdefen.android.safe_campus.parent.fragments.Index.IndexFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.List;

import schoolserver.Data;

/** The parent's view of the child's day: attendance, confirming home, pushes, leave and the school report. */
public class ChildDayTest extends AppTest {

    /**
     * Signs the parent in and waits until the index screen names the expected child, which shows
     * that the child list has come back from the server.
     */
    private Activity home(String phone, String kid) throws Exception {
        Activity index = loginParent(phone);
        TextView name = index.findViewById(R.id.index_kid_name);
        waitFor("the child", () -> kid.equals(name.getText().toString()));
        return index;
    }

    /** Adds a day, that many days back, on which 王小明 arrived at school. */
    private Data.Attendance pastDay(int day) {
        Data.Attendance a = new Data.Attendance();
        // Each day gets its own id, 500 + day, so the days 10 to 34 used below take ids 510 to
        // 534.
        a.id = 500 + day;
        // Student 101 is 王小明, the child of parent 13900000002, as the push test's lookup of
        // attendance(101, today) also shows.
        a.studentId = 101;
        // The server stores dates as ISO text: with day 10, this is the date ten days before
        // today.
        a.date = LocalDate.now().minusDays(day).toString();
        a.inTime = "07:45:00";
        server.data.attendance.add(a);
        return a;
    }

    @Test
    public void attendanceRecordsByDayFilteredAndPaged() throws Exception {
        // Twenty-five past days plus the three seeded ones give 28 day rows: a first page of 20
        // and a second page of 8.
        for (int day = 10; day < 35; day++) {
            Data.Attendance a = pastDay(day);
            a.inPhoto = "in" + day;
            a.outTime = "16:30:00";
            a.outPhoto = "out" + day;
            a.homeTime = "17:05:00";
        }
        Activity index = home("13900000002", "王小明");
        index.findViewById(R.id.index_information).performClick();
        Activity info = next();
        RecyclerView list = info.findViewById(R.id.info_list);
        waitFor("the first page", () -> rows(list) == 20);

        // Today is the first row, and only that row starts with its nested list of events
        // expanded; row 1's nested list is GONE.
        View today = itemView(list, 0);
        assertEquals(LocalDate.now().toString(), text(today, R.id.info_list_date));
        RecyclerView items = today.findViewById(R.id.info_list_recycler);
        assertEquals(View.VISIBLE, items.getVisibility());
        assertEquals(View.GONE, itemView(list, 1).findViewById(R.id.info_list_recycler).getVisibility());
        View arrived = itemView(items, 0);
        assertEquals("已到校", text(arrived, R.id.info_list2_contant1));
        // The time 07:42:10 comes from the server's seeded record for today, not from pastDay's
        // 07:45:00.
        assertEquals(LocalDate.now() + " 07:42:10", text(arrived, R.id.info_list2_time));
        screenshot(info, "attendance");

        // The camera button opens InfoImageDialog, captioned with the event and its time; tapping
        // its image opens a PhotoDialog over it.
        arrived.findViewById(R.id.info_list2_imageBtn).performClick();
        Dialog photo = ShadowDialog.getLatestDialog();
        assertTrue(photo instanceof InfoImageDialog);
        assertEquals("已到校 " + LocalDate.now() + " 07:42:10", text(photo.getWindow().getDecorView(), R.id.info_dialog_content));
        photo.findViewById(R.id.info_dialog_image).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PhotoDialog);
        // The photo viewer is closed before its parent dialog so that neither stays open over the
        // list for the drags below.
        ShadowDialog.getLatestDialog().dismiss();
        photo.dismiss();

        View refresh = info.findViewById(R.id.info_refreshLayout);
        // Load-more fires only at the end of the list, so the test scrolls to row 19, the last of
        // 20, before dragging up.
        list.scrollToPosition(19);
        idleFor(10);
        drag(refresh, -300);
        // 20 + 8 = 28: page 1 holds the remaining eight days.
        waitFor("the next page", () -> rows(list) == 28);
        list.scrollToPosition(0);
        idleFor(10);
        // A downward drag at the top refreshes, which reloads page 0 alone and drops page 1, so
        // the count falls back from 28 to 20.
        drag(refresh, 300);
        waitFor("page 0 again", () -> rows(list) == 20);

        // The filter button raises a mask with choices; picking 到家 relabels the button and reloads
        // only days that have a home time.
        info.findViewById(R.id.info_show_all).performClick();
        assertEquals(View.VISIBLE, info.findViewById(R.id.info_mask).getVisibility());
        info.findViewById(R.id.info_show_getHome).performClick();
        assertEquals("到家", text(info.getWindow().getDecorView(), R.id.info_show_all));
        // Today has no home time yet, so the filtered list begins with yesterday, and a full first
        // page is 20 rows again.
        waitFor("the got-home records", () -> rows(list) == 20
                && LocalDate.now().minusDays(1).toString().equals(text(itemView(list, 0), R.id.info_list_date)));
        RecyclerView home = itemView(list, 0).findViewById(R.id.info_list_recycler);
        assertEquals(1, rows(home));
        // 17:10:00 is the seeded yesterday's home time, not the 17:05:00 that the pastDay records
        // carry.
        assertTrue(text(itemView(home, 0), R.id.info_list2_contant2).contains("17:10:00"));
    }

    @Test
    public void confirmingTheChildGotHome() throws Exception {
        Activity index = home("13400000006", "赵雪");
        // 赵雪's seeded day has a leave time and no home time, so the index shows 已离校 before the
        // list is opened.
        assertEquals("已离校", text(index.getWindow().getDecorView(), R.id.index_attendance_status));
        index.findViewById(R.id.index_information).performClick();
        Activity info = next();
        RecyclerView list = info.findViewById(R.id.info_list);
        waitFor("the records", () -> rows(list) == 2);
        RecyclerView items = itemView(list, 0).findViewById(R.id.info_list_recycler);
        // Today's nested list has three events: arriving, leaving and a third row that waits for
        // the parent to confirm the child got home.
        assertEquals(3, rows(items));
        View wait = itemView(items, 2);
        assertEquals(View.VISIBLE, wait.findViewById(R.id.info_list2_wait).getVisibility());
        assertTrue(text(wait, R.id.info_list2_contant2).startsWith("已离开学校："));
        View button = wait.findViewById(R.id.info_list2_button);
        assertTrue(button.isEnabled());

        // The confirm button is disabled once the server has answered; only after that does the
        // server's record for student 203 today have a homeTime.
        button.performClick();
        waitFor("the confirmation", () -> !button.isEnabled());
        Data.Attendance today = server.data.attendance(203, LocalDate.now().toString());
        assertNotNull(today.homeTime);
        assertTrue(text(wait, R.id.info_list2_contant2).startsWith("已于" + LocalDate.now() + " "));
        assertTrue(text(wait, R.id.info_list2_contant2).endsWith("确认到家"));
        screenshot(info, "confirmed-home");

        // Load-more on a two-row list finds no more pages and toasts 已经是最后一页. The rows are bound
        // again, so the checks below prove the confirmed state survives rebinding.
        drag(info.findViewById(R.id.info_refreshLayout), -300);
        waitFor("the rows bound again", () -> "已经是最后一页".equals(lastToast()));
        View rebound = itemView((RecyclerView) itemView(list, 0).findViewById(R.id.info_list_recycler), 2);
        assertFalse(rebound.findViewById(R.id.info_list2_button).isEnabled());
        assertTrue(text(rebound, R.id.info_list2_contant2).endsWith("确认到家"));
    }

    @Test
    public void aFailedLoadMoreEndsItsSpinnerAndItsPageComesNextTime() throws Exception {
        for (int day = 10; day < 35; day++) {
            pastDay(day);
        }
        home("13900000002", "王小明").findViewById(R.id.index_information).performClick();
        Activity info = next();
        RecyclerView list = info.findViewById(R.id.info_list);
        View refresh = info.findViewById(R.id.info_refreshLayout);
        waitFor("the first page", () -> rows(list) == 20);

        // With the server down, the load-more for page 1 fails; translationY back at 0 shows that
        // the footer spinner has been put away.
        server.stop();
        list.scrollToPosition(19);
        idleFor(10);
        drag(refresh, -300);
        waitFor("the spinner to end", () -> list.getTranslationY() == 0);
        // restartServer carries over only the tokens, so the old attendance list, with the 25
        // added days, is handed to the new server.
        List<Data.Attendance> kept = restartServer().data.attendance;
        server.data.attendance = kept;
        // The same page 1 is asked for again and brings the count to 20 + 8 = 28.
        drag(refresh, -300);
        waitFor("the next page", () -> rows(list) == 28);
    }

    @Test
    public void loadingMoreAfterAFailedFirstPage() throws Exception {
        Activity index = home("13900000002", "王小明");
        // The server is stopped before the records screen opens, so its first-page request fails.
        server.stop();
        index.findViewById(R.id.index_information).performClick();
        Activity info = next();
        RecyclerView list = info.findViewById(R.id.info_list);
        // The failed request has to end before the restart, or it could reach the new server.
        waitForRequests();

        restartServer();
        drag(info.findViewById(R.id.info_refreshLayout), -300);
        // Expecting 0 rather than -1 means an adapter is attached, although nothing came back; the
        // list must also be left unshifted.
        waitFor("the page after it", () -> rows(list) == 0);
        assertEquals(0f, list.getTranslationY(), 0);
    }

    @Test
    public void aTurnedScreenOpensItsOwnPhotoAndKeepsNoOldLists() throws Exception {
        home("13900000002", "王小明");
        // The records screen is built directly here, without the index's intent, so that it can be
        // recreated like a turned screen.
        ActivityController<InformationActivity> screen = Robolectric.buildActivity(InformationActivity.class).setup();
        RecyclerView list = screen.get().findViewById(R.id.info_list);
        waitFor("the records", () -> rows(list) == 3);
        itemView((RecyclerView) itemView(list, 0).findViewById(R.id.info_list_recycler), 0)
                .findViewById(R.id.info_list2_imageBtn).performClick();
        Dialog before = ShadowDialog.getLatestDialog();

        // recreate replaces the activity with a new instance, much as a rotation would.
        screen.recreate();
        RecyclerView turned = screen.get().findViewById(R.id.info_list);
        waitFor("the records again", () -> rows(turned) == 3);
        itemView((RecyclerView) itemView(turned, 0).findViewById(R.id.info_list_recycler), 0)
                .findViewById(R.id.info_list2_imageBtn).performClick();
        // A different dialog means the new instance opened its own photo dialog and not the old
        // instance's.
        assertNotSame(before, ShadowDialog.getLatestDialog());
        // Reads InfoAdapter's private itemList through reflection: a size of 3 means the three day
        // records were loaded once, not appended after the old ones.
        Field nested = InfoAdapter.class.getDeclaredField("itemList");
        nested.setAccessible(true);
        assertEquals(3, ((List<?>) nested.get(turned.getAdapter())).size());
        ShadowDialog.getLatestDialog().dismiss();
        idleFor(10);
    }

    /**
     * Builds the broadcast a JPush receiver reads: the action, the app's package as category and a
     * JSON payload under cn.jpush.android.EXTRA.
     */
    private void push(String action, String extra) {
        Intent intent = new Intent(action);
        intent.addCategory(app.getPackageName());
        intent.putExtra("cn.jpush.android.EXTRA", extra);
        app.sendBroadcast(intent);
    }

    @Test
    public void aPushReloadsTheAttendanceAndOpeningItBringsTheAppBack() throws Exception {
        Activity index = home("13900000002", "王小明");
        index.findViewById(R.id.index_information).performClick();
        Activity info = next();
        RecyclerView list = info.findViewById(R.id.info_list);
        waitFor("the records", () -> rows(list) == 3);
        assertEquals(1, rows((RecyclerView) itemView(list, 0).findViewById(R.id.info_list_recycler)));

        // Giving today a leave time on the server makes today's nested list grow from one event to
        // three once the app loads it again.
        Data.Attendance today = server.data.attendance(101, LocalDate.now().toString());
        today.outTime = "11:35:00";
        today.outPhoto = "out";
        // A received message of type "1" makes the open records screen load again, without any
        // gesture.
        push("cn.jpush.android.intent.MESSAGE_RECEIVED", "{\"type\":\"1\"}");
        waitFor("the reload", () -> rows(list) == 3
                && rows((RecyclerView) itemView(list, 0).findViewById(R.id.info_list_recycler)) == 3);

        // Opening the notification should lead to the fallback of SystemHelper.setTopApp:
        // StartupActivity started in a new task.
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", "{\"type\":\"1\"}");
        idleFor(10);
        Intent started = nextIntent();
        assertNotNull(started);
        assertEquals(StartupActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /** Turns the picker's wheels to the day and time, and confirms. */
    private void pick(Activity form, int field, LocalDate day, int hour) {
        // Clicking the field opens the date-and-time picker as the latest dialog.
        form.findViewById(field).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.date_picker_year)).setValue(day.getYear());
        ((NumberPicker) picker.findViewById(R.id.date_picker_month)).setValue(day.getMonthValue());
        ((NumberPicker) picker.findViewById(R.id.date_picker_day)).setValue(day.getDayOfMonth());
        ((NumberPicker) picker.findViewById(R.id.date_picker_hour)).setValue(hour);
        ((NumberPicker) picker.findViewById(R.id.date_picker_minute)).setValue(0);
        // The minute wheel is set to 0, so the chosen times read HH:00 on screen and HH:00:00 on
        // the server.
        picker.findViewById(R.id.date_picker_ok).performClick();
    }

    @Test
    public void applyingForLeaveAndSeeingItInTheList() throws Exception {
        Activity index = home("13900000002", "王小明");
        index.findViewById(R.id.index_leave).performClick();
        Activity form = next();

        // The leave type opens a bottom popup menu; its first entry is 病假, which the server stores
        // as type 2.
        form.findViewById(R.id.leave_type).performClick();
        idleFor(10);
        RecyclerView menu = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.bottom_menu_Recycler);
        itemView(menu, 0).findViewById(R.id.findSchool_list_name).performClick();
        assertEquals("病假", text(form.getWindow().getDecorView(), R.id.leave_type_text));

        LocalDate tomorrow = LocalDate.now().plusDays(1);
        pick(form, R.id.leave_startTime, tomorrow, 8);
        // An end before the start is rejected with a toast, and the end field is left empty.
        pick(form, R.id.leave_endTime, LocalDate.now(), 8);
        assertEquals("结束时间必须晚于开始时间", lastToast());
        assertEquals("", text(form.getWindow().getDecorView(), R.id.leave_endTime_text));
        pick(form, R.id.leave_endTime, tomorrow.plusDays(1), 17);
        EditText reason = form.findViewById(R.id.leave_content);
        // Sixty 病 characters are cut to 50, which shows the reason field's input limit.
        reason.setText(new String(new char[60]).replace('\0', '病'));
        assertEquals(50, reason.length());
        reason.setText("发烧在家休息");
        form.findViewById(R.id.leave_send_btn).performClick();
        // The form finishes once the server has accepted the leave.
        waitFor("the form to close", form::isFinishing);

        // The new leave is the last one in the server's list.
        Data.Leave sent = server.data.leaves.get(server.data.leaves.size() - 1);
        assertEquals(tomorrow + " 08:00:00", sent.startTime);
        assertEquals(tomorrow.plusDays(1) + " 17:00:00", sent.endTime);
        assertEquals(2, sent.type);
        assertEquals(101, sent.studentId);

        index.findViewById(R.id.index_leave).performClick();
        next().findViewById(R.id.leave_golist).performClick();
        Activity leaves = next();
        RecyclerView list = leaves.findViewById(R.id.leave_list_recycler);
        // Two rows: the new leave and the one already seeded for the child; the new leave shows
        // first.
        waitFor("the leave list", () -> rows(list) == 2);
        View first = itemView(list, 0);
        assertEquals("发烧在家休息", text(first, R.id.leave_list_content));
        assertEquals(tomorrow + " 08:00:00 -- " + tomorrow.plusDays(1) + " 17:00:00", text(first, R.id.leave_list_time));
        assertEquals("病假", text(first, R.id.leave_list_title));
        screenshot(leaves, "leave-list");

        first.findViewById(R.id.leave_list_bg).performClick();
        Activity detail = next();
        assertEquals("请假详情", text(detail.getWindow().getDecorView(), R.id.detail_page_title));
        assertEquals("病假", text(detail.getWindow().getDecorView(), R.id.detail_title));
        assertEquals("发烧在家休息", text(detail.getWindow().getDecorView(), R.id.detail_contant));
        // The detail footer shows the createTime that the server set.
        assertEquals(sent.createTime, text(detail.getWindow().getDecorView(), R.id.detail_foot));
    }

    @Test
    public void aRejectedStartLeavesTheShownStartInForce() throws Exception {
        Activity index = home("13900000002", "王小明");
        index.findViewById(R.id.index_leave).performClick();
        Activity form = next();
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        pick(form, R.id.leave_startTime, tomorrow, 8);
        pick(form, R.id.leave_endTime, tomorrow, 17);
        // 18:00 is after the chosen end of 17:00, so the new start is rejected and 08:00 stays.
        pick(form, R.id.leave_startTime, tomorrow, 18);
        assertEquals("结束时间必须晚于开始时间", lastToast());
        assertEquals(tomorrow + " 08:00", text(form.getWindow().getDecorView(), R.id.leave_startTime_text));
        // An end of 12:00 is accepted because it is checked against the 08:00 start on screen, not
        // against the rejected 18:00.
        pick(form, R.id.leave_endTime, tomorrow, 12);
        assertEquals(tomorrow + " 12:00", text(form.getWindow().getDecorView(), R.id.leave_endTime_text));
    }

    /** Gives 王小明 more leave records, from earlier days than the seed's one, and opens his leave list. */
    private Activity leaveList(int more) throws Exception {
        for (int i = 0; i < more; i++) {
            Data.Leave l = new Data.Leave();
            // Ids 900 + i, with dates 10 + i days back, are older than the seeded leave, so the
            // added leaves sort after it.
            l.id = 900 + i;
            l.studentId = 101;
            l.userId = 2;
            l.type = 1;
            l.reason = "事假" + i;
            l.startTime = l.endTime = l.createTime = LocalDate.now().minusDays(10 + i) + " 08:00:00";
            server.data.leaves.add(l);
        }
        Activity index = home("13900000002", "王小明");
        index.findViewById(R.id.index_leave).performClick();
        next().findViewById(R.id.leave_golist).performClick();
        return next();
    }

    private void loadMore(RecyclerView list, View pull) {
        // Load-more starts only from the last row, so the list is scrolled there before the upward
        // drag.
        list.scrollToPosition(rows(list) - 1);
        idleFor(10);
        drag(pull, -300);
    }

    @Test
    public void aFailedRefreshEndsAndKeepsTheRows() throws Exception {
        // 15 added leaves + 1 seeded leave = 16 in all, so page 0 shows 10.
        Activity leaves = leaveList(15);
        RecyclerView list = leaves.findViewById(R.id.leave_list_recycler);
        waitFor("page 0", () -> rows(list) == 10);
        server.stop();
        drag(leaves.findViewById(R.id.leave_list_refreshLayout), 300);
        // The list is scrolled while the failed refresh is still in flight; afterwards the spinner
        // must end and the ten rows must stay.
        list.scrollBy(0, 1000);
        waitForRequests();
        waitFor("the refresh's end", () -> list.getTranslationY() == 0);
        assertEquals(10, rows(list));
    }

    @Test
    public void loadMoreAsksAgainForAFailedPageAndAfterARefresh() throws Exception {
        Activity leaves = leaveList(15);
        RecyclerView list = leaves.findViewById(R.id.leave_list_recycler);
        View pull = leaves.findViewById(R.id.leave_list_refreshLayout);
        waitFor("page 0", () -> rows(list) == 10);
        server.stop();
        loadMore(list, pull);
        waitForRequests();
        waitFor("the load-more's end", () -> list.getTranslationY() == 0);
        // restartServer copies only the tokens, so the old leaves are copied back into the new
        // server's list.
        List<Data.Leave> kept = restartServer().data.leaves;
        server.data.leaves.clear();
        server.data.leaves.addAll(kept);

        loadMore(list, pull);
        // 10 + 6 = 16: page 1 is short of a full page, hence the last-page toast.
        waitFor("page 1", () -> rows(list) == 16);
        assertEquals("已经是最后一页", lastToast());
        list.scrollToPosition(0);
        idleFor(10);
        drag(pull, 300);
        // A refresh resets paging, so the next load-more asks for page 1 again, not page 2.
        waitFor("page 0 again", () -> rows(list) == 10);
        loadMore(list, pull);
        waitFor("page 1 again", () -> rows(list) == 16);
    }

    @Test
    public void theSchoolReport() throws Exception {
        Activity index = home("13900000002", "王小明");
        index.findViewById(R.id.index_report).performClick();
        // The report opens with startActivityForResult; the test starts it from the recorded
        // intent.
        ShadowActivity.IntentForResult request = shadowOf(index).getNextStartedActivityForResult();
        assertEquals("the index's 888 branch sees the request code", 888, request.requestCode);
        Activity report = start(request.intent);
        RecyclerView subjects = report.findViewById(R.id.list_report);
        waitFor("the report", () -> rows(subjects) == 3);
        View chinese = itemView(subjects, 0);
        assertEquals("01", text(chinese, R.id.text_number));
        assertEquals("语文", text(chinese, R.id.text_name));
        assertEquals("92.0分", text(chinese, R.id.text_total));
        ViewPager pager = report.findViewById(R.id.report_pager);
        // Both pager pages are taken before paging, because setCurrentItem does not recreate them.
        View first = pager.getChildAt(0), second = pager.getChildAt(1);
        assertEquals("1", text(first, R.id.classnumber));
        assertEquals("275.0", text(first, R.id.class_score));
        waitFor("the child's name", () -> "王小明".equals(text(first, R.id.kidname)));
        screenshot(report, "report");

        pager.setCurrentItem(1, false);
        idleFor(10);
        // The compared page shows 268.0 against 275.0; 275.0 - 268.0 = 7, shown with the up arrow
        // and not the down arrow.
        assertEquals("268.0", text(second, R.id.classnumber));
        assertEquals("275.0", text(second, R.id.class_number));
        assertEquals("7", text(second, R.id.text_reprotnumber));
        assertEquals(View.VISIBLE, second.findViewById(R.id.img_reportup).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.img_reportdown).getVisibility());
        screenshot(report, "report-compared");

        report.findViewById(R.id.img_bac).performClick();
        assertTrue(report.isFinishing());
        // Robolectric does not deliver activity results by itself, so the report's result code is
        // handed back to the index by hand.
        shadowOf(index).receiveResult(request.intent, shadowOf(report).getResultCode(), null);
        idleFor(10);
        assertTrue(shown(index) instanceof IndexFragment);
    }

    @Test
    public void aChildWithoutScoresSeesTheNoDataView() throws Exception {
        // 刘洋 has no scores on the server, so the report shows its no-data layout and hides the
        // pager.
        Activity index = home("13500000005", "刘洋");
        index.findViewById(R.id.index_report).performClick();
        Activity report = next();
        View noData = report.findViewById(R.id.liner_include);
        waitFor("the no-data view", () -> noData.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, report.findViewById(R.id.report_pager).getVisibility());
    }
}
