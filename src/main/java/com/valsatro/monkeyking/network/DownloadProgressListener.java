/*
 * Callback that receives a download size as an int.
 */
package com.valsatro.monkeyking.network;

public interface DownloadProgressListener {
	public void onDownloadSize(int size);
}
