/*
 * Tests notices in both roles against the running school server's data, which tests extend
 * beforehand or cut off by stopping the server. For the teacher, teacherNotices clicks the notice
 * tile and returns the Fragment_notice held by the home fragment. Posting goes through
 * activity_noticepost, whose result is handed back to the index with receiveResult before the list
 * reloads. For the parent, parentNotices opens NoticeActivity from the home tab, and tests drag
 * its refresh layout to reload or to load more. The checks cover row counts, shortened titles and
 * contents, unread dots, the delete confirmation, detail screens, and behaviour once the server
 * stops or restarts.
 */
package com.galdefen.android.safe_campus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdefen.android.safe_campus.parent.activitys.DetailActivity;
import com.galdefen.android.safe_campus.parent.activitys.notice.NoticeActivity;
import com.galdefen.android.safe_campus.teacher.activitys.activity_noticepost;
import com.galdefen.android.safe_campus.teacher.fragments.Fragment_notice;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import schoolserver.Data;

/** Notices: the teacher posts, lists, opens and deletes them; the class's parents list and open them. */
public class NoticeTest extends AppTest {

    /** Opens the notice tile of the teacher's index; returns the notice fragment. */
    private Fragment teacherNotices(Activity index) throws Exception {
        // Empties the queue left by the login so later next() calls return what the notice screens
        // start.
        shadowOf(app).clearNextStartedActivities();
        index.findViewById(R.id.t_notice_ll).performClick();
        idleFor(100);
        // The index's first fragment is the home fragment. The notice list is in its child
        // fragment manager, tagged with Fragment_notice's class name.
        Fragment home = ((AppCompatActivity) index).getSupportFragmentManager().getFragments().get(0);
        return home.getChildFragmentManager().findFragmentByTag(Fragment_notice.class.getName());
    }

