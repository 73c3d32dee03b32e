/*
 * Drives the parent's mine tab end to end through Robolectric against the test server: a parent
 * logs in, the mine tab (tab 2) is opened, and the child, guardian, relation, picture and phone
 * number it shows are checked. bindChild walks the binding form by submitting it while still
 * incomplete and filling exactly the field each refusal toast asks for, so the order of the toasts
 * pins down the order of the form's checks. cells and cell read the child switcher's grid, which
 * is reopened after each change to see the new selection. Some tests edit server.data or the
 * stored selection in DPDB before acting, so the screens must reload from them rather than from
 * what they showed before.
 */
package com.galdefen.android.safe_campus;

import static com.galdefen.android.safe_campus.ContactsTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.galdefen.android.safe_campus.parent.fragments.Mine.MineFragment;
import com.galdefen.android.safe_campus.utils.DPDB;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The parent's "mine" tab and the children: binding, switching, details and the phone number. */
public class ChildrenTest extends AppTest {

    /**
     * Reads back the resource id the ImageView's drawable was created from, through its
     * Robolectric shadow, so a test can compare it with an R.mipmap id; the view must be an
     * ImageView that already holds a drawable.
     */
    private static int picture(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Taps submit and expects the given toast, proving the form still refuses and names the first
     * field that is missing.
     */
    private void submitRefused(Activity form, String message) {
        form.findViewById(R.id.bind_sure_btn).performClick();
        assertEquals(message, lastToast());
    }

    /** Taps an entry of the bottom menu that the form popped up. */
    private void pick(String entry) {
        // Takes the application's most recent popup window, so it must be called right after the
        // tap that opened the menu.
        View menu = shadowOf(app).getLatestPopupWindow().getContentView();
        // Lets the menu's RecyclerView lay out its rows; before that getChildCount can be zero and
        // no entry would be found.
        idleFor(100);
        RecyclerView list = menu.findViewById(R.id.bottom_menu_Recycler);
        // Only laid-out rows are searched, so the entry must be on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = list.getChildAt(i).findViewById(R.id.findSchool_list_name);
            if (entry.equals(row.getText().toString())) {
                row.performClick();
                return;
            }
        }
        // Fails the test instead of returning quietly, so a missing menu entry is reported by
        // name.
        throw new AssertionError("no " + entry + " in the menu");
    }

