/*
 * Wraps a payment outcome that arrives as a string map by copying out three values. The setters
 * let those values be changed afterwards.
 */
package com.valsatro.library.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * The outcome the Alipay SDK hands back
 */
public class PayResult implements Serializable {

    private String resultStatus;
    private String result;
    private String memo;

    /**
     * A null map leaves all three fields null. For a non-null map, each field takes the value
     * under its key, or null when that key is missing. Any other keys in the map are ignored.
     */
    public PayResult(Map<String, String> rawResult) {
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

    public void setResultStatus(String resultStatus) {
        this.resultStatus = resultStatus;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
