/*
 * Bundles a CarDetailResult with an activity code and start and end time strings. toJson
 * serializes them together, so the car appears as a nested JSON object under the key carDic.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;

import org.json.JSONException;

public class CarDetailResultForH5 extends BaseEntity implements Cloneable {

	private static final long serialVersionUID = 7698591289877720883L;
	private CarDetailResult carDic;
	private String activityCode;
	private String startTime;
	private String endTime;
	@Override
	void release() {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.valsatro.monkeyking.bean.BaseEntity#toJson(com.valsatro
	 * .monkeyking.bean.BaseEntity)
	 */
	@Override
	public String toJson(BaseEntity entity) {
		// A null or non-CarDetailResultForH5 argument gives null. A null carDic is left out of the
		// JSON because Gson skips null fields by default.
		if (entity != null && entity instanceof CarDetailResultForH5) {
			Gson gson = new Gson();
			return gson.toJson(entity);
		}
		return null;
	}

	@Override
	Object parse(String json) throws JSONException {
		
		return null;
	}

	public CarDetailResult getCarDic() {
		return carDic;
	}

	/**
	 * Stores the reference, not a copy, so later changes to that car, or a release on it, show
	 * through here.
	 */
	public void setCarDic(CarDetailResult carDic) {
		this.carDic = carDic;
	}

	public String getActivityCode() {
		return activityCode;
	}

	public void setActivityCode(String activityCode) {
		this.activityCode = activityCode;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	@Override
	public String toString() {
		return "CarDetailResultForH5 [carDic=" + carDic + ", activityCode="
				+ activityCode + ", startTime=" + startTime + ", endTime="
				+ endTime + "]";
	}
	
}
