/*
 * Carries the state of a filter selection. For each of brand, model, type, transmission and price
 * it holds a list of Integer status values. Next to these sits the chosen text: String lists for
 * brand, model and type, and single Strings for transmission and price. Because the class is
 * Serializable, the whole object can be passed or stored as one unit. changeStatus is an extra int
 * that starts at -1, and the accessors store and hand back the same list objects without copying.
 */
package com.valsatro.monkeyking.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 筛选项实体类
 */
public class Screen implements Serializable {

	/**
	 * A fixed value lets serialized instances still match this class after compatible field
	 * changes. Change it only when old serialized Screen data must be rejected.
	 */
	private static final long serialVersionUID = -4243300217724207967L;
	/**
	 * Each status list pairs with the content field of the same category. The class does not check
	 * that the list sizes agree, and every list is null until set.
	 */
	private ArrayList<Integer> mBrandStatus;
	private ArrayList<Integer> mModelStatus;
	private ArrayList<Integer> mTypeStatus;
	private ArrayList<Integer> mTransmissionStatus;
	private ArrayList<Integer> mPriceStatus;

	private ArrayList<String> mBrandContent;
	private ArrayList<String> mModelsContent;
	private ArrayList<String> mTypeContent;
	/**
	 * Transmission and price keep one String each while their status fields are lists, so on the
	 * content side these two categories hold a single value.
	 */
	private String mTransmissionContent;
	private String mPriceContent;

	/**
	 * Starts at -1 rather than Java's default 0, so a fresh Screen can be told apart from one
	 * whose changeStatus was set to 0.
	 */
	private int changeStatus = -1;

	/**
	 * Returns the stored list itself, so adding to or clearing it changes this Screen's state
	 * directly.
	 */
	public ArrayList<Integer> getmBrandStatus() {
		return mBrandStatus;
	}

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

	/**
	 * Prints the ten status and content fields but leaves out changeStatus, so two instances that
	 * differ only there print the same.
	 */
	@Override
	public String toString() {
		return "Screen [mBrandStatus=" + mBrandStatus + ", mModelStatus=" + mModelStatus + ", mTypeStatus="
				+ mTypeStatus + ", mTransmissionStatus=" + mTransmissionStatus + ", mPriceStatus=" + mPriceStatus
				+ ", mBrandContent=" + mBrandContent + ", mModelsContent=" + mModelsContent + ", mTypeContent="
				+ mTypeContent + ", mTransmissionContent=" + mTransmissionContent + ", mPriceContent=" + mPriceContent
				+ "]";
	}

}
