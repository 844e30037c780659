/*
 * Carries an int exist flag and a list of Thirdparty entries as a BaseResult.
 */
package com.ixvevik.sineo.library.bean;

import com.valsatro.library.bean.Thirdparty;
import com.valsatro.monkeyking.bean.BaseResult;
import java.util.ArrayList;

public class GetThirdDetailResult extends BaseResult {
	/**
	 * If the object is serialized, Java matches stored copies to the class by this id, and
	 * changing it makes older copies fail to load.
	 */
	private static final long serialVersionUID = 154656867L;
	
	private int exist;
	private ArrayList<Thirdparty> thirdparty;
	
	public int getExist() {
		return exist;
	}
	public void setExist(int exist) {
		this.exist = exist;
	}

	public ArrayList<Thirdparty> getThirdparty() {
		return thirdparty;
	}
	public void setThirdparty(ArrayList<Thirdparty> thirdparty) {
		this.thirdparty = thirdparty;
	}	
	
	@Override
	public String toString() {
		return "GetThirdDetailResult [exist=" + exist + ", thirdparty=" + thirdparty + "]";
	}

}
