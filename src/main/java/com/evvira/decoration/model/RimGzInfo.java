/*
 * Extends RimInfo with one foreman listing's profile and counters, all held in private String
 * fields behind plain getters and setters. The counts of finished sites, shortlisted bids, sites
 * under construction and bookings are stored as strings. Callers must parse them before comparing
 * or adding them.
 */
package com.evvira.decoration.model;

import java.io.Serializable;

public class RimGzInfo extends RimInfo implements Serializable{

	
	private String uid;
	
	private String company_id;
	
	/**装修公司用户名*/
	private String uname;
	
	/**工长图像地址*/
	private String face_80;
	
	/**工长的宣传标语*/
	private String slogan;
	
	private String phone;
	
	/**完成工地数*/
	private String case_num;
	
	/**入围投标数*/
	private String tenders_sign;
	
	/**施工中工地数*/
	private String site_num;
	
	/**预约数*/
	private String yuyue_num;
	
	/**团队名称*/
	private String verify_name;

	
	
	/**
	 * Each accessor reads or writes its field one to one with no checks, so null or empty values
	 * pass through unchanged.
	 */
	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getCompany_id() {
		return company_id;
	}

	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getFace_80() {
		return face_80;
	}

	public void setFace_80(String face_80) {
		this.face_80 = face_80;
	}

	public String getSlogan() {
		return slogan;
	}

	public void setSlogan(String slogan) {
		this.slogan = slogan;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getCase_num() {
		return case_num;
	}

	public void setCase_num(String case_num) {
		this.case_num = case_num;
	}

	public String getTenders_sign() {
		return tenders_sign;
	}

	public void setTenders_sign(String tenders_sign) {
		this.tenders_sign = tenders_sign;
	}

	public String getSite_num() {
		return site_num;
	}

	public void setSite_num(String site_num) {
		this.site_num = site_num;
	}

	public String getYuyue_num() {
		return yuyue_num;
	}

	public void setYuyue_num(String yuyue_num) {
		this.yuyue_num = yuyue_num;
	}

	
	
	public String getVerify_name() {
		return verify_name;
	}

	public void setVerify_name(String verify_name) {
		this.verify_name = verify_name;
	}

	/**
	 * Lists only the eleven fields declared here and never calls super.toString, so no RimInfo
	 * state appears in the output.
	 */
	@Override
	public String toString() {
		return "RimGzInfo [uid=" + uid + ", company_id=" + company_id
				+ ", uname=" + uname + ", face_80=" + face_80 + ", slogan="
				+ slogan + ", phone=" + phone + ", case_num=" + case_num
				+ ", tenders_sign=" + tenders_sign + ", site_num=" + site_num
				+ ", yuyue_num=" + yuyue_num + ", verify_name=" + verify_name
				+ "]";
	}

	
}
