/*
 * Runs the parent app's membership flow end to end: each test may first change the test server's
 * orders and trials, then logs a parent in, opens the mine tab and then the membership screen, and
 * checks what is drawn there against that data. mineTab, membership and payWith form a chain, each
 * starting from the screen the previous one left. payWith and the two pay tests read the result in
 * two places, the new entry in server.data.orders and the captured Android log, because neither
 * WeChat nor Alipay ever reports a payment.
 */
package com.galdefen.android.safe_campus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdefen.android.safe_campus.parent.fragments.Index.NoKidDialog;
import com.galdefen.android.safe_campus.parent.fragments.Mine.MineFragment;
import com.galdefen.android.safe_campus.parent.fragments.Mine.vip.VipActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.LocalDate;

import schoolserver.Data;

/** Membership: the plans, paying by WeChat or Alipay (both stay unpaid here), and the payment records. */
public class VipTest extends AppTest {

    /**
     * Waits for the index screen to show the expected child name before switching tabs, so the
     * child list has arrived. A parent with no child is passed "您还未绑定孩子", the text shown in its
     * place. The tab at index 2 of main_tl is the one holding mine_power and the other mine views
     * used below.
     */
    private Activity mineTab(String phone, String kid) throws Exception {
        Activity index = loginParent(phone);
        TextView name = index.findViewById(R.id.index_kid_name);
        waitFor("the child", () -> kid.equals(name.getText().toString()));
        ((ViewGroup) index.findViewById(R.id.main_tl)).getChildAt(2).performClick();
        return index;
    }

    /**
     * Precondition: the mine tab is showing and the parent has a child. Without one, a NoKidDialog
     * opens instead and no activity starts, as withoutAChildTheNoChildDialogOpens checks.
     */
    private Activity membership(Activity index) throws Exception {
        index.findViewById(R.id.mine_power).performClick();
        Activity vip = next();
        assertTrue(vip instanceof VipActivity);
        return vip;
    }

    /**
     * The order count is taken before clicking so the new order can be found by position. With one
     * seeded order, before is 1 and the new order is get(1). The dialog title must equal question
     * exactly, which ties the pay way and the plan name together. Accepting with nokiddialog_ok is
     * what sends the order.
     */
    private Data.Order payWith(Activity vip, int way, String question) throws Exception {
        int before = server.data.orders.size();
        vip.findViewById(way).performClick();
        vip.findViewById(R.id.btn_pay).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(question, text(confirm.getWindow().getDecorView(), R.id.title));
        confirm.findViewById(R.id.nokiddialog_ok).performClick();
        waitFor("the order", () -> server.data.orders.size() > before);
        return server.data.orders.get(before);
    }

