/*
 * Carries a float total and a list of WkrecordsBean records as a BaseResult, with two setTotal
 * overloads that write the same field.
 */
package com.ixvevik.sineo.library.bean;

import com.valsatro.library.bean.WkrecordsBean;
import com.valsatro.monkeyking.bean.BaseResult;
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
	 * Widens the int to float, so setTotal(3) stores 3.0. Large values can round: 16777217 is
	 * stored as 16777216.0.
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
