/*
 * Serializable wrapper whose single field, results, holds a list of POIEntity objects.
 */
package com.valsatro.monkeyking.bean;

import java.io.Serializable;
import java.util.List;

public class Json implements Serializable {

	private List<POIEntity> results;

	public List<POIEntity> getResults() {
		return results;
	}

	public void setResults(List<POIEntity> results) {
		this.results = results;
	}
}
