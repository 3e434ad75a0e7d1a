/*
 * Pays an order through the Alipay SDK in two steps. payOrder posts the order details to the pay
 * endpoint, and the response body is then handed to PayTask on a background thread. The SDK result
 * comes back through handler, which turns it into a status code for the shared callback. Callers
 * should set that callback with setPayCallback before paying.
 */
package com.valsanor.wuziqi.pay;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.api.BaseApi;
import com.valsanor.wuziqi.common.net.ApiUrls;

import java.util.HashMap;
import java.util.Map;

import com.alipay.sdk.app.PayTask;
import m.query.main.MQManager;
import m.query.manager.MQHttpRequestManager;

public class PayManager extends BaseApi {

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    AlipayResult aliPayResult = new AlipayResult((Map<String, String>) msg.obj);
                    aliPayResult.getResult();
                    String resultStatus = aliPayResult.getResultStatus();
                    // Status mapping: resultStatus "9000" gives 1, "6001" gives -1, and any other
                    // value, including null, gives 0.
                    int status = 1;
                    if (TextUtils.equals(resultStatus, "9000")) {
                        status = 1;
                    } else {
                        if (TextUtils.equals(resultStatus, "6001")) {
                            status = -1;
                        } else {
                            status = 0;
                        }
                    }
                    if (callback != null) {
                        callback.onFinish(status, aliPayResult);
                    }
                    break;
            }
        }
    };

    public interface PayCallback {

        void onFinish(int status, AlipayResult result);

    }

    /**
     * Static, so one callback is shared by every PayManager and the latest setPayCallback call
     * wins. It receives 1, -1 or 0, with a null result when the HTTP request itself fails.
     */
    static PayCallback callback;

    MQManager mqManager;

    public PayManager(MQManager $) {
        this.mqManager = $;
    }

    public void payOrder(final String orderid) {
        String sendUrl = ApiUrls.PAY_URL;

        mqManager.openLoading();

        Map<String, String> serverParams = new HashMap<>();
        serverParams.put("orderid", orderid);
        serverParams.put("paytype", "1");
        // The app parameter is the pay_app_name string resource with "Android" appended.
        serverParams.put("app", mqManager.stringResId(R.string.pay_app_name) + "Android");
        serverParams.put("notify", ApiUrls.PAY_NOTIFY_URL);
        mqManager.post(sendUrl, serverParams, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                mqManager.closeLoading();
                if (callback != null) {
                    callback.onFinish(0, null);
                }
            }

            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                mqManager.closeLoading();
                // The response body is passed unchanged to payV2 as the order string.
                final String body = result.getResult();
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // payV2 runs on this worker thread rather than the UI thread, and its
                        // result map travels back to the handler as a message with what set to 1.
                        PayTask alipay = new PayTask(mqManager.getActivity());
                        Map<String, String> result = alipay.payV2(body, true);
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = result;
                        handler.sendMessage(msg);
                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }
        });
    }


    public void setPayCallback(PayCallback callback1) {
        this.callback = callback1;
    }

}
