/*
 * Holds a local city name, a numeric city id and a publish channel as a BaseRequestBean, with
 * plain accessors only.
 */
package com.ixvevik.sineo.library.bean;

import com.valsatro.library.bean.BaseRequestBean;

public class MainFragmentRequest extends BaseRequestBean {
	 
	 private String local_city;
	 /**
	  * 0 until setCity_id runs, and independent of local_city.
	  */
	 private int city_id;
	 private String publish_channel;
	
	 public String getLocal_city() {
			return local_city;
	 }

	 public void setLocal_city(String local_city) {
			this.local_city = local_city;
	 }

	 public int getCity_id() {
			return city_id;
	 }

	 public void setCity_id(int city_id) {
			this.city_id = city_id;
	 }

	 public String getPublish_channel() {
			return publish_channel;
	 }

	 public void setPublish_channel(String publish_channel) {
			this.publish_channel = publish_channel;
		}
}
