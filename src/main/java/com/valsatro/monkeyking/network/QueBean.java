/*
 * Holds an image key and file name identifying one upload entry, plus an update flag and a type
 * string. Equality and hashing use only imgKey and fileName, so entries differing in type or
 * isUpdate count as duplicates, which lets UpLoadQueue.insert reject repeats.
 */
package com.valsatro.monkeyking.network;

public class QueBean {
	
 	public String imgKey = null;
 	public String fileName = null;
 	public boolean isUpdate = false;
 	/**
 	 * Stays empty when the two-argument constructor is used.
 	 */
 	private String type = "";

 	public QueBean(String imgKey, String name) {
  		this.imgKey = imgKey;
  		this.fileName = name;
 	}
 	
 	public QueBean(String imgKey, String name,String type) {
  		this.imgKey = imgKey;
  		this.fileName = name;
  		this.type = type;
 	}

 	//图片类型
 	public static final String img1 = "upload_img1";
 	public static final String img2 = "upload_img2";
 	public static final String img3 = "upload_img3";
 	public static final String img4 = "upload_img4";
 	public static final String img5 = "upload_img5";
 	public static final String img6 = "upload_img6";
 	
 	@Override
 	public boolean equals(Object o) {
  		boolean ret = true;
  		if(this == o) {
   			ret = true;
  		} else if(o == null) {
   			ret = false;
  		} else if(!(o instanceof QueBean)) {
   			ret = false;
  		} else {
   			QueBean entry = (QueBean)o;
   			// This object's imgKey and fileName must be non-null or equals throws; a null on the
   			// other side just gives false.
   			if(!this.imgKey.equals(entry.imgKey)) {
    				ret = false;
   			} else if(!this.fileName.equals(entry.fileName)) {
    				ret = false;
   			}
  		}
  		return ret;
 	}
 	
 	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	@Override
 	public int hashCode() {
  		int ret = 0;
  		// Starting from 0 the result is 29 * imgKey.hashCode() + fileName.hashCode(), wrapping on
  		// int overflow.
  		ret = 29 * ret + this.imgKey.hashCode();
  		ret = 29 * ret + this.fileName.hashCode();
  		return ret;
 	}

	public String getType() {
		return type;
	}

	public void setType(String mType) {
		type = mType;
	}


	@Override
	public String toString() {
		return "QueBean [imgKey=" + imgKey + ", fileName=" + fileName
				+ ", isUpdate=" + isUpdate + ", type=" + type + "]";
	}

 		
}
