/*
 * Exercises the mine tab of each role after logging in through the AppTest helpers, following each
 * click through the activities it starts. teacherMine waits until TempSave holds the teacher's
 * class list before taking tab 2. The password form is checked for five client-side refusals and
 * for a server refusal that keeps the stored password. A success is checked to close the index and
 * the form after about two seconds and return to the chooser, where only the new password logs in.
 * Other tests switch a teacher who is also a parent between both indexes, log each role out, and
 * open each role's help page.
 */
package com.galdefen.android.safe_campus;

import static com.galdefen.android.safe_campus.ContactsTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.galdefen.android.safe_campus.Application.BaseApplication;
import com.galdefen.android.safe_campus.parent.TempSave;
import com.galdefen.android.safe_campus.parent.fragments.Index.IndexFragment;
import com.galdefen.android.safe_campus.parent.p_loginActivity;
import com.galdefen.android.safe_campus.teacher.fragments.t_indexfragment;
import com.galdefen.android.safe_campus.utils.DPDB;

import org.junit.Test;


/** The "mine" tabs: the teacher's profile and password, switching role, logging out and help. */
public class MineTest extends AppTest {

    private View teacherMine(Activity index) throws Exception {
        // TempSave's class list is filled after the teacher login; the profile assertions below
        // only run once it is not null.
        waitFor("the classes", () -> TempSave.get().getTlist() != null);
        return tab(index, 2);
    }

    /** Reopens the app from the launcher: the role chooser shows and opens no login by itself. */
    private void reopenShowsRoleChooser() throws Exception {
        // Empties the started-activity queue so next() sees only what this launch starts.
        shadowOf(app).clearNextStartedActivities();
        launch();
        idleFor(1600);
        // After the same 1600 ms idle as a first start, the chooser must be next; the loop then
        // takes every remaining intent and fails if any component name contains "login", which
        // would mean a login screen opened on its own.
        assertTrue(next() instanceof MainActivity);
        for (Intent i = nextIntent(); i != null; i = nextIntent()) {
            assertFalse(String.valueOf(i.getComponent()).contains("login"));
        }
    }

    @Test
    public void teacherProfileShowsTheClass() throws Exception {
        View mine = teacherMine(loginTeacher("13800000001", "123456"));
        assertEquals("李明", text(mine, R.id.mine_name));
        assertEquals("阳光实验小学", text(mine, R.id.mine_schoolname));
        assertEquals("三年级(1)班 班主任", text(mine, R.id.mine_classname));
        assertEquals("深圳市南山区科苑路12号", text(mine, R.id.mine_address));
        assertEquals("3", text(mine, R.id.mine_classnum_tv));
        assertEquals("1.0", text(mine, R.id.mine_version));
        // The tab view's context is the index activity, which the screenshot needs.
        screenshot((Activity) mine.getContext(), "teacher-mine");
    }

    @Test
    public void teacherChangesPassword() throws Exception {
        Activity index = loginTeacher("13800000001", "123456");
        teacherMine(index).findViewById(R.id.changpwd_ll).performClick();
        Activity form = next();
        EditText old = form.findViewById(R.id.oldpwd_edt);
        EditText pwd = form.findViewById(R.id.newpwd_edt);
        EditText again = form.findViewById(R.id.newpwd_agin_edt);
        // Each row is old password, new password, repeat, and the expected toast. Every row is
        // refused before any request, and after each refusal all three fields must be empty; the
        // concatenation is "" only if each one was cleared.
        String[][] refused = {
                {"", "654321", "654321", "原密码不能为空"},
                {"123456", "", "654321", "新密码不能为空"},
                {"123456", "654321", "", "确认密码不能为空"},
                {"123456", "123456", "123456", "新密码不能与旧密码一致"},
                {"123456", "654321", "654320", "两次输入的密码不一致"},
        };
        for (String[] r : refused) {
            old.setText(r[0]);
            pwd.setText(r[1]);
            again.setText(r[2]);
            form.findViewById(R.id.change_btn).performClick();
            assertEquals(r[3], lastToast());
            assertEquals("", old.getText().toString() + pwd.getText() + again.getText());
        }
        // A wrong old password passes the client checks, so the server refuses it and the user's
        // stored password stays 123456.
        old.setText("111111");
        pwd.setText("654321");
        again.setText("654321");
        form.findViewById(R.id.change_btn).performClick();
        waitFor("the server's refusal", () -> "修改失败!".equals(lastToast()));
        assertEquals("123456", server.data.userByPhone("13800000001").pwd);

        old.setText("123456");
        pwd.setText("654321");
        again.setText("654321");
        form.findViewById(R.id.change_btn).performClick();
        waitFor("the change", () -> "修改密码成功".equals(lastToast()));
        // The success toast comes first and leaving is delayed. At 1900 ms the index is still
        // open; by 2100 ms both the index and the form are finishing, and the chooser has been
        // started.
        idleFor(1900);
        assertFalse(index.isFinishing());
        idleFor(200);
        assertTrue(index.isFinishing() && form.isFinishing());
        Activity chooser = next();
        assertTrue(chooser instanceof MainActivity);

        // Logging in again shows the change reached the server: 123456 is now refused and 654321
        // is accepted.
        chooser.findViewById(R.id.role_teacher_fl).performClick();
        chooser.findViewById(R.id.next_btn).performClick();
        Activity login = next();
        ((EditText) login.findViewById(R.id.tlogin_user_edt)).setText("13800000001");
        ((EditText) login.findViewById(R.id.t_login_userpwdedt)).setText("123456");
        login.findViewById(R.id.t_login_btn).performClick();
        waitFor("the old password's refusal", () -> "密码错误".equals(lastToast()));
        ((EditText) login.findViewById(R.id.t_login_userpwdedt)).setText("654321");
        login.findViewById(R.id.t_login_btn).performClick();
        waitFor("the login", DPDB::hasLogin);
        assertTrue(next() instanceof IndexAcivity);
    }

