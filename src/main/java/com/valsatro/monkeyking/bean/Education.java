/*
 * Serializable record of one user's education entry: school, graduation time, major, study form,
 * results, degree, two boolean school-tier flags and the verification method. It has no JSON
 * methods of its own, and toString prints every field.
 */
package com.valsatro.monkeyking.bean;

import java.io.Serializable;

public class Education implements Serializable {

	/**
	 * Fixed so that objects serialized before a compatible change to this class can still be read
	 * back; changing the value makes older serialized data fail to load with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 752137355496141079L;

	/** 教育信息ID */
	private int educationid;
	/** 用户ID */
	private String userid;
	/** 毕业院校 */
	private String graduate;
	/** 毕业时间 */
	private String gradudate_time;
	/** 所学专业 */
	private String speciality_name;
	/** 学习形式 */
	private String study_style;
	/** 学习成绩 */
	private String study_result;
	/** 学历 */
	private String education_degree;
	/** 是否211院校 */
	private boolean is211;
	/** 是否985院校 */
	private boolean is985;
	/** 学历认证方式 */
	private String education_approach;

	/**
	 * educationid is a primitive, so an Education never given an id reports 0 rather than null.
	 */
	public int getEducationid() {
		return educationid;
	}

	public void setEducationid(int educationid) {
		this.educationid = educationid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getGraduate() {
		return graduate;
	}

	public void setGraduate(String graduate) {
		this.graduate = graduate;
	}

	public String getGradudate_time() {
		return gradudate_time;
	}

	public void setGradudate_time(String gradudate_time) {
		this.gradudate_time = gradudate_time;
	}

	public String getSpeciality_name() {
		return speciality_name;
	}

	public void setSpeciality_name(String speciality_name) {
		this.speciality_name = speciality_name;
	}

	public String getStudy_style() {
		return study_style;
	}

	public void setStudy_style(String study_style) {
		this.study_style = study_style;
	}

	public String getStudy_result() {
		return study_result;
	}

	public void setStudy_result(String study_result) {
		this.study_result = study_result;
	}

	public String getEducation_degree() {
		return education_degree;
	}

	public void setEducation_degree(String education_degree) {
		this.education_degree = education_degree;
	}

	/**
	 * Named by the JavaBeans rule for boolean properties, so tools see the property as "is211"; it
	 * is false until set.
	 */
	public boolean isIs211() {
		return is211;
	}

	public void setIs211(boolean is211) {
		this.is211 = is211;
	}

	public boolean isIs985() {
		return is985;
	}

	public void setIs985(boolean is985) {
		this.is985 = is985;
	}

	public String getEducation_approach() {
		return education_approach;
	}

	public void setEducation_approach(String education_approach) {
		this.education_approach = education_approach;
	}

	@Override
	public String toString() {
		return "Education [educationid=" + educationid + ", userid=" + userid
				+ ", graduate=" + graduate + ", gradudate_time="
				+ gradudate_time + ", speciality_name=" + speciality_name
				+ ", study_style=" + study_style + ", study_result="
				+ study_result + ", education_degree=" + education_degree
				+ ", is211=" + is211 + ", is985=" + is985
				+ ", education_approach=" + education_approach + "]";
	}

}
