/*
 * Shows the parent's membership status for the current student and lets them buy a plan through
 * WeChat Pay or Alipay. Each onResume asks the server whether the student is a member or on trial,
 * then loads the school's plan list into two RecyclerViews. Both share the one vipList, so
 * selection flags written here show in both adapters. The select index and PAY_FLAG are set by
 * taps and decide which plan and which payment channel a purchase uses. After a confirm dialog,
 * getPay asks the server for a WeChat request or an Alipay order string and hands it to the
 * matching SDK. For Alipay, the order number is stored first and is later sent back to the server
 * through mHandler on the main thread.
 */
package com.galdefen.android.safe_campus.parent.fragments.Mine.vip;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.galdefen.android.safe_campus.R;
import com.galdefen.android.safe_campus.event.UpdateInfoEvent;
import com.galdefen.android.safe_campus.http.RxHttp;
import com.galdefen.android.safe_campus.http.model.P_Res_IsMember;
import com.galdefen.android.safe_campus.http.model.P_Res_VipDetails;
import com.galdefen.android.safe_campus.http.model.PayResult;
import com.galdefen.android.safe_campus.http.model.WXPay;
import com.galdefen.android.safe_campus.http.rxApiCallBack;
import com.galdefen.android.safe_campus.parent.activitys.BaseActivity;
import com.galdefen.android.safe_campus.parent.fragments.Mine.widget.ConfirmPayDialog;
import com.galdefen.android.safe_campus.utils.DPDB;
import com.galdefen.android.safe_campus.utils.LogUtil;
import com.galdefen.android.safe_campus.utils.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VipActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout llPay, llMember;
    private ImageView imgPermissions, imgPayWei, imgPayZhi, imgPayRecord;
    private TextView txtType, txtTime, discountPrice, originalPrice, txtSeason, txtYear;
    private RelativeLayout rlSeason, rlYear;
    private RecyclerView rv_vip_img;
    private RecyclerView rv_vip;
    private Typeface tf;
    /**
     * Order number from the last Alipay order the server created; mHandler reads it after PayTask
     * returns.
     */
    private String orderNo;
    private VipListAdapter vipListAdapter;
    private VipImgAdapter vipImgAdapter;
    private List<P_Res_VipDetails> vipList;
    /**
     * Payment channel: 1 means WeChat, and any other value is treated as Alipay when paying; the
     * checkmarks set in onCreate match the default of 1.
     */
    private int PAY_FLAG = 1;
    //选择会员级别，0:月卡，1:季卡，2:年卡
    private int select = 0;
    //微信支付工具
    private IWXAPI msgApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_power);

        //创建微信工具
        msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        // Registration has to happen before msgApi.sendReq in getPay can hand a request to WeChat.
        msgApi.registerApp("YOUR_WECHAT_APP_ID");

        findView();
        setOnClick();

        tf = Typeface.createFromAsset(getAssets(), "fonts/permission.ttf");
        txtType.setTypeface(tf);
        // setFlags replaces the paint's existing flags, so the old price is drawn struck through
        // and anti-aliased.
        originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        /**
         * 选择支付方式
         */
        imgPayWei.setImageResource(R.mipmap.permissions_choose_sel_bg);
        imgPayZhi.setImageResource(R.mipmap.permissions_choose_b);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, not only the first, so the status is fetched
        // again after coming back from the payment app or the pay record screen.
        initData();
    }


    private void initData() {
        RxHttp.getInstance().isMember(DPDB.getPUserID(), mKid.getStudentId(), new rxApiCallBack<P_Res_IsMember>() {
            @Override
            public void success(P_Res_IsMember body) {
                // A paying member or a trial user sees the member panel, and anyone else sees the
                // pay panel; for a member the label and badge come from vipType 1, 2 or 3, and any
                // other value leaves them as they were.
                if (body.isIsVip() || body.isIsNew()) {
                    llMember.setVisibility(View.VISIBLE);
                    llPay.setVisibility(View.GONE);
                    if (body.isIsVip()) {
                        if (body.getVipType() == 1) {
                            txtType.setText("月卡用户");
                            imgPermissions.setImageResource(R.mipmap.permissions_1);
                        } else if (body.getVipType() == 2) {
                            txtType.setText("季卡用户");
                            imgPermissions.setImageResource(R.mipmap.permissions_2);
                        } else if (body.getVipType() == 3) {
                            txtType.setText("年卡用户");
                            imgPermissions.setImageResource(R.mipmap.permissions_3);
                        }
                        txtTime.setText("剩余" + body.getVipDay() + "天");
                    } else {
                        txtType.setText("体验用户");
                        txtTime.setText("体验剩余" + body.getNewDay() + "天");
                    }
                    // Passing true keeps the member text just set, because getVipDetails then
                    // skips setSelect(0).
                    getVipDetails(true);
                } else {
                    llMember.setVisibility(View.GONE);
                    llPay.setVisibility(View.VISIBLE);
                    getVipDetails(false);
                }
            }

            @Override
            public void fail(int error, String message) {

            }
        });

    }

    private void findView() {
        llPay = findViewById(R.id.ll_pay);
        llMember = findViewById(R.id.ll_member);
        imgPermissions = findViewById(R.id.img_permissions);
        txtType = findViewById(R.id.txt_type);
        txtTime = findViewById(R.id.txt_time);
        imgPayWei = findViewById(R.id.img_pay_wei);
        imgPayZhi = findViewById(R.id.img_pay_zhi);
        discountPrice = findViewById(R.id.discount_price);
        originalPrice = findViewById(R.id.original_price);
        rlSeason = findViewById(R.id.rl_season);
        rv_vip_img = findViewById(R.id.rv_vip_img);
        rv_vip_img.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rv_vip = findViewById(R.id.vip_list);
        rv_vip.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty so vipList is non-null before the plan list arrives; getVipDetails replaces
        // it with the server's list.
        vipList = new ArrayList<>();
    }

    private void setOnClick() {
        findViewById(R.id.power_back).setOnClickListener(this);
        findViewById(R.id.rl_pay_wei).setOnClickListener(this);
        findViewById(R.id.rl_pay_zhi).setOnClickListener(this);
        findViewById(R.id.btn_pay).setOnClickListener(this);
        findViewById(R.id.img_pay_record).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.power_back:
                // Subscribers receive the event before the screen closes, so they can refresh
                // membership info.
                EventBus.getDefault().post(new UpdateInfoEvent());
                finish();
                break;
            case R.id.rl_pay_wei:
                imgPayWei.setImageResource(R.mipmap.permissions_choose_sel_bg);
                imgPayZhi.setImageResource(R.mipmap.permissions_choose_b);
                PAY_FLAG = 1;
                break;
            case R.id.rl_pay_zhi:
                imgPayWei.setImageResource(R.mipmap.permissions_choose_b);
                imgPayZhi.setImageResource(R.mipmap.permissions_choose_sel_bg);
                PAY_FLAG = 2;
                break;
            case R.id.btn_pay:
                // Example: after tapping the Alipay row PAY_FLAG is 2, so confirmPay(2, select)
                // runs.
                if (PAY_FLAG == 1) {
                    confirmPay(1, select);
                } else {
                    confirmPay(2, select);
                }
                break;
            case R.id.img_pay_record:
                startActivity(new Intent(this, PayRecordActivity.class));
                break;
        }
    }

    /**
     * The no-argument Handler binds to the thread that creates the activity, the main thread, so
     * handleMessage runs there even though pay() sends from a worker thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            // msg.obj is the orderNo set in getPay; the plan type comes from whichever plan is
            // selected when the message is handled.
            RxHttp.getInstance().checkAlipay(msg.obj.toString(), vipList.get(select).getVipType(), new rxApiCallBack<Byte>() {
                @Override
                public void success(Byte body) {
                    //支付成功
                }

                @Override
                public void fail(int error, String message) {
                    //支付失败
                }
            });

        }

    };

    /**
     * 支付宝支付
     *
     * @param payInfo 订单信息
     */
    public void pay(final String payInfo) {
        // payV2 blocks until the Alipay flow finishes, which is why it runs on its own thread
        // rather than the main thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(VipActivity.this);
                alipay.payV2(payInfo, true);


                android.os.Message msg = new android.os.Message();

                // Only obj is set; what stays 0 and handleMessage does not check it.
                msg.obj = orderNo;


                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void confirmPay(final int type, int position) {
        final ConfirmPayDialog dialog = new ConfirmPayDialog(this);
        String payName = "";
        if (type == 1) {
            payName = "微信";
        } else {
            payName = "支付宝";
        }
        String vipType = "";
        // Only positions 0, 1 and 2 map to a label; any other index leaves it empty. Example: type
        // 2, position 1 gives "是否使用支付宝支付，成为季卡用户".
        if (position == 0) {
            vipType = "月卡";
        } else if (position == 1) {
            vipType = "季卡";
        } else if (position == 2) {
            vipType = "年卡";
        }
        final String text = "是否使用" + payName + "支付，成为" + vipType + "用户";
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.nokiddialog_cancel://取消
                        dialog.dismiss();
                        break;
                    case R.id.nokiddialog_ok://确认支付
                        // The order is requested only after confirmation; cancel just closes the
                        // dialog.
                        getPay(type);
                        dialog.dismiss();
                        break;
                }
            }
        });
        dialog.show();
        dialog.setText(text);
    }

    private void getVipDetails(boolean isvip) {
        RxHttp.getInstance().getVipDetails(mKid.getStudentId(), new rxApiCallBack<List<P_Res_VipDetails>>() {
            @Override
            public void success(List<P_Res_VipDetails> body) {
                vipList = body;
                // An empty list hides both panels and shows a toast, and no adapters are set up.
                if (vipList.size() != 0) {
                    // The first plan is always flagged selected, so the badge strip enlarges it
                    // even for members, whose select index is not reset here.
                    vipList.get(0).setSelect(true);
                    if (!isvip) {
                        setSelect(0);
                    }
                    setListener();
                } else {
                    llMember.setVisibility(View.GONE);
                    llPay.setVisibility(View.GONE);
                    ToastUtils.show("学校还未设置会员信息，敬请期待");
                }
            }

            @Override
            public void fail(int error, String message) {

            }
        });
    }

    private void setListener() {
        // Both adapters get the same list object, so the selection flags that setSelect writes
        // show in both after a notify.
        vipListAdapter = new VipListAdapter(this, vipList);
        rv_vip.setAdapter(vipListAdapter);
        vipListAdapter.notifyDataSetChanged();
        vipListAdapter.setOnItemClickListener(new VipListAdapter.OnItemClickListener() {
            @Override
            public void cilck(View view, int position) {
                // Tapping a row in the plan list switches a member back to the pay panel so they
                // can buy that plan.
                llMember.setVisibility(View.GONE);
                llPay.setVisibility(View.VISIBLE);
                setSelect(position);
                vipImgAdapter.notifyDataSetChanged();
            }
        });

        vipImgAdapter = new VipImgAdapter(this, vipList);
        rv_vip_img.setAdapter(vipImgAdapter);
        vipImgAdapter.notifyDataSetChanged();
        vipImgAdapter.setOnItemClickListener(new VipImgAdapter.OnItemClickListener() {
            @Override
            public void cilck(View view, int position) {
                // VipImgAdapter has already set the flags and notified itself; this call updates
                // select and the price and type text.
                setSelect(position);
                vipImgAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Clears every flag, marks the chosen plan and fills the pay panel from it. Example: position
     * 1 with nowPrice 30, beforePrice 45 and vipMonth 3 shows "￥30", "￥45" and "3个月" with badge
     * permissions_2. Here the badge follows list position, with every position from 2 up getting
     * permissions_3, while the adapters choose by vipType.
     */
    private void setSelect(int position) {
        select = position;
        for (P_Res_VipDetails vipDetails : vipList) {
            vipDetails.setSelect(false);
        }
        vipList.get(position).setSelect(true);
        discountPrice.setText("￥" + vipList.get(position).getNowPrice());
        originalPrice.setText("￥" + vipList.get(position).getBeforePrice());
        txtType.setText("" + vipList.get(position).getVipName());
        txtTime.setText(vipList.get(position).getVipMonth() + "个月");
        if (position == 0) {
            imgPermissions.setImageResource(R.mipmap.permissions_1);
        } else if (position == 1) {
            imgPermissions.setImageResource(R.mipmap.permissions_2);
        } else {
            imgPermissions.setImageResource(R.mipmap.permissions_3);
        }
    }

    private void getPay(int type) {
        if (type == 1) {
            // The server builds the order from the selected plan's nowPrice and vipType and
            // returns the fields of a WeChat PayReq.
            RxHttp.getInstance().wxPay(DPDB.getPUserID(), mKid.getStudentId(), vipList.get(select).getNowPrice(), vipList.get(select).getVipType(), new rxApiCallBack<WXPay>() {
                @Override
                public void success(WXPay body) {

                    PayReq request = new PayReq();
                    request.appId = body.getAppId();
                    request.partnerId = body.getMch_id();
                    request.prepayId = body.getPrepayid();
                    // Fixed package value the WeChat SDK uses for an app payment request.
                    request.packageValue = "Sign=WXPay";
                    request.nonceStr = body.getNonceStr();
                    request.timeStamp = body.getTimeStamp();
                    request.sign = body.getPaySign();

                    LogUtil.i("wx","appid:" + body.getAppId() + ",partnerId:" + body.getMch_id() + ",prepayId:" + body.getPrepayid() + ",nonceStr:" + body.getNonceStr() + ",timeStamp:" + body.getTimeStamp() + ",sign:" + body.getPaySign());
                    // Hands the signed request to the WeChat app.
                    msgApi.sendReq(request);
                }

                @Override
                public void fail(int error, String message) {

                }
            });
        } else {
            // addOrder returns the signed order string (getS) that PayTask takes, and the order
            // number used afterwards to check the payment.
            RxHttp.getInstance().addOrder(DPDB.getPUserID(), mKid.getStudentId(), vipList.get(select).getNowPrice(), vipList.get(select).getVipType(), new rxApiCallBack<PayResult>() {
                @Override
                public void success(PayResult body) {
                    // 订单号须在支付线程发出消息前设置
                    orderNo = body.getOrderNo();
                    pay(body.getS());
                }

                @Override
                public void fail(int error, String message) {

                }
            });
        }
    }

}
