/*
 * Holds a breakdown of charges as separate int fields, plus a stored total and the selected
 * activity, with a plain getter and setter per field and no logic between them. Every amount
 * starts at 0 and selectId at null until a setter runs.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.base.BaseBean;

public class CostDetailBean extends BaseBean {
	
	/**
	 * Its accessor pair keeps the underscore, so JavaBeans introspection reports the property as
	 * crosscity_service_amount while most other fields use camel case.
	 */
	private int crosscity_service_amount;
	private int miles;
	private int penalty; //违约金
	private int insurance;  // 保险费用
	private int rent;//租金
	private int nightService;//夜间服务费
	private int overtimeRent;/*超时租金费用*/
	
	private int fuel;// 加油费用
	private int overtimeInsurance; /*超时保险费*/
	private int optionalService;
	private int sendService;//送车服务费
	private int returnService;//还车服务费
	
	private int poundage;//手续费
	
	private int discount;//平台优惠
	private int other;//其他
	/**
	 * Stored, not derived: no method here adds the other amounts, so getTotal returns only what
	 * setTotal last wrote. It can differ from the sum of the parts when they are set separately.
	 */
	private int total;/*总费用*/
	
	/**
	 * Stays null until setSelectId is called, so readers of getSelectId need to handle a missing
	 * activity.
	 */
	private ActivityIdBean selectId;// 选中的活动的接口ID
	
	public int getCrosscity_service_amount() {
		return crosscity_service_amount;
	}
	public void setCrosscity_service_amount(int crosscity_service_amount) {
		this.crosscity_service_amount = crosscity_service_amount;
	}
	public int getRent(){
		return rent;
	}
	public void setRent(int rent){
		this.rent=rent;
	}
	public int getInsurance() {
		return insurance;
	}
	public void setInsurance(int insurance) {
		this.insurance = insurance;
	}
	public int getPoundage(){
		return poundage;
	}
	public void setPoundage(int poundage){
		this.poundage=poundage;
	}
	public int getOvertimeRent(){
		return overtimeRent;
	}
	public void setOvertimeRent(int overtimeRent){
		this.overtimeRent=overtimeRent;
	}
	public int getOvertimeInsurance() {
		return overtimeInsurance;
	}
	public void setOvertimeInsurance(int overtimeInsurance) {
		this.overtimeInsurance = overtimeInsurance;
	}
	
	
	public int getOptionalService() {
		return optionalService;
	}
	public void setOptionalService(int optionalService) {
		this.optionalService = optionalService;
	}
	public int getSendService() {
		return sendService;
	}
	public void setSendService(int sendService) {
		this.sendService = sendService;
	}
	public int getReturnService() {
		return returnService;
	}
	public void setReturnService(int returnService) {
		this.returnService = returnService;
	}
	public int getNightService() {
		return nightService;
	}
	public void setNightService(int nightService) {
		this.nightService = nightService;
	}
	

	public int getMiles() {
		return miles;
	}
	public void setMiles(int miles) {
		this.miles = miles;
	}
	
	public int getFuel() {
		return fuel;
	}
	public void setFuel(int fuel) {
		this.fuel = fuel;
	}
	public int getOther() {
		return other;
	}
	public void setOther(int other) {
		this.other = other;
	}
	public int getPenalty() {
		return penalty;
	}
	public void setPenalty(int penalty) {
		this.penalty = penalty;
	}
	public int getDiscount() {
		return discount;
	}
	public void setDiscount(int discount) {
		this.discount = discount;
	}
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	
	public ActivityIdBean getSelectId() {
		return selectId;
	}
	public void setSelectId(ActivityIdBean selectId) {
		// Stores the reference as given, so a later change to that ActivityIdBean shows through
		// getSelectId.
		this.selectId = selectId;
	}
}
