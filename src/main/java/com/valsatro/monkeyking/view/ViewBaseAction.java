/*
 * Declares show and hide actions for views to implement.
 */
package com.valsatro.monkeyking.view;

public interface ViewBaseAction {

	public void show();

	public void hide();
}