    /** The screen the app starts once the server has answered. */
    private Activity opened() throws Exception {
        // peekNextStartedActivity only looks at the queue, leaving the intent for next() to take.
        waitFor("the next screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        return next();
    }

    /**
     * Builds a class-1, school-1 notice with push type 3 and notifier 张华, with only its author in
     * readers. For example, a notice by user 3 is unread for the teacher, user 1, until opening it
     * adds 1 to readers.
     */
    private Data.Notice notice(int id, String title, String content, int userId, String time) {
        Data.Notice n = new Data.Notice();
        n.id = id;
        n.classId = 1;
        n.schoolId = 1;
        n.userId = userId;
        n.push_type = 3;
        n.title = title;
        n.content = content;
        n.notifier = "张华";
        n.create_time = time;
        n.readers.add(userId);
        return n;
    }

    private static String daysAgo(int days, String hhmm) {
        // The pattern ends in a space, so the result is the date that many days before today, a
        // space, then hhmm; daysAgo(0, "00:00") is today's date followed by 00:00.
        return LocalDateTime.now().minusDays(days).format(DateTimeFormatter.ofPattern("yyyy-MM-dd ")) + hhmm;
    }

    @Test
    public void teacherPostsANoticeThatTopsTheList() throws Exception {
        Activity index = loginTeacher("13800000001", "123456");
        Fragment notices = teacherNotices(index);
        RecyclerView list = notices.getView().findViewById(R.id.noticerecycleview);
        // The teacher's class starts with four notices on the server.
        waitFor("the notice list", () -> rows(list) == 4);

        notices.getView().findViewById(R.id.post_notice_tv).performClick();
        // The post screen is started for a result. Its intent is kept so the post's result can be
        // handed back to the index by hand.
        Intent request = shadowOf(index).getNextStartedActivityForResult().intent;
        Activity post = next();
        assertTrue(post instanceof activity_noticepost);
        EditText title = post.findViewById(R.id.title_inputedt);
        EditText content = post.findViewById(R.id.content_edt);
        TextView titleCount = post.findViewById(R.id.notice_title_count);
        TextView contentCount = post.findViewById(R.id.notice_content_count);

        post.findViewById(R.id.send_button).performClick();
        assertEquals("请定义标题", lastToast());
        // The title is 32 characters long and is cut to 30, and the counter shows length/30.
        title.setText("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十多出");
        assertEquals("30/30", titleCount.getText().toString());
        title.setText("运动会");
        assertEquals("3/30", titleCount.getText().toString());
        post.findViewById(R.id.send_button).performClick();
        assertEquals("请输入通知内容", lastToast());
        assertFalse(post.isFinishing());
        content.setText("本周六上午八点在操场举行秋季运动会请家长为孩子准备运动服");
        // The content counter follows the same rule with a limit of 100.
        assertEquals(content.getText().length() + "/100", contentCount.getText().toString());
        post.findViewById(R.id.send_button).performClick();
        // With a title and content, send finishes the post screen; the list only changes once its
        // result reaches the index.
        assertTrue(post.isFinishing());

        shadowOf(index).receiveResult(request, shadowOf(post).getResultCode(), shadowOf(post).getResultIntent());
        waitFor("the posted notice", () -> rows(list) == 5);
        assertEquals("发布成功!", lastToast());
        View top = itemView(list, 0);
        assertEquals("运动会", text(top, R.id.notice_list_title));
        // List content shows the first 15 characters: 本周六上午八点在操场举行秋季运 is those 15.
        assertEquals("本周六上午八点在操场举行秋季运", text(top, R.id.notice_list_content));
        // The newest notice on the server is the posted one, with the teacher's name as notifier
        // and class 1.
        Data.Notice sent = server.data.notices.get(server.data.notices.size() - 1);
        assertEquals("李明", sent.notifier);
        assertEquals(1, sent.classId);
        screenshot(index, "teacher-notice-posted");

        // A post that fails is reported, and the list stays as it was.
        notices.getView().findViewById(R.id.post_notice_tv).performClick();
        request = shadowOf(index).getNextStartedActivityForResult().intent;
        post = next();
        ((EditText) post.findViewById(R.id.title_inputedt)).setText("运动会");
        ((EditText) post.findViewById(R.id.content_edt)).setText("本周六上午八点在操场举行秋季运动会");
        post.findViewById(R.id.send_button).performClick();
        // The server stops after the post screen has finished but before its result is delivered,
        // so the failure toast follows receiveResult, and the list keeps its five rows.
        server.stop();
        shadowOf(index).receiveResult(request, shadowOf(post).getResultCode(), shadowOf(post).getResultIntent());
        waitFor("the failure", () -> "发布失败!".equals(lastToast()));
        assertEquals(5, rows(list));
    }

    @Test
    public void teacherSeesIconsAndDotsAndOpensANotice() throws Exception {
        // Added before login: a notice by user 3, dated today at 00:00 and read only by its
        // author, so the teacher's list has five rows and this one shows a dot.
        server.data.notices.add(notice(50, "秋季运动会报名", "请各位家长在周五前为孩子报名秋季运动会项目，每人限报两项。", 3, daysAgo(0, "00:00")));
        Activity index = loginTeacher("13800000001", "123456");
        Fragment notices = teacherNotices(index);
        RecyclerView list = notices.getView().findViewById(R.id.noticerecycleview);
        waitFor("the notice list", () -> rows(list) == 5);
        screenshot(index, "teacher-notices");

        // Titles longer than five characters are shortened: the seven-character 秋季运动会报名 shows as
        // its first four characters plus "...", while the five-character 家长会通知 shows whole. The
        // school notice has no dot and no delete icon.
        View school = itemView(list, find(list, R.id.notice_list_title, "开学安全..."));
        assertEquals(View.GONE, school.findViewById(R.id.notice_list_point).getVisibility());
        assertEquals(View.GONE, school.findViewById(R.id.notice_delete_img).getVisibility());
        View own = itemView(list, find(list, R.id.notice_list_title, "家长会通知"));
        assertEquals(View.GONE, own.findViewById(R.id.notice_list_point).getVisibility());
        // The teacher's own notice has no dot and shows the notice8 icon.
        assertTrue(shows(((ImageView) own.findViewById(R.id.notice_list_image)).getDrawable(), R.mipmap.notice8, index));
        View other = itemView(list, find(list, R.id.notice_list_title, "秋季运动..."));
        assertEquals("请各位家长在周五前为孩子报名秋", text(other, R.id.notice_list_content));
        View dot = other.findViewById(R.id.notice_list_point);
        assertEquals(View.VISIBLE, dot.getVisibility());

        other.findViewById(R.id.notice_list_total).performClick();
        // The dot is hidden as soon as the row is clicked, before the detail opens. Afterwards the
        // server lists user 1 among the notice's readers.
        assertEquals(View.GONE, dot.getVisibility());
        Activity detail = opened();
        assertTrue(detail instanceof DetailActivity);
        assertEquals("通知详情", ((TextView) detail.findViewById(R.id.detail_page_title)).getText().toString());
        assertEquals("秋季运动会报名", ((TextView) detail.findViewById(R.id.detail_title)).getText().toString());
        assertEquals("请各位家长在周五前为孩子报名秋季运动会项目，每人限报两项。",
                ((TextView) detail.findViewById(R.id.detail_contant)).getText().toString());
        assertEquals("张华", ((TextView) detail.findViewById(R.id.detail_foot)).getText().toString());
        // The detail shows create_time exactly as stored.
        assertEquals(daysAgo(0, "00:00"), ((TextView) detail.findViewById(R.id.detail_time)).getText().toString());
        assertTrue(server.data.notices.get(server.data.notices.size() - 1).readers.contains(1));
        screenshot(detail, "teacher-notice-detail");

        itemView(list, find(list, R.id.notice_list_title, "开学安全...")).findViewById(R.id.notice_list_total).performClick();
        Activity schoolDetail = next();
        assertEquals("请家长每天按时接送孩子，上下学注意交通安全。",
                ((TextView) schoolDetail.findViewById(R.id.detail_contant)).getText().toString());
        // The school notice's footer is 校方 rather than a notifier's name.
        assertEquals("校方", ((TextView) schoolDetail.findViewById(R.id.detail_foot)).getText().toString());
    }

    @Test
    public void teacherDeletesANoticeAfterConfirming() throws Exception {
        Activity index = loginTeacher("13800000001", "123456");
        Fragment notices = teacherNotices(index);
        RecyclerView list = notices.getView().findViewById(R.id.noticerecycleview);
        waitFor("the notice list", () -> rows(list) == 4);

        // Only the teacher's own notice has a delete icon; its confirm dialog is the latest one
        // shown.
        itemView(list, find(list, R.id.notice_list_title, "家长会通知")).findViewById(R.id.notice_delete_img).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定删除这条通知吗？", ((TextView) confirm.findViewById(R.id.dialog_message)).getText().toString());
        confirm.findViewById(R.id.dialog_sure).performClick();
        waitFor("the shorter list", () -> rows(list) == 3);
        assertEquals("删除成功!", lastToast());
        assertEquals(-1, find(list, R.id.notice_list_title, "家长会通知"));
        // The deleted notice had id 1, and no notice with that id remains in the server's data.
        for (Data.Notice n : server.data.notices) assertTrue("gone for the parents too", n.id != 1);
    }

    /** Logs the parent in and opens the notices from the home tab. */
    private Activity parentNotices() throws Exception {
        Activity index = loginParent("13900000002");
        // The child's name on the home tab shows the index has loaded before the notice tile is
        // clicked.
        waitFor("the child", () -> "王小明".equals(((TextView) index.findViewById(R.id.index_kid_name)).getText().toString()));
        shadowOf(app).clearNextStartedActivities();
        index.findViewById(R.id.index_notice).performClick();
        Activity notices = next();
        assertTrue(notices instanceof NoticeActivity);
        return notices;
    }

    @Test
    public void parentOpensANoticeAndItsDotStaysGone() throws Exception {
        Activity notices = parentNotices();
        RecyclerView list = notices.findViewById(R.id.notice_recycler);
        waitFor("the notices", () -> rows(list) == 4);
        screenshot(notices, "parent-notices");

        View school = itemView(list, find(list, R.id.notice_list_title, "开学安全..."));
        assertEquals(View.GONE, school.findViewById(R.id.notice_list_point).getVisibility());
        int at = find(list, R.id.notice_list_title, "家长会通知");
        View h = itemView(list, at);
        // The parent's list uses the same 15-character content cut as the teacher's.
        assertEquals("本周五下午三点在三年级(1)班", text(h, R.id.notice_list_content));
        View dot = h.findViewById(R.id.notice_list_point);
        assertEquals(View.VISIBLE, dot.getVisibility());

        // Clicking the row hides its dot at once, then the detail opens once the server answers.
        h.performClick();
        assertEquals(View.GONE, dot.getVisibility());
        Activity detail = opened();
        assertEquals("本周五下午三点在三年级(1)班教室召开家长会，请各位家长准时参加。",
                ((TextView) detail.findViewById(R.id.detail_contant)).getText().toString());
        assertEquals("李明", ((TextView) detail.findViewById(R.id.detail_foot)).getText().toString());
        screenshot(detail, "parent-notice-detail");

        // A positive pull drags the layout down to refresh; the negative pull used elsewhere drags
        // up at the list's end to load more.
        drag(notices.findViewById(R.id.notice_refreshLayout), pull(notices));
        waitFor("the refresh", () -> "数据已刷新".equals(lastToast()));
        assertEquals(4, rows(list));
        at = find(list, R.id.notice_list_title, "家长会通知");
        // After the refresh, 家长会通知 still has no dot, while 春游安排, not yet opened, keeps its dot.
        assertEquals(View.GONE, itemView(list, at).findViewById(R.id.notice_list_point).getVisibility());
        assertEquals(View.VISIBLE, itemView(list, find(list, R.id.notice_list_title, "春游安排"))
                .findViewById(R.id.notice_list_point).getVisibility());
    }

    @Test
    public void parentPagesUpAgainAfterAFailedLoadMoreAndARefresh() throws Exception {
        // Ten older notices by user 1, dated 10 to 19 days back at 09:00, bring the class to 14.
        // The first page shows 12 and the second the last 2.
        for (int i = 0; i < 10; i++) {
            server.data.notices.add(notice(60 + i, "旧通知" + i, "第" + i + "条旧通知", 1, daysAgo(10 + i, "09:00")));
        }
        Activity notices = parentNotices();
        RecyclerView list = notices.findViewById(R.id.notice_recycler);
        View layout = notices.findViewById(R.id.notice_refreshLayout);
        waitFor("the first page", () -> rows(list) == 12);

        // A load-more that fails ends its spinner, and the same page comes next time.
        server.stop();
        itemView(list, 11);
        drag(layout, -pull(notices));
        waitFor("the spinner to end", () -> list.getTranslationY() == 0);
        assertEquals("网络错误，请检查本地网络", lastToast());
        List<Data.Notice> kept = restartServer().data.notices;
        server.data.notices = kept;
        drag(layout, -pull(notices));
        // The next load-more fetches the page that failed, reaching 14 rows with the last-page
        // toast. 旧通知9, the oldest at 19 days, is the last row at index 13.
        waitFor("the second page", () -> rows(list) == 14);
        assertEquals("已经是最后一页", lastToast());
        assertEquals(13, find(list, R.id.notice_list_title, "旧通知9"));

        itemView(list, 0);
        // A refresh goes back to the first 12 rows, and a load-more then fetches the second page
        // again.
        drag(layout, pull(notices));
        waitFor("the refresh", () -> "数据已刷新".equals(lastToast()));
        assertEquals(12, rows(list));
        itemView(list, 11);
        drag(layout, -pull(notices));
        waitFor("the second page again", () -> rows(list) == 14);
    }

    @Test
    public void parentRefreshesAfterAFailedFirstLoad() throws Exception {
        Activity index = loginParent("13900000002");
        waitFor("the child", () -> "王小明".equals(((TextView) index.findViewById(R.id.index_kid_name)).getText().toString()));
        // The server stops only after the home tab has loaded, so the notice list's first load is
        // what fails.
        server.stop();
        index.findViewById(R.id.index_notice).performClick();
        Activity notices = next();
        RecyclerView list = notices.findViewById(R.id.notice_recycler);
        waitFor("the failed first load", () -> "网络错误，请检查本地网络".equals(lastToast()));

        restartServer();
        // Once the server runs again, a pull-down refresh loads the four notices.
        drag(notices.findViewById(R.id.notice_refreshLayout), pull(notices));
        waitFor("the refreshed notices", () -> rows(list) == 4);
    }

}
