/*
 * Plain holder pairing a POIEntity with latitude and longitude doubles.
 */
package com.valsatro.monkeyking.bean;

public class CarPoiEntity{
	public POIEntity poi;
	public double latitude;
	public double longitude;
}
