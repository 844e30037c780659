/*
 * Reply holding one page of account records plus three balance figures: the total, frozen and
 * available amounts.
 */
package com.valsatro.library.bean;

import java.util.ArrayList;

/**
 * A page of account records
 */
public class GetRecordsResult extends BaseResult {

    /**
     * The amounts are boxed Float, so each is null rather than 0 when not set, and code that
     * unboxes them must handle null.
     */
    private Float total_amount;
    private Float frozen_amount;
    private Float available_amount;
    /**
     * Nothing here ties the three amounts to each other or checks them against the records in the
     * list.
     */
    private ArrayList<RecordsBean> records;

    public Float getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(Float total_amount) {
        this.total_amount = total_amount;
    }

    public Float getFrozen_amount() {
        return frozen_amount;
    }

    public void setFrozen_amount(Float frozen_amount) {
        this.frozen_amount = frozen_amount;
    }

    public Float getAvailable_amount() {
        return available_amount;
    }

    public void setAvailable_amount(Float available_amount) {
        this.available_amount = available_amount;
    }

    public ArrayList<RecordsBean> getRecords() {
        return records;
    }

    public void setRecords(ArrayList<RecordsBean> records) {
        this.records = records;
    }
}
