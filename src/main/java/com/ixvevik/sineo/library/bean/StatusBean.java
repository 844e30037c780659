/*
 * Holds a snapshot of a vehicle's reported state: door, trunk, engine, handbrake, light, horn,
 * alarm, belt and gear as strings, fuel and odometer as floats, and a LocationBean for position.
 * The getters and setters store and return values without parsing or checks.
 */
package com.ixvevik.sineo.library.bean;

import com.valsatro.library.bean.LocationBean;
import com.ixvevik.sineo.library.base.BaseBean;

public class StatusBean  extends BaseBean{
		
	    /**
	     * These switch-like parts are Strings, not booleans, so values are kept exactly as
	     * received and this class does not interpret them.
	     */
	    private String door;
	    private String trunk;
	    private String engine;
	    private String handbrake;
	    private String light;
	    private String horn;
	    private String alarm;
	    private String belt;
	    /**
	     * oil and odometer default to 0.0 and cannot be null, so a missing reading looks the same
	     * as a real zero.
	     */
	    private float oil;
	    private float odometer;
	    private LocationBean location;
	    private String transmission;//变速档

	    
		public String getDoor() {
			return door;
		}
		public void setDoor(String door) {
			this.door = door;
		}
		public String getTrunk() {
			return trunk;
		}
		public void setTrunk(String trunk) {
			this.trunk = trunk;
		}
		public String getEngine() {
			return engine;
		}
		public void setEngine(String engine) {
			this.engine = engine;
		}
		public String getHandbrake() {
			return handbrake;
		}
		public void setHandbrake(String handbrake) {
			this.handbrake = handbrake;
		}
		public String getLight() {
			return light;
		}
		public void setLight(String light) {
			this.light = light;
		}
		public String getHorn() {
			return horn;
		}
		public void setHorn(String horn) {
			this.horn = horn;
		}
		public String getAlarm() {
			return alarm;
		}
		public void setAlarm(String alarm) {
			this.alarm = alarm;
		}
		public String getBelt() {
			return belt;
		}
		public void setBelt(String belt) {
			this.belt = belt;
		}
		public float getOil() {
			return oil;
		}
		public void setOil(float oil) {
			this.oil = oil;
		}
		public float getOdometer() {
			return odometer;
		}
		public void setOdometer(float odometer) {
			this.odometer = odometer;
		}

		public LocationBean getLocation() {
			return location;
		}
		public void setLocation(LocationBean location) {
			this.location = location;
		}

		public String getTransmission() {
			return  transmission;
		}

		public void setTransmission(String transmission) {
			this.transmission = transmission;
		}


		/**
		 * The printed label is Status and the location key is Location with a capital L, so log
		 * searches need those names.
		 */
		@Override
		public String toString() {
			return "Status [door=" + door + ", trunk=" + trunk + ", engine="
					+ engine + ", handbrake=" + handbrake + ", light=" + light
					+ ", horn=" + horn + ", alarm=" + alarm + ", belt=" + belt
					+ ", oil=" + oil + ", odometer=" + odometer + ", Location="
					+ location + ", transmission=" + transmission + "]";
		}
	
	
	
}
