/*
 * Pairs a total with a list of JFrecordsBean entries, on top of BaseResult. total is a boxed
 * Float, so it reads null rather than 0 until it is set, and unboxing it then throws.
 */
package com.valsatro.library.bean;

import java.util.List;

public class GetJFRecordsResult extends BaseResult {
    private static final long serialVersionUID = -6282487489637363452L;
    private Float total;
    private List<JFrecordsBean> records;

    public Float getTotal() {
        return total;
    }

    public void setTotal(Float total) {
        this.total = total;
    }

    public List<JFrecordsBean> getRecords() {
        return records;
    }

    public void setRecords(List<JFrecordsBean> records) {
        this.records = records;
    }

    @Override
    public String toString() {
        return "GetJFRecordsResult [total=" + total + ", Records=" + records + "]";
    }


}
