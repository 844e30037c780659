package com.valsatro.monkeyking.bean;

import java.io.Serializable;
import java.util.List;

public class CheckCar implements Serializable {

	private List<String> front;
	private List<String> back;
	private List<String> left;
	private List<String> right;
	private List<String> top;

	public List<String> getFront() {
		return front;
	}

	public void setFront(List<String> front) {
		this.front = front;
	}

	public List<String> getBack() {
		return back;
	}

	public void setBack(List<String> back) {
		this.back = back;
	}

	public List<String> getLeft() {
		return left;
	}

	public void setLeft(List<String> left) {
		this.left = left;
	}

	public List<String> getRight() {
		return right;
	}

	public void setRight(List<String> right) {
		this.right = right;
	}

	public List<String> getTop() {
		return top;
	}

	public void setTop(List<String> top) {
		this.top = top;
	}
}
