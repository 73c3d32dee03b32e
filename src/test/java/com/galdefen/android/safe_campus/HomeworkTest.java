/*
 * Covers homework from both sides against the test server. The teacher opens the task page inside
 * the index's home fragment, whose RecyclerView groups homework by date with an inner RecyclerView
 * per group, posts a new item through a form that refuses an empty title or content, opens an item
 * and deletes another after a confirm dialog, and the server's data is checked afterwards. The
 * parent opens the homework screen from the home tab, sees items newest first with a background
 * that depends on the day, opens one, and pulls to refresh after the server has been stopped and
 * restarted. Network failures must end in the network-error toast with the spinner finished and no
 * stale rows.
 */
package com.galdefen.android.safe_campus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.galdefen.android.safe_campus.parent.activitys.DetailActivity;
import com.galdefen.android.safe_campus.parent.activitys.homework.HomeworkActivity;
import com.galdefen.android.safe_campus.teacher.activitys.activity_taskpost;
import com.galdefen.android.safe_campus.teacher.fragments.Fragment_task;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import schoolserver.Data;

/** Homework: the teacher posts, lists, opens and deletes it; the class's parents list and open it. */
public class HomeworkTest extends AppTest {

    /**
     * Returns the inner list of a date group; the group's item view must exist.
     */
    private RecyclerView inner(RecyclerView groups, int group) {
        return itemView(groups, group).findViewById(R.id.taskitemrecycleview);
    }

