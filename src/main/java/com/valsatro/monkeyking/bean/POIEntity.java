/*
 * Serializable pair of a place name and a distance; the distance is a double and reads 0.0 when
 * never set.
 */
package com.valsatro.monkeyking.bean;

import java.io.Serializable;

public class POIEntity implements Serializable {

	private String name;
	private double distance;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}
}
