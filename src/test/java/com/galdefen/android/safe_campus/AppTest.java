package com.galdefen.android.safe_campus;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galdefen.android.safe_campus.parent.TempSave;
import com.galdefen.android.safe_campus.parent.activitys.BaseActivity;
import com.galdefen.android.safe_campus.parent.fragments.Mine.MineFragment;
import com.galdefen.android.safe_campus.utils.DPDB;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import schoolserver.SchoolServer;

/**
 * Runs the app as Android would, inside Robolectric, against a fresh school server stand-in on the
 * port of the server_url setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Application app;
    protected SchoolServer server;
    private final List<Activity> started = new ArrayList<>();

    @Before
    public void freshInstall() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The app keeps state in static fields, which live on from one test to the next.
        setStatic(DPDB.class, "instance", null);
        DPDB.InitDPDbRW(app);
        setStatic(EventBus.class, "defaultInstance", null);
        TempSave.get().setKidList(null);
        TempSave.get().setTlist(null);
        BaseActivity.mKid = null;
        setStatic(MineFragment.class, "mKid", null);
        ((List<?>) getStatic(BaseActivity.class, "activities")).clear();
        server = SchoolServer.start(Uri.parse(app.getString(R.string.server_url)).getPort());
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        // The code countdowns run on threads of their own that post to the main looper: end them
        // here, or their last posts land in the next test.
        for (Activity a : started) {
            try {
                Field f = a.getClass().getDeclaredField("runCountDown");
                f.setAccessible(true);
                f.setBoolean(a, false);
            } catch (NoSuchFieldException notCounting) {
            }
        }
        long end = System.currentTimeMillis() + 5000;
        while (appThreadRunning() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean appThreadRunning() {
        return running("com.galdefen.android.safe_campus.");
    }

    private static boolean running(String classPrefix) {
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            if (t.getKey() == Thread.currentThread()) continue;
            for (StackTraceElement e : t.getValue()) {
                if (e.getClassName().startsWith(classPrefix)) return true;
            }
        }
        return false;
    }

    /** Lets every request in flight reach the server and its answer land. */
    protected void waitForRequests() throws InterruptedException {
        waitFor("the requests in flight", () -> !running("retrofit2."));
    }

    /** Starts the manifest's launcher activity, as the home screen does. */
    protected Activity launch() throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(intent);
        return start(intent);
    }

    /** From the launcher through the role chooser: 0 parent, 1 teacher; returns that role's login screen. */
    protected Activity loginScreen(int role) throws Exception {
        // A request of a session just logged out must be answered before a new session begins.
        waitForRequests();
        launch();
        idleFor(1600);
        Activity chooser = next();
        chooser.findViewById(role == 0 ? R.id.role_parnet_fl : R.id.role_teacher_fl).performClick();
        chooser.findViewById(R.id.next_btn).performClick();
        return next();
    }

    /** Logs a teacher in through the app's screens and returns the index screen. */
    protected Activity loginTeacher(String phone, String pwd) throws Exception {
        Activity login = loginScreen(1);
        ((EditText) login.findViewById(R.id.tlogin_user_edt)).setText(phone);
        ((EditText) login.findViewById(R.id.t_login_userpwdedt)).setText(pwd);
        login.findViewById(R.id.t_login_btn).performClick();
        waitFor("the teacher login", DPDB::hasLogin);
        return next();
    }

    /** Logs a parent in with the code the server printed, and returns the index screen. */
    protected Activity loginParent(String phone) throws Exception {
        Activity login = loginScreen(0);
        ((EditText) login.findViewById(R.id.p_login_phone_edit)).setText(phone);
        ShadowToast.reset();
        login.findViewById(R.id.p_login_gettext).performClick();
        waitFor("the code", () -> "短信已发送".equals(lastToast()));
        ((EditText) login.findViewById(R.id.p_login_code_edit)).setText(server.data.codes.get(phone));
        login.findViewById(R.id.p_login_btn).performClick();
        waitFor("the parent login", DPDB::hasLogin);
        return next();
    }

    protected Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        started.add(activity);
        return activity;
    }

    /** Starts the activity that the app asked for last, and returns it. */
    protected Activity next() throws Exception {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        return start(intent);
    }

    protected Intent nextIntent() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Runs the main looper, where the server's answers are delivered, until the condition holds. */
    protected void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            Thread.sleep(20);
        }
    }

    /** waitFor, letting time pass too, since some lists redraw a moment after an answer. */
    protected void settle(String what, BooleanSupplier condition) throws InterruptedException {
        waitFor(what, () -> {
            idleFor(100);
            return condition.getAsBoolean();
        });
    }

    protected void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected View itemView(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idleFor(10);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    protected static int rows(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** The position of the row whose title view reads title, or -1. */
    protected int find(RecyclerView list, int titleId, String title) {
        for (int i = 0; i < rows(list); i++) {
            if (text(itemView(list, i), titleId).equals(title)) return i;
        }
        return -1;
    }

    protected static boolean shows(Drawable d, int resId, Activity a) {
        return d != null && d.getConstantState() == a.getDrawable(resId).getConstantState();
    }

    /** A finger drag over the view: dy > 0 pulls down, dy < 0 pulls up. */
    protected static void drag(View v, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = dy > 0 ? 100 : v.getHeight() - 100;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 4, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    protected static float pull(Activity a) {
        return 200 * a.getResources().getDisplayMetrics().density;
    }

    /** The tab page the index screen shows. */
    protected static Fragment shown(Activity index) {
        for (Fragment f : ((AppCompatActivity) index).getSupportFragmentManager().getFragments()) {
            if (!f.isHidden() && f.getView() != null) return f;
        }
        return null;
    }

    protected void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screenshots");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    private static Object getStatic(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    /** Starts the server stand-in again after server.stop(), keeping its sessions; returns the stopped one. */
    protected SchoolServer restartServer() throws Exception {
        SchoolServer down = server;
        server = SchoolServer.start(Uri.parse(app.getString(R.string.server_url)).getPort());
        server.data.tokens.putAll(down.data.tokens);
        return down;
    }
}
