package com.eltetor.bean;

import java.util.Map;

/**
 * The result an Alipay payment hands back as a map: resultStatus ("9000" is paid), result (the
 * text to verify) and memo.
 */
public class PayResultBean {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResultBean(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
