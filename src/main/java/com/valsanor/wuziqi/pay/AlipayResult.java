/*
 * Wraps the raw result map of an Alipay payment so callers can read the status code and the result
 * string.
 */
package com.valsanor.wuziqi.pay;

import java.util.Map;

/**
 * 支付宝支付结果（resultStatus：9000 成功，6001 取消）
 */
public class AlipayResult {

    private String resultStatus;
    private String result;

    /**
     * rawResult must not be null; keys that are missing leave the fields null.
     */
    public AlipayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
