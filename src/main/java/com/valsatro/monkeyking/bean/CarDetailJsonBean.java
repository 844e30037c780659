/*
 * Carries one car's detail together with its meal options and the position of the chosen meal in
 * that list, all held as plain fields behind getters and setters and serializable as one object.
 */
package com.valsatro.monkeyking.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CarDetailJsonBean implements Serializable {

    private static final long serialVersionUID = -5742431476151314223L;

    public String getCar_type_id() {
        return car_type_id;
    }

    public void setCar_type_id(String car_type_id) {
        this.car_type_id = car_type_id;
    }

    private String car_type_id;

    private ArrayList<Meal> mMeals;

    public ArrayList<Meal> getmMeals() {
        return mMeals;
    }

    public void setmMeals(ArrayList<Meal> mMeals) {
        this.mMeals = mMeals;
    }

    public int getmMealIndex() {
        return mMealIndex;
    }

    public void setmMealIndex(int mMealIndex) {
        this.mMealIndex = mMealIndex;
    }

    /**
     * Starts at -1, which is never a valid ArrayList position, so code that indexes mMeals with it
     * must first check that it lies between 0 and mMeals.size() - 1.
     */
    private int mMealIndex = -1;//当前选中的套餐的index

    public CarDetailResult getCarDetail() {
        return carDetail;
    }

    public void setCarDetail(CarDetailResult carDetail) {
        this.carDetail = carDetail;
    }

    private CarDetailResult carDetail;//车的详情
}
