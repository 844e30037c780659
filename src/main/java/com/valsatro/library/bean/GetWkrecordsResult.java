/*
 * Pairs a float total with a list of WkrecordsBean entries on top of BaseResult, and only stores
 * and prints them.
 */
package com.valsatro.library.bean;

import java.util.List;

public class GetWkrecordsResult extends BaseResult {

    private static final long serialVersionUID = 7589400082926639674L;

    private float total;

    private List<WkrecordsBean> records;

    public void setTotal(float total) {
        this.total = total;
    }

    public List<WkrecordsBean> getRecords() {
        return records;
    }

    public void setRecords(List<WkrecordsBean> records) {
        this.records = records;
    }

    public float getTotal() {
        return total;
    }

    /**
     * Overload taking an int. The value widens to float, so 3 is stored as 3.0, and getTotal
     * returns a float whichever overload was used.
     */
    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public String toString() {
        return "GetWkrecordsResult [total=" + total + ", Records=" + records
                + "]";
    }

}
