/*
 * Callback with a single method that receives an arbitrary object.
 */
package com.valsatro.monkeyking.view;

public interface DialogListener {
	public void refreshActivity(Object object);
}
