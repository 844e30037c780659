/*
 * The loading and toast contract plus one more dialog to show.
 */
package com.valsatro.library.base;

/**
 * OtherDialog显示的接口
 */
public interface OtherDialogView extends LoadingToastView{
	void showOtherDialog();
}
