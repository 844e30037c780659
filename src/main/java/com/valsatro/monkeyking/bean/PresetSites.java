/*
 * Plain holder that pairs a version string with a list of CitySites; it has no JSON code of its
 * own, only getters, setters and toString.
 */
package com.valsatro.monkeyking.bean;

import java.util.ArrayList;

public class PresetSites {
	private String version;
	private ArrayList<CitySites> sites;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public ArrayList<CitySites> getSites() {
		return sites;
	}

	public void setSites(ArrayList<CitySites> sites) {
		this.sites = sites;
	}

	@Override
	public String toString() {
		return "PresetSites [version=" + version + ", sites=" + sites + "]";
	}

}
