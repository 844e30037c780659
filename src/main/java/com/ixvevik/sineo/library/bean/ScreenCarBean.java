/*
 * Holds the state of a car filter: for each category, a list of Integer selection flags and the
 * chosen content, plus a change marker. Brand, model, type, transmission and price each have a
 * status list. Brand, model and type also keep a list of content strings, while transmission,
 * distance and price keep a single string, and distance has no status list. The getters hand out
 * the stored lists rather than copies, so this state is shared with whoever holds them.
 */
package com.ixvevik.sineo.library.bean;

import java.util.ArrayList;

import com.ixvevik.sineo.library.base.BaseBean;

public class ScreenCarBean extends BaseBean {

    /**
     * If the bean is written with Java serialization, the reader checks this value against the
     * class; changing it makes forms written before the change unreadable.
     */
    private static final long serialVersionUID = -4243300217724207967L;
    /**
     * Every list stays null until its setter is called, so callers must set it or check for null
     * before reading it.
     */
    private ArrayList<Integer> mBrandStatus;//品牌选中状态
    private ArrayList<Integer> mModelStatus;//车型选中状态
    private ArrayList<Integer> mTypeStatus;//种类选中状态
    private ArrayList<Integer> mTransmissionStatus;//变速器选中状态
    private ArrayList<Integer> mPriceStatus;//价格选中状态
    private ArrayList<String> mBrandContent;//品牌内容
    private ArrayList<String> mModelsContent;//车型内容
    private ArrayList<String> mTypeContent;//种类内容
    private String mTransmissionContent;//变速器内容
    private String mDistanceContent;//距离内容
    private String mPriceContent;//价格内容
    /**
     * changeStatus starts at -1 instead of the int default 0, so a fresh bean can be told apart
     * from one whose change status was set to 0. The class puts no other range on the value.
     */
    private int changeStatus = -1;//变化状态

    public ArrayList<Integer> getmBrandStatus() {
        return mBrandStatus;
    }

    /**
     * Stores the list passed in, not a copy, so later edits made through the caller's reference
     * show up here.
     */
    public void setmBrandStatus(ArrayList<Integer> mBrandStatus) {
        this.mBrandStatus = mBrandStatus;
    }

    public ArrayList<Integer> getmModelStatus() {
        return mModelStatus;
    }

    public void setmModelStatus(ArrayList<Integer> mModelStatus) {
        this.mModelStatus = mModelStatus;
    }

    public ArrayList<Integer> getmTypeStatus() {
        return mTypeStatus;
    }

    public void setmTypeStatus(ArrayList<Integer> mTypeStatus) {
        this.mTypeStatus = mTypeStatus;
    }

    public ArrayList<Integer> getmTransmissionStatus() {
        return mTransmissionStatus;
    }

    public void setmTransmissionStatus(ArrayList<Integer> mTransmissionStatus) {
        this.mTransmissionStatus = mTransmissionStatus;
    }

    public ArrayList<Integer> getmPriceStatus() {
        return mPriceStatus;
    }

    public void setmPriceStatus(ArrayList<Integer> mPriceStatus) {
        this.mPriceStatus = mPriceStatus;
    }

    public ArrayList<String> getmBrandContent() {
        return mBrandContent;
    }

    public void setmBrandContent(ArrayList<String> mBrandContent) {
        this.mBrandContent = mBrandContent;
    }

    public ArrayList<String> getmModelsContent() {
        return mModelsContent;
    }

    public void setmModelsContent(ArrayList<String> mModelsContent) {
        this.mModelsContent = mModelsContent;
    }

    public ArrayList<String> getmTypeContent() {
        return mTypeContent;
    }

    public void setmTypeContent(ArrayList<String> mTypeContent) {
        this.mTypeContent = mTypeContent;
    }

    public String getmTransmissionContent() {
        return mTransmissionContent;
    }

    public void setmTransmissionContent(String mTransmissionContent) {
        this.mTransmissionContent = mTransmissionContent;
    }

    public String getmPriceContent() {
        return mPriceContent;
    }

    public void setmPriceContent(String mPriceContent) {
        this.mPriceContent = mPriceContent;
    }

    public int getChangeStatus() {
        return changeStatus;
    }

    public void setChangeStatus(int changeStatus) {
        this.changeStatus = changeStatus;
    }

    public String getmDistanceContent() {
        return mDistanceContent;
    }

    public void setmDistanceContent(String mDistanceContent) {
        this.mDistanceContent = mDistanceContent;
    }

    /**
     * Lists print through ArrayList.toString, as [a, b]; null fields print as null.
     */
    @Override
    public String toString() {
        return "ScreenCarBean{" +
                "mBrandStatus=" + mBrandStatus +
                ", mModelStatus=" + mModelStatus +
                ", mTypeStatus=" + mTypeStatus +
                ", mTransmissionStatus=" + mTransmissionStatus +
                ", mPriceStatus=" + mPriceStatus +
                ", mBrandContent=" + mBrandContent +
                ", mModelsContent=" + mModelsContent +
                ", mTypeContent=" + mTypeContent +
                ", mTransmissionContent='" + mTransmissionContent + '\'' +
                ", mPriceContent='" + mPriceContent + '\'' +
                ", mDistanceContent='" + mDistanceContent + '\'' +
                ", changeStatus=" + changeStatus +
                '}';
    }
}
