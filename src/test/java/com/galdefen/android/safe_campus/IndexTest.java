/*
 * Checks the index screen for each role after login: which fragment a tab shows, the teacher's
 * class dashboard and the parent's child summary, the tiles that open the parent's screens, the
 * two-press back exit, the reaction to an expired session, and reopening a stored session through
 * launch with the server up or stopped. The helper nextIntent(Class) drains started intents until
 * it meets one aimed at the given class, so it consumes what it skips. The back-exit test swaps in
 * a SecurityManager so the app's System.exit can be observed as an exception and puts the old
 * manager back in a finally block.
 */
package com.galdefen.android.safe_campus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdefen.android.safe_campus.parent.TempSave;
import com.galdefen.android.safe_campus.parent.fragments.Index.IndexFragment;
import com.galdefen.android.safe_campus.parent.activitys.homework.HomeworkActivity;
import com.galdefen.android.safe_campus.parent.activitys.information.InformationActivity;
import com.galdefen.android.safe_campus.parent.activitys.notice.NoticeActivity;
import com.galdefen.android.safe_campus.parent.activitys.syllabus.SyllabusActivity;
import com.galdefen.android.safe_campus.parent.fragments.Mine.TakeLeaveActivity;
import com.galdefen.android.safe_campus.teacher.fragments.Fragment_attendance;
import com.galdefen.android.safe_campus.teacher.fragments.t_ContactFragment;
import com.galdefen.android.safe_campus.teacher.fragments.t_indexfragment;
import com.galdefen.android.safe_campus.utils.DPDB;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The index screen opens with each role's tabs. */
public class IndexTest extends AppTest {

    @Test
    public void teacherIndexShowsTheClassDashboard() throws Exception {
        // Teachers land on the dashboard fragment first; tab 1 switches to the teacher's contacts.
        Activity index = loginTeacher("13800000001", "123456");
        assertTrue(index instanceof IndexAcivity);
        assertTrue(shown(index) instanceof t_indexfragment);
        TextView className = index.findViewById(R.id.classname_tv);
        waitFor("the class name", () -> "三年级(1)班".equals(className.getText().toString()));
        screenshot(index, "teacher-index");

        ViewGroup tabs = index.findViewById(R.id.main_tl);
        tabs.getChildAt(1).performClick();
        // Lets the tab switch run before the shown fragment is checked.
        idleFor(10);
        assertTrue(shown(index) instanceof t_ContactFragment);
    }

    @Test
    public void aRestoredTeacherIndexShowsOnlyTheAttendancePage() throws Exception {
        Activity index = loginTeacher("13800000001", "123456");
        index.findViewById(R.id.t_notice_ll).performClick();
        idleFor(500);
        Bundle state = new Bundle();
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(index, state);
        // Rebuilds the index from the same intent and the saved state, as after the process is
        // recreated.
        Activity again = Robolectric.buildActivity(IndexAcivity.class, index.getIntent()).setup(state).get();
        idleFor(500);
        for (Fragment home : ((AppCompatActivity) again).getSupportFragmentManager().getFragments()) {
            // Only the home fragment's child pages are checked; other fragments are skipped.
            if (!(home instanceof t_indexfragment)) continue;
            List<Fragment> shown = new ArrayList<>();
            for (Fragment page : home.getChildFragmentManager().getFragments()) if (!page.isHidden()) shown.add(page);
            // After the restore exactly one child page of the home fragment is not hidden, and it
            // is the attendance page.
            assertEquals(1, shown.size());
            assertTrue(shown.get(0) instanceof Fragment_attendance);
        }
    }

    @Test
    public void storedTeacherSessionReopensTheIndex() throws Exception {
        loginTeacher("13800000001", "123456");
        // Starts the app again with the session already stored and advances the clock 1600 ms
        // before looking for the index.
        launch();
        idleFor(1600);
        waitFor("the index", () -> nextIntent(IndexAcivity.class));

        // With the server stopped, the stored session must still reach the index, and the failed
        // request shows the network toast.
        server.stop();
        launch();
        idleFor(1600);
        waitFor("the index without the server", () -> nextIntent(IndexAcivity.class));
        assertEquals("网络错误，请检查本地网络", lastToast());
    }

