package com.valsatro.monkeyking.net;

/**
 * One picture to upload: the form part name, the file's path and the picture type the server files
 * it under (9 signature, 13 licence, 15 ID card...).
 */
public class UploadEntity {

	private final String key;
	private final String path;
	private final String type;

	public UploadEntity(String key, String path, String type) {
		this.key = key;
		this.path = path;
		this.type = type;
	}

	public String getKey() {
		return key;
	}

	public String getPath() {
		return path;
	}

	public String getType() {
		return type;
	}
}