    /**
     * True if any message logged under tag contains part. It is false when nothing was logged
     * under that tag.
     */
    private boolean logged(String tag, String part) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(part)) return true;
        }
        return false;
    }

    /** Back on the "mine" tab, the membership screen opens again as it was before paying. */
    private void stillNotAMember(Activity vip, Activity index) throws Exception {
        vip.findViewById(R.id.power_back).performClick();
        Activity again = membership(index);
        // The non-member screen lists its plans in rv_vip_img, while a member's screen uses
        // vip_list. ll_pay shown with ll_member gone is how the pay mode is recognised.
        waitFor("the plans", () -> rows((RecyclerView) again.findViewById(R.id.rv_vip_img)) == 3);
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_pay).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.ll_member).getVisibility());
    }

    @Test
    public void membershipOfAMemberAndATrialUserAndPickingAPlan() throws Exception {
        // Only a test marks an order paid, or grants a trial: the month card bought ten days ago,
        // and five days of trial left for the second child.
        server.data.orders.get(0).paid = true;
        // The trial is for student 201 and ends five days from today, so the screen must read
        // "体验剩余5天".
        Data.Trial five = new Data.Trial();
        five.studentId = 201;
        five.until = LocalDate.now().plusDays(5).toString();
        server.data.trials.add(five);
        Activity index = mineTab("13900000002", "王小明");
        Activity vip = membership(index);
        // The month card runs one calendar month from its purchase ten days ago. For example, that
        // gives 20 days left when the month has 30 days and 21 when it has 31, so the value is
        // computed rather than fixed.
        long left = LocalDate.now().minusDays(10).plusMonths(1).toEpochDay() - LocalDate.now().toEpochDay();
        // txt_type is awaited before txt_time is read, so both come from the loaded member state.
        waitFor("the member's plan", () -> "月卡用户".equals(text(vip.getWindow().getDecorView(), R.id.txt_type)));
        assertEquals("剩余" + left + "天", text(vip.getWindow().getDecorView(), R.id.txt_time));
        assertEquals(View.VISIBLE, vip.findViewById(R.id.ll_member).getVisibility());
        RecyclerView plans = vip.findViewById(R.id.vip_list);
        waitFor("the plans", () -> rows(plans) == 3);
        // Row 1 is the season card, sold at 80 against an original 135. The original price must
        // carry the strike-through paint flag.
        View season = itemView(plans, 1);
        assertEquals("季卡", text(season, R.id.txt_name));
        assertEquals("￥80.0", text(season, R.id.discount_price));
        TextView old = season.findViewById(R.id.original_price);
        assertEquals("￥135.0", old.getText().toString());
        assertTrue((old.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        screenshot(vip, "vip-member");

        vip.findViewById(R.id.power_back).performClick();
        // The test relies on the second child in this grid being student 201, whose trial was
        // added above.
        index.findViewById(R.id.mine_child).performClick();
        Activity children = next();
        RecyclerView grid = children.findViewById(R.id.mine_child_recycler);
        waitFor("the children", () -> rows(grid) == 3);
        View second = itemView(grid, 1);
        assertEquals("王小红", text(second, R.id.mine_change_item_name));
        second.findViewById(R.id.mine_change_item_image).performClick();
        // Picking a child closes the children screen straight away.
        assertTrue(children.isFinishing());

        Activity trial = membership(index);
        waitFor("the trial", () -> "体验用户".equals(text(trial.getWindow().getDecorView(), R.id.txt_type)));
        assertEquals("体验剩余5天", text(trial.getWindow().getDecorView(), R.id.txt_time));
        RecyclerView trialPlans = trial.findViewById(R.id.vip_list);
        waitFor("the plans", () -> rows(trialPlans) == 3);
        // Picking the year plan puts even a trial user into pay mode. txt_type and txt_time then
        // show the plan ("年卡", "12个月") in place of the trial.
        itemView(trialPlans, 2).performClick();
        assertEquals(View.VISIBLE, trial.findViewById(R.id.ll_pay).getVisibility());
        assertEquals("￥288.0", text(trial.findViewById(R.id.ll_pay), R.id.discount_price));
        assertEquals("￥540.0", text(trial.findViewById(R.id.ll_pay), R.id.original_price));
        assertEquals("年卡", text(trial.getWindow().getDecorView(), R.id.txt_type));
        assertEquals("12个月", text(trial.getWindow().getDecorView(), R.id.txt_time));
    }

    @Test
    public void withoutAChildTheNoChildDialogOpens() throws Exception {
        // The first parent has a child, so the mine tab fills its child state before logout. The
        // second parent has none.
        Activity index = mineTab("13900000002", "王小明");
        waitFor("the child on the mine tab", () -> "王小明".equals(text(index.getWindow().getDecorView(), R.id.mine_name)));
        index.findViewById(R.id.mine_exit_login).performClick();
        assertEquals(MainActivity.class.getName(), nextIntent().getComponent().getClassName());

        Activity other = mineTab("13300000007", "您还未绑定孩子");
        waitFor("the no-child view", () -> other.findViewById(R.id.mine_nokid).getVisibility() == View.VISIBLE);
        // mKid is static, so it is read with get(null). Waiting for it to become null shows that
        // the child from the first login is gone before the membership click is tried.
        Field child = MineFragment.class.getDeclaredField("mKid");
        child.setAccessible(true);
        waitFor("the mine tab's empty child list", () -> {
            try {
                return child.get(null) == null;
            } catch (IllegalAccessException e) {
                // Turns the checked reflection exception into a test failure.
                throw new AssertionError(e);
            }
        });
        other.findViewById(R.id.mine_power).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof NoKidDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void payingByWeChatHandsTheRequestToTheSdkAndStaysUnpaid() throws Exception {
        // This parent is not a member. The screen opens in pay mode with the month plan already
        // picked: 30 against an original 45.
        Activity index = mineTab("13700000003", "张小华");
        Activity vip = membership(index);
        RecyclerView plans = vip.findViewById(R.id.rv_vip_img);
        waitFor("the plans", () -> rows(plans) == 3);
        assertEquals(View.VISIBLE, vip.findViewById(R.id.ll_pay).getVisibility());
        assertEquals("￥30.0", text(vip.findViewById(R.id.ll_pay), R.id.discount_price));
        TextView old = vip.findViewById(R.id.ll_pay).findViewById(R.id.original_price);
        assertEquals("￥45.0", old.getText().toString());
        assertTrue((old.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // Picking row 1 changes the price to 80 and the duration to "3个月".
        itemView(plans, 1).performClick();
        assertEquals("￥80.0", text(vip.findViewById(R.id.ll_pay), R.id.discount_price));
        assertEquals("3个月", text(vip.getWindow().getDecorView(), R.id.txt_time));
        screenshot(vip, "vip-pay");

        // rl_pay_wei gives payType 0. vipType 2 matches the season plan picked just before, and
        // the money is 80.
        Data.Order order = payWith(vip, R.id.rl_pay_wei, "是否使用微信支付，成为季卡用户");
        assertEquals(0, order.payType);
        assertEquals(2, order.vipType);
        assertEquals(80.0, order.money, 0);
        assertEquals(102, order.studentId);
        // The WeChat SDK logs sendReq under this tag, which is the only sign the request left the
        // app. Nothing afterwards marks the order paid.
        waitFor("the pay request at the WeChat SDK", () -> logged("MicroMsg.SDK.WXApiImplV10", "sendReq"));
        assertFalse(order.paid);
        stillNotAMember(vip, index);
    }

    @Test
    public void payingByAlipayAsksTheServerWhichAnswersUnpaid() throws Exception {
        Activity index = mineTab("13700000003", "张小华");
        Activity vip = membership(index);
        waitFor("the plans", () -> rows((RecyclerView) vip.findViewById(R.id.rv_vip_img)) == 3);

        // No plan was picked, so the default month plan is ordered: vipType 1 at 30.0. rl_pay_zhi
        // gives payType 1.
        Data.Order order = payWith(vip, R.id.rl_pay_zhi, "是否使用支付宝支付，成为月卡用户");
        assertEquals(1, order.payType);
        assertEquals(1, order.vipType);
        assertEquals(30.0, order.money, 0);
        // The app asks the server with order/checkAlipay. The test waits for the 200 response line
        // in the request log, and the server still keeps the order unpaid.
        waitFor("the server asked", () -> logged("RequestLogInterceptor", "order/checkAlipay 200"));
        assertFalse(order.paid);
        stillNotAMember(vip, index);
    }

    @Test
    public void paymentRecordsShowEachOrder() throws Exception {
        // A year-card WeChat order from two days ago, for the same parent (userId 2). The list
        // shows it first and the seeded month order from ten days ago second.
        Data.Order wx = new Data.Order();
        wx.orderNo = "WX000000000002";
        wx.userId = 2;
        wx.studentId = 201;
        wx.vipType = 3;
        wx.money = 288.0;
        wx.payType = 0;
        wx.orderTime = LocalDate.now().minusDays(2) + " 09:15:00";
        server.data.orders.add(wx);
        Activity vip = membership(mineTab("13900000002", "王小明"));
        vip.findViewById(R.id.img_pay_record).performClick();
        Activity records = next();
        RecyclerView list = records.findViewById(R.id.rv_payrecord);
        waitFor("the records", () -> rows(list) == 2);
        View first = itemView(list, 0), second = itemView(list, 1);
        assertEquals(wx.orderTime, text(first, R.id.txt_time));
        assertEquals("年卡", text(first, R.id.txt_type));
        // Record prices carry no "￥", unlike the plan prices.
        assertEquals("288.0", text(first, R.id.txt_price));
        // payType 0 is shown as 微信充值 and payType 1 as 支付宝充值.
        assertEquals("微信充值", text(first, R.id.txt_name));
        assertEquals(LocalDate.now().minusDays(10) + " 12:30:00", text(second, R.id.txt_time));
        assertEquals("月卡", text(second, R.id.txt_type));
        assertEquals("30.0", text(second, R.id.txt_price));
        assertEquals("支付宝充值", text(second, R.id.txt_name));
        assertEquals(View.GONE, records.findViewById(R.id.nodata_ll).getVisibility());
        screenshot(records, "pay-records");
    }

    @Test
    public void noOrdersShowTheNoDataView() throws Exception {
        // This parent has no orders in the seeded data, so only the no-data view can appear.
        Activity vip = membership(mineTab("13700000003", "张小华"));
        vip.findViewById(R.id.img_pay_record).performClick();
        Activity records = next();
        waitFor("the no-data view", () -> records.findViewById(R.id.nodata_ll).getVisibility() == View.VISIBLE);
    }
}
