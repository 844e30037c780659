package com.valsatro.monkeyking.utils.network;

import java.io.File;

/**
 * One picture of an upload (new screens): the form part name, the file and the picture type the
 * server files it under (11/12 licence, 60-63 more certificates...).
 */
public class FileUploadItem {

	private final String key;
	private final File file;
	private final String type;

	public FileUploadItem(String key, File file, String type) {
		this.key = key;
		this.file = file;
		this.type = type;
	}

	public String getKey() {
		return key;
	}

	public File getFile() {
		return file;
	}

	public String getPath() {
		return file == null ? null : file.getPath();
	}

	public String getType() {
		return type;
	}
}
