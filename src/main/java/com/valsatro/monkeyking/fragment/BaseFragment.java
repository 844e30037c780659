/*
 * Base fragment that stores a page index, which subclasses pass through the protected constructor
 * and which getIndex returns. The public int constants are values callers can use as that index.
 */
package com.valsatro.monkeyking.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 应用Fragment基类
 * 
 */
public class BaseFragment extends Fragment {
	/**
	 * 保存当前页面的索引
	 */
	private int index = 0;
	public static final int main = 0;
	public static final int use = main + 1;
	/**
	 * rent is 1 * 16 = 16 and setting is 17, so the constants are 0, 1, 16 and 17, not consecutive
	 * values.
	 */
	public static final int rent = use*16;
	public static final int setting = rent + 1;
	protected BaseFragment(int index) {
		setBaseIndex(index);
	}
	
	public int getIndex() {
		return index;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setBaseIndex(index);
	}

	public void setBaseIndex(int index) {
		this.index = index;
	}

	@Override
	public void onResume() {
		super.onResume();

	}
}
