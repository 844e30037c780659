/*
 * ViewPager subclass that can be inflated from XML and stores the resource id passed to
 * setAllowChildMovement; its paging behaviour is inherited unchanged.
 */
package com.valsatro.monkeyking.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class CarViewPager extends ViewPager{
	
	public CarViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private int parentId;

	
	public void setAllowChildMovement(int resId){
		parentId  = resId;
	}
}
