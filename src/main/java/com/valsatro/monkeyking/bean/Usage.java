/*
 * Records one usage period as fuel and mileage at take and at return, plus one checkCar object for
 * each end. Gson handles both directions: parse builds a new Usage from JSON and toJson writes the
 * argument back out.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;

import java.io.Serializable;

import org.json.JSONException;

public class Usage extends BaseEntity implements Serializable{
	
	private static final long serialVersionUID = 7268154946200207355L;
	private String take_fuel;
	/**
	 * The mileage readings are ints, so JSON holding a fractional number here makes Gson parsing
	 * fail, while the fuel readings are free-form strings.
	 */
	private int take_miles;
	private String return_fuel;
	private int return_miles;
	/**
	 * take and returns hold separate checkCar objects, one for each end of the period; either may
	 * be null if the JSON lacks it.
	 */
	private checkCar take;
	private checkCar returns;
	public String getTake_fuel() {
		return take_fuel;
	}
	public void setTake_fuel(String take_fuel) {
		this.take_fuel = take_fuel;
	}
	public int getTake_miles() {
		return take_miles;
	}
	public void setTake_miles(int take_miles) {
		this.take_miles = take_miles;
	}
	public String getReturn_fuel() {
		return return_fuel;
	}
	public void setReturn_fuel(String return_fuel) {
		this.return_fuel = return_fuel;
	}
	public int getReturn_miles() {
		return return_miles;
	}
	public void setReturn_miles(int return_miles) {
		this.return_miles = return_miles;
	}
	public checkCar getTake() {
		return take;
	}
	public void setTake(checkCar take) {
		this.take = take;
	}
	public checkCar getReturns() {
		return returns;
	}
	public void setReturns(checkCar returns) {
		this.returns = returns;
	}
	
	@Override
	public String toString() {
		return "Usage [take_fuel=" + take_fuel + ", take_miles=" + take_miles
				+ ", return_fuel=" + return_fuel + ", return_miles="
				+ return_miles + ", take=" + take + ", returns=" + returns
				+ "]";
	}
	
	@Override
	public String toJson(BaseEntity bb) {
		String json=null;
		if(bb!=null && bb instanceof Usage){
			Gson gson=new Gson() ;
			json=gson.toJson(bb);
		}
		return json;
	}
	@Override
	public Object parse(String json) throws JSONException {
		Usage result = null;
		Gson gson=new Gson();
		result = gson.fromJson(json, Usage.class);
		return result;
	}
	@Override
	void release() {
		
	}
}
