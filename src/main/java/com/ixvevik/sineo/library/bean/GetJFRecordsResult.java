/*
 * Carries a total count and a list of JFrecordsBean records as a BaseResult.
 */
package com.ixvevik.sineo.library.bean;

import com.valsatro.library.bean.JFrecordsBean;
import com.valsatro.monkeyking.bean.BaseResult;
import java.util.List;

public class GetJFRecordsResult extends BaseResult {
	private static final long serialVersionUID = -6282487489637363452L;
    	/**
    	 * Set independently of records, so it need not equal records.size(); it is 0 until
    	 * setTotal runs.
    	 */
    	private int total;
	  private List<JFrecordsBean> records;
	  
	  public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	/**
	 * Returns the held list, which is null until it is set.
	 */
	public List<JFrecordsBean> getRecords() {
		return records;
	}
	public void setRecords(List<JFrecordsBean> records) {
		this.records = records;
	}
	@Override
	public String toString() {
		return "GetJFRecordsResult [total=" + total + ", Records=" + records
				+ "]";
	}
	
  
}
