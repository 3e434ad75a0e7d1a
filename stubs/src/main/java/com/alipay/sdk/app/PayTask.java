// Stand-in for the Alipay payment service (com.alipay.sdk.app.PayTask), written for PayManager's call: nothing is
// paid here, so payV2 answers resultStatus "6001" (not paid) unless a test's own call set another answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** 下一次payV2的结果码, 只有测试会设置 */
    private static String testAnswer;

    public PayTask(Activity activity) {
    }

    /** 只供测试: 让下一次payV2答复这个结果码(如"9000"=已支付), 用过即恢复为"6001" */
    public static synchronized void setTestAnswer(String resultStatus) {
        testAnswer = resultStatus;
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        String status;
        synchronized (PayTask.class) {
            status = testAnswer == null ? "6001" : testAnswer;
            testAnswer = null;
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        // result is always empty here, while Alipay's payV2 returns the signed payment response in
        // it.
        result.put("result", "");
        return result;
    }
}
