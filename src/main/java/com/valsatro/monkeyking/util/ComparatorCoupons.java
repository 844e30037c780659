package com.valsatro.monkeyking.util;

import com.valsatro.monkeyking.bean.Coupons;

import java.util.Comparator;

/**
 * Orders coupons by amount, largest first: 50 sorts before 20 because flag is -30 and compare
 * returns -1. Equal amounts fall back to expdate compared in reverse, ignoring case; if either
 * expdate is null, the result is -1.
 */
public class ComparatorCoupons implements Comparator<Coupons> {

	@Override
	public int compare(Coupons arg0, Coupons arg1) {
		float flag = arg1.getAmount()-arg0.getAmount();
		int comp;
		if(flag==0){
			String appName0 = arg0.getExpdate();
			String appName1 = arg1.getExpdate();
			if (appName0 != null && appName1 != null) {
				comp = -appName0.compareToIgnoreCase(appName1);
			} else {
				comp = -1;
			}
		}else{
			comp = flag > 0 ? 1 : -1;
		}
		return comp;
	}

}