    /** Fills the binding form field by field, as the messages ask, and submits it. */
    private void bindChild(Activity form, String name) throws Exception {
        // The empty form is refused first for the school, which is why the school is filled before
        // anything else.
        submitRefused(form, "请选择孩子学校");
        form.findViewById(R.id.bind_school).performClick();
        // The school search is started for a result; the test starts it itself from the recorded
        // intent and later hands its result back to the form.
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        Activity search = start(request.intent);
        EditText typed = search.findViewById(R.id.findSchool_edit);
        RecyclerView schools = search.findViewById(R.id.findSchool_Recycler);
        typed.setText("阳光");
        // A shorter query must match two schools and the longer one below only one, proving the
        // list filters as the text changes.
        waitFor("two schools", () -> schools.getVisibility() == View.VISIBLE && schools.getAdapter().getItemCount() == 2);
        typed.setText("阳光实验");
        waitFor("one school", () -> schools.getAdapter().getItemCount() == 1);
        // Lets the single remaining row be laid out before it is read and tapped.
        idleFor(100);
        TextView school = schools.getChildAt(0).findViewById(R.id.findSchool_list_name);
        assertEquals("阳光实验小学", school.getText().toString());
        school.performClick();
        assertTrue(search.isFinishing());
        // Delivers the search's result code and intent to the form as the system would once the
        // search finishes.
        shadowOf(form).receiveResult(request.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals("阳光实验小学", text(form.getWindow().getDecorView(), R.id.bind_school_text));

        submitRefused(form, "请填写孩子姓名");
        ((EditText) form.findViewById(R.id.bind_name_edit)).setText(name);
        submitRefused(form, "请选择孩子性别");
        form.findViewById(R.id.bind_sex).performClick();
        pick("男");
        submitRefused(form, "请选择孩子生日");
        form.findViewById(R.id.bind_birthday).performClick();
        // The birthday picker is a dialog, taken as the latest one shown after the tap.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.date_picker_year)).setValue(2016);
        picker.findViewById(R.id.date_picker_ok).performClick();
        // Only the year is set, so only the year prefix of the chosen date is checked.
        assertTrue(text(form.getWindow().getDecorView(), R.id.bind_birthday_text).startsWith("2016-"));
        submitRefused(form, "请选择与孩子的关系");
        form.findViewById(R.id.bind_relationship).performClick();
        pick("爸爸");
        ((EditText) form.findViewById(R.id.edit_parentname)).setText("李四");
        screenshot(form, "bind-form");
        form.findViewById(R.id.bind_sure_btn).performClick();
        // Binding succeeds only when the form finishes itself and sets RESULT_OK.
        waitFor("the binding", form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }

    /** The names under the switcher's cells, the selected one marked with a star. */
    private List<String> cells(Activity switcher) {
        // Lets the grid lay out its cells; only laid-out cells are read.
        idleFor(100);
        RecyclerView grid = switcher.findViewById(R.id.mine_child_recycler);
        List<String> cells = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            // A cell counts as selected when its tag view is visible; the selected name gets a
            // leading star, and the cell without a name is the one that opens the binding form.
            boolean selected = cell.findViewById(R.id.mine_change_item_tag).getVisibility() == View.VISIBLE;
            cells.add((selected ? "*" : "") + text(cell, R.id.mine_change_item_name));
        }
        return cells;
    }

    /**
     * Returns the image of the cell at a grid position; positions count laid-out children, so the
     * cell must be on screen.
     */
    private static View cell(Activity switcher, int position) {
        RecyclerView grid = switcher.findViewById(R.id.mine_child_recycler);
        return grid.getChildAt(position).findViewById(R.id.mine_change_item_image);
    }

    @Test
    public void mineTabShowsPhoneChildAndGuardian() throws Exception {
        // This account already has a bound child, so the tab shows the child block and hides the
        // no-child block.
        Activity index = loginParent("13900000002");
        View mine = tab(index, 2);
        waitFor("the guardian", () -> "王芳".equals(text(mine, R.id.parent_name)));
        assertEquals("13900000002", text(mine, R.id.mine_phonenum));
        assertEquals("1.0", text(mine, R.id.mine_version));
        assertEquals("王小明", text(mine, R.id.mine_name));
        // The child's picture is checked by its resource id through picture().
        assertEquals(R.mipmap.mine10, picture(mine, R.id.mine_child_image));
        assertEquals("母亲", text(mine, R.id.relation_kid));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.mine_hadkid).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.mine_nokid).getVisibility());
        screenshot(index, "parent-mine");
    }

    /**
     * Passes as long as neither call throws on a page whose view has not been created yet.
     */
    @Test
    public void aPagerHintBeforeTheViewIsNoCrash() {
        // A view pager hints a page it creates, then the page it shows, before either has a view.
        MineFragment page = MineFragment.newInstance("", "");
        page.setUserVisibleHint(false);
        page.setUserVisibleHint(true);
    }

    @Test
    public void parentBindsAChild() throws Exception {
        // This account has no bound child, so the tab offers the no-child entry that opens the
        // binding form.
        Activity index = loginParent("13300000009");
        View mine = tab(index, 2);
        waitFor("no child", () -> mine.findViewById(R.id.mine_nokid).getVisibility() == View.VISIBLE);
        mine.findViewById(R.id.mine_nokid).performClick();
        bindChild(next(), "李小龙");

        // After binding, the mine tab must show both the new child and the guardian name typed
        // into the form.
        waitFor("the child on the mine tab", () -> "李小龙".equals(text(mine, R.id.mine_name))
                && "李四".equals(text(mine, R.id.parent_name)));
        // The relation shown here is the label that corresponds to the menu entry picked in the
        // form, not the entry's own text.
        assertEquals("父亲", text(mine, R.id.relation_kid));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.mine_hadkid).getVisibility());
        screenshot(index, "parent-mine-bound");
        // The home tab is checked too, showing the new child and the school chosen in the form.
        View home = tab(index, 0);
        waitFor("the child on the home tab", () -> "李小龙".equals(text(home, R.id.index_kid_name)));
        assertEquals("阳光实验小学", text(home, R.id.index_kid_school));

        tab(index, 2).findViewById(R.id.mine_child).performClick();
        Activity switcher = next();
        // The newly bound child is the only one and is selected; the empty last cell is the add
        // cell.
        assertEquals(List.of("*李小龙", ""), cells(switcher));
        switcher.findViewById(R.id.mine_child_back).performClick();

        View contacts = tab(index, 1);
        ListView list = contacts.findViewById(R.id.contact_fr_member);
        // The contacts tab now has entries for the new child's class, so the no-data block stays
        // hidden.
        waitFor("the class's contacts", () -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
        assertEquals(View.GONE, contacts.findViewById(R.id.nodata_ll).getVisibility());
    }

    @Test
    public void parentSwitchesChildAndAddsOne() throws Exception {
        // This account has two bound children, the first one selected.
        Activity index = loginParent("13900000002");
        View mine = tab(index, 2);
        waitFor("the guardian", () -> "王芳".equals(text(mine, R.id.parent_name)));
        mine.findViewById(R.id.mine_child).performClick();
        Activity switcher = next();
        assertEquals(List.of("*王小明", "王小红", ""), cells(switcher));
        // Copied into a variable that is never reassigned, since switcher is reassigned below and
        // the lambda needs an effectively final one.
        Activity first = switcher;
        // Waits for the add cell's picture so the screenshot shows all cells drawn.
        waitFor("the pictures", () -> ((ImageView) cell(first, 2)).getDrawable() != null);
        screenshot(switcher, "child-switcher");
        // Tapping another child selects it and closes the switcher at once.
        cell(switcher, 1).performClick();
        assertTrue(switcher.isFinishing());

        waitFor("the mine tab", () -> "王小红".equals(text(mine, R.id.mine_name)));
        assertEquals(R.mipmap.mine8, picture(mine, R.id.mine_child_image));
        View home = tab(index, 0);
        waitFor("the home tab", () -> "王小红".equals(text(home, R.id.index_kid_name)));
        View contacts = tab(index, 1);
        ListView list = contacts.findViewById(R.id.contact_fr_member);
        // The contacts tab must switch to the second child's class; rows are built from the
        // adapter with no recycled view, and row 1 carries that class's head-teacher title.
        waitFor("class 2's contacts", () -> list.getAdapter() != null && list.getCount() > 0
                && list.getAdapter().getView(1, null, list).findViewById(R.id.contact_title) != null
                && "五年级(2)班班主任".equals(text(list.getAdapter().getView(1, null, list), R.id.contact_title)));

        tab(index, 2).findViewById(R.id.mine_child).performClick();
        switcher = next();
        assertEquals(List.of("王小明", "*王小红", ""), cells(switcher));
        cell(switcher, 2).performClick();
        // The add cell starts the binding form for a result, which the test starts itself.
        ShadowActivity.IntentForResult add = shadowOf(switcher).getNextStartedActivityForResult();
        Activity form = start(add.intent);
        bindChild(form, "王小刚");
        // Hands the form's result code back to the switcher with no data intent, as after a
        // finished binding.
        shadowOf(switcher).receiveResult(add.intent, shadowOf(form).getResultCode(), null);
        Activity grid = switcher;
        // The grid reloads to four cells: three children and the add cell, with the selection
        // unchanged.
        waitFor("the new child in the grid", () -> cells(grid).size() == 4);
        assertEquals(List.of("王小明", "*王小红", "王小刚", ""), cells(switcher));
    }

    @Test
    public void childDetailsShowTheBinding() throws Exception {
        Activity index = loginParent("13900000002");
        View mine = tab(index, 2);
        waitFor("the child", () -> "王小明".equals(text(mine, R.id.mine_name)));
        mine.findViewById(R.id.mine_child_image).performClick();
        Activity details = next();
        // Fields of the details screen are read from its decor view.
        View root = details.getWindow().getDecorView();
        waitFor("the details", () -> "王芳".equals(text(root, R.id.parents_name)));
        assertEquals("母亲", text(root, R.id.parents_kid));
        assertEquals("2015年03月12日", text(root, R.id.kidbirthday));
        assertEquals("阳光实验小学", text(root, R.id.kidschool));
        assertEquals("三年级(1)班", text(root, R.id.kidclass));
        assertEquals("科苑路12号", text(root, R.id.schoolsaddress));
        assertEquals("13900000002", text(root, R.id.parents_phone));
        screenshot(details, "child-details");
        // Closed so that the next tap starts a fresh details screen.
        details.finish();

        // The second child, chosen earlier, is no longer bound: the first one is shown.
        DPDB.setPSelecedKid(1);
        // Unlinks that student from every guardian on the server, so the stored selection at index
        // 1 no longer has a child behind it and the details must fall back to the first child's
        // class.
        server.data.guardians.removeIf(g -> g.studentId == 201);
        mine.findViewById(R.id.mine_child_image).performClick();
        View again = next().getWindow().getDecorView();
        waitFor("the first child's details", () -> "三年级(1)班".equals(text(again, R.id.kidclass)));
    }

    @Test
    public void parentChangesPhoneNumber() throws Exception {
        Activity index = loginParent("13600000004");
        View mine = tab(index, 2);
        mine.findViewById(R.id.mine_phone).performClick();
        Activity form = next();
        View root = form.getWindow().getDecorView();
        // The form starts with the account's current number.
        assertEquals("13600000004", text(root, R.id.mine_phone_oriP));
        ((EditText) form.findViewById(R.id.mine_phone_newP)).setText("13600000099");
        // Clears earlier toasts so the wait below can only match the toast of this send.
        ShadowToast.reset();
        form.findViewById(R.id.mine_phone_getText).performClick();
        waitFor("the code", () -> "短信已发送".equals(lastToast()));
        // The code the server issued for the new number.
        String code = server.data.codes.get("13600000099");
        EditText typed = form.findViewById(R.id.mine_phone_code);
        // Chooses a code that surely differs from the real one, so the server must refuse it.
        typed.setText(code.equals("000000") ? "111111" : "000000");
        form.findViewById(R.id.mine_phone_ok).performClick();
        waitFor("the server's refusal", () -> "验证码错误".equals(lastToast()));
        // A refused code leaves the form open for another try.
        assertFalse(form.isFinishing());

        typed.setText(code);
        form.findViewById(R.id.mine_phone_ok).performClick();
        waitFor("the change", form::isFinishing);
        waitFor("the new number on the mine tab", () -> "13600000099".equals(text(mine, R.id.mine_phonenum)));
        waitForRequests();

        // Logs out and back in with the new number; seeing the same child proves the account's
        // number changed rather than a new account being made.
        mine.findViewById(R.id.mine_exit_login).performClick();
        Activity again = loginParent("13600000099");
        waitFor("the same account's child", () -> "陈一鸣".equals(text(again.getWindow().getDecorView(), R.id.index_kid_name)));
    }
}
