/*
 * Holds one snapshot of a car's state: eight string flags for the door, trunk, engine, handbrake,
 * light, horn, alarm and seat belt, plus the fuel level, total mileage, a location and the
 * transmission. It does not extend BaseEntity and has no JSON methods of its own, so it is filled
 * and read through its accessors or as a nested field of another object. toString lists all twelve
 * fields in declaration order for logging.
 */
package com.valsatro.monkeyking.bean;

public class Status {
	/**
	 * The eight flag fields are plain strings, so nothing here limits them to particular values;
	 * they keep whatever the source supplied.
	 */
	private String door;// 车门
	private String trunk;// 车尾箱
	private String engine;// 熄火
	private String handbrake;// 手刹
	private String light;// 开灯
	private String horn;// 响笛
	private String alarm;// 报警
	private String belt;// 安全带
	/**
	 * Primitive floats start at 0.0 and cannot be null, so an unset reading cannot be told apart
	 * from a real zero.
	 */
	private float oil;// 余油
	private float odometer;// 总里程
	private location location;
	private String transmission;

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

	public location getLocation() {
		return location;
	}

	public void setLocation(location location) {
		this.location = location;
	}

	public String getTransmission() {
		return transmission;
	}

	public void setTransmission(String transmission) {
		this.transmission = transmission;
	}

	@Override
	public String toString() {
		return "Status [door=" + door + ", trunk=" + trunk + ", engine="
				+ engine + ", handbrake=" + handbrake + ", light=" + light
				+ ", horn=" + horn + ", alarm=" + alarm + ", belt=" + belt
				+ ", oil=" + oil + ", odometer=" + odometer + ", location="
				+ location + ", transmission=" + transmission + "]";
	}

}
