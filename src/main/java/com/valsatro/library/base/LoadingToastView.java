/*
 * Contract for showing and hiding a loading dialog and for showing a toast.
 */
package com.valsatro.library.base;

/**
 * Dialog显示、Toast显示的接口
 */
public interface LoadingToastView {
	void showLoadingDialog();

	void dismissLoadingDialog();

	void showToast(String msg);
}
