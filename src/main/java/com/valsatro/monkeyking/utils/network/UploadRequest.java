package com.valsatro.monkeyking.utils.network;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of one upload; getItem is the first.
 */
public class UploadRequest {

	private final List<FileUploadItem> items = new ArrayList<FileUploadItem>();

	public void addItem(FileUploadItem item) {
		items.add(item);
	}

	public FileUploadItem getItem() {
		return items.isEmpty() ? null : items.get(0);
	}

	public int size() {
		return items.size();
	}
}
