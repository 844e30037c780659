package com.valsatro.monkeyking.net;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of one upload.
 */
public class UploadParams {

	private final List<UploadEntity> entities = new ArrayList<UploadEntity>();

	public void add(UploadEntity entity) {
		entities.add(entity);
	}

	public List<UploadEntity> getEntities() {
		return entities;
	}
}