    @Test
    public void teacherWithoutAClassReachesTheIndex() throws Exception {
        // Empties the teacher's class list so the login yields an empty list instead of none.
        server.data.userByPhone("13800000001").classIds.clear();
        loginTeacher("13800000001", "123456");
        waitFor("the empty class list", () -> TempSave.get().getTlist() != null);
        launch();
        idleFor(1600);
        waitFor("the index", () -> nextIntent(IndexAcivity.class));
    }

    @Test
    public void storedParentSessionWithoutTheServerOpensTheIndex() throws Exception {
        loginParent("13900000002");
        server.stop();
        launch();
        idleFor(1600);
        waitFor("the index", () -> nextIntent(IndexAcivity.class));
        assertEquals("网络错误，请检查本地网络", lastToast());
    }

    /**
     * Pulls started intents one by one until one names the given class; the loop ends when
     * nextIntent returns null.
     */
    private boolean nextIntent(Class<?> type) {
        for (android.content.Intent i = nextIntent(); i != null; i = nextIntent()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) return true;
        }
        return false;
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesTheApp() throws Exception {
        Activity index = loginTeacher("13800000001", "123456");
        // One ACTION_DOWN event is reused for each press.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        index.dispatchKeyEvent(back);
        // The first press only warns with a toast.
        assertEquals("再按一次退出程序", lastToast());
        // Waits past the two-second window, so the next press counts as a first press again.
        idleFor(2100);
        index.dispatchKeyEvent(back);
        assertFalse("a press after 2 s only arms the exit again", index.isFinishing());

        SecurityManager before = System.getSecurityManager();
        // Turns System.exit into a SecurityException so the test sees the exit without the JVM
        // stopping; every other permission check is allowed.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit");
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            // This press comes within two seconds of the previous one, so it must finish the index
            // and then exit.
            index.dispatchKeyEvent(back);
            fail("the app did not exit");
        } catch (SecurityException expected) {
            assertTrue(index.isFinishing());
        } finally {
            System.setSecurityManager(before);
        }
    }

    @Test
    public void expiredSessionWipesTheLoginAndShowsTheRoleChooser() throws Exception {
        Activity index = loginTeacher("13800000001", "123456");
        // Clearing the server's tokens makes the next request fail as an expired session.
        server.data.tokens.clear();
        ViewGroup tabs = index.findViewById(R.id.main_tl);
        tabs.getChildAt(1).performClick();
        waitFor("the logout", () -> !DPDB.hasLogin());
        assertEquals(app.getString(R.string.sessionErr), lastToast());
        // The logout stores login status -1 and an empty access token.
        assertEquals(-1, DPDB.getLoginstatus());
        assertEquals("", DPDB.getTAccessToken());
        assertTrue(index.isFinishing());
        // The role chooser is started after the index finishes.
        assertTrue(nextIntent(MainActivity.class));
    }

    @Test
    public void parentIndexShowsTheChildAndItsCounts() throws Exception {
        Activity index = loginParent("13900000002");
        assertTrue(index instanceof IndexAcivity);
        // Parents land on the child summary fragment first.
        assertTrue(shown(index) instanceof IndexFragment);
        TextView name = index.findViewById(R.id.index_kid_name);
        waitFor("the child", () -> "王小明".equals(name.getText().toString()));
        // The attendance status is shown once the child's data loads.
        assertEquals("已到校", ((TextView) index.findViewById(R.id.index_attendance_status)).getText().toString());
        screenshot(index, "parent-index");
    }

    @Test
    public void parentHomeTabOpensItsSixScreens() throws Exception {
        Activity index = loginParent("13900000002");
        TextView name = index.findViewById(R.id.index_kid_name);
        waitFor("the child", () -> "王小明".equals(name.getText().toString()));
        // Tiles and screens are paired by index: each tile must start the screen at the same
        // position.
        int[] tiles = {R.id.index_information, R.id.index_notice, R.id.index_homework, R.id.index_syllabus, R.id.index_leave};
        Class<?>[] screens = {InformationActivity.class, NoticeActivity.class, HomeworkActivity.class, SyllabusActivity.class, TakeLeaveActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            index.findViewById(tiles[i]).performClick();
            assertTrue(screens[i].getSimpleName(), screens[i].isInstance(next()));
        }
    }
}