    private static String detail(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void teacherPostsOpensAndDeletesHomework() throws Exception {
        // ISO date form, as the group headers and detail times show it.
        String today = LocalDate.now().toString();
        Activity index = loginTeacher("13800000001", "123456");
        index.findViewById(R.id.t_task_ll).performClick();
        idleFor(100);
        // The task page is a child fragment of the index's first fragment, found by its class name
        // as tag.
        Fragment home = ((AppCompatActivity) index).getSupportFragmentManager().getFragments().get(0);
        Fragment tasks = home.getChildFragmentManager().findFragmentByTag(Fragment_task.class.getName());
        RecyclerView groups = tasks.getView().findViewById(R.id.taskrecycleview);
        // Two date groups, today's first with two items; the second group's item area is hidden.
        waitFor("the homework groups", () -> rows(groups) == 2);
        assertEquals(today, text(itemView(groups, 0), R.id.titleTime_tv));
        assertEquals(2, rows(inner(groups, 0)));
        assertEquals(View.GONE, itemView(groups, 1).findViewById(R.id.recy_ll).getVisibility());

        // Used to pause the index before the post screen and resume it after, as the system would,
        // since the list is checked for the new item only after the resume.
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        tasks.getView().findViewById(R.id.post_work_tv).performClick();
        system.callActivityOnPause(index);
        Activity post = next();
        assertTrue(post instanceof activity_taskpost);
        EditText title = post.findViewById(R.id.task_tile_tv);
        EditText content = post.findViewById(R.id.task_content_edt);
        // Posting with an empty title is refused before the content is looked at.
        post.findViewById(R.id.taskpost_btn).performClick();
        assertEquals("请定义标题", lastToast());
        title.setText("一二三四五六七八九十一二三四五六七八九十多出");
        // A 22-character title leaves the counter at 20/20, so the title field is capped at 20
        // characters.
        assertEquals("20/20", ((TextView) post.findViewById(R.id.task_title_count)).getText().toString());
        title.setText("科学作业");
        post.findViewById(R.id.taskpost_btn).performClick();
        assertEquals("请输入作业内容", lastToast());
        content.setText("观察月亮的形状，连续记录一周。");
        // The content counter shows the typed length out of 200; this text has 15 characters.
        assertEquals("15/200", ((TextView) post.findViewById(R.id.task_content_count)).getText().toString());
        post.findViewById(R.id.taskpost_btn).performClick();
        waitFor("the post", post::isFinishing);
        assertEquals("发布成功！", lastToast());

        system.callActivityOnResume(index);
        // Today's group grows from two to three items after the resume.
        waitFor("the new homework", () -> rows(inner(groups, 0)) == 3);
        assertEquals(today, text(itemView(groups, 0), R.id.titleTime_tv));
        RecyclerView todays = inner(groups, 0);
        // The posted item is found by its title instead of assuming a position in the group.
        int posted = find(todays, R.id.title_tv, "科学作业");
        screenshot(index, "teacher-homework");

        itemView(todays, posted).performClick();
        Activity detail = next();
        assertTrue(detail instanceof DetailActivity);
        assertEquals("作业详情", detail(detail, R.id.detail_page_title));
        assertEquals("科学作业", detail(detail, R.id.detail_title));
        assertEquals("观察月亮的形状，连续记录一周。", detail(detail, R.id.detail_contant));
        assertTrue(detail(detail, R.id.detail_time).startsWith(today));

        // The other item is deleted through its own delete icon, which asks for confirmation in a
        // dialog first.
        itemView(todays, find(todays, R.id.title_tv, "数学作业")).findViewById(R.id.task_delete_img).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定删除这条作业吗？", ((TextView) confirm.findViewById(R.id.dialog_message)).getText().toString());
        confirm.findViewById(R.id.dialog_sure).performClick();
        waitFor("the shorter list", () -> rows(inner(groups, 0)) == 2);
        assertEquals("删除成功!", lastToast());
        // After deletion no homework with that title is left for class 1 on the server.
        for (Data.Homework h : server.data.homework) assertFalse("数学作业".equals(h.title) && h.classId == 1);
    }

    /**
     * Logs a parent in, waits for the child on the home tab, then opens the homework screen from
     * its tile.
     */
    private Activity parentHomework() throws Exception {
        Activity index = loginParent("13900000002");
        waitFor("the child", () -> "王小明".equals(((TextView) index.findViewById(R.id.index_kid_name)).getText().toString()));
        index.findViewById(R.id.index_homework).performClick();
        Activity homework = next();
        assertTrue(homework instanceof HomeworkActivity);
        return homework;
    }

    @Test
    public void parentSeesTodaysHomeworkNotYetDoneAndOpensOne() throws Exception {
        Activity homework = parentHomework();
        RecyclerView list = homework.findViewById(R.id.homework_recycler);
        // Three items: two from today and one from yesterday.
        waitFor("the homework", () -> rows(list) == 3);
        screenshot(homework, "parent-homework");

        View todays = itemView(list, 0);
        assertEquals("数学作业", text(todays, R.id.homework_list_title));
        // Today's item and yesterday's item are drawn on different backgrounds, compared with
        // shows().
        assertTrue(shows(todays.getBackground(), R.mipmap.homework1, homework));
        View older = itemView(list, 2);
        assertEquals("英语作业", text(older, R.id.homework_list_title));
        assertTrue(text(older, R.id.homework_list_time).startsWith(LocalDate.now().minusDays(1).toString()));
        assertTrue(shows(older.getBackground(), R.mipmap.homework2, homework));

        todays.performClick();
        Activity detail = next();
        assertEquals("作业详情", detail(detail, R.id.detail_page_title));
        assertEquals("数学作业", detail(detail, R.id.detail_title));
        assertEquals("完成练习册第12页。", detail(detail, R.id.detail_contant));
        // The detail footer names who posted the item.
        assertEquals("班主任", detail(detail, R.id.detail_foot));
        screenshot(detail, "parent-homework-detail");
    }

    @Test
    public void parentRefreshesAfterAFailedFirstLoad() throws Exception {
        Activity index = loginParent("13900000002");
        waitFor("the child", () -> "王小明".equals(((TextView) index.findViewById(R.id.index_kid_name)).getText().toString()));
        // The server is stopped before the screen opens, so its first load fails with the network
        // toast.
        server.stop();
        index.findViewById(R.id.index_homework).performClick();
        Activity homework = next();
        RecyclerView list = homework.findViewById(R.id.homework_recycler);
        waitFor("the failed first load", () -> "网络错误，请检查本地网络".equals(lastToast()));

        restartServer();
        // After the restart a pull on the refresh layout must load the list, even though the first
        // load never succeeded.
        drag(homework.findViewById(R.id.homework_refreshLayout), pull(homework));
        waitFor("the refreshed homework", () -> rows(list) == 3);
    }

    @Test
    public void parentRefreshThatFailsEndsItsSpinnerAndShowsNoOldRows() throws Exception {
        Activity homework = parentHomework();
        RecyclerView list = homework.findViewById(R.id.homework_recycler);
        waitFor("the homework", () -> rows(list) == 3);
        server.stop();
        drag(homework.findViewById(R.id.homework_refreshLayout), pull(homework));
        // The spinner counts as ended once the list has moved back to translation 0.
        waitFor("the spinner to end", () -> list.getTranslationY() == 0);
        assertEquals("网络错误，请检查本地网络", lastToast());
        // A failed refresh leaves no rows from the earlier load.
        assertEquals(0, list.getChildCount());
    }

}
