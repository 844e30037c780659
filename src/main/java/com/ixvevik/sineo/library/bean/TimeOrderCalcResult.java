/*
 * Bundles float price and insurance amounts, day start and end strings, site and order ids, a
 * nested TimeBillBean, lists of TimeBillShowBean, OtherBean and NameColorBean items, and several
 * text fields into one mutable result object. Getters for the first block of fields come before
 * all of its setters, and prompt, short_prompt and tips follow later with their accessors beside
 * them. Each accessor reads or writes one field directly. A list getter therefore returns the
 * stored list itself, and changes made through it show up for every holder of this object.
 */
package com.ixvevik.sineo.library.bean;

import com.valsatro.library.bean.OtherBean;
import com.valsatro.monkeyking.bean.BaseResult;
import java.util.ArrayList;

public class TimeOrderCalcResult extends BaseResult {
    /**
     * These amounts are floats, not the doubles used in TimeCarBean, so a value such as 0.1 is
     * kept only at float precision; an unset amount reads 0.0.
     */
    private float avg_price;
    private String deposit_description;
    private String day_end;
    private float day_price;
    private String day_start;
    private float hour_insurance;
    private float hour_price;
    private float min_price;
    private float night_price;
    private String order_id;
    private String return_site_id;
    private String site_id;
    private String toast;
    private float basic_insurance;
    /**
     * bill and the three lists have no initializer and start as null, so callers need a null check
     * before iterating them.
     */
    private TimeBillBean bill;
    private ArrayList<TimeBillShowBean> bill_show;
    private ArrayList<OtherBean> prices;
	/**
	 * short_prompt is declared in the top block, but its accessors sit further down beside those
	 * for prompt and tips.
	 */
	private String short_prompt;
	public float getAvg_price() {
		return avg_price;
	}
	public String getDeposit_description() {
		return deposit_description;
	}
	public String getDay_end() {
		return day_end;
	}
	public float getDay_price() {
		return day_price;
	}
	public String getDay_start() {
		return day_start;
	}
	public float getHour_insurance() {
		return hour_insurance;
	}
	public float getHour_price() {
		return hour_price;
	}
	public float getMin_price() {
		return min_price;
	}
	public float getNight_price() {
		return night_price;
	}
	public String getOrder_id() {
		return order_id;
	}
	public String getReturn_site_id() {
		return return_site_id;
	}
	public String getSite_id() {
		return site_id;
	}
	public String getToast() {
		return toast;
	}
	public float getBasic_insurance() {
		return basic_insurance;
	}
	public TimeBillBean getBill() {
		return bill;
	}
	public ArrayList<TimeBillShowBean> getBill_show() {
		return bill_show;
	}
	public ArrayList<OtherBean> getPrices() {
		return prices;
	}
	public void setAvg_price(float avg_price) {
		this.avg_price = avg_price;
	}
	public void setDeposit_description(String deposit_description) {
		this.deposit_description = deposit_description;
	}
	public void setDay_end(String day_end) {
		this.day_end = day_end;
	}
	public void setDay_price(float day_price) {
		this.day_price = day_price;
	}
	public void setDay_start(String day_start) {
		this.day_start = day_start;
	}
	public void setHour_insurance(float hour_insurance) {
		this.hour_insurance = hour_insurance;
	}
	public void setHour_price(float hour_price) {
		this.hour_price = hour_price;
	}
	public void setMin_price(float min_price) {
		this.min_price = min_price;
	}
	public void setNight_price(float night_price) {
		this.night_price = night_price;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public void setReturn_site_id(String return_site_id) {
		this.return_site_id = return_site_id;
	}
	public void setSite_id(String site_id) {
		this.site_id = site_id;
	}
	public void setToast(String toast) {
		this.toast = toast;
	}
	public void setBasic_insurance(float basic_insurance) {
		this.basic_insurance = basic_insurance;
	}
	public void setBill(TimeBillBean bill) {
		this.bill = bill;
	}
	public void setBill_show(ArrayList<TimeBillShowBean> bill_show) {
		this.bill_show = bill_show;
	}
	public void setPrices(ArrayList<OtherBean> prices) {
		this.prices = prices;
	}



	/**
	 * prompt and tips are declared after the setters; their position has no effect on behaviour,
	 * and toString still includes both.
	 */
	private ArrayList<NameColorBean> prompt;

	private String tips;

	public ArrayList<NameColorBean> getPrompt() {
		return prompt;
	}

    public void setPrompt(ArrayList<NameColorBean> prompt) {
		this.prompt = prompt;
	}

	public String getShort_prompt() {
		return short_prompt;
	}

    public void setShort_prompt(String short_prompt) {
        this.short_prompt = short_prompt;
    }



    public String getTips() {
        return tips;
    }
    public void setTips(String tips) {
        this.tips = tips;
    }

    /**
     * Prints the fields in its own order, starting with site_id rather than declaration order.
     * Lists print in ArrayList's form, so a bill_show with two items prints as bill_show=[a, b]
     * using each item's toString, and a null list prints bill_show=null.
     */
    @Override
	public String toString() {
		return "TimeOrderCalcResult{" +
				"site_id='" + site_id + '\'' +
				", return_site_id='" + return_site_id + '\'' +
				", day_start='" + day_start + '\'' +
				", day_end='" + day_end + '\'' +
				", day_price=" + day_price +
				", night_price=" + night_price +
				", basic_insurance=" + basic_insurance +
				", hour_insurance=" + hour_insurance +
				", hour_price=" + hour_price +
				", bill=" + bill +
				", bill_show=" + bill_show +
				", deposit_description='" + deposit_description + '\'' +
				", prices=" + prices +
				", order_id='" + order_id + '\'' +
				", min_price=" + min_price +
				", avg_price=" + avg_price +
				", toast='" + toast + '\'' +
				", prompt=" + prompt +
				", short_prompt='" + short_prompt + '\'' +
				", tips='" + tips + '\'' +
				'}';
	}
}
