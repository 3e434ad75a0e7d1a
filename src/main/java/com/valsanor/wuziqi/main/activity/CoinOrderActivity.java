/*
 * Payment page for one order. onInit reads the order id from the launching intent and calls
 * buyMember with it. Only a successful result fills the description and order id texts and
 * attaches the click handlers, which copy the order id, start an Alipay payment, or open customer
 * service. A failed result shows the server message and closes the page. After a successful
 * payment the page fires the event CoinRechargeActivity listens for, then finishes.
 */
package com.valsanor.wuziqi.main.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.api.ServiceFactory;
import com.valsanor.wuziqi.network.result.ApiResult;
import com.valsanor.wuziqi.network.callback.ApiResultCallback;
import com.valsanor.wuziqi.main.ProElement;
import com.valsanor.wuziqi.model.response.OrderModel;
import com.valsanor.wuziqi.pay.AlipayResult;
import com.valsanor.wuziqi.pay.PayManager;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

public class CoinOrderActivity extends BaseMainActivity {

    /**
     * Shared by open and getOrderId as the intent extra name; both must use it for the id to
     * arrive.
     */
    private static final String KEY_ORDER_ID = "KEY_ORDER_ID";

    @MQBindElement(R.id.tv_service_customer_qq)
    ProElement tvServiceCustomerQQ;
    @MQBindElement(R.id.tv_copy_orderid)
    ProElement tvCopyOrderid;
    @MQBindElement(R.id.tv_description)
    ProElement tvDescription;
    @MQBindElement(R.id.tv_offline_alipay)
    ProElement tv_offline_alipay;
    @MQBindElement(R.id.ll_order)
    ProElement ll_order;
    @MQBindElement(R.id.tv_pay_alipay)
    ProElement tvPayAlipay;
    @MQBindElement(R.id.tv_orderid)
    ProElement tvOrderid;

    /**
     * The order id travels in the intent extra and is read back by getOrderId(); a null id is
     * passed on as it is to buyMember.
     */
    public static void open(BaseActivity activity, String orderId) {
        Intent intent = new Intent(activity, CoinOrderActivity.class);
        intent.putExtra(KEY_ORDER_ID, orderId);

        activity.startActivityAnimate(intent);
    }

    /**
     * Returns null when the activity was started without this extra.
     */
    public String getOrderId() {
        return getIntent().getStringExtra(KEY_ORDER_ID);
    }

    @Override
    protected void onInit() {
        showNavBar("金币充值", true);
        $.openLoading();
        ServiceFactory.of($)
                .resourceApi()
                .buyMember(getOrderId(), new ApiResultCallback() {
                    @Override
                    public void onResult(ApiResult r) {
                        // The loading indicator is closed before the branch, so it goes away on
                        // both success and failure.
                        $.closeLoading();

                        if (r.isSuccess()) {
                            OrderModel orderModel = r.getData(OrderModel.class);
                            // Builds the summary from the returned title and price; for a title T
                            // and a price of 30 it reads 您正在T，需要支付30元.
                            String description="您正在" + orderModel.getTitle()+"，需要支付"+orderModel.getPrice() + "元";
                            tvDescription.text(description);
                            tvOrderid.text(orderModel.getOrderid());
                            // Tapping the order row copies the id through the $ helper. The copy
                            // button below copies the same id through ClipboardManager and also
                            // logs event 707.
                            ll_order.click(element -> {
                                $.clipboardText(orderModel.getOrderid());
                                $.toast("订单编号复制成功了！");
                            });
                            tvCopyOrderid.click(new MQElement.MQOnClickListener() {
                                @Override
                                public void onClick(MQElement element) {
                                    ServiceFactory.of($).eventTracker().logEvent("707", "点击复制充值凭证");

                                    ClipboardManager clipboard =
                                            (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                    ClipData clip =
                                            ClipData.newPlainText("Label", orderModel.getOrderid());
                                    clipboard.setPrimaryClip(clip);

                                    $.toast("充值凭证复制成功，请尽快发送给客服处理！");
                                }
                            });
                            tvPayAlipay.click(new MQElement.MQOnClickListener() {
                                @Override
                                public void onClick(MQElement element) {
                                    // The Alipay check runs before any PayManager is created, so
                                    // without Alipay only a toast appears.
                                    if (checkAliPayInstalled($.getContext())) {
                                        PayManager mPayManager = new PayManager($);
                                        mPayManager.payOrder(orderModel.getOrderid());
                                        mPayManager.setPayCallback(new PayManager.PayCallback() {
                                            @Override
                                            public void onFinish(int status, AlipayResult result) {
                                                // Status 1 means paid: the reload event refreshes
                                                // the gold header on CoinRechargeActivity, then this
                                                // page closes. Status 0 is a failure and -1 a
                                                // cancel; both leave the page open for another try.
                                                // Any other status does nothing.
                                                switch (status) {
                                                    case 1:
                                                        $.fireEvent("CoinRechargeActivityGoldInfoReload");
                                                        $.toast("充值成功");
                                                        finish();
                                                        break;
                                                    case 0:
                                                        $.toast("支付失败，请重试");
                                                        break;
                                                    case -1:
                                                        $.toast("取消支付");
                                                        break;
                                                }
                                            }
                                        });
                                    } else {
                                        $.toast("检测到您没有安装支付宝，无法使用支付宝付款。");
                                    }
                                }
                            });
                            tvServiceCustomerQQ.click(new MQElement.MQOnClickListener() {
                                @Override
                                public void onClick(MQElement element) {
                                    // Unlike the offline Alipay link below, this route to customer
                                    // service logs event 708 first.
                                    ServiceFactory.of($).eventTracker().logEvent("708", "点击金币充值页面联系客服");
                                    ServiceFactory.of($).customerServiceApi().openCustomerService();
                                }
                            });
                            tv_offline_alipay.click(element -> ServiceFactory.of($).customerServiceApi().openCustomerService());
                        } else {
                            $.toast(r.getMessage());
                            finish();
                        }
                    }
                });
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_coin_order;
    }

    /**
     * Builds an ACTION_VIEW intent for an alipays scheme link and asks the PackageManager to
     * resolve it. A non-null component means some installed activity handles that scheme, which is
     * taken to mean Alipay is present.
     */
    public static boolean checkAliPayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

}
