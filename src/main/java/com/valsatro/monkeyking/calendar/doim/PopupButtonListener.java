/*
 * Callback pair telling a listener when a popup is shown and when it is hidden.
 */
package com.valsatro.monkeyking.calendar.doim;

public abstract interface PopupButtonListener {
	
	public abstract void onShow();
	
	public abstract void onHide();
	
}
