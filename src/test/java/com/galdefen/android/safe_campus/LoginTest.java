/*
 * Drives the role chooser and both login screens under Robolectric, with the running school server
 * answering the requests. Each test gets the chooser from chooser(), picks a role by clicking its
 * frame, fills the login form, then checks toasts, the DPDB session fields and the next started
 * activity. Malformed input gets a toast straight away. A well-formed wrong secret waits for the
 * server's refusal and leaves DPDB without a login. Only the right one stores a session and starts
 * IndexAcivity; for the parent, the right code is read from the server's data.codes.
 */
package com.galdefen.android.safe_campus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.galdefen.android.safe_campus.parent.p_loginActivity;
import com.galdefen.android.safe_campus.teacher.activitys.activity_tlogin_activity;
import com.galdefen.android.safe_campus.utils.DPDB;

import org.junit.Test;

/** The role chooser and both logins, from the launcher, against the server stand-in. */
public class LoginTest extends AppTest {

    /**
     * Launches the app and idles 1600 ms, which StartTest shows is past the splash's hand-over
     * (not yet at 1400 ms, done by 1600 ms), so next() yields the role chooser.
     */
    private Activity chooser() throws Exception {
        launch();
        idleFor(1600);
        Activity chooser = next();
        // Drops the role chooser's permission request.
        shadowOf(app).clearNextStartedActivities();
        return chooser;
    }

    @Test
    public void roleChooserTicksTheRoleAndOpensItsLogin() throws Exception {
        Activity chooser = chooser();
        chooser.findViewById(R.id.next_btn).performClick();
        // No role frame has been clicked yet, so pressing next must queue no intent.
        assertNull("next with no role does nothing", nextIntent());

        chooser.findViewById(R.id.role_teacher_fl).performClick();
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.role_teacher_img).getVisibility());
        // Clicking the parent frame after the teacher one checks that the tick moves: the parent
        // image shows and the teacher image goes back to GONE.
        chooser.findViewById(R.id.role_parnet_fl).performClick();
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.role_parent_img).getVisibility());
        assertEquals(View.GONE, chooser.findViewById(R.id.role_teacher_img).getVisibility());
        chooser.findViewById(R.id.next_btn).performClick();
        assertTrue(next() instanceof p_loginActivity);
    }

    @Test
    public void teacherLogsInWithPassword() throws Exception {
        Activity chooser = chooser();
        chooser.findViewById(R.id.role_teacher_fl).performClick();
        chooser.findViewById(R.id.next_btn).performClick();
        Activity login = next();
        assertTrue(login instanceof activity_tlogin_activity);

        ((EditText) login.findViewById(R.id.tlogin_user_edt)).setText("13800000001");
        ((EditText) login.findViewById(R.id.t_login_userpwdedt)).setText("12345");
        // A five-character password is malformed, so the toast is asserted at once with no
        // waiting.
        login.findViewById(R.id.t_login_btn).performClick();
        assertEquals("账号或者密码格式不正确!", lastToast());
        ((EditText) login.findViewById(R.id.t_login_userpwdedt)).setText("wrong1");
        login.findViewById(R.id.t_login_btn).performClick();
        // "wrong1" passes the format check, so the answer comes from the server; the test waits
        // for its refusal toast, and DPDB must still show no login.
        waitFor("the server's refusal", () -> "密码错误".equals(lastToast()));
        assertFalse(DPDB.hasLogin());

        ((EditText) login.findViewById(R.id.t_login_userpwdedt)).setText("123456");
        login.findViewById(R.id.t_login_btn).performClick();
        // With 123456 the teacher logs in as user 1 with a non-empty access token, and login
        // status 1; a parent login stores 0 in the same field.
        waitFor("the login", DPDB::hasLogin);
        assertEquals(1, DPDB.getLoginstatus());
        assertEquals(1, DPDB.getTUserID());
        assertTrue(DPDB.getTAccessToken().length() > 0);
        assertEquals(IndexAcivity.class.getName(), nextIntent().getComponent().getClassName());
        // The chooser is finishing as well as the index being started.
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void parentLogsInWithTextMessageCode() throws Exception {
        Activity chooser = chooser();
        chooser.findViewById(R.id.role_parnet_fl).performClick();
        chooser.findViewById(R.id.next_btn).performClick();
        Activity login = next();
        EditText phone = login.findViewById(R.id.p_login_phone_edit);
        EditText code = login.findViewById(R.id.p_login_code_edit);

        // Seven digits is not a valid phone number, so the get-code button only toasts.
        phone.setText("1390000");
        login.findViewById(R.id.p_login_gettext).performClick();
        assertEquals("请输入正确的手机号", lastToast());

        phone.setText("13900000002");
        login.findViewById(R.id.p_login_gettext).performClick();
        // The server records each code it sends under the phone in data.codes; the test waits for
        // that entry and for the app's toast before reading it.
        waitFor("the code", () -> server.data.codes.containsKey("13900000002"));
        waitFor("the answer", () -> "短信已发送".equals(lastToast()));
        String sent = server.data.codes.get("13900000002");

        // Picks a code that cannot match: 111111 if the sent code is 000000, otherwise 000000.
        code.setText(sent.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.p_login_btn).performClick();
        waitFor("the server's refusal", () -> "验证码错误".equals(lastToast()));
        assertFalse(DPDB.hasLogin());

        code.setText(sent);
        login.findViewById(R.id.p_login_btn).performClick();
        // After the right code, DPDB holds the phone, parent user ID 2 and login status 0.
        waitFor("the login", DPDB::hasLogin);
        assertEquals("13900000002", DPDB.getPPhone());
        assertEquals(2, DPDB.getPUserID());
        assertEquals(0, DPDB.getLoginstatus());
        assertEquals(IndexAcivity.class.getName(), nextIntent().getComponent().getClassName());
    }
}
