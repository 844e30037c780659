/*
 * Wraps a LinkedList as a first-in, first-out queue that refuses duplicates, logging most
 * operations. insert checks the list with equals before appending, so QueBean items match on
 * imgKey and fileName.
 */
package com.valsatro.monkeyking.network;

import com.valsatro.monkeyking.util.LogUtil;

import java.util.LinkedList;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class UpLoadQueue {
	
	private static final String TAG = "DownLoadQueue";
	public LinkedList list = new LinkedList();//存储队列数据
	
	public boolean insert(Object v){	 
		 
		LogUtil.printInfo(TAG, "insert : list.contains(v) ... " + list.contains(v)); 
		
		// The contains scan is linear in queue size; a duplicate leaves the queue unchanged and
		// returns false.
		if(!list.contains(v)){
			list.offer(v);
			LogUtil.printInfo(TAG, "insert : " + list); 
			 return true;
		}
		else{
			return false;
		}
			
	}//插入数据
	public Object peek(){
		Object v = list.peek();  
		LogUtil.printInfo(TAG, "peek : " + list); 
		return v;
	}//得到第一个元素，但是不从队列删除！
	
	// Unlike peek and poll, which return null on an empty queue, element and remove() throw
	// NoSuchElementException.
	public Object element(){
		return list.element();
	}//得到第一个元素，但是不从队列删除！
	
	public Object poll(){
		return list.poll();
	}//得到第一个元素并且从队列删除！
	
	public Object remove(){
		Object v = list.remove();
		 LogUtil.printInfo(TAG, "remove1 : " + list); 
		return v;
	}//得到第一个元素并且从队列删除！
	
	public boolean remove(QueBean v){
		boolean r = list.remove(v);
		LogUtil.printInfo(TAG, "remove2 : " + list); 
		
		return r;
	}//从队列删除指定元素

	public boolean isEmpty(){
		 return list.isEmpty();
	}
	
	public int size(){
		return list.size();
	}
}
