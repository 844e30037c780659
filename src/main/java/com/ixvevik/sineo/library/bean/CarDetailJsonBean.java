/*
 * Bundles one CarDetailResult, a list of MealBean offers, the index of the chosen offer in that
 * list and a car type id, each held and returned as set.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.base.BaseBean;

import java.util.ArrayList;

public class CarDetailJsonBean extends BaseBean {
    private static final long serialVersionUID = -5742431476151314223L;
    private CarDetailResult carDetail; // 车型信息
    private ArrayList<MealBean> mMeals; // 优惠套餐
     
    /**
     * -1 means no offer is chosen. The setter does no range check, so before calling mMeals.get
     * with this value, confirm it lies between 0 and the list size minus one.
     */
    private int mMealIndex = -1; //套餐在列表中的位置索引，默认为-1 
    
    private String car_type_id; // 车型ID

    public String getCar_type_id() {
		return car_type_id;
	}

	public void setCar_type_id(String car_type_id) {
		this.car_type_id = car_type_id;
	}

	public ArrayList<MealBean> getmMeals() {
        return mMeals;
    }

    public void setmMeals(ArrayList<MealBean> mMeals) {
        this.mMeals = mMeals;
    }


    public int getmMealIndex() {
        return mMealIndex;
    }


    public void setmMealIndex(int mMealIndex) {
        this.mMealIndex = mMealIndex;
    }

    public CarDetailResult getCarDetail() {
        return carDetail;
    }

    public void setCarDetail(CarDetailResult carDetail) {
        this.carDetail = carDetail;
    }


}