    @Test
    public void teacherWhoIsAlsoParentSwitchesRole() throws Exception {
        // 13700000003 is a teacher on the server and, as the parent login below shows, also a
        // parent with a child named 张小华.
        Activity teacher = loginTeacher("13700000003", "123456");
        // Switching role finishes the teacher index and starts the chooser. Because no parent
        // session exists yet, the parent login is started right after it.
        teacherMine(teacher).findViewById(R.id.changerole_ll).performClick();
        assertTrue(teacher.isFinishing());
        Activity chooser = next();
        assertTrue(chooser instanceof MainActivity);
        Activity login = next();
        assertTrue("no parent session: the parent login opens", login instanceof p_loginActivity);
        ((EditText) login.findViewById(R.id.p_login_phone_edit)).setText("13700000003");
        login.findViewById(R.id.p_login_gettext).performClick();
        waitFor("the code", () -> server.data.codes.containsKey("13700000003"));
        ((EditText) login.findViewById(R.id.p_login_code_edit)).setText(server.data.codes.get("13700000003"));
        login.findViewById(R.id.p_login_btn).performClick();
        waitFor("the parent login", DPDB::hasLogin);
        Activity parent = next();
        assertTrue(shown(parent) instanceof IndexFragment);
        waitFor("the child", () -> "张小华".equals(text(parent.getWindow().getDecorView(), R.id.index_kid_name)));

        // From the parent's mine tab the switch toasts, finishes the parent index and starts the
        // teacher index on its home fragment with this teacher's class, 五年级(2)班, with no login
        // screen in between.
        tab(parent, 2).findViewById(R.id.mine_switchTeach).performClick();
        assertEquals("您已切换老师版", lastToast());
        assertTrue(parent.isFinishing());
        teacher = next();
        assertTrue(teacher instanceof IndexAcivity);
        assertTrue(shown(teacher) instanceof t_indexfragment);
        TextView className = teacher.findViewById(R.id.classname_tv);
        waitFor("the class", () -> "五年级(2)班".equals(className.getText().toString()));

        // Switching back opens the parent index on its home fragment directly, and DPDB still
        // reports a login.
        teacherMine(teacher).findViewById(R.id.changerole_ll).performClick();
        Activity parentAgain = next();
        assertTrue(shown(parentAgain) instanceof IndexFragment);
        assertTrue(DPDB.hasLogin());
    }

    @Test
    public void teacherAndParentLogOut() throws Exception {
        Activity index = loginTeacher("13800000001", "123456");
        // The teacher's logout finishes the index at once and starts the chooser; reopening must
        // then show the chooser and no login.
        teacherMine(index).findViewById(R.id.mine_exit_login).performClick();
        assertTrue(index.isFinishing());
        assertTrue(next() instanceof MainActivity);
        reopenShowsRoleChooser();

        index = loginParent("13900000002");
        tab(index, 2).findViewById(R.id.mine_exit_login).performClick();
        // The parent's logout is only checked after a 100 ms idle.
        idleFor(100);
        assertTrue(index.isFinishing());
        assertTrue(next() instanceof MainActivity);
        reopenShowsRoleChooser();
    }

    /**
     * Opens help from a mine tab view, then checks its title, that the WebView is visible and last
     * loaded the given address, and that the back button finishes the page.
     */
    private void readHelp(View mine, String address) throws Exception {
        mine.findViewById(R.id.mine_help).performClick();
        Activity help = next();
        assertEquals("使用帮助", text(help.getWindow().getDecorView(), R.id.detail_page_title));
        WebView web = help.findViewById(R.id.detail_page_webview);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(address, shadowOf(web).getLastLoadedUrl());
        help.findViewById(R.id.detail_back).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void eachRoleReadsItsHelpPage() throws Exception {
        Activity index = loginTeacher("13800000001", "123456");
        View mine = teacherMine(index);
        readHelp(mine, BaseApplication.T_help);
        // The teacher logs out before the parent logs in; the parent's help must load P_help
        // rather than T_help.
        mine.findViewById(R.id.mine_exit_login).performClick();

        index = loginParent("13900000002");
        readHelp(tab(index, 2), BaseApplication.P_help);
    }
}
